/*
 * Reports analytics events through UMPostUtils. A lazily built, synchronized singleton keeps the
 * application context. Every report, page views included, goes through the two-argument
 * functionAction as one event whose map pairs the event id with its value. getUmengChannel works
 * on its own and reads the channel name from the manifest meta-data.
 */
package com.dorvalia.prompterdark.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dotools.umlibrary.UMPostUtils;

import java.util.Collections;
import java.util.Map;

/**
 * 统计工具类：事件与页面都以 "事件名 → 说明" 上报
 */
public class UMUtil {
    private static UMUtil instance;
    private final Context context;

    private UMUtil(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized UMUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UMUtil(context);
        }
        return instance;
    }

    public void functionAction(String eventId, String value) {
        // The id is both the event name and the map key: ("share", "board") sends event share with
        // {share=board}.
        UMPostUtils.INSTANCE.onEventMap(context, eventId, Collections.singletonMap(eventId, value));
    }

    /**
     * 每一项作为一个事件上报
     */
    public void functionAction(Map<String, String> map) {
        // Each entry becomes its own event, and an empty map sends nothing.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            functionAction(entry.getKey(), entry.getValue());
        }
    }

    public void pageAction(String pageId, String value) {
        functionAction(pageId, value);
    }

    /**
     * 渠道名，来自清单中的 UMENG_CHANNEL
     */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the meta-data bundle is absent, when the key is absent or when the
        // package lookup fails.
        return null;
    }
}
