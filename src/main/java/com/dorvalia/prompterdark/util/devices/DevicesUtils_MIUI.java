/*
 * Checks and opens the vendor's background-start permission. The check reads an AppOps code
 * through reflection. The opener tries the vendor's permission editor first and falls back to the
 * standard app-details screen.
 */
package com.dorvalia.prompterdark.util.devices;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * MIUI 的"后台弹出界面"权限
 */
public class DevicesUtils_MIUI {
    /**
     * MIUI 中"后台弹出界面"的 AppOps 编号
     */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean checkBackstagePop(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-op overload of checkOpNoThrow is looked up by reflection. Any failure,
            // including the method being absent, lands in the catch and reads as not allowed.
            Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (int) method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give
            // false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开 MIUI 的应用权限页，打不开时打开应用详情
     */
    public static void openMiuiPermissionsActivity(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
