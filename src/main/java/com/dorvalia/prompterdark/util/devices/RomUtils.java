/*
 * Identifies the ROM family by matching Build.MANUFACTURER, ignoring case, against one fixed name
 * per check.
 */
package com.dorvalia.prompterdark.util.devices;

import android.os.Build;

/**
 * 判断手机系统
 */
public class RomUtils {

    public static boolean isMiuiRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivoRom() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
