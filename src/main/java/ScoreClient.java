import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ScoreClient
{
    String response;
    HttpConnection conn;

    /**
     * Keeps at most the first 21 characters of the body. CR and LF are dropped but still count
     * towards that limit. On any error, response becomes null. The input stream is closed here; the
     * connection stays in conn until close().
     */
    public void request(String url)
    {
        InputStream is = null;
        try
        {
            conn = (HttpConnection) Connector.open(url);
            is = conn.openInputStream();
            int ch;
            int i = 0;
            response = "";
            // When the limit is reached, one more byte is read and discarded before i is tested.
            while ((ch = is.read()) != -1 && i <= 20)
            {
                if (ch != '\n' && ch != '\r')
                    response += (char) ch;

                i++;
            }
        }
        catch (Exception e)
        {
            response = null;
        }
        // The stream is closed whether or not reading finished; with none opened this is ignored.
        try
        {
            is.close();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns null if the request failed. Only name is percent-encoded. The system property
     * score.server (host or host:port) names the server; unset, the coded address is used.
     */
    public String submitScore(String name, int score, String msisdn)
    {
        String server = System.getProperty("score.server");
        String url =
            "http://" + (server != null ? server : "203.0.113.10")
                + "/games_online/getmsisdn.php?msisdn=" + msisdn
                + "&name=" + encode(name) + "&score=" + score
                + "&gameid=4";

        request(url);
        return response;
    }

    // Percent-encodes ASCII characters that are not safe inside a query value
    private static String encode(String s)
    {
        // A null name becomes the literal text "null".
        if (s == null)
            return "null";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            // Characters at or above 0x80 pass through unchanged. Below that, two hex digits
            // suffice; a space becomes %20.
            if (ch >= 0x80 || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
                    || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.')
            {
                sb.append(ch);
            }
            else
            {
                sb.append('%');
                sb.append("0123456789ABCDEF".charAt((ch >> 4) & 0xF));
                sb.append("0123456789ABCDEF".charAt(ch & 0xF));
            }
        }
        return sb.toString();
    }

    /**
     * Any exception is ignored, including one caused by no request having been made.
     */
    public void close()
    {
        try
        {
            conn.close();
        }
        catch (Exception e)
        {
        }
    }

}
