/*
 * Stores one string per named record store, always in its first record, and adds int helpers that
 * store the number as decimal text. saveRecord creates the store if needed and either adds the
 * first record or overwrites record 1. loadRecord opens an existing store and returns the given
 * default when opening or reading fails. On errors the message is printed and closeAfterFailure
 * closes any store that was opened.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreUtil
{
    public static boolean saveRecord(String rsName, String data)
    {
        boolean result = false;
        RecordStore rs = null;
        try
        {
            //convert the ASCII string data to a byte array
            byte[] databytes = data.getBytes();

            // true creates the store if it does not exist yet.
            rs = RecordStore.openRecordStore(rsName,true);

            //only a single record is kept, so check whether it exists already
            if(rs.getNumRecords() == 0)
            {
                rs.addRecord(databytes, 0, databytes.length);
            }
            else
            {
                // An RMS store gives its first added record the ID 1, so overwriting ID 1 replaces
                // the single saved value.
                rs.setRecord(1, databytes, 0, databytes.length);
            }

            rs.closeRecordStore();
            result = true;
        }
        catch(RecordStoreException e)
        {
        	System.out.println(e.getMessage());
        	closeAfterFailure(rs);
        }

        return result;
    }

    public static String loadRecord(String rsName, String defaultValue)
    {
        String result = defaultValue;
        RecordStore rs = null;

        try
        {
            // false makes a missing store throw RecordStoreNotFoundException, a
            // RecordStoreException, so the default is returned.
            rs = RecordStore.openRecordStore(rsName,false);
            String value;
            if(rs != null)
            {
            	
                value =new String(rs.getRecord(1));  
            }
            else
            {
            	value ="0";
            }

            rs.closeRecordStore();
            result = value;
        }
        catch(RecordStoreException e)
        {
        	System.out.println(e.getMessage());
        	closeAfterFailure(rs);
        }

        return result;
    }

    // a store opened before the failure is closed again; with none opened this is ignored
    private static void closeAfterFailure(RecordStore rs)
    {
        try
        {
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
        }
    }

    public static boolean saveInt(String rsName, int data)
    {
        // For example, 42 is stored as the text "42".
        return saveRecord(rsName,Integer.toString(data));
    }

    public static int loadInt(String rsName, int defaultValue)
    {
        String result = RecordStoreUtil.loadRecord(rsName, Integer.toString(defaultValue));
        // The default goes through the same text form, so a missing store returns it unchanged;
        // stored text that is not a number makes parseInt throw.
        return Integer.parseInt(result);
    }
}
