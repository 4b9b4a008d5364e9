/*
 * Tests the floating window that MainActivity.showFloatWindow opens over other apps. Before each
 * test, overlays are allowed and the window shows the first type-1 doc. Windows are found through
 * the shadow WindowManager by overlay type and by a view id, and touches are built by hand so the
 * window moves with the finger. The tests cover playback after the countdown, moving, resizing,
 * closing and reopening, full screen, rotation, hiding to the ball, the settings window and the
 * camera path through a permission request.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocSettingBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.event.EventChangeDoc;
import com.dorvalia.prompterdark.event.EventPermissionRequest;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.weight.MainTabBtn;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating window over other apps, and the camera from it.
 */
public class FloatWindowTest extends AppTest {
    private MainActivity main;

    @Before
    public void openFloatingWindow() {
        // Allows overlays before MainActivity starts and the window is opened.
        ShadowSettings.setCanDrawOverlays(true);
        main = phone.launch(MainActivity.class);
        MainActivity.showFloatWindow(sample().getDId());
        Phone.idle();
    }

    private static DocBean sample() {
        // The first doc of type "1"; every test opens the window on this doc.
        return DocDbQuery.getInstance().getDocListByType("1").get(0);
    }

    /** The windows over other apps that hold a view with this id. */
    private static List<View> windows(int id) {
        List<View> found = new ArrayList<>();
        WindowManager windowManager = (WindowManager) Phone.app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Only views whose params are WindowManager.LayoutParams of TYPE_APPLICATION_OVERLAY
            // and that contain the id count, so the countdown, ball and settings windows can each
            // be told apart.
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && view.findViewById(id) != null) {
                found.add(view);
            }
        }
        return found;
    }

    /** The window over other apps that holds a view with this id, or null. */
    private static View window(int id) {
        List<View> found = windows(id);
        // Returning null lets tests check that a window has closed.
        return found.isEmpty() ? null : found.get(0);
    }

    private static int windowY(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).y;
    }

    /** A touch at this height on the screen, on the view's corner, as the view moves with the finger. */
    private static void touch(View view, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 50, y, 0);
        // Moves the event to local (1, 1) while the raw point stays at (50, y). For y = 20 the
        // local point is (1, 1) and the raw y is 20, so movement shows only in raw coordinates, as
        // it does when the view follows the finger.
        event.offsetLocation(-49, 1 - y);
        view.dispatchTouchEvent(event);
    }

    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // A down, a move 50 ms later and an up 10 ms after that at the same height, then an idle
        // so the results are applied.
        touch(view, time, MotionEvent.ACTION_DOWN, fromY);
        touch(view, time + 50, MotionEvent.ACTION_MOVE, toY);
        touch(view, time + 60, MotionEvent.ACTION_UP, toY);
        Phone.idle();
    }

    @Test
    public void theWindowPlaysAfterTheCountdownMovesResizesAndReopensWhereItWasClosed() {
        View floating = window(R.id.vScroll);
        assertEquals(sample().getDContent(), text(floating, R.id.tvInfo));

        DocSettingBean setting = AppConfig.getSetting();
        // A window delay of 3 is stored first, so pressing go shows the countdown window. Five
        // seconds later that window must be gone and the text must have scrolled.
        setting.setDelayWindow(3);
        AppConfig.setSetting(setting);
        View go = floating.findViewById(R.id.ivGo);
        go.performClick();
        assertTrue(go.isSelected());
        assertNotNull(window(R.id.vCountDown));
        Phone.pass(5000);
        assertNull(window(R.id.vCountDown));
        assertTrue(floating.findViewById(R.id.svAuto).getScrollY() > 0);
        go.performClick();
        assertFalse(go.isSelected());

        int y = windowY(floating);
        // Dragging the header from 20 to 80 moves the window down by 60; dragging the scale handle
        // from 300 to 340 makes the text area 40 taller.
        drag(floating.findViewById(R.id.llAll), 20, 80);
        assertEquals(y + 60, windowY(floating));
        View text = floating.findViewById(R.id.vScroll);
        int height = text.getLayoutParams().height;
        drag(floating.findViewById(R.id.ivScale), 300, 340);
        assertEquals(height + 40, text.getLayoutParams().height);

        floating.findViewById(R.id.ivClose).performClick();
        Phone.idle();
        // Closing removes the window, clears the shown flag, starts the home screen and drops the
        // EventBus subscriptions.
        assertNull(window(R.id.vScroll));
        assertFalse(AppConfig.isShowWindow());
        assertEquals(Intent.CATEGORY_HOME, shadowOf(Phone.app()).getNextStartedActivity().getCategories().iterator().next());
        // the closed window no longer follows events
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(EventChangeDoc.class));
        assertFalse(EventBus.getDefault().isRegistered(text));

        setting = AppConfig.getSetting();
        // A transparency set while the window is closed must show as the vBg alpha on reopening,
        // together with the remembered position y + 60.
        setting.setWindowTrans(0.3f);
        AppConfig.setSetting(setting);
        MainActivity.showFloatWindow(sample().getDId());
        Phone.idle();
        assertEquals(y + 60, windowY(window(R.id.vScroll)));
        assertEquals(0.3f, window(R.id.vScroll).findViewById(R.id.vBg).getAlpha(), 0.01f);

        // opening a script while a window is open replaces that window
        MainActivity.showFloatWindow(sample().getDId());
        Phone.idle();
        assertEquals(1, windows(R.id.vScroll).size());
    }

    @Test
    public void fullScreenRotationAndHidingToTheBallAndBack() throws Exception {
        View floating = window(R.id.vScroll);
        MainTabBtn full = floating.findViewById(R.id.ivFull);
        // tap waits out the 300 ms guard on the tab buttons. Full screen switches the label to 缩小
        // and the height to MATCH_PARENT.
        tap(full);
        assertEquals("缩小", text(full, R.id.main_tab_txt));
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, floating.getLayoutParams().height);
        tap(full);
        assertEquals("放大", text(full, R.id.main_tab_txt));

        MainTabBtn rotate = floating.findViewById(R.id.ivChange);
        tap(rotate);
        assertEquals("竖屏", text(rotate, R.id.main_tab_txt));
        // Rotating turns the text view by 90 degrees and changes the label to 竖屏; a second tap
        // returns the rotation to 0.
        assertEquals(90f, floating.findViewById(R.id.vScroll).getRotation(), 0f);
        tap(rotate);
        assertEquals(0f, floating.findViewById(R.id.vScroll).getRotation(), 0f);

        floating.findViewById(R.id.ivHide).performClick();
        // Ends the hide animation so that the window is invisible and the ball window exists for
        // the checks.
        Phone.endAnimation(floating.findViewById(R.id.llAll));
        assertEquals(View.INVISIBLE, floating.getVisibility());
        View ball = window(R.id.ivBall);
        drag(ball.findViewById(R.id.ivBall), 100, 200);
        // A drag moves the ball without reopening the window. The ball window's y then ends up 100
        // greater than the stored ballY, the length of the drag.
        assertEquals(View.INVISIBLE, floating.getVisibility());
        assertEquals(100, windowY(ball) - AppConfig.getSetting().getBallY());
        // A click, unlike the drag, brings the window back and removes the ball window.
        ball.findViewById(R.id.ivBall).performClick();
        Phone.idle();
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertNull(window(R.id.ivBall));
    }

    private static View settingsTab(View settings, int tabId) throws Exception {
        // Taps the tab with the 300 ms wait and returns vContainer, which holds the tab's content.
        tap(settings.findViewById(tabId));
        return settings.findViewById(R.id.vContainer);
    }

    @Test
    public void theSettingsPanelChangesSizeTransparencyColourAndScript() throws Exception {
        // A second type-1 doc is saved before the window lists scripts; the test expects it at
        // position 0 of the script tab.
        DocDbQuery.getInstance().saveDoc(new DocBean("other", "另一篇", "另一篇台词的内容", 1, "9", "9", "1"));
        View floating = window(R.id.vScroll);
        TextView script = floating.findViewById(R.id.tvInfo);
        tap(floating.findViewById(R.id.ivSetting));
        View settings = window(R.id.vSetting);

        ((SeekBar) settings.findViewById(R.id.textSizeBar)).setProgress(0);
        // Progress 0 on the two bars gives TEXT_SIZE_MIN and TRANS_MIN, checked on the text size
        // and on the background alpha.
        assertEquals(AppConfig.TEXT_SIZE_MIN, script.getTextSize(), 0.5f);
        ((SeekBar) settings.findViewById(R.id.transparentBar)).setProgress(0);
        assertEquals(AppConfig.TRANS_MIN, floating.findViewById(R.id.vBg).getAlpha(), 0.01f);
        tap(settings.findViewById(R.id.llColor));
        RecyclerView colors = settings.findViewById(R.id.rvColor);
        // llColor opens the colour list, and the entry at position 3 becomes the text colour.
        tap(colors.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.vColor));
        assertEquals(0xFFFF5722, script.getCurrentTextColor());

        RecyclerView docs = settingsTab(settings, R.id.tvWord).findViewById(R.id.rvDoc);
        Phone.idle();
        tap(docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlAll));
        assertEquals("另一篇台词的内容", script.getText().toString());

        RecyclerView apps = settingsTab(settings, R.id.tvKey).findViewById(R.id.rvKey);
        // The app list fills later, so the test waits until it has items and laid-out children
        // before reading position 0.
        Phone.waitFor(() -> apps.getAdapter().getItemCount() > 0 && apps.getChildCount() > 0);
        View camera = apps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统相机", text(camera, R.id.tvName));
        // With no camera feature declared, picking the system camera shows the no-camera toast and
        // closes the settings window.
        camera.findViewById(R.id.rlAll).performClick();
        assertEquals("未发现相机设备", toast());
        assertNull(window(R.id.vSetting));
    }

    @Test
    public void theCameraRecordsWithPermissionOrAsksForItThroughMain() {
        // Declares a camera so the camera button goes on to the permission step.
        shadowOf(Phone.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        View floating = window(R.id.vScroll);

        floating.findViewById(R.id.ivCamera).performClick();
        // Home is started at once. 600 ms later the permission library's activity is started,
        // because the permission is not granted yet.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(Phone.app()).getNextStartedActivity().getCategories().iterator().next());
        Phone.pass(600);
        Intent request = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals("com.yanzhenjie.permission.PermissionActivity", request.getComponent().getClassName());

        grant(PermissionUtil.cameraPermission);
        EventPermissionRequest event = new EventPermissionRequest();
        event.setPermissionArray(PermissionUtil.cameraPermission);
        // After the permission is granted, posting EventPermissionRequest with it leads to the
        // video capture intent 600 ms later.
        EventBus.getDefault().post(event);
        Phone.pass(600);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(Phone.app()).getNextStartedActivity().getAction());

        // Sleeps by hand past the 300 ms tap guard, as tap would, because this method declares no
        // checked exception.
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        floating.findViewById(R.id.ivCamera).performClick();
        // With the permission already held, a second press starts video capture directly.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(Phone.app()).getNextStartedActivity().getAction());
    }
}
