/*
 * Queries the vendor's permission provider for this package's background-start state.
 */
package com.dorvalia.prompterdark.util.devices;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * vivo 的"后台弹出界面"权限
 */
public class DevicesUtils_VIVO {

    /**
     * vivo 权限管理中 currentstate 为 0 表示允许后台弹出界面
     */
    public static boolean getVivoBgStartActivityPermissionStatus(Context context) {
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        try (Cursor cursor = context.getContentResolver().query(uri, null, "pkgname = ?",
                new String[]{context.getPackageName()}, null)) {
            // A null cursor, no matching row or a missing currentstate column all give false; the
            // missing column throws and is caught. try-with-resources closes the cursor and skips
            // a null one.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("currentstate")) == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
