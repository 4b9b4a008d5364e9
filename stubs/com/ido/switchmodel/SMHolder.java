package com.ido.switchmodel;

import android.content.Context;

/**
 * Stand-in for the maker's hot-start splash switch. Mode 0 and interval 0 mean off; only a test's
 * own call to set() changes them (mode 1 opens the launch screen, 2 the ad screen).
 */
public class SMHolder {
    public static final Companion Companion = new Companion();

    private final HotSplash hotSplash = new HotSplash();

    public HotSplash getHotSplash() {
        return hotSplash;
    }

    public static class Companion {
        private final SMHolder instance = new SMHolder();

        public SMHolder getInstance() {
            return instance;
        }
    }

    public static class HotSplash {
        private int mode;
        private int intervalSeconds;

        public int getHotMode(Context context) {
            return mode;
        }

        public int getHotIntervalTime(Context context) {
            return intervalSeconds;
        }

        public void set(int mode, int intervalSeconds) {
            this.mode = mode;
            this.intervalSeconds = intervalSeconds;
        }
    }
}
