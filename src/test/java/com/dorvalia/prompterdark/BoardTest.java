/*
 * Tests the full-screen board against the sample script. Each test opens ActivityFullScreenScript
 * with a doc id extra and then checks playback, rotation, the settings panel or the script
 * switcher through the board's views and the stored setting. Panels are found as children of the
 * board's base view, not as dialogs.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.view.activity.ActivityFullScreenScript;
import com.dorvalia.prompterdark.view.dialog.DialogChangeDoc;
import com.dorvalia.prompterdark.view.dialog.DialogSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The teleprompter board.
 */
public class BoardTest extends AppTest {

    private ActivityFullScreenScript board(String docId) {
        // The board gets its script's id in the KEY_DOC_ID extra.
        Intent intent = new Intent(Phone.app(), ActivityFullScreenScript.class).putExtra("KEY_DOC_ID", docId);
        ActivityFullScreenScript board = phone.launch(ActivityFullScreenScript.class, intent);
        Phone.idle();
        return board;
    }

    private static DocBean sample() {
        // Returns the first doc that getAllDoc(null) gives back on the fresh phone.
        return DocDbQuery.getInstance().getAllDoc(null).get(0);
    }

    private static <T extends View> T panel(ActivityFullScreenScript board, Class<T> type) {
        // Scans only the direct children of getBaseView. A null result means no such panel is
        // open, which the settings test uses to confirm the panel closed.
        ViewGroup contain = (ViewGroup) board.getBaseView();
        for (int i = 0; i < contain.getChildCount(); i++) {
            if (type.isInstance(contain.getChildAt(i))) {
                return type.cast(contain.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void theBoardShowsTheScriptPlaysPausesAndStopsAtTheEnd() {
        ActivityFullScreenScript board = board(sample().getDId());
        assertEquals(sample().getDContent(), text(board.getWindow().getDecorView(), R.id.tvInfo));
        View play = board.findViewById(R.id.ivOperate);
        View scroll = board.findViewById(R.id.svAuto);

        // The play button's selected state follows playing: on after the first press, off after
        // the second.
        play.performClick();
        assertTrue(play.isSelected());
        Phone.pass(3000);
        int moved = scroll.getScrollY();
        assertTrue(moved > 0);

        play.performClick();
        assertFalse(play.isSelected());
        Phone.pass(3000);
        // While paused, three more seconds must leave the scroll position unchanged.
        assertEquals(moved, scroll.getScrollY());

        play.performClick();
        // Five minutes is treated as long enough to reach the end. After that, play turns itself
        // off and the position stays put.
        Phone.pass(300_000);
        assertFalse(play.isSelected());
        int end = scroll.getScrollY();
        Phone.pass(3000);
        assertEquals(end, scroll.getScrollY());
    }

    @Test
    public void rotatingHidesTheTitleAndBackReturnsThenTheBoardLeaves() throws Exception {
        ActivityFullScreenScript board = board(sample().getDId());
        board.findViewById(R.id.llChange).performClick();
        // The test applies the landscape qualifiers and the configuration change itself before
        // checking that the title is hidden.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, board.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+land");
        phone.controller(board).configurationChange();
        assertEquals(View.GONE, board.findViewById(R.id.rlTitleAll).getVisibility());
        // tap waits out the 300 ms guard. Back in landscape returns to portrait and shows the
        // title again, and ivFull then finishes the board.
        tap(board.findViewById(R.id.ivBack));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, board.getRequestedOrientation());
        assertEquals(View.VISIBLE, board.findViewById(R.id.rlTitleAll).getVisibility());

        board.findViewById(R.id.ivFull).performClick();
        assertTrue(board.isFinishing());
    }

    private static void pickColor(DialogSetting settings, int listId, int position) throws Exception {
        RecyclerView colors = settings.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only positions already on screen can be picked.
        tap(colors.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vColor));
    }

    @Test
    public void theSettingsPanelAppliesSizeSpeedColoursLineAndDelayLive() throws Exception {
        ActivityFullScreenScript board = board(sample().getDId());
        TextView script = board.findViewById(R.id.tvInfo);
        board.findViewById(R.id.ivMenu).performClick();
        Phone.idle();
        DialogSetting settings = panel(board, DialogSetting.class);

        ((SeekBar) settings.findViewById(R.id.textSizeBar)).setProgress(100);
        // Progress 100 must make the text size equal TEXT_SIZE_MAX within half a pixel, which
        // shows that setProgress alone saves the value and the board applies it.
        assertEquals(AppConfig.TEXT_SIZE_MAX, script.getTextSize(), 0.5f);
        ((SeekBar) settings.findViewById(R.id.speedBar)).setProgress(100);
        assertEquals(AppConfig.READ_SPEED_MAX, AppConfig.getSetting().getSpeed());

        // Both lists come from text_color_list, so positions 2 and 1 are entries of the same
        // array.
        pickColor(settings, R.id.rvTextColor, 2);
        assertEquals(0xFFFFEB3B, script.getCurrentTextColor());
        pickColor(settings, R.id.rvBgColor, 1);
        assertEquals(0xFF000000, ((ColorDrawable) board.findViewById(R.id.rlAll).getBackground()).getColor());

        ((CompoundButton) settings.findViewById(R.id.swLine)).setChecked(false);
        assertEquals(View.GONE, board.findViewById(R.id.llLine).getVisibility());
        ((CompoundButton) settings.findViewById(R.id.swDelay)).setChecked(true);
        // These values are SCROLL_DELAY_DEFAULT * 1000 and FLOAT_WINDOW_DELAY_DEFAULT, as written
        // by the switch handler.
        assertEquals(3000, AppConfig.getSetting().getDelayScroll());
        assertEquals(3, AppConfig.getSetting().getDelayWindow());
        ((CompoundButton) settings.findViewById(R.id.swDelay)).setChecked(false);
        // With the delay switched off again, half a second of play must already have scrolled the
        // text.
        board.findViewById(R.id.ivOperate).performClick();
        Phone.pass(500);
        assertTrue(board.findViewById(R.id.svAuto).getScrollY() > 0);

        settings.findViewById(R.id.ivClose).performClick();
        // Ends the panel's animation so that its removal is complete before the check.
        Phone.endAnimation(settings);
        assertNull(panel(board, DialogSetting.class));
    }

    @Test
    public void switchingScriptsShowsThePickedOne() throws Exception {
        // The test expects the doc built with a millisecond string one second ahead of now to be
        // listed first.
        DocBean other = new DocBean("other", "另一篇", "另一篇台词的内容", 1, "2", String.valueOf(System.currentTimeMillis() + 1000), "1");
        DocDbQuery.getInstance().saveDoc(other);
        ActivityFullScreenScript board = board(sample().getDId());

        board.findViewById(R.id.llChange2).performClick();
        Phone.idle();
        DialogChangeDoc change = panel(board, DialogChangeDoc.class);
        RecyclerView docs = change.findViewById(R.id.rvDoc);
        // Position 0 must be the new doc, and tapping its row must put its content on the board.
        assertEquals("另一篇", text(docs.findViewHolderForAdapterPosition(0).itemView, R.id.tvTitle));
        tap(docs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlAll));
        assertEquals("另一篇台词的内容", text(board.getWindow().getDecorView(), R.id.tvInfo));
    }
}
