/*
 * Covers what ActivityLaunch does on the first start, on later starts, and when the app returns
 * from the background. On the first start a welcome DialogFragment asks for agreement: agreeing
 * opens MainActivity, refusing once shows a second notice, and refusing again exits the process.
 * The hot-start tests set the SMHolder hot-splash config to a mode and an interval, send an
 * activity to the background for real time, and check which screen the return starts. That config
 * is reset after every test.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.db.helper.DocTypeDbQuery;
import com.dorvalia.prompterdark.util.SharedPreferenceUtil;
import com.dorvalia.prompterdark.view.activity.ActivityDocSearch;
import com.dorvalia.prompterdark.view.activity.ActivityLaunch;
import com.dorvalia.prompterdark.view.activity.FetchADActivity;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.ido.switchmodel.SMHolder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * First start, later starts, return from the background.
 */
public class StartTest extends AppTest {

    /**
     * The hot-splash config is a singleton that outlives a test; resetting it keeps resumes in
     * other tests from starting extra screens.
     */
    @After
    public void hotSplashOff() {
        SMHolder.Companion.getInstance().getHotSplash().set(0, 0);
    }

    private ActivityLaunch launch() {
        // The package's launch intent starts ActivityLaunch the way the launcher would.
        Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        return phone.launch(ActivityLaunch.class, launcher);
    }

    private static DialogFragment welcome(ActivityLaunch activity) {
        // The welcome dialog is found by its tag and is null when it was never shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("welcome_dialog");
    }

    @Test
    public void firstStartSeedsTheDatabaseAndAgreeingOpensMain() {
        // The database is already seeded before any activity is launched.
        List<String> names = new ArrayList<>();
        for (DocTypeBean type : DocTypeDbQuery.getInstance().getAllType()) {
            names.add(type.getTName());
        }
        assertEquals(List.of("默认分类", "+"), names);
        assertEquals(Phone.app().getString(R.string.default_doc_title),
                DocDbQuery.getInstance().getDocListByType("1").get(0).getDTitle());

        ActivityLaunch activity = launch();
        // Agreeing clears the first-start flag and opens MainActivity.
        welcome(activity).requireView().findViewById(R.id.dia_ok).performClick();

        assertFalse(AppConfig.isFirstStart());
        assertTrue(phone.next() instanceof MainActivity);
    }

    @Test
    public void refusingShowsASecondNoticeWhoseAgreeContinues() {
        ActivityLaunch activity = launch();
        // Refusing once shows a second notice instead of quitting.
        welcome(activity).requireView().findViewById(R.id.tvCancel).performClick();
        assertEquals("温馨提示", text(dialog().getWindow().getDecorView(), R.id.dia_title));

        clickInDialog(R.id.dia_ok);
        assertTrue(phone.next() instanceof MainActivity);
    }

    @Test
    public void refusingTwiceExits() {
        ActivityLaunch activity = launch();
        welcome(activity).requireView().findViewById(R.id.tvCancel).performClick();
        Phone.idle();
        // A second refusal calls System.exit. The temporary SecurityManager records the status and
        // throws, so the test JVM survives. Its empty checkPermission lets every other action
        // through, and finally restores the previous manager.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog().findViewById(R.id.tvCancel).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // The status stays -1 unless exit was reached, and 0 shows that exit was reached with
        // status 0.
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
        // The first-start flag stays set because the user never agreed.
        assertTrue(AppConfig.isFirstStart());
    }

    @Test
    public void laterStartsGoStraightToMain() {
        // A value of 1 under the first-launch key marks a later start, so no welcome dialog
        // appears.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        ActivityLaunch activity = launch();
        assertNull(welcome(activity));
        assertTrue(phone.next() instanceof MainActivity);
    }

    /** The app's clock is the wall clock, so time away is real time. */
    private Intent returnFromBackground(Activity activity, long awayMillis) throws InterruptedException {
        // The activity is paused and stopped so that the app sees it go to the background.
        ActivityController<Activity> controller = phone.controller(activity);
        controller.pause().stop();
        Phone.pass(1000);
        // The sleep lets real time pass, and clearing the queued starts leaves only what the
        // restart itself opens.
        Thread.sleep(awayMillis);
        shadowOf(Phone.app()).clearNextStartedActivities();
        controller.restart().resume();
        Phone.idle();
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    @Test
    public void hotStartOpensTheLaunchScreenOnlyAfterTheInterval() throws Exception {
        // Mode 1 with interval 1: returning after 0 ms starts nothing, while 2100 ms away starts
        // ActivityLaunch.
        SMHolder.Companion.getInstance().getHotSplash().set(1, 1);
        MainActivity main = phone.launch(MainActivity.class);

        assertNull(returnFromBackground(main, 0));
        Intent intent = returnFromBackground(main, 2100);
        assertEquals(ActivityLaunch.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void hotStartModeTwoShowsTheAdScreenWhichCloses() throws Exception {
        // Mode 2 starts FetchADActivity instead, and that screen finishes as soon as it is
        // launched here.
        SMHolder.Companion.getInstance().getHotSplash().set(2, 1);
        ActivityDocSearch search = phone.launch(ActivityDocSearch.class);

        Intent intent = returnFromBackground(search, 2100);
        assertEquals(FetchADActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(phone.launch(FetchADActivity.class, intent).isFinishing());
    }

    @Test
    public void hotStartSkipsTheListedScreensAndModeZero() throws Exception {
        // Returning to FetchADActivity itself starts nothing, even in mode 2.
        SMHolder.Companion.getInstance().getHotSplash().set(2, 1);
        FetchADActivity ad = phone.launch(FetchADActivity.class);
        assertNull(returnFromBackground(ad, 2100));

        // Mode 0 turns the hot start off, even after a long absence.
        SMHolder.Companion.getInstance().getHotSplash().set(0, 1);
        MainActivity main = phone.launch(MainActivity.class);
        assertNull(returnFromBackground(main, 2100));
    }
}
