/**
 * Keeps a five-place high-score table of names and scores, plus a phone number, in public fields
 * persisted through RecordStoreUtil under the keys Name0 to Name4, Score0 to Score4 and
 * PhoneNumber. Each load call passes the field's current value as its second argument, and
 * insertScore reloads the names before it walks the table.
 */
public class HighScores
{
    public String[] names = new String[5];
    public int[] scores = new int[5];
    public String phoneNumber;
    
    public void loadScores()
    {
        for (int i = 0; i < 5; i++) 
        {
            names[i] = RecordStoreUtil.loadRecord("Name" + i, names[i]);
            scores[i] = RecordStoreUtil.loadInt("Score" + i, scores[i]);
        }
    }
    
    public void loadPhoneNumber() 
    {
        phoneNumber = RecordStoreUtil.loadRecord("PhoneNumber", phoneNumber);
    }
    
    public void savePhoneNumber(String num) 
    {
        // Writes only to the store; phoneNumber keeps its old value until loadPhoneNumber runs.
        RecordStoreUtil.saveRecord("PhoneNumber", num);
    }
    
    // Inserts the score into the descending table, pushing lower entries down; empty slots get defaults
    public void insertScore(String name, int score) 
    {
        for( int i = 0; i < 5; i++) 
        {
            names[i] = RecordStoreUtil.loadRecord("Name" + i, names[i]);
        }
        for (int i = 0; i < 5; i++) if (names[i] != null)
        {
            // Strict less-than keeps an older equal score ahead of the new one. Example: with
            // scores 900 and 500, inserting 700 leaves slot 0, puts 700 in slot 1 and carries 500
            // down to the next slot.
            if (scores[i] < score)
            {
                int tmp = score;
                String s = name;
                score = scores[i];
                name = names[i];
                scores[i] = tmp;
                names[i] = s;
            }
            RecordStoreUtil.saveRecord("Name" + i, names[i]);
            RecordStoreUtil.saveInt("Score" + i, scores[i]);            
        } else if (i == 0) {
            // The first entry is kept in memory too, so a further insert compares against it.
            names[i] = name;
            scores[i] = score;
            RecordStoreUtil.saveRecord("Name" + i, name);
            RecordStoreUtil.saveInt("Score" + i, score);                        
        } else {
            // A null slot past index 0 is stored with a placeholder name and score 0; its fields
            // stay unchanged.
            RecordStoreUtil.saveRecord("Name" + i, "CYBE");
            RecordStoreUtil.saveInt("Score" + i, 0);                                    
        }   
    }
}
