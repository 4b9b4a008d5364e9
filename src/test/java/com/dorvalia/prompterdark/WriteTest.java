/*
 * Covers the write tab, reached from the third tab button. Saving refuses empty content and caps
 * the title at ten characters. It adds the script to category "1", clears the form, and switches
 * back to the list tab with a saved notice. The tests also check save-and-float, editing a script
 * chosen from the list menu, and the help rows that open the web screen.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.RateBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.view.activity.ActivityWebView;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.weight.MainTabBtn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/**
 * The write tab.
 */
public class WriteTest extends AppTest {

    /**
     * Clicking the tab builds its fragment; idling first makes requireView safe.
     */
    private View writeTab(MainActivity main) {
        MainTabBtn tab = main.findViewById(R.id.mt3);
        tab.performClick();
        Phone.idle();
        return tab.getmFragment().requireView();
    }

    /**
     * The list tab counts as shown when its tab button is selected.
     */
    private static boolean listShown(MainActivity main) {
        return ((MainTabBtn) main.findViewById(R.id.mt1)).isSelected();
    }

    @Test
    public void writingSavesIntoTheChosenCategoryAndReturnsToTheList() {
        MainActivity main = phone.launch(MainActivity.class);
        View write = writeTab(main);
        EditText title = write.findViewById(R.id.et_fw_title);
        EditText content = write.findViewById(R.id.et_fw_content);

        write.findViewById(R.id.tv_fw_save).performClick();
        assertEquals("请输入剧本内容", toast());

        // An 11-character title is cut to its first ten characters, and the counter reads "10 /
        // 10".
        title.setText("一二三四五六七八九十十一");
        Phone.idle();
        assertEquals("一二三四五六七八九十", title.getText().toString());
        assertEquals("10 / 10", text(write, R.id.tv_fw_title_cnt));
        content.setText("采访开场白");
        write.findViewById(R.id.tv_fw_save).performClick();
        Phone.idle();

        // The new script goes into category "1" at index 0, next to the sample script.
        List<DocBean> docs = DocDbQuery.getInstance().getDocListByType("1");
        assertEquals(2, docs.size());
        assertEquals("一二三四五六七八九十", docs.get(0).getDTitle());
        // A successful save empties the content field and switches back to the list tab.
        assertEquals("", content.getText().toString());
        assertTrue(listShown(main));
        assertEquals("保存成功", text(dialog().getWindow().getDecorView(), R.id.dia_title));
    }

    @Test
    public void saveAndFloatOpensTheFloatingWindowWithoutTheNotice() {
        // With the permission granted, save-and-float shows no permission dialog, and no saved
        // notice either.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = phone.launch(MainActivity.class);
        View write = writeTab(main);
        ((EditText) write.findViewById(R.id.et_fw_content)).setText("悬浮窗里读的台词");
        write.findViewById(R.id.tv_fw_float).performClick();
        Phone.idle();

        assertTrue(AppConfig.isShowWindow());
        assertEquals(1, DocDbQuery.getInstance().getAllDoc("悬浮窗里读的台").size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void editFromTheMenuLoadsTheScriptIntoTheWriteTab() throws Exception {
        MainActivity main = phone.launch(MainActivity.class);
        MainTabBtn listTab = main.findViewById(R.id.mt1);
        RecyclerView docs = listTab.getmFragment().requireView().findViewById(R.id.rvDoc);
        // Menu row 0 is edit.
        docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMenu).performClick();
        Phone.idle();
        RecyclerView menu = dialog().findViewById(R.id.rvMenu);
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMenu).performClick();
        // The clock is advanced 600 ms, not only idled, before the write tab is checked.
        Phone.pass(600);

        MainTabBtn writeTab = main.findViewById(R.id.mt3);
        assertTrue(writeTab.isSelected());
        View write = writeTab.getmFragment().requireView();
        // The write tab switches to edit mode and loads the sample's title.
        assertEquals("编辑台词", text(write, R.id.tv_fw_title));
        assertEquals("示例台词", text(write, R.id.et_fw_title));
        ((EditText) write.findViewById(R.id.et_fw_content)).setText("改写后的内容");
        // Time 0 puts the last rating far beyond any wait, so only the kind of save decides
        // whether the rate prompt would appear.
        AppConfig.setLastRateShow(new RateBean(0, Constant.Define.RATE_IN));
        write.findViewById(R.id.tv_fw_save).performClick();
        Phone.idle();

        List<DocBean> all = DocDbQuery.getInstance().getAllDoc(null);
        // The edit updates the existing script in place instead of adding a second one.
        assertEquals(1, all.size());
        assertEquals("改写后的内容", all.get(0).getDContent());
        // an edit is no add: the notice shows, the rate prompt does not follow
        assertEquals("保存成功", text(dialog().getWindow().getDecorView(), R.id.dia_title));
    }

    @Test
    public void helpPagesOpenInTheWebScreen() throws Exception {
        MainActivity main = phone.launch(MainActivity.class);
        View write = writeTab(main);

        // The picture help row opens the OCR help page in the web screen.
        write.findViewById(R.id.ll_fw_pic).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), help.getComponent().getClassName());
        assertEquals(Constant.DOC_OCR, help.getBundleExtra(Constant.IntentKeys.BUNDLE).getString(Constant.IntentKeys.WEB_URL));

        // The document row opens a menu; row 1 opens the import help page and closes the menu.
        write.findViewById(R.id.ll_fw_doc).performClick();
        Phone.idle();
        RecyclerView menu = dialog().findViewById(R.id.rvMenu);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvMenu).performClick();
        Intent weChat = shadowOf(main).getNextStartedActivity();
        assertEquals(Constant.DOC_IMPORT, weChat.getBundleExtra(Constant.IntentKeys.BUNDLE).getString(Constant.IntentKeys.WEB_URL));
        assertFalse(dialog().isShowing());
    }
}
