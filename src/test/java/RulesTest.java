/*
 * Checks the single rules the screens rest on, using the game's classes directly instead of the
 * canvas: bullet hits between ship and enemies, a full bullet pool, damage and kills, the ship's
 * screen bounds, the record store, the high-score table, a missing tune and the score upload's
 * request and reply. One MIDlet is started for the whole class so images and the memory record
 * store work, and since every test shares it, record-store writes carry over from one test to the
 * next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The rules the jobs rest on: hits, bounds, the record store, the table and the upload request. */
public class RulesTest {

    private static Phone phone;

    @BeforeClass
    public static void startHost() throws Exception {
        phone = Phone.start();
    }

    @AfterClass
    public static void stopHost() {
        phone.stop();
    }

    /**
     * Sets the third value of all 20 effect slots to 5, so a test can see which slot a hit wrote,
     * since a hit sets that value to 0.
     */
    private static int[][] freeEffects() {
        int[][] effects = new int[20][3];
        for (int i = 0; i < 20; i++) {
            effects[i][2] = 5;
        }
        return effects;
    }

    @Test
    public void bulletsHitOnlyTheOtherSide() throws Exception {
        PlayerShip ship = new PlayerShip(50, 90, 0, 3, Image.createImage(1, 1));
        Sprite enemy = new Sprite(55, 60, 3);
        BulletPool pool = new BulletPool();
        int[][] effects = freeEffects();
        // A ship bullet (mode 0) moved to y 70 passes over the ship itself but hits the enemy at
        // 55,60; the hit frees the bullet and records an effect at 60,70 in slot 0.
        pool.spawn(ship, null, 0);
        pool.bullets[0].y = 70;
        assertFalse(pool.checkHit(ship, effects));
        assertTrue(pool.checkHit(enemy, effects));
        assertFalse(pool.inUse[0]);
        assertEquals(60, effects[0][0]);
        assertEquals(70, effects[0][1]);
        assertEquals(0, effects[0][2]);

        // A bullet fired by an enemy sprite and aimed at the ship ignores the enemy, hits the ship
        // and takes effect slot 1.
        pool.spawn(new Sprite(50, 90, 7), ship, 1);
        assertFalse(pool.checkHit(enemy, effects));
        assertTrue(pool.checkHit(ship, effects));
        assertEquals(0, effects[1][2]);
    }

    @Test
    public void aFullBulletPoolDropsTheShotsThatDoNotFit() throws Exception {
        BulletPool pool = new BulletPool();
        // Only slots 0 and 1 stay free, so a three-way spread fits two of its bullets, the second
        // with dx 1; the next spawn finds no free slot and must not throw.
        for (int i = 2; i < 80; i++) {
            pool.inUse[i] = true;
        }
        // a three-way spread with two free slots fires two bullets
        pool.spawn(new Sprite(50, 20, 1), null, 1);
        assertTrue(pool.inUse[0] && pool.inUse[1]);
        assertEquals(1, pool.bullets[1].dx);
        // with none free, the shot is dropped
        pool.spawn(new Sprite(50, 20, 3), null, 1);
    }

    @Test
    public void playerShotsDamageEnemiesByPowerAndScoreTheKills() throws Exception {
        UnitPool units = new UnitPool();
        BulletPool pool = new BulletPool();
        int[][] effects = freeEffects();
        // Slots 0 and 1 get types 7 and 8; bullets 0 and 1 are the player's, while bullet 2 (last
        // argument 1) is an enemy's and stays untouched.
        units.spawn(40, 40, 7);
        units.spawn(70, 40, 8);
        pool.bullets[0] = new Bullet(42, 45, 0, -5, 0);
        pool.bullets[1] = new Bullet(72, 45, 0, -5, 0);
        pool.bullets[2] = new Bullet(43, 46, 0, 3, 1);
        pool.inUse[0] = pool.inUse[1] = pool.inUse[2] = true;
        // At power 0 the type 7 enemy dies while the type 8 one keeps 5 of its 10 hit points; each
        // call returns 5 here, once per enemy destroyed, and the second kill comes at power 1.
        assertEquals(5, units.attackEnemies(pool, 0, effects));
        assertFalse(units.active[0]);
        assertTrue(units.active[1]);
        assertEquals(10 - 5, units.units[1].hitPoints);
        assertFalse(pool.inUse[0]);
        assertTrue(pool.inUse[2]);
        assertEquals(42, effects[0][0]);
        assertEquals(45, effects[0][1]);
        assertEquals(72, effects[1][0]);

        pool.bullets[1] = new Bullet(72, 45, 0, -5, 0);
        pool.inUse[1] = true;
        assertEquals(5, units.attackEnemies(pool, 1, effects));
        assertFalse(units.active[1]);
    }

