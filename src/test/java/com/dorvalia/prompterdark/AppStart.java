/*
 * Drives a first start end to end in one Robolectric test. A proxy server comes up, the phone
 * boots and the launcher intent starts ActivityLaunch. The welcome dialog is agreed to, every
 * activity handed out by phone.next() is printed, and the last screen is drawn into a PNG.
 */
package com.dorvalia.prompterdark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvalia.prompterdark.view.activity.ActivityLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;

/**
 * The start (README): runs the app on Robolectric's phone as a first start does, from the
 * manifest's launcher activity to MainActivity, printing each screen, and saves
 * target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before the phone boots and stopped as the last step.
        ReplacementServer server = ReplacementServer.startAsProxy();
        Phone phone = new Phone().boot();
        Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        Activity activity = phone.launch(ActivityLaunch.class, launcher);
        show(activity);

        // The launcher activity has to be a FragmentActivity holding a fragment tagged
        // welcome_dialog, otherwise the cast or the getView calls fail.
        DialogFragment welcome = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("welcome_dialog");
        System.out.println("dialog: " + Phone.texts(welcome.getView()));
        welcome.getView().findViewById(R.id.dia_ok).performClick();
        System.out.println("agreed");

        Activity next;
        // Prints each next activity after Phone.pass(1000), until phone.next() returns null.
        while ((next = phone.next()) != null) {
            activity = next;
            Phone.pass(1000);
            show(activity);
        }
        Phone.pass(2000);
        show(activity);
        File png = new File("target/start.png");
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored. The target directory has to
            // exist already.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
        server.stop();
    }

    private static void show(Activity activity) {
        System.out.println("activity: " + activity.getClass().getSimpleName());
        System.out.println("  texts: " + Phone.texts(activity.getWindow().getDecorView()));
    }
}
