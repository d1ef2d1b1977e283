/*
 * Checks play itself in two ways: newGame goes through the menu of a running MIDlet and waits on
 * the real game loop, while playing builds a ShootingGame apart from the canvas and steps it with
 * update, paint and onKeyPressed, so each frame is under the test's control. Fields of the game,
 * its ship and its unit and bullet pools are read and written directly to set up shots,
 * collisions, pickups, bombs and stage ends. Implementing LevelData and GameConstants brings
 * spawnSchedule, spawnTimings and blastPoints into scope unqualified.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** Jobs 3 to 7: play, items and bombs, stage clear, continue and game over, pause. */
public class PlayTest implements LevelData, GameConstants {

    private Phone phone;

    @After
    public void stop() {
        // The null check lets teardown pass when a test fails before phone is assigned.
        if (phone != null) {
            phone.stop();
        }
    }

    private ShootingGame newGame() throws Exception {
        phone = Phone.atMenu();
        // FIRE on row 0 starts a game and switches the canvas to code 30; the game reaches state 0
        // only after the Stage 1 and GO banners.
        phone.action(Canvas.FIRE);
        assertEquals(30, phone.state());
        final ShootingGame game = phone.game();
        Phone.until(() -> game.state == 0, "play after Stage 1 and GO");
        return game;
    }

    /** A game of its own, driven through update and the keys, at the start of play. */
    private ShootingGame playing() throws Exception {
        // The MIDlet is still started so that the emulator is up for Image.createImage and the
        // record store, though this game is never drawn by the canvas.
        phone = Phone.start();
        ShootingGame game = new ShootingGame(Image.createImage("/PNG/Title.png"));
        game.restartGame();
        // Steps frames with no sleep and no limit, so it relies on update leaving the intro states
        // on its own.
        while (game.state != 0) {
            game.update();
        }
        return game;
    }

    @Test
    public void newGameShowsStageOneThenTheShipMovesAndShootsEnemiesDown() throws Exception {
        phone = Phone.atMenu();
        phone.action(Canvas.FIRE);
        final ShootingGame game = phone.game();
        assertEquals(1, game.state);
        Phone.until(() -> game.state == 2, "GO");
        Phone.until(() -> game.state == 0, "play");
        // under the column of enemies that enters at x 40
        int left = phone.canvas.getKeyCode(Canvas.LEFT);
        // Holding the key down moves the ship every frame until release; the two bounds check it
        // stopped within a few pixels after the release.
        phone.canvas.keyPressed(left);
        Phone.until(() -> game.ship.posX <= 34, "the ship moving left");
        phone.canvas.keyReleased(left);
        assertTrue(game.ship.posX >= 28);
        // Presses FIRE on every 20 ms poll while autoFire is off, so shots keep coming until one
        // kills an enemy.
        Phone.until(() -> {
            if (!game.autoFire) {
                phone.action(Canvas.FIRE);
            }
            return game.score > 0;
        }, "an enemy shot down");
        assertEquals(30, phone.state());
    }

    @Test
    public void enemyShotsAndCollisionsCostLivesOrPower() throws Exception {
        ShootingGame game = playing();
        // A type 7 shooter five pixels above the ship fires one bullet aimed at it (mode 1); a
        // single update is enough for it to hit, leaving one life.
        Sprite shooter = new Sprite(game.ship.posX, game.ship.posY - 5, 7);
        game.bullets.spawn(shooter, game.ship, 1);
        game.update();
        assertEquals(1, game.lives);
        // hits are ignored while the ship blinks
        game.bullets.spawn(shooter, game.ship, 1);
        for (int i = 0; i < 30; i++) {
            game.update();
        }
        assertEquals(1, game.lives);
        for (int i = 0; i < 40; i++) {
            game.update();
        }
        // Touching an enemy at power 3 costs a power level instead of a life, and the enemy is
        // removed.
        game.ship.power = 3;
        game.enemies.clearAll();
        game.enemies.spawn(game.ship.posX + 2, game.ship.posY + 2, 8);
        game.update();
        assertEquals(1, game.lives);
        assertEquals(2, game.ship.power);
        assertFalse(game.enemies.active[0]);
    }

