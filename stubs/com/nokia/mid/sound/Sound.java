/*
 * Stand-in for Nokia's com.nokia.mid.sound.Sound (Nokia UI API, served by no registry): the phone's
 * tone player is a device, so play and stop are silent here.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
