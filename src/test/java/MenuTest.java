/*
 * Drives the MIDlet through Phone, pressing keys on its MainCanvas and reading its private fields
 * by reflection, to check the start-up sequence, the main menu's rows, the high-score, help and
 * credits screens and both ways to end the MIDlet. Each test starts its own MIDlet with a fresh
 * memory record store, and the After method ends it if it still runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** Jobs 1, 2, 11 to 14: start, main menu, high score, help, credits and exit. */
public class MenuTest {

    private Phone phone;

    @After
    public void stop() {
        phone.stop();
    }

    /** Moves down from New Game to the row and picks it with FIRE. */
    private void pick(int row) {
        // Counts rows from the top, so it relies on the selection being row 0, as Phone.atMenu
        // leaves it; pick(5) sends five DOWN presses and then FIRE.
        for (int i = 0; i < row; i++) {
            phone.action(Canvas.DOWN);
        }
        phone.action(Canvas.FIRE);
    }

    @Test
    public void startShowsSplashThenLogoThenMenu() throws Exception {
        phone = Phone.start();
        // Straight after start the canvas holds code 10, the same code the credits screen falls
        // back to before the menu.
        assertEquals(10, phone.state());
        assertNotNull(phone.get("logoImage"));
        // Paints a separately made SplashCanvas onto an off-screen 128x128 image only to check
        // that drawing it does not throw.
        new SplashCanvas().paint(Image.createImage(128, 128).getGraphics());
        // The game object is created only once the menu's code is set, so it is still null during
        // the splash.
        assertNull(phone.game());
        phone.await(15);
        phone.await(20);
        // Waiting for code 20 is not enough, since the game is assigned just after that code is
        // written.
        Phone.until(() -> phone.game() != null, "the game");
        assertEquals(0, ((Integer) phone.get("menuSelection")).intValue());
    }

    @Test
    public void menuRowsWrapAndSoundToggles() throws Exception {
        phone = Phone.atMenu();
        // UP from row 0 wraps round to row 5, the last row.
        phone.action(Canvas.UP);
        assertEquals(5, phone.get("menuSelection"));
        // DOWN wraps back to row 0, where LEFT changes nothing; on row 1, LEFT turns sound off and
        // RIGHT turns it back on.
        phone.action(Canvas.DOWN);
        phone.action(Canvas.LEFT);
        assertEquals(0, phone.get("menuSelection"));
        assertEquals(Boolean.TRUE, phone.get("soundOn"));
        phone.action(Canvas.DOWN);
        phone.action(Canvas.LEFT);
        assertEquals(Boolean.FALSE, phone.get("soundOn"));
        phone.action(Canvas.RIGHT);
        assertEquals(Boolean.TRUE, phone.get("soundOn"));
        // the sound row is no pick: FIRE leaves the menu as it is
        phone.action(Canvas.FIRE);
        assertEquals(20, phone.state());
    }

    @Test
    public void highScoreShowsTheStoredTableAndGoesBack() throws Exception {
        phone = Phone.atMenu();
        // Written to the record store before the screen opens, under the keys Name0 and Score0, so
        // the table shown is read from the store.
        RecordStoreUtil.saveRecord("Name0", "ZED_");
        RecordStoreUtil.saveInt("Score0", 1234);
        phone.action(Canvas.DOWN);
        phone.action(Canvas.DOWN);
        // The left soft key picks the selected row just as FIRE does; pressed again on the table
        // it stays there, and the right soft key goes back.
        phone.key(-6);
        assertEquals(40, phone.state());
        assertEquals("ZED_", phone.highScores().names[0]);
        assertEquals(1234, phone.highScores().scores[0]);
        phone.key(-6);
        assertEquals(40, phone.state());
        phone.key(-7);
        assertEquals(20, phone.state());
    }

    @Test
    public void helpOpensAndGoesBack() throws Exception {
        phone = Phone.atMenu();
        pick(3);
        assertEquals(50, phone.state());
        // Paints the canvas onto an off-screen image to check the help screen draws without
        // throwing.
        phone.canvas.paint(Image.createImage(128, 128).getGraphics());
        phone.key(-7);
        assertEquals(20, phone.state());
    }

    @Test
    public void creditsScrollThenSplashAgainOrEndOnASoftKey() throws Exception {
        phone = Phone.atMenu();
        pick(4);
        assertEquals(999, phone.state());
        // Waits until scrolling has advanced, then jumps the offset to 410 so the text ends at
        // once; the canvas then passes through code 10 and back to 20, with the offset reset to 0.
        Phone.until(() -> ((Integer) phone.get("scrollOffset")).intValue() > 2, "scrolling");
        phone.set("scrollOffset", 410);
        phone.await(10);
        phone.await(20);
        assertEquals(0, phone.get("scrollOffset"));

        // On the credits FIRE is ignored, while the left soft key returns to code 10; the final
        // await lets the MIDlet reach the menu again before teardown.
        phone.action(Canvas.FIRE);
        assertEquals(999, phone.state());
        phone.key(-6);
        assertEquals(10, phone.state());
        phone.await(20);
    }

    @Test
    public void exitRowEndsTheMidlet() throws Exception {
        phone = Phone.atMenu();
        pick(5);
        // running compares MIDletBridge's current MIDlet with this one, so it turns false once the
        // MIDlet has ended.
        assertFalse(phone.running());
    }

    @Test
    public void rightSoftKeyOnTheMenuEndsTheMidlet() throws Exception {
        phone = Phone.atMenu();
        // Moving to row 1 first shows that the right soft key ends the MIDlet from a row other
        // than Exit.
        phone.action(Canvas.DOWN);
        assertTrue(phone.running());
        phone.key(-7);
        assertFalse(phone.running());
    }
}
