package com.dotools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Replacement for the maker's vendor utility: tells a vivo phone by its manufacturer and opens
 * vivo's permission screen for this app.
 */
public class DevicesUtils_Vivo {

    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void openVIVOSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(permissionIntent(activity), requestCode);
    }

    public static void openVIVOSetting(Context context, int requestCode) {
        Intent intent = permissionIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent permissionIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
        intent.putExtra("packagename", context.getPackageName());
        return intent;
    }
}
