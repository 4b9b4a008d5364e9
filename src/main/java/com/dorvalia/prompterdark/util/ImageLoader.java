/*
 * Loads images into an ImageView through Glide from a Drawable, resource id, Uri, File, Bitmap or
 * String source, and shows an error drawable when the load fails. Each two-argument overload
 * delegates to its three-argument form with R.drawable.default_img_9 as that fallback. Every
 * request uses the application context from MyApplication, so requests follow the application
 * lifecycle rather than that of any single screen.
 */
package com.dorvalia.prompterdark.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;

import java.io.File;
import java.util.List;

/**
 * All methods are static; the public constructor holds no state.
 */
public class ImageLoader {

    public ImageLoader() {

    }

    public static void load(Drawable url, ImageView targetView) {
        load(url, targetView, R.drawable.default_img_9);
    }

    /**
     * defaultId goes to error(), so it appears only after a failed load, not as a placeholder
     * while loading.
     */
    public static void load(Drawable url, ImageView targetView, int defaultId) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }


    public static void load(int url, ImageView targetView) {
        load(url, targetView, R.drawable.default_img_9);
    }

    public static void load(int url, ImageView targetView, int defaultId) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }

    public static void load(Uri url, ImageView targetView) {
        load(url, targetView, R.drawable.default_img_9);
    }

    public static void load(Uri url, ImageView targetView, int defaultId) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }

    public static void load(File url, ImageView targetView) {
        load(url, targetView, R.drawable.default_img_9);
    }

    public static void load(Bitmap url, ImageView targetView) {
        load(url, targetView, R.drawable.default_img_9);
    }

    public static void load(Bitmap url, ImageView targetView, int defaultId) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }

    public static void load(File url, ImageView targetView, int defaultId) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }

    public static void load(String url, ImageView targetView, int defaultId) {
        // A null or empty URL is replaced by the fixed string "xxx", so Glide always gets a
        // non-empty model; when that load fails, defaultId is shown.
        if (null == url || "".equals(url))
            url = "xxx";

        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }

    public static void load(String url, ImageView targetView) {
        load(url, targetView, R.drawable.default_img_9);
    }

    /**
     * Same steps as load(String, ImageView, int), including the "xxx" substitution.
     */
    public static void loadMenu(String url, ImageView targetView, int defaultId) {
        if (null == url || "".equals(url))
            url = "xxx";

        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }

    /**
     * Same steps again as loadMenu, as a separate entry point.
     */
    public static void loadHead(String url, ImageView targetView, int defaultId) {
        if (null == url || "".equals(url))
            url = "xxx";

        Glide.with(MyApplication.getContext())
                .load(url)
                .error(defaultId)
                .into(targetView);
    }

    public static void loadMultiple(List<Integer> resIds, ImageView targetView, int defaultId) {
    }
}
