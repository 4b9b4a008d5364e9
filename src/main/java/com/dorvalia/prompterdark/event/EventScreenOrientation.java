/*
 * Event carrying a screen orientation value, set by the constructor and changeable later through
 * its setter.
 */
package com.dorvalia.prompterdark.event;

public class EventScreenOrientation {
    private int screenOrientation;
    private int from;

    public EventScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
