/*
 * Requests runtime permissions through AndPermission and guides the user to system settings for
 * the overlay and background-launch permissions. getPermission is the runtime request path: it
 * forwards the result to the caller's IPermission and then to umFunction, which reports location
 * and phone-state decisions as analytics events. The overlay helpers show an image notice built by
 * DialogUtil and, on confirmation, open the overlay settings screen for this package.
 * showLocationAndPhoneStatePermission merges the location and phone-state groups into one request
 * and records in AppConfig that it asked, so the prompt is not offered again.
 */
package com.dorvalia.prompterdark.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dotools.utils.DevicesUtils_Vivo;
import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.devices.DevicesUtils_MIUI;
import com.dorvalia.prompterdark.util.devices.DevicesUtils_VIVO;
import com.dorvalia.prompterdark.util.devices.RomUtils;
import com.dorvalia.prompterdark.view.dialog.DialogCommonNotice;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 拍照所需要的权限
     */
    public static String[] cameraPermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 获取读取内存卡的权限
     */
    public static String[] cardPermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * 获取定位权限
     */
    public static String[] locationPermission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * 读取手机状态权限（获取手机信息）
     */
    public static String[] phoneStatePermission = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 获取权限接口回调
     */
    public interface IPermission {
        void onSuccess();

        /**
         * deniedPermissions is null when starting the request threw, and an empty list when the
         * user backs out of an overlay guide dialog, so implementations must handle both.
         */
        void onFail(List<String> deniedPermissions);
    }

    /**
     * Starts an AndPermission request with the application context and request code 100. On either
     * outcome the caller's callback runs first, then umFunction logs the same list. If building or
     * starting the request throws, the callback gets onFail(null) and nothing is logged.
     */
    public static void getPermission(String[] permissions, final IPermission iPermission) {
        try {
            AndPermission.with(MyApplication.getContext())
                    .requestCode(100)
                    .permission(permissions)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            if (iPermission != null)
                                iPermission.onSuccess();
                            umFunction(grantedPermissions, true);
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if (iPermission != null)
                                iPermission.onFail(deniedPermissions);
                            umFunction(deniedPermissions, false);
                        }
                    })
                    .start();
        } catch (Exception e) {
            if (iPermission != null)
                iPermission.onFail(null);
        }
    }

    /**
     * Reports analytics events for location and phone-state decisions; on success only the grants
     * in the list are reported.
     */
    private static void umFunction(List<String> permissions, boolean isAgree) {
        // On denial, a rejected group is reported, and the other group is also reported as agreed
        // if it is already granted. For example, a denied list holding only ACCESS_FINE_LOCATION,
        // with READ_PHONE_STATE granted, sends a location-denied event and a phone-state-agreed
        // event.
        if (!isAgree) {
            // Either location entry alone counts as a location denial.
            if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_location", "拒绝定位权限请求");
                if (PermissionUtil.checkPermission(PermissionUtil.phoneStatePermission)) {
                    UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_phone_state", "同意读取手机状态信息权限请求");
                }
            }
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_phone_state", "拒绝读取手机状态信息权限请求");
                if (PermissionUtil.checkPermission(PermissionUtil.locationPermission)) {
                    UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_location", "同意定位权限请求");
                }
            }
        } else {
            if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
                UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_location", "同意定位权限请求");
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE))
                UMUtil.getInstance(MyApplication.getContext()).functionAction("Permission_phone_state", "同意读取手机状态信息权限请求");
        }
    }

    /**
     * Delegates to AndPermission.hasPermission with the application context, so no Activity is
     * needed.
     */
    public static boolean checkPermission(String[] permissions) {
        return AndPermission.hasPermission(MyApplication.getContext(), permissions);
    }

    /**
     * Starts from true and turns false only when a RomUtils check matches and that ROM's helper
     * reports the background-launch permission missing; any other ROM yields true. The isMiuiRom
     * branch is tested first.
     */
    public static boolean checkPhoneBackstagePop(Context context) {
        boolean hasBgOpenPermission = true;
        if (RomUtils.isMiuiRom()) {
            if (!DevicesUtils_MIUI.checkBackstagePop(context)) {
                hasBgOpenPermission = false;
            }
        } else if (RomUtils.isVivoRom()) {
            if (!DevicesUtils_VIVO.getVivoBgStartActivityPermissionStatus(context)) {
                hasBgOpenPermission = false;
            }
        }
        return hasBgOpenPermission;
    }

    /**
     * On sure, opens the permissions screen through DevicesUtils_MIUI.openMiuiPermissionsActivity;
     * cancel and close do nothing.
     */
    public static void showCheckBgActivityOpenDialog(Context context) {
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
        dialogCommonNotice.setMsgTxt("因系统不允许后台弹出界面，请找到“后台弹出界面”权限，硬开启后，可正常使用")
                .setTitleTxt("重要提示")
                .setSureTxt("去授权")
                .setiCommonDialog(new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        DevicesUtils_MIUI.openMiuiPermissionsActivity(context);
                    }

                    @Override
                    public void onCancelPressed() {
                    }

                    @Override
                    public void onClosePressed() {

                    }
                });
        // Shown only when the context is an Activity that is not finishing; any other context gets
        // no dialog.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            dialogCommonNotice.show();
    }

    /**
     * Passes no callback, so cancel and close report nothing.
     */
    public static void checkOverlayPermission(Context context) {
        checkOverlayPermission(context, null);
    }

    /**
     * 引导开启悬浮窗权限
     */
    public static void checkOverlayPermission(Context context, IPermission iPermission) {
        // Nothing here calls onSuccess: after sure, the outcome comes back only as
        // REQUEST_FLOAT_WINDOW_OPEN in an Activity's onActivityResult. Cancel and close report
        // onFail with an empty list.
        DialogUtil.showImageNoticeDialog(context,
                "授权后开启",
                "去授权",
                "点击去授权开启以下权限",
                R.drawable.bg_authorize,
                new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        // An Activity context uses startActivityForResult so it gets
                        // REQUEST_FLOAT_WINDOW_OPEN back; other contexts start the screen without
                        // a result.
                        if (context instanceof Activity) {
                            // Devices that DevicesUtils_Vivo.isVivoDevice reports, below API 29
                            // (Q), get that helper's settings page; every other device gets the
                            // standard overlay screen for this app's "package:<name>" URI.
                            if (DevicesUtils_Vivo.isVivoDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                DevicesUtils_Vivo.openVIVOSetting((Activity) context, Constant.IntentKeys.IntentRequest.REQUEST_FLOAT_WINDOW_OPEN);
                            } else {
                                ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + SystemUtil.getPackageName(context))), Constant.IntentKeys.IntentRequest.REQUEST_FLOAT_WINDOW_OPEN);
                            }
                        } else {
                            if (DevicesUtils_Vivo.isVivoDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                DevicesUtils_Vivo.openVIVOSetting(context, Constant.IntentKeys.IntentRequest.REQUEST_FLOAT_WINDOW_OPEN);
                            } else {
                                context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + SystemUtil.getPackageName(context))));
                            }
                        }
                    }

                    @Override
                    public void onCancelPressed() {
                        if (null != iPermission)
                            iPermission.onFail(new ArrayList<>());
                    }

                    @Override
                    public void onClosePressed() {
                        if (null != iPermission)
                            iPermission.onFail(new ArrayList<>());
                    }
                });
    }

    /**
     * Sends the user to the same overlay screen to turn the permission off, with no
     * device-specific branch; as with checkOverlayPermission, nothing calls onSuccess.
     */
    public static void closeOverlayPermission(Context context, IPermission iPermission) {
        DialogUtil.showImageNoticeDialog(context,
                "提示",
                "去解除",
                "点击去手动关闭以下权限",
                R.drawable.bg_authorize,
                new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + SystemUtil.getPackageName(context))), Constant.IntentKeys.IntentRequest.REQUEST_FLOAT_WINDOW_OPEN);
                        } else {
                            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + SystemUtil.getPackageName(context))));
                        }
                    }

                    @Override
                    public void onCancelPressed() {
                        if (null != iPermission)
                            iPermission.onFail(new ArrayList<>());
                    }

                    @Override
                    public void onClosePressed() {

                        if (null != iPermission)
                            iPermission.onFail(new ArrayList<>());
                    }
                });
    }

    /**
     * The dialog appears if either group was never asked about and is not granted. For example,
     * with location granted but phone state never asked and not granted, the second clause is true
     * and the dialog shows.
     */
    public static void showLocationAndPhoneStatePermission(Context context, IPermission permission) {
        if ((!AppConfig.hasRequestLocation() && !PermissionUtil.checkPermission(PermissionUtil.locationPermission)) ||
                (!AppConfig.hasRequestPhoneState() && !PermissionUtil.checkPermission(PermissionUtil.phoneStatePermission))) {
            DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
            // Cancel is hidden; only sure starts a request, and the cancel and close callbacks do
            // nothing.
            dialogCommonNotice.setMsgTxt("为了更精准的为您匹配内容推荐\n建议开启电话状态和粗略位置权限")
                    .setCancelShow(false)
                    .setTitleTxt("授权提示")
                    .setSureTxt("去授权")
                    .setiCommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            // Copies locationPermission, then phoneStatePermission, into one
                            // array: with the groups shown, indexes 0 and 1 hold the two location
                            // entries and index 2 holds READ_PHONE_STATE.
                            String[] permissionArr = new String[PermissionUtil.locationPermission.length + PermissionUtil.phoneStatePermission.length];
                            for (int i = 0; i < PermissionUtil.locationPermission.length; i++) {
                                permissionArr[i] = PermissionUtil.locationPermission[i];
                            }
                            for (int i = 0; i < PermissionUtil.phoneStatePermission.length; i++) {
                                permissionArr[i + PermissionUtil.locationPermission.length] = PermissionUtil.phoneStatePermission[i];
                            }
                            // The caller's callback receives the outcome of the combined request.
                            PermissionUtil.getPermission(permissionArr, permission);
                        }

                        @Override
                        public void onCancelPressed() {
                        }

                        @Override
                        public void onClosePressed() {

                        }
                    });
            // Both asked flags are set on any dismissal, whichever button closed it, so the
            // condition above is false on later calls and the dialog is not offered again.
            dialogCommonNotice.setOnDismissListener(dialog -> {
                AppConfig.setRequestLocation(true);
                AppConfig.setRequestPhoneState(true);
            });
            // A non-Activity context or a finishing Activity gets no dialog and the flags stay
            // unset, so the prompt can still appear on a later call.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing())
                    dialogCommonNotice.show();
            }
        }

    }

}