    @Test
    public void driftEnemiesDropItemsThatTheShipPicksUpAndBombsClearTheScreen() throws Exception {
        ShootingGame game = playing();
        Graphics g = Image.createImage(128, 128).getGraphics();
        // Each round puts a type 1 enemy in slot 0 and one of these drift types in slot 1, fires a
        // bullet from slot 0 at the ship, then sets off a bomb with '#': state 5, one bomb less,
        // 50 points, slot 0's hitPoints at 900 and all 80 bullet slots freed.
        int[] drift = {6, 4102, 8198};
        for (int k = 0; k < 3; k++) {
            int lives = game.lives, power = game.ship.power, bombs = game.ship.bombs, score = game.score;
            game.enemies.spawn(60, 20, 1);
            game.enemies.spawn(20, 20, drift[k]);
            game.bullets.spawn(game.enemies.units[0], game.ship, 1);
            game.onKeyPressed(Canvas.KEY_POUND, 0);
            assertEquals(5, game.state);
            assertEquals(bombs - 1, game.ship.bombs);
            assertEquals(score + 50, game.score);
            assertEquals(900, game.enemies.units[0].hitPoints);
            for (int b = 0; b < 80; b++) {
                assertFalse(game.bullets.inUse[b]);
            }
            // the dropped item stands where the drift enemy was; put it on the ship
            assertFalse(game.enemies.active[1]);
            Sprite item = game.enemies.units[2];
            // The drift enemy's item lands in slot 2 with type 11, 12 or 13 in the order of the
            // drift array, and gives a life, a power level or a bomb in turn.
            assertEquals(11 + k, item.type);
            item.posX = game.ship.posX + 3;
            item.posY = game.ship.posY + 3;
            game.update();
            assertFalse(game.enemies.active[2]);
            assertEquals(lives + (k == 0 ? 1 : 0), game.lives);
            assertEquals(power + (k == 1 ? 1 : 0), game.ship.power);
            assertEquals(bombs - 1 + (k == 2 ? 1 : 0), game.ship.bombs);
            // Painting advances the bomb's blast, so blastPoints.length + 7 frames are enough to
            // get back to state 0.
            for (int i = 0; i < blastPoints.length + 7; i++) {
                game.paint(g);
            }
            assertEquals(0, game.state);
            game.enemies.clearAll();
        }
        // an upgrade at full power is used up and changes nothing
        game.ship.power = 3;
        game.enemies.spawn(game.ship.posX + 3, game.ship.posY + 3, 12);
        game.update();
        assertFalse(game.enemies.active[0]);
        assertEquals(3, game.ship.power);
        // without bombs, '*' does nothing
        game.ship.bombs = 0;
        game.onKeyPressed(Canvas.KEY_STAR, 0);
        assertEquals(0, game.state);
    }

    /** Brings the stage's last enemy in, takes it out, and returns once the board is up. */
    private static void clearStage(ShootingGame game) {
        // Moves the schedule to its last event with frameCount one short of that event's timing,
        // so the next update spawns it; clearing the pool then lets the following update find the
        // stage done and enter state 7.
        int last = spawnSchedule[game.stage].length - 1;
        game.eventIndex = last;
        game.frameCount = spawnTimings[game.stage][last] - 1;
        game.update();
        game.enemies.clearAll();
        game.update();
        assertEquals(7, game.state);
    }

    @Test
    public void stageClearAddsTheTimeBonusShowsTheStageInfoAndGoesOn() throws Exception {
        ShootingGame game = playing();
        Graphics g = Image.createImage(128, 128).getGraphics();
        game.score = 100;
        clearStage(game);
        // Worked through: a score of 100 plus 300 times 10 gives a totalScore of 3100, which the
        // score itself reaches once state 7 has run out.
        assertEquals(100 + 300 * 10, game.totalScore);
        game.paint(g);
        while (game.state == 7) {
            // update keeps returning 30, the canvas code for play, while the stage boards are
            // shown.
            assertEquals(30, game.update());
        }
        assertEquals(8, game.state);
        assertEquals(3100, game.score);
        game.paint(g);
        while (game.state == 8) {
            assertEquals(30, game.update());
        }
        // The boards end on stage index 1 with the game back in state 1, the Stage banner.
        assertEquals(1, game.stage);
        assertEquals(1, game.state);

        // after the sixth stage, name entry
        game.resetStage(5);
        while (game.state != 0) {
            game.update();
        }
        clearStage(game);
        int next = 30;
        while (next == 30) {
            game.paint(g);
            next = game.update();
        }
        assertEquals(90, next);
    }

