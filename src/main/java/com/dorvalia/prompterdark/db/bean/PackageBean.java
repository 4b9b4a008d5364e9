/*
 * Holds one app for quick launch: its display name, the package name used to start it, and its
 * icon. The icon is a live Drawable held in memory with no persistence annotations, so a list of
 * these beans keeps every icon loaded.
 */
package com.dorvalia.prompterdark.db.bean;

import android.graphics.drawable.Drawable;

/**
 * 快捷打开的应用：名称、包名、图标
 */
public class PackageBean {
    private String appName;
    private String packageName;
    private Drawable icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
