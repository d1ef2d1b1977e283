import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet entry point for Moontra Rocket.
 * Creates the Display, shows MainCanvas and starts it.
 */
public class MoontraRocket extends MIDlet {

    private Display display = null;
    private MainCanvas canvas = null;

    public MoontraRocket() {
        display = Display.getDisplay(this);
    }

    public void startApp() throws MIDletStateChangeException {
        // A fresh MainCanvas is built on every startApp call, so a resume after pauseApp replaces
        // the previous canvas rather than reusing it.
        canvas = new MainCanvas(this);
        // Backlight on
        DeviceControl.setLights(0, 100);
        display.setCurrent(canvas);
        // Start the canvas once it is the current displayable
        canvas.start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Signals the platform directly; nothing is saved or stopped first.
        notifyDestroyed();
    }
}
