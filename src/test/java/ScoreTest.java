/*
 * Checks name entry, phone entry and the score upload on a running MIDlet, starting each test at
 * the main menu with a fresh record store. gameOver jumps the canvas straight into name entry by
 * setting the game's score, clearing scoreEntered and writing code 90 by reflection, so no game
 * has to be played. name and digits read the char arrays these screens edit in place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Jobs 8 to 10: name entry into the high-score table, phone entry and the score upload. */
public class ScoreTest {

    private Phone phone;

    @Before
    public void start() throws Exception {
        phone = Phone.atMenu();
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** Name entry as a finished game with this score reaches it. */
    private void gameOver(int score) {
        phone.game().score = score;
        phone.set("scoreEntered", Boolean.FALSE);
        phone.set("state", 90);
    }

    private String name() {
        return new String((char[]) phone.get("nameChars"));
    }

    private String digits() {
        return new String((char[]) phone.get("phoneDigits"));
    }

    @Test
    public void nameLettersCycleThroughUnderscoreAndOkStoresTheScore() throws Exception {
        gameOver(500);
        // DOWN turns the first A into B, RIGHT moves to the second letter and UP turns A into
        // underscore, giving B_AA; letters cycle from A through Z and underscore both ways.
        phone.action(Canvas.DOWN);
        phone.action(Canvas.RIGHT);
        phone.action(Canvas.UP);
        assertEquals("B_AA", name());
        phone.action(Canvas.DOWN);
        phone.action(Canvas.UP);
        // LEFT twice wraps the cursor from 1 to 3, and two UPs go A, underscore, Z; RIGHT from 3
        // wraps to 0.
        phone.action(Canvas.LEFT);
        phone.action(Canvas.LEFT);
        phone.action(Canvas.UP);
        phone.action(Canvas.UP);
        assertEquals("B_AZ", name());
        assertEquals(3, phone.get("nameCursor"));
        phone.action(Canvas.RIGHT);
        assertEquals(0, phone.get("nameCursor"));
        // OK stores the name and score as entry 0 and moves on to code 95.
        phone.key(-6);
        assertEquals(95, phone.state());
        assertEquals("B_AZ", RecordStoreUtil.loadRecord("Name0", null));
        assertEquals(500, RecordStoreUtil.loadInt("Score0", -1));

        gameOver(900);
        // The right soft key leaves for the menu without storing the 900, so entry 0 keeps 500.
        phone.key(-7);
        assertEquals(20, phone.state());
        assertEquals(500, RecordStoreUtil.loadInt("Score0", -1));
    }

    @Test
    public void twoFinishedGamesBothStandInTheTableInOrder() throws Exception {
        gameOver(500);
        phone.key(-6);
        gameOver(300);
        // The name array keeps the last name entered, so one DOWN turns AAAA into BAAA and later
        // BAAA into CAAA.
        phone.action(Canvas.DOWN);
        phone.key(-6);
        gameOver(400);
        phone.action(Canvas.DOWN);
        phone.key(-6);
        HighScores table = new HighScores();
        table.loadScores();
        assertEquals("AAAA", table.names[0]);
        assertEquals(500, table.scores[0]);
        assertEquals("CAAA", table.names[1]);
        assertEquals(400, table.scores[1]);
        assertEquals("BAAA", table.names[2]);
        assertEquals(300, table.scores[2]);
    }

    @Test
    public void phoneDigitsFillEraseStepsBackAndTheNumberIsRemembered() throws Exception {
        gameOver(500);
        phone.key(-6);
        assertEquals(95, phone.state());
        phone.key(-7);
        phone.key(-6);
        assertEquals("0________", digits());
        assertEquals(95, phone.state());
        // Digit keys send their character codes; the eight digits after the leading 0 fill the
        // nine places, the right soft key erases the last one and 0 replaces it.
        for (char c = '1'; c <= '8'; c++) {
            phone.key(c);
        }
        phone.key(Canvas.KEY_NUM9);
        assertEquals("012345678", digits());
        phone.key(-7);
        phone.key(Canvas.KEY_NUM0);
        assertEquals("012345670", digits());
        // OK with a full number moves to code 100 and stores it under PhoneNumber.
        phone.key(-6);
        assertEquals(100, phone.state());
        assertEquals("012345670", RecordStoreUtil.loadRecord("PhoneNumber", null));

        // Only the field is reset; entering the phone screen reloads the stored number, so OK goes
        // straight on to code 100.
        phone.set("phoneDigits", "0________".toCharArray());
        gameOver(600);
        phone.key(-6);
        assertEquals("012345670", digits());
        phone.key(-6);
        assertEquals(100, phone.state());
    }

    @Test
    public void uploadShowsTheServersReplyOrFailsAndResends() throws Exception {
        // Starts the score stub on a free port and points the client at it; as the first score it
        // receives, the reply is Rank 1 of 1.
        HttpServer server = ScoreServer.start(0);
        System.setProperty("score.server", "127.0.0.1:" + server.getAddress().getPort());
        gameOver(500);
        phone.key(-6);
        for (char c = '1'; c <= '8'; c++) {
            phone.key(c);
        }
        phone.key(-6);
        phone.key(-6);
        assertEquals(110, phone.state());
        assertEquals("Rank 1 of 1", phone.get("uploadResponse"));
        phone.key(-6);
        assertEquals(20, phone.state());

        // With the server stopped, FIRE on code 100 ends at code 120 with no reply; OK returns to
        // 100 and the right soft key to name entry.
        server.stop(0);
        phone.set("state", 100);
        phone.action(Canvas.FIRE);
        assertEquals(120, phone.state());
        assertNull(phone.get("uploadResponse"));
        phone.key(-6);
        assertEquals(100, phone.state());
        phone.key(-7);
        assertEquals(90, phone.state());
        // OK again enters the same score no second time
        phone.key(-6);
        assertEquals(95, phone.state());
        assertEquals(0, RecordStoreUtil.loadInt("Score1", -1));
    }
}
