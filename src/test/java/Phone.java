import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: MoontraRocket started by headless MicroEmulator in this JVM, with a fresh memory
 * record store each time, and its MainCanvas driven by key codes as the host sends them.
 */
public class Phone {

    public final MIDlet midlet;
    public final MainCanvas canvas;

    private Phone(MIDlet midlet, MainCanvas canvas) {
        this.midlet = midlet;
        this.canvas = canvas;
    }

    /** Starts the MIDlet; returns once its MainCanvas is the current displayable. */
    public static Phone start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--quiet",
                "MoontraRocket"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        Object current;
        while ((current = Display.getDisplay(midlet).getCurrent()) == null) {
            Thread.sleep(10);
        }
        return new Phone(midlet, (MainCanvas) current);
    }

    /** Starts the MIDlet and waits for the main menu. */
    public static Phone atMenu() throws Exception {
        final Phone phone = start();
        phone.await(20);
        // the game is made just after the menu's screen code is set
        until(() -> phone.game() != null, "the game");
        return phone;
    }

    public boolean running() {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    public void stop() {
        if (running()) {
            midlet.notifyDestroyed();
        }
    }

    public int state() {
        return ((Integer) get("state")).intValue();
    }

    public ShootingGame game() {
        return (ShootingGame) get("game");
    }

    public HighScores highScores() {
        return (HighScores) get("highScores");
    }

    public Object get(String field) {
        try {
            return field(field).get(canvas);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(String field, Object value) {
        try {
            field(field).set(canvas, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) {
        try {
            Field f = MainCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(name);
        }
    }

    /** Presses and releases a key: a soft key (-6, -7), a digit or '*' / '#'. */
    public void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** Presses and releases the key of a game action (Canvas.UP, FIRE, ...). */
    public void action(int gameAction) {
        key(canvas.getKeyCode(gameAction));
    }

    /** Waits up to 10 s for the screen code. */
    public void await(final int state) throws InterruptedException {
        until(() -> state() == state, "screen " + state);
    }

    public interface Condition {
        boolean holds();
    }

    public static void until(Condition condition, String what) throws InterruptedException {
        for (int waited = 0; !condition.holds(); waited += 20) {
            if (waited > 10000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
