package com.dtbus.ggs;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the maker's remote feature switches (ads, gift link, push, full-screen video).
 * Every switch is off; only a test's own call to setKGStatus turns one on.
 */
public class KGSManager {
    public static final Companion Companion = new Companion();

    public static class Companion {
        private final Set<String> on = new HashSet<>();

        public String getGDT() {
            return "GDT";
        }

        public String getGIFT() {
            return "GIFT";
        }

        public String getGJX() {
            return "GJX";
        }

        public String getFULLSCREEN_VIDEO() {
            return "FULLSCREEN_VIDEO";
        }

        public boolean getKGStatus(String name, Context context) {
            return on.contains(name);
        }

        public void setKGStatus(String name, boolean isOn) {
            if (isOn) {
                on.add(name);
            } else {
                on.remove(name);
            }
        }
    }
}
