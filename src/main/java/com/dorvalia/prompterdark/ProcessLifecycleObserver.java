/*
 * Decides, each time the whole app comes back to the foreground, whether to open a splash or ad
 * screen. ProcessLifecycleOwner drives onStart and onStop. onStop records when the app left, and
 * every onStart after the first calls check. check reads the hot-start mode and the minimum
 * interval from SMHolder. If the app was away longer than that interval and the activity last
 * reported by MyApplication is not excluded, mode 1 opens ActivityLaunch and mode 2 opens
 * FetchADActivity, each in a new task.
 */
package com.dorvalia.prompterdark;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ido.switchmodel.SMHolder;
import com.dorvalia.prompterdark.view.activity.ActivityLaunch;
import com.dorvalia.prompterdark.view.activity.FetchADActivity;

public class ProcessLifecycleObserver implements DefaultLifecycleObserver {

    private MyApplication application;
    /**
     * True until the first process onStart, the cold launch; that start only clears the flag and
     * does not call check.
     */
    private boolean isOnCreate = true;
    private String[] limitName = new String[]{"ActivityLaunch","FetchADActivity","Stub_Standard_Portrait_Activity"};    //热启动页面黑名单
    /**
     * Time in milliseconds of the last process onStop; it stays 0 until the app first goes to the
     * background.
     */
    private long lastTime = 0L;
    private String nowShowActivityName = null;
    /**
     * Threshold in seconds, overwritten from config on every check; a value of 0 or less means no
     * screen is opened.
     */
    private int limitTime = 1;

    public ProcessLifecycleObserver(MyApplication application) {
        this.application = application;
    }

    public void setNowShowActivityName(String nowShowActivityName) {
        this.nowShowActivityName = nowShowActivityName;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        if (isOnCreate){
            isOnCreate = false;
        }else{
            check();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }


    private void check() {
        try {
            //获取热启动配置信息
            int hotMode = SMHolder.Companion.getInstance().getHotSplash().getHotMode(application);
            limitTime = SMHolder.Companion.getInstance().getHotSplash().getHotIntervalTime(application);
            //与上次时间跨度
            long currentTime = System.currentTimeMillis();
            long countTime = currentTime - lastTime;
            // Integer division truncates. With limitTime 3, being away 3999 ms gives 3, and 3 > 3
            // is false so nothing opens; 4000 ms gives 4 and the screen opens.
            long countSecond = countTime / 1000;
            if (countSecond > limitTime && limitTime > 0){
                if (nowShowActivityName !=null && !nowShowActivityName.isEmpty()){
                    String afterElseActivity = null;
                    // getLocalClassName can contain a package-relative prefix such as
                    // "view.activity.ActivityLaunch", and only its last dot-separated part is
                    // compared with limitName; a name without dots splits to one element.
                    String[] split = nowShowActivityName.split("\\.");
                    if (split.length > 0){
                        if (split.length >1){
                            afterElseActivity = split[split.length-1];
                        } else{
                            afterElseActivity = split[0];
                        }
                    }
                    if (afterElseActivity != null) {
                        boolean isLimit = false;
                        for (String s : limitName) {
                            if (afterElseActivity.equals(s)) {
                                isLimit = true;
                                break;
                            }
                        }
                        if (!isLimit) {
                            // Any hot mode other than 1 or 2 opens nothing.
                            if (hotMode == 1) {
                                Intent intent = new Intent(application, ActivityLaunch.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // check runs only after isOnCreate has been cleared, so this extra
                                // is always false here.
                                intent.putExtra("isIcon", isOnCreate);
                                application.startActivity(intent);
                            }else if (hotMode ==2){
                                Intent intent = new Intent(application, FetchADActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                application.startActivity(intent);
                            }
                        }
                    }
                }

            }
        }catch (Exception e){
            // Config or launch errors are only printed, and the app returns to the foreground with
            // no splash.
            e.printStackTrace();
        }
    }
}
