/*
 * Exercises the script list tab, the script editor, search and the clipboard prompt through
 * Robolectric, using the phone helper and the dialog, toast, tap, clickInDialog and text helpers
 * inherited from AppTest. Each test starts from the seeded data: one category followed by the "+"
 * chip, and one sample script in category "1". The tests click views, run Phone.idle so posted
 * work finishes, then check the DocDbQuery and DocTypeDbQuery singletons, AppConfig and the views
 * that were refreshed. Started activities are read back through the Robolectric shadows.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.RateBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.db.helper.DocTypeDbQuery;
import com.dorvalia.prompterdark.event.EventOperateDoc;
import com.dorvalia.prompterdark.view.activity.ActivityDocOperate;
import com.dorvalia.prompterdark.view.activity.ActivityDocSearch;
import com.dorvalia.prompterdark.view.activity.ActivityFullScreenScript;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.weight.MainTabBtn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/**
 * Categories, adding and editing scripts, their actions, search and the
 * clipboard prompt.
 */
public class ScriptsTest extends AppTest {

    /**
     * The first tab button owns the script list fragment; requireView throws unless MainActivity
     * is already launched and the fragment has built its view.
     */
    private static View list(MainActivity main) {
        return ((MainTabBtn) main.findViewById(R.id.mt1)).getmFragment().requireView();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which makes
     * the itemView access throw, so pass only positions that are on screen.
     */
    private static View row(View list, int listId, int position) {
        RecyclerView recyclerView = list.findViewById(listId);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Index 0 is the sample script only while nothing newer sits in category "1", because a newly
     * saved script comes back at index 0.
     */
    private static String sampleId() {
        return DocDbQuery.getInstance().getDocListByType("1").get(0).getDId();
    }

    @Test
    public void categoriesListTheirScriptsAndTheAddChipSavesANewOne() throws Exception {
        MainActivity main = phone.launch(MainActivity.class);
        View list = list(main);
        // The add chip is itself an entry of the category list and always comes last.
        assertEquals(List.of("默认分类", "+"), Phone.texts(list.findViewById(R.id.rvTab)));
        assertTrue(Phone.texts(list.findViewById(R.id.rvDoc)).contains("示例台词"));

        // Position 1 is the "+" chip, and its rlAdd view opens the naming dialog.
        row(list, R.id.rvTab, 1).findViewById(R.id.rlAdd).performClick();
        Dialog add = dialog();
        // Saving with an empty name shows a toast and leaves the dialog open, which the next two
        // lines check.
        tap(add.findViewById(R.id.tvSave));
        assertEquals("请输入类别名称", toast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.edType)).setText("访谈");
        tap(add.findViewById(R.id.tvSave));
        // A valid name closes the dialog and puts the new category in front of the "+" chip.
        assertFalse(add.isShowing());
        assertEquals(List.of("默认分类", "访谈", "+"), Phone.texts(list.findViewById(R.id.rvTab)));

        // Position 1 is now the new category; picking it refills the script list only once
        // Phone.idle has run.
        row(list, R.id.rvTab, 1).findViewById(R.id.tvType).performClick();
        Phone.idle();
        assertEquals(List.of(), Phone.texts(list.findViewById(R.id.rvDoc)));
        // The stored choice is the new category's id, and index 1 of getAllType matches position 1
        // of the chips.
        assertEquals(DocTypeDbQuery.getInstance().getAllType().get(1).getTId(), AppConfig.getLastChooseTypeId());
        row(list, R.id.rvTab, 0).findViewById(R.id.tvType).performClick();
        Phone.idle();
        assertTrue(Phone.texts(list.findViewById(R.id.rvDoc)).contains("示例台词"));
    }

    /**
     * ActivityDocOperate reads its arguments from a Bundle nested under the BUNDLE key, not from
     * top-level intent extras. The category is always "1". A null key adds no extra, which is what
     * add mode needs.
     */
    private ActivityDocOperate operate(int operateType, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.DOC_TYPE_ID, "1");
        bundle.putInt(Constant.IntentKeys.DOC_TYPE_OPERATE, operateType);
        if (key != null) {
            bundle.putString(key, value);
        }
        Intent intent = new Intent(Phone.app(), ActivityDocOperate.class).putExtra(Constant.IntentKeys.BUNDLE, bundle);
        return phone.launch(ActivityDocOperate.class, intent);
    }

