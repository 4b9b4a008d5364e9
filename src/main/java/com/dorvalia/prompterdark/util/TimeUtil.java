/*
 * Turns an epoch-millisecond time into a yyyyMMdd string, using the default locale and the
 * device's default time zone.
 */
package com.dorvalia.prompterdark.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 毫秒时间转为 yyyyMMdd，如 20261212
     */
    public static String formatLong2yyyyMMdd(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(time));
    }
}
