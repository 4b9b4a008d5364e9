/*
 * Tests how BitmapUtil saves a bitmap and tells the media scanner, how savePic reports success and
 * failure through its callback and a toast, and OpenAPPClick's two actions that a web page can
 * call. ActivityDocSearch is launched only to serve as the activity these calls need.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorvalia.prompterdark.util.BitmapUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.view.OpenAPPClick;
import com.dorvalia.prompterdark.view.activity.ActivityDocSearch;

import org.junit.Test;

import java.io.File;
import java.util.List;

/**
 * The WeChat mini program call and saving pictures.
 */
public class LibraryTest extends AppTest {

    @Test
    public void savingAPictureWritesItAndTellsTheGallery() throws Exception {
        // The 40×30 bitmap gives a height of 30 when decoded back. That proves the pixels were
        // written, not just that a file was created.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        String path = BitmapUtil.saveBitmap(Phone.app(), "shot.png", Phone.app().getFilesDir().getPath(), bitmap);
        assertEquals(30, BitmapFactory.decodeFile(path).getHeight());
        // Only the last broadcast is checked. It must be a media-scanner scan whose data is
        // exactly the saved file's URI.
        List<Intent> broadcasts = shadowOf(Phone.app()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(path)), scan.getData());

        // savePic takes an activity, so the card permission is granted before the host activity is
        // launched.
        grant(PermissionUtil.cardPermission);
        ActivityDocSearch activity = phone.launch(ActivityDocSearch.class);
        File[] saved = {null};
        BitmapUtil.savePic(activity, bitmap, "pic.png", Phone.app().getFilesDir().getPath(), true, new BitmapUtil.ISavePic() {
            @Override
            public void onSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onError() {
            }
        });
        // Success requires both the callback with the file and the toast "图片已保存到相册".
        Phone.waitFor(() -> saved[0] != null && "图片已保存到相册".equals(toast()));
        assertTrue(saved[0].exists());

        boolean[] failed = {false};
        // The missing subdirectory is never created, so the write fails. That failure must bring
        // both onError and the toast "图片保存失败".
        BitmapUtil.savePic(activity, bitmap, "pic.png", Phone.app().getFilesDir().getPath() + "/missing", true, new BitmapUtil.ISavePic() {
            @Override
            public void onSuccess(File file) {
            }

            @Override
            public void onError() {
                failed[0] = true;
            }
        });
        Phone.waitFor(() -> failed[0] && "图片保存失败".equals(toast()));
    }

    @Test
    public void theWebPageCanOpenTheScannerAndAMiniProgramWithoutWeChat() {
        ActivityDocSearch activity = phone.launch(ActivityDocSearch.class);
        boolean[] scanned = {false};
        OpenAPPClick click = new OpenAPPClick(activity, new OpenAPPClick.onJSClick() {
            @Override
            public void onOpenWXScanClick() {
                scanned[0] = true;
            }

            @Override
            public void openWeChat() {
            }
        });
        // onOpenWXScanClick is checked right after the call with no idle step. This shows that the
        // callback runs synchronously.
        click.openWXScan();
        assertTrue(scanned[0]);

        // Opening a mini program must start no activity on this emulated phone, which
        // getNextStartedActivity shows by returning null.
        click.openWXApp("gh_mini_program", "pages/index");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
