/*
 * Stand-in for Nokia's com.nokia.mid.ui.DeviceControl (Nokia UI API, served by no registry): the
 * phone's backlight is a device, so setting it does nothing here.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}