    @Test
    public void lostLivesOfferAContinueUntilTheCreditsRunOut() throws Exception {
        final ShootingGame game = newGame();
        // Losing the last life brings the canvas to code 80; YES continues with startLives one
        // lower, lives set to 2 and the stage banner again.
        game.lives = -1;
        phone.await(80);
        phone.key(-6);
        assertEquals(30, phone.state());
        assertEquals(1, game.startLives);
        assertEquals(2, game.lives);
        assertEquals(1, game.state);
        Phone.until(() -> game.state == 0, "play");

        // NO goes to name entry
        game.lives = -1;
        phone.await(80);
        phone.key(-7);
        assertEquals(90, phone.state());

        // so does the end of the countdown
        phone.key(-7);
        phone.action(Canvas.FIRE);
        Phone.until(() -> game.state == 0, "play");
        assertEquals(2, game.startLives);
        game.lives = -1;
        phone.await(80);
        // Setting the countdown to 1 makes it run out at its next tick, which leads to name entry
        // without a key.
        phone.set("continueCountdown", 1);
        phone.await(90);

        // with no credits left: GAME OVER, then name entry
        phone.key(-7);
        phone.action(Canvas.FIRE);
        Phone.until(() -> game.state == 0, "play");
        // With startLives at -1 no continue is offered: the game shows GAME OVER (state 3) while
        // the canvas stays at code 30, then moves to name entry.
        game.startLives = -1;
        game.lives = -1;
        Phone.until(() -> game.state == 3, "GAME OVER");
        assertEquals(30, phone.state());
        phone.await(90);
    }

    @Test
    public void pauseResumesTogglesSoundAndSavesOnMenuAndExit() throws Exception {
        ShootingGame game = newGame();
        // The right soft key opens the pause menu; UP from row 0 wraps to row 3, two DOWN presses
        // reach row 1, where RIGHT turns sound off, and FIRE on row 0 resumes.
        phone.key(-7);
        assertEquals(70, phone.state());
        phone.action(Canvas.UP);
        assertEquals(3, phone.get("pauseSelection"));
        phone.action(Canvas.DOWN);
        phone.action(Canvas.DOWN);
        phone.action(Canvas.RIGHT);
        assertEquals(Boolean.FALSE, phone.get("soundOn"));
        phone.action(Canvas.UP);
        phone.action(Canvas.FIRE);
        assertEquals(30, phone.state());
        // Pressed twice, the right soft key opens the pause menu and closes it again.
        phone.key(-7);
        phone.key(-7);
        assertEquals(30, phone.state());

        phone.key(-7);
        game.score = 1500;
        game.ship.power = 2;
        phone.action(Canvas.DOWN);
        phone.action(Canvas.DOWN);
        // Row 2 returns to the menu and saves the game under the record names checked below.
        phone.key(-6);
        assertEquals(20, phone.state());
        assertEquals(1500, RecordStoreUtil.loadInt("Score", -1));
        assertEquals(0, RecordStoreUtil.loadInt("State", -1));
        assertEquals(2, RecordStoreUtil.loadInt("BulletLevel", -1));
        assertEquals(game.ship.bombs, RecordStoreUtil.loadInt("bombCount", -1));
        assertEquals(game.lives, RecordStoreUtil.loadInt("Life", -1));
        assertEquals(2, RecordStoreUtil.loadInt("Credit", -1));

        phone.action(Canvas.FIRE);
        Phone.until(() -> game.state == 0, "play");
        phone.key(-7);
        assertEquals(70, phone.state());
        game.score = 2500;
        // The pause row is not reset when the menu reopens, so one DOWN from row 2 reaches row 3,
        // which saves and ends the MIDlet.
        phone.action(Canvas.DOWN);
        phone.key(-6);
        assertFalse(phone.running());
        assertEquals(2500, RecordStoreUtil.loadInt("Score", -1));
    }
}
