package com.dotools.umlibrary;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the maker's analytics library: nothing is sent anywhere, each call is logged under
 * the tag "UMPostUtils".
 */
public class UMPostUtils {
    public static final UMPostUtils INSTANCE = new UMPostUtils();
    private static final String TAG = "UMPostUtils";

    public void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit channel=" + channel);
    }

    public void init(Context context) {
        Log.i(TAG, "init");
    }

    public void submitPolicyGrant(Context context, boolean granted) {
        Log.i(TAG, "policy granted=" + granted);
    }

    public void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public void onEventMap(Context context, String eventId, Map<String, String> values) {
        Log.i(TAG, "event " + eventId + " " + values);
    }

    public void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }
}