    @Test
    public void theShipStaysOnScreen() throws Exception {
        // Two steps of 3 from 110,95 stop at 113 and 98, so the clamp holds the ship at those
        // limits; from 1,1 it stops at 0,0.
        PlayerShip ship = new PlayerShip(110, 95, 0, 3, Image.createImage(1, 1));
        ship.moveRight(3);
        ship.moveRight(3);
        assertEquals(113, ship.posX);
        ship.moveDown(3);
        ship.moveDown(3);
        assertEquals(98, ship.posY);
        ship.setPosition(1, 1);
        ship.moveLeft(3);
        ship.moveLeft(3);
        ship.moveUp(3);
        ship.moveUp(3);
        assertEquals(0, ship.posX);
        assertEquals(0, ship.posY);
    }

    @Test
    public void recordStoreKeepsOneRecordAndFallsBackToTheDefault() throws Exception {
        // Unknown names return the given default, and saving twice under one name leaves only the
        // later value.
        assertEquals("none", RecordStoreUtil.loadRecord("Missing", "none"));
        assertEquals(7, RecordStoreUtil.loadInt("Missing", 7));
        assertTrue(RecordStoreUtil.saveInt("Kept", 1));
        assertTrue(RecordStoreUtil.saveInt("Kept", 22));
        assertEquals(22, RecordStoreUtil.loadInt("Kept", 0));
    }

    @Test
    public void highScoresInsertInOrderKeepTiesAndDropTheLowest() throws Exception {
        HighScores table = new HighScores();
        table.loadScores();
        // A 500 goes on top of the default table, which still lists CYBE fifth; the equal 500
        // entered later ranks below the first, and the lower scores fall off the five rows.
        table.insertScore("AAAA", 500);
        assertEquals(500, table.scores[0]);
        table.loadScores();
        assertEquals("CYBE", table.names[4]);
        int[] scores = {300, 500, 100, 200, 250};
        for (int i = 0; i < scores.length; i++) {
            table.insertScore("P" + i, scores[i]);
            table.loadScores();
        }
        String[] names = {"AAAA", "P1", "P0", "P4", "P3"};
        int[] expected = {500, 500, 300, 250, 200};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], table.names[i]);
            assertEquals(expected[i], table.scores[i]);
        }
    }

    @Test
    public void aMissingTuneIsSilent() {
        // The resource does not exist; play and stop must still not throw.
        SoundPlayer tune = new SoundPlayer("/missing.ott");
        tune.play();
        tune.stop();
    }

    @Test
    public void uploadEncodesTheNameAndKeeps21CharactersOfTheReply() throws Exception {
        // A local server on a free port records the raw query and sends two lines; the expected
        // reply is the first 21 characters of the body, 10 digits, CR LF and 9 more digits, with
        // the CR LF removed.
        final String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/games_online/getmsisdn.php", exchange -> {
            query[0] = exchange.getRequestURI().getRawQuery();
            byte[] body = "0123456789\r\n0123456789ABCDEF".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        // The client reads the score.server property, so setting it points the upload at the local
        // server.
        System.setProperty("score.server", "127.0.0.1:" + server.getAddress().getPort());
        try {
            ScoreClient client = new ScoreClient();
            assertEquals("0123456789012345678", client.submitScore("A B&_", 1200, "012345678"));
            client.close();
            // The name is percent-encoded: the space becomes %20 and the ampersand %26, while the
            // underscore is kept.
            assertEquals("msisdn=012345678&name=A%20B%26_&score=1200&gameid=4", query[0]);
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
