/*
 * Stand-in for Nokia's com.nokia.mid.ui.FullCanvas (Nokia UI API, served by no registry): a Canvas
 * that goes full screen, so the soft keys reach keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
