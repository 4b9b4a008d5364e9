package com.dorvalia.prompterdark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs on a fresh phone: the app just created (a first start), the phone's part set up,
 * and everything the app opened closed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Field initialisers run once per test instance, so each test gets a new phone.
     */
    protected final Phone phone = new Phone();

    @Before
    public void bootPhone() {
        phone.boot();
    }

    @After
    public void closePhone() throws Exception {
        phone.close();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view with this id in the latest dialog. */
    protected static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        // Runs posted work so the click's effects are visible to the next assertion.
        Phone.idle();
    }

    /** Taps a control that ignores taps less than 300 ms (wall clock) after the last one. */
    protected static void tap(View view) throws InterruptedException {
        // 310 ms of real time clears the 300 ms guard with margin; simulated time does not count.
        Thread.sleep(310);
        view.performClick();
        Phone.idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void grant(String... permissions) {
        shadowOf(Phone.app()).grantPermissions(permissions);
    }
}
