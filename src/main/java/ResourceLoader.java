/*
 * Loads a whole classpath resource into an exactly sized byte array by opening it twice: one pass
 * counts bytes through a 1024-byte buffer, the second fills the array. On IOException the array is
 * returned as it stands, or null if it was never allocated.
 */
import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader
{

    public byte[] readResource(String resource)
    {
        byte[] buf = new byte[1024];
        byte[] data = null;
        int count;
        int total = 0;
        int index = 0;

        try
        {
            InputStream is = getClass().getResourceAsStream(resource);
            do
            {
                // read returns -1 at the end of the stream, which ends the count.
                if ((count = is.read(buf)) > 0)
                    total += count;
            }
            while (count > 0);
            is.close();
            data = new byte[total];
            is = getClass().getResourceAsStream(resource);
            // One read may return fewer bytes than asked, so read until the array is full.
            while (index < total && (count = is.read(data, index, total - index)) > 0)
                index += count;
            is.close();
        }
        catch (IOException e)
        {
            System.out.println("Error Nofile" + resource + e.getMessage());
        }

        return data;
    }
}
