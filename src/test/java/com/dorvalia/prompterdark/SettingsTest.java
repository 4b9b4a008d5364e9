/*
 * Covers the settings tab, reached from the fourth tab button, and the web page screen. The first
 * test follows the overlay permission through the state label, the privacy row and the window row
 * dialog, whose OK label depends on the permission. The second test launches the web screen with a
 * title and URL in the nested BUNDLE extra. It checks loading, mixed-content blocking, refusal of
 * certificate errors, closing with back, and the refusal of a launch without a bundle.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorvalia.prompterdark.view.activity.ActivityWebView;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.weight.MainTabBtn;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The settings tab and the web page screen.
 */
public class SettingsTest extends AppTest {

    @Test
    public void rowsOpenTheirPagesAndTheOverlayPermission() {
        // The permission is set before launch so that the first label reads as not enabled.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = phone.launch(MainActivity.class);
        MainTabBtn tab = main.findViewById(R.id.mt4);
        // Clicking the tab builds its fragment; idling first makes requireView safe.
        tab.performClick();
        Phone.idle();
        View settings = tab.getmFragment().requireView();
        assertEquals("未开启", text(settings, R.id.tvWindowState));

        settings.findViewById(R.id.rlPrivate).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), page.getComponent().getClassName());
        // The web screen takes its title and URL from a bundle nested under the BUNDLE key.
        Bundle bundle = page.getBundleExtra(Constant.IntentKeys.BUNDLE);
        assertEquals("隐私政策", bundle.getString(Constant.IntentKeys.TITLE));
        assertEquals(Constant.AGREEMENT_PRIVATE, bundle.getString(Constant.IntentKeys.WEB_URL));

        // Without the permission, the dialog's OK leads to the authorization step and opens the
        // overlay settings for a result.
        settings.findViewById(R.id.rlWindow).performClick();
        assertEquals("去授权", text(dialog().getWindow().getDecorView(), R.id.dia_ok));
        clickInDialog(R.id.dia_ok);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // The label changes only after a pause and resume, so the lifecycle is cycled; settings is
        // still the same view.
        phone.controller(main).pause().resume();
        assertEquals("已开启", text(settings, R.id.tvWindowState));
        settings.findViewById(R.id.rlWindow).performClick();
        // With the permission granted, the OK button offers to revoke it instead.
        assertEquals("去解除", text(dialog().getWindow().getDecorView(), R.id.dia_ok));
    }

    @Test
    public void theWebScreenShowsItsTitleClosesAndNeedsItsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.TITLE, "关于我们");
        bundle.putString(Constant.IntentKeys.WEB_URL, Constant.SETTING_ABOUT);
        ActivityWebView web = phone.launch(ActivityWebView.class,
                new Intent(Phone.app(), ActivityWebView.class).putExtra(Constant.IntentKeys.BUNDLE, bundle));
        assertEquals("关于我们", text(web.getWindow().getDecorView(), R.id.tvTitle));
        WebView page = web.findViewById(R.id.wbReport);
        assertEquals(Constant.SETTING_ABOUT, shadowOf(page).getLastLoadedUrl());
        // Mixed HTTP content on the page is never allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // a page whose certificate fails is not loaded, whichever button the user presses
        boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        // Robolectric does not report SSL errors by itself, so the test calls the screen's client
        // directly with a handler that records proceed.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        // The positive button of the alert raised by the client is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(proceeded[0]);

        web.findViewById(R.id.ivBack).performClick();
        assertTrue(web.isFinishing());

        // Launching with no intent extras leaves the screen without its bundle.
        ActivityWebView empty = phone.launch(ActivityWebView.class);
        assertEquals("加载失败！", toast());
        assertTrue(empty.isFinishing());
    }
}
