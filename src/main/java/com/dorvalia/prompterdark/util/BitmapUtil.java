/*
 * Saves a Bitmap as a PNG file and reads or edits its MediaStore image record. savePic first
 * requests storage permissions. Once they are granted, it calls saveBitmap on a new thread, which
 * writes the file and sends a media scan broadcast, and it then reports through the optional
 * ISavePic and optional toasts. getMediaUriFromPath finds an image row by file name, and
 * updateQrcodeToHead rewrites a row's metadata, so a caller can pass the Uri found by the first to
 * the second.
 */
package com.dorvalia.prompterdark.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorvalia.prompterdark.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class BitmapUtil {

    //获取图片的回调接口
    public interface ISavePic {
        void onSuccess(File file);

        void onError();
    }

    /**
     * 保存图片
     *
     * @param bm       bitmap数据
     * @param fileName bitmap名字
     * @param path     保存路径
     * @param iSavePic 保存图片的回调
     */
    public static void savePic(final Context context, final Bitmap bm, final String fileName,
                               final String path, final boolean showNotice, final ISavePic iSavePic) {

        // Request code 100 ties the request to its callback. The save runs only in onSucceed, so
        // nothing is written without both permissions.
        AndPermission.with(context)
                .requestCode(100)
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {

                        // The compress and write run off the main thread. The ISavePic callbacks
                        // are therefore invoked on this worker thread, not the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // saveBitmap returns null when writing failed, and new
                                    // File(null) throws into the onError branch below.
                                    String p = saveBitmap(context, fileName, path, bm);
                                    File file = new File(p);
                                    if (iSavePic != null) {
                                        iSavePic.onSuccess(file);
                                    }
                                    // Toasts are posted through runOnUiThread, so showNotice
                                    // requires context to be an Activity.
                                    if (showNotice) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(context,
                                                        context.getResources().getString(R.string.picture_toast1));
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception in the try, including a null path from
                                    // saveBitmap, ends here. Only one of onSuccess or onError is
                                    // reached, unless onSuccess or the toast posting itself
                                    // throws.
                                    if (iSavePic != null) {
                                        iSavePic.onError();
                                    }
                                    if (showNotice) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(context,
                                                        context.getResources().getString(R.string.picture_toast2));
                                            }
                                        });
                                    }
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {

                        // A permanent denial shows one message and a plain denial shows another.
                        // No save is attempted in either case.
                        if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                            ToastUtil.showToast(context, context.getResources().getString(R.string.picture_toast3));
                        } else {
                            ToastUtil.showToast(context, context.getResources().getString(R.string.picture_toast4));
                        }
                    }
                })
                .start();
    }

    /**
     * 保存bitmap
     *
     * @param context
     * @param bitmapName 名字
     * @param savePath   保存路径
     * @param bitmap     bitmap数据
     */
    public static String saveBitmap(Context context, String bitmapName, String savePath, Bitmap bitmap) {
        // A null name becomes the current time in milliseconds plus ".png", so separate calls
        // usually get distinct names.
        if (bitmapName == null) {
            bitmapName = System.currentTimeMillis() + ".png";
        }

        if (savePath == null) {
            // The default directory is DCIM/Camera under external storage. It is not created here,
            // so if it is missing, the stream open throws and the method returns null.
            savePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        }

        File file = new File(savePath, bitmapName);

        // Try-with-resources closes the stream on every path, including the early null return.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. A false result from
            // compress means the write failed and yields null.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return null;
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The media scan broadcast is sent and the path returned only once the file is written.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getPath();
    }

    /**
     * 刷新保存的二维码到相机头像
     *
     * @param context     上下文
     * @param path        路径
     * @param displayName 显示的名字
     * @param uri         数据库对应的uri
     */
    public static void updateQrcodeToHead(final Context context, String path, String displayName, Uri uri) {
        try {
            long dateTaken = System.currentTimeMillis();
            // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED take
            // seconds, which is why the value is divided by 1000.
            long dateSeconds = dateTaken / 1000;

            ContentValues values = new ContentValues();
            ContentResolver crContentResolver = context.getContentResolver();
            //主要更新data的路径
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            values.put(MediaStore.Images.ImageColumns.TITLE, "企业二维码");
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            // Width and height are fixed at 396 by 396 pixels, whatever the real image size.
            values.put(MediaStore.Images.ImageColumns.WIDTH, 132 * 3);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, 132 * 3);

            // The row is chosen only by the uri, since the selection is null. The Uri from
            // getMediaUriFromPath can be used here.
            crContentResolver.update(uri, values, null, null);
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller cannot tell whether the update
            // applied.
            e.printStackTrace();
        }
    }

    /**
     * 按文件名在媒体库中查找图片对应的uri，找不到时返回null
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        // Only the external image table is searched, and only by display name. The lookup name is
        // the text after the last '/', so "/dir/a.png" matches "a.png", and a path with no '/' is
        // used whole.
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);

        Uri uri = null;
        // If several images share the name, the first row the cursor returns is used. No match
        // leaves uri null.
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
        }
        cursor.close();
        return uri;
    }

}
