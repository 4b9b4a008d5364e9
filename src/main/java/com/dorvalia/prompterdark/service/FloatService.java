/*
 * Bound service that shows a floating ViewOutMain window for a document. A client gets the
 * FloatBinder from onBind and calls showWindow. That checks the overlay permission, sends the user
 * to the home screen, and replaces any current floating view with a new one. The context field is
 * shared by these steps.
 */
package com.dorvalia.prompterdark.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.weight.ViewOutMain;

/**
 *  在这里显示悬浮窗
 */

public class FloatService extends Service {


    private FloatBinder floatBinder;
    private Context context;
    private ViewOutMain viewOutMain;

    @Override
    public void onCreate() {
        super.onCreate();

        floatBinder = new FloatBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return floatBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A client that only binds must call setMainContext before showWindow, because context is
        // set nowhere else.
        context = this;
        return START_STICKY;
    }

    /**
     * 悬浮窗的控制
     */
    public class FloatBinder extends Binder {
        public void showWindow(String docId) {
            showFloatingWindow(docId);
        }

        public void setMainContext(Context context) {
            FloatService.this.context = context;
        }
    }

    //从应用内退出悬浮窗的
    private void showFloatingWindow(String docId) {
        if (SystemUtil.checkWindowPermission(context)) {
            SystemUtil.pressHome(context);
            openMainWindow(docId);
        }
    }

    private void openMainWindow(String docId) {
        // The earlier window and its ball are removed first, so the service holds one ViewOutMain
        // at a time.
        if (viewOutMain != null) {
            viewOutMain.removeBall();
            viewOutMain.remove();
        }

        viewOutMain = new ViewOutMain(context);
        viewOutMain.setDocId(docId).create().show();
        // Home is pressed again once the new view is shown.
        SystemUtil.pressHome(context);
    }

}
