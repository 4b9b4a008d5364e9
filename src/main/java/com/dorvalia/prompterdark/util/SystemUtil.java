/*
 * Thin wrappers over Android system services: storage state, overlay permission, device and
 * package info, camera presence, going home, the document picker and launching other apps.
 */
package com.dorvalia.prompterdark.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.MyApplication;

import java.util.List;

/**
 * 系统工具类
 */
public class SystemUtil {

    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否有悬浮窗权限
     */
    public static boolean checkWindowPermission(Context context) {
        // Below Android M the overlay permission is granted at install, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static List<PackageInfo> getInstallItems(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version.
            return 0;
        }
    }

    public static boolean hasCarema() {
        return MyApplication.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 回到桌面
     */
    public static void jumpHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets this start from a context that is not an activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void pressHome(Context context) {
        jumpHome(context);
    }

    /**
     * 打开系统文件选择器，只列出可导入的文档类型（Constant.operateDocType），
     * 结果以 REQUEST_SYSTEM_PATH_OPEN 返回
     *
     * @param path     起始目录
     * @param rootPath 存储的根目录，起始目录以它下面的路径交给选择器
     */
    public static void openAssignFolder(Activity activity, String path, String rootPath) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // One MIME type per allowed extension; an extension the system map does not know gives a
        // null entry.
        String[] mimeTypes = new String[Constant.operateDocType.length];
        for (int i = 0; i < mimeTypes.length; i++) {
            mimeTypes[i] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Constant.operateDocType[i]);
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // Path relative to the root, with no leading slash: path
        // "/storage/emulated/0/Download/Scripts" and root "/storage/emulated/0" give
        // "Download/Scripts"; a path outside the root gives "", the storage root.
        String folder = path.startsWith(rootPath) ? path.substring(rootPath.length()).replaceFirst("^/", "") : "";
        // Document id "primary:" plus the folder points at that folder on primary external
        // storage; the picker treats it only as a starting hint.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + folder));
        activity.startActivityForResult(intent, Constant.IntentKeys.IntentRequest.REQUEST_SYSTEM_PATH_OPEN);
    }

    /**
     * 按包名打开应用，未安装时提示
     */
    public static void startAPP(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the package is missing or has no launcher activity; both cases
        // show the same toast.
        if (intent == null) {
            ToastUtil.showToast(context, "未安装该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