    @Test
    public void addingCountsSavesWithADerivedTitleAndRefreshesTheList() {
        // Main is launched first so that the list refresh after saving can be checked.
        MainActivity main = phone.launch(MainActivity.class);
        ActivityDocOperate add = operate(Constant.Define.DOC_OPERATE_ADD, null, null);
        EditText title = add.findViewById(R.id.edTitle);
        EditText content = add.findViewById(R.id.edContent);
        TextView count = add.findViewById(R.id.tvCount);

        // Five characters give the counter "5 / 10"; it is not selected while the title is under
        // the limit.
        title.setText("一二三四五");
        Phone.idle();
        assertEquals("5 / 10", count.getText().toString());
        assertFalse(count.isSelected());
        // Ten characters reach the limit, and the counter turns selected.
        title.setText("一二三四五六七八九十");
        Phone.idle();
        assertTrue(count.isSelected());
        // The title is cleared so that saving has to derive a title from the content.
        title.setText("");

        // Saving with empty content is refused with a toast, whatever the title holds.
        add.findViewById(R.id.tvRightText).performClick();
        assertEquals("请输入剧本内容", toast());

        // The word count skips whitespace: the text has 26 characters, and removing four spaces
        // and the newline leaves 21.
        content.setText("  Hello world, friends\n第二行");
        Phone.idle();
        assertEquals("21字", text(add.getWindow().getDecorView(), R.id.tvCount2));
        add.findViewById(R.id.tvRightText).performClick();
        Phone.idle();

        // A successful save finishes the editor right away.
        assertTrue(add.isFinishing());
        List<DocBean> docs = DocDbQuery.getInstance().getDocListByType("1");
        assertEquals(2, docs.size());
        // The derived title is the first ten characters after the leading spaces: "Hello" plus the
        // space plus "worl". The inner space is kept.
        assertEquals("Hello worl", docs.get(0).getDTitle());
        assertTrue(Phone.texts(list(main).findViewById(R.id.rvDoc)).contains("Hello worl"));
        // The saved notice is shown as a dialog on the main screen.
        assertEquals("保存成功", text(dialog().getWindow().getDecorView(), R.id.dia_title));
    }

    @Test
    public void theRatePromptWaitsADayAfterRatingAndTwoAfterClosing() {
        phone.launch(MainActivity.class);
        // The three cases sit on either side of the waits: 20 hours after rating, 30 hours after
        // closing, then 49 hours after closing.
        long hour = 60 * 60 * 1000L;
        // Posting an add event on the default EventBus reaches MainActivity the same way a saved
        // script does.
        EventOperateDoc added = new EventOperateDoc();
        added.setOperateType(Constant.Define.DOC_OPERATE_ADD);

        AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis() - 20 * hour, Constant.Define.RATE_IN));
        EventBus.getDefault().post(added);
        // A null latest dialog means no dialog has been shown in this test so far.
        assertNull(ShadowDialog.getLatestDialog());

        AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis() - 30 * hour, Constant.Define.RATE_CLOSE));
        EventBus.getDefault().post(added);
        assertNull(ShadowDialog.getLatestDialog());

        AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis() - 49 * hour, Constant.Define.RATE_CLOSE));
        EventBus.getDefault().post(added);
        assertEquals("赞！五星鼓励", text(dialog().getWindow().getDecorView(), R.id.dia_ok));
        // Closing the prompt stores a new RATE_CLOSE record and marks the prompt as shown in this
        // process.
        clickInDialog(R.id.ivClose);
        assertEquals(Constant.Define.RATE_CLOSE, AppConfig.getLastRateShow().getClickType());
        assertTrue(AppConfig.isIsHasShowRateInProcess());
    }

    @Test
    public void backWithTextAsksToSaveAndEditAndCopyModesLoadTheirText() {
        ActivityDocOperate add = operate(Constant.Define.DOC_OPERATE_ADD, null, null);
        ((EditText) add.findViewById(R.id.edContent)).setText("未保存的台词");
        // Going back with text in the content field asks before leaving.
        add.onBackPressed();
        assertEquals("是否保存已输入的内容？", text(dialog().getWindow().getDecorView(), R.id.dia_msg));
        // Cancel discards the text: the editor finishes and only the sample script remains.
        clickInDialog(R.id.tvCancel);
        assertTrue(add.isFinishing());
        assertEquals(1, DocDbQuery.getInstance().getAllDoc(null).size());

        // Modify mode loads the script by its id and changes its title text.
        ActivityDocOperate edit = operate(Constant.Define.DOC_OPERATE_MODIFY, Constant.IntentKeys.DOC_ID, sampleId());
        assertEquals("编辑台词", text(edit.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("示例台词", text(edit.getWindow().getDecorView(), R.id.edTitle));
        ((EditText) edit.findViewById(R.id.edTitle)).setText("改过的标题");
        edit.findViewById(R.id.tvRightText).performClick();
        // Saving updates the same row; the script count stays at one.
        assertEquals("改过的标题", DocDbQuery.getInstance().getDocById(sampleId()).getDTitle());
        assertEquals(1, DocDbQuery.getInstance().getAllDoc(null).size());

        // Copy mode puts the passed text in the content field and leaves the title blank.
        ActivityDocOperate copy = operate(Constant.Define.DOC_OPERATE_COPY, Constant.IntentKeys.DOC_CONTENT, "复制来的一段文字内容");
        assertEquals("", text(copy.getWindow().getDecorView(), R.id.edTitle));
        copy.findViewById(R.id.tvRightText).performClick();
        assertEquals(2, DocDbQuery.getInstance().getAllDoc(null).size());
        // The new script is the one that matches this filter.
        assertEquals(1, DocDbQuery.getInstance().getAllDoc("复制来的一段文字内").size());
    }

    @Test
    public void menuDeletesAfterConfirmingAndTheBoardOpensOnce() throws Exception {
        MainActivity main = phone.launch(MainActivity.class);
        View list = list(main);
        View item = row(list, R.id.rvDoc, 0);

        // Opening a row starts the full-screen board with the script id under KEY_DOC_ID.
        item.findViewById(R.id.rlOpen).performClick();
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFullScreenScript.class.getName(), board.getComponent().getClassName());
        assertEquals(sampleId(), board.getStringExtra("KEY_DOC_ID"));
        // A second null read proves that one click started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The menu opens in a dialog whose rows are edit, delete and cancel, and row 1 is delete.
        item.findViewById(R.id.ivMenu).performClick();
        Phone.idle();
        Dialog menu = dialog();
        assertEquals(List.of("编辑", "删除", "取消"), Phone.texts(menu.getWindow().getDecorView()));
        row(menu.getWindow().getDecorView(), R.id.rvMenu, 1).findViewById(R.id.tvMenu).performClick();
        Phone.idle();
        assertEquals("确定要删除该剧本吗？", text(dialog().getWindow().getDecorView(), R.id.dia_msg));
        // Confirming deletes the row from the database and from the visible list.
        clickInDialog(R.id.dia_ok);
        assertEquals(0, DocDbQuery.getInstance().getAllDoc(null).size());
        assertFalse(Phone.texts(list.findViewById(R.id.rvDoc)).contains("示例台词"));
    }

    @Test
    public void theFloatingWindowNeedsTheOverlayPermission() {
        MainActivity main = phone.launch(MainActivity.class);
        View item = row(list(main), R.id.rvDoc, 0);

        // Without the overlay permission, a dialog asks for it first.
        ShadowSettings.setCanDrawOverlays(false);
        item.findViewById(R.id.llOpenWindow).performClick();
        assertEquals("授权后开启", text(dialog().getWindow().getDecorView(), R.id.dia_title));
        clickInDialog(R.id.dia_ok);
        // OK opens the system overlay settings for a result, and the floating-window flag stays
        // off.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertFalse(AppConfig.isShowWindow());

        // With the permission granted, the same click turns the window flag on after idling.
        ShadowSettings.setCanDrawOverlays(true);
        item.findViewById(R.id.llOpenWindow).performClick();
        Phone.idle();
        assertTrue(AppConfig.isShowWindow());
    }

    @Test
    public void searchFindsTitlesShowsEmptyAndOpensTheBoardOnce() {
        MainActivity main = phone.launch(MainActivity.class);
        // Main is running so that the board started from search can be read through its shadow.
        ActivityDocSearch search = phone.launch(ActivityDocSearch.class);
        EditText key = search.findViewById(R.id.edSearch);
        View empty = search.findViewById(R.id.ivEmpty);

        // A key of only spaces counts as empty and brings up the toast.
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入查询标题", toast());

        // A key with no match shows the empty image.
        key.setText("没有这个");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.idle();
        assertEquals(View.VISIBLE, empty.getVisibility());

        key.setText("示例");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.idle();
        // A match hides the empty image again and lists the sample script first.
        assertEquals(View.GONE, empty.getVisibility());
        View item = row(search.getWindow().getDecorView(), R.id.rvDoc, 0);
        assertEquals("示例台词", text(item, R.id.tvTitle));

        // Opening a result finishes the search screen and starts the board exactly once.
        item.findViewById(R.id.rlOpen).performClick();
        assertTrue(search.isFinishing());
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFullScreenScript.class.getName(), board.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newClipboardTextOpensTheEditorInCopyMode() {
        phone.launch(MainActivity.class);
        ClipboardManager clipboard = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting a new primary clip while main runs stores the text as the last clipboard content
        // and raises a dialog.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "刚刚复制的台词"));
        Phone.idle();

        assertEquals("刚刚复制的台词", AppConfig.getLastClipBoardContent());
        clickInDialog(R.id.dia_ok);
        // phone.next() gives the activity started by OK, and that activity is the editor in copy
        // mode with the clip as its content.
        ActivityDocOperate copy = (ActivityDocOperate) phone.next();
        assertEquals("刚刚复制的台词", text(copy.getWindow().getDecorView(), R.id.edContent));
    }
}
