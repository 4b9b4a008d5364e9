/*
 * Tests the rules the screens depend on: how DocDbQuery filters and orders scripts, how the
 * default script is chosen, AppConfig's default board settings and their saving, the once-a-day
 * launch flag, the character counter, and MaxTextLengthFilter. The expected lists include a script
 * titled 示例台词 that these tests never save, so the database holds it before each test.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocSettingBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.gen.DocBeanDao;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.db.helper.DocTypeDbQuery;
import com.dorvalia.prompterdark.util.SharedPreferenceUtil;
import com.dorvalia.prompterdark.util.StringUtil;
import com.dorvalia.prompterdark.util.TimeUtil;
import com.dorvalia.prompterdark.view.MaxTextLengthFilter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the screens rest on: the script queries, the board's default settings, the once-a-day
 * rule, the counters and the length limit.
 */
public class RulesTest extends AppTest {

    /**
     * Keeps the query's order, so the assertions compare ordering as well as membership.
     */
    private static List<String> titles(List<DocBean> docs) {
        List<String> titles = new ArrayList<>();
        for (DocBean doc : docs) {
            titles.add(doc.getDTitle());
        }
        return titles;
    }

    /**
     * The content is derived from the title. Creation and update times are passed as millisecond
     * strings, and status 0 marks a script that list queries leave out.
     */
    private static void save(String id, String title, int status, String created, String updated, String typeId) {
        DocDbQuery.getInstance().saveDoc(new DocBean(id, title, title + "的内容", status, created, updated, typeId));
    }

    @Test
    public void scriptQueriesFilterByStatusTitleAndTypeInTheirOrder() {
        DocDbQuery query = DocDbQuery.getInstance();
        save("a", "早稿", 1, "1000000000000", "1000000000003", "1");
        save("b", "删掉的稿", 0, "1000000000005", "1000000000005", "1");
        save("c", "晚稿", 1, "1000000000001", "1000000000002", "t2");

        // Status-0 "删掉的稿" is excluded. The rest are ordered newest creation first, so 晚稿 (…001)
        // comes before 早稿 (…000).
        assertEquals(List.of("示例台词", "晚稿", "早稿"), titles(query.getAllDoc(null)));
        // The keyword matches titles containing "稿". 删掉的稿 also matches but stays out because of
        // its status.
        assertEquals(List.of("晚稿", "早稿"), titles(query.getAllDoc("稿")));
        // Ordering by update time is also newest first: 早稿 (…003) comes ahead of 晚稿 (…002), the
        // reverse of the creation order.
        assertEquals(List.of("示例台词", "早稿", "晚稿"), titles(query.getAllDoc(null, DocBeanDao.Properties.DUpdateTime)));
        // Only type "1" is returned. 晚稿 belongs to t2 and 删掉的稿 is deleted.
        assertEquals(List.of("示例台词", "早稿"), titles(query.getDocListByType("1")));
        // Lookup by id ignores status, so a status-0 script is still found.
        assertEquals("删掉的稿", query.getDocById("b").getDTitle());
    }

    @Test
    public void theDefaultScriptIsTheNewestOfTheOldestCategoryThatHasOne() {
        DocTypeDbQuery types = DocTypeDbQuery.getInstance();
        // t0 is the oldest category and holds no script, so it never supplies the default. t2 is
        // created late.
        types.saveDocType(new DocTypeBean("t0", "最早的空分类", 1, "0000000000001"));
        types.saveDocType(new DocTypeBean("t2", "较晚的分类", 1, "2999999999999"));
        save("a", "早稿", 1, "1000000000000", "1000000000000", "1");
        save("c", "晚稿", 1, "1000000000001", "1000000000001", "t2");

        DocDbQuery query = DocDbQuery.getInstance();
        // Trace: 示例台词 first, then 早稿 once the first type-1 script is deleted. With type 1 empty
        // and t0 holding nothing, 晚稿 from t2 is chosen. With no scripts left the result is null.
        assertEquals("示例台词", query.getDefaultDoc().getDTitle());
        query.deleteDoc(query.getDocListByType("1").get(0).getDId());
        assertEquals("早稿", query.getDefaultDoc().getDTitle());
        query.deleteDoc("a");
        assertEquals("晚稿", query.getDefaultDoc().getDTitle());
        query.deleteDoc("c");
        assertNull(query.getDefaultDoc());
    }

    @Test
    public void settingsStartFromTheBoardDefaultsAndKeepWhatIsSaved() {
        DocSettingBean setting = AppConfig.getSetting();
        // Defaults: speed 60, and a text size equal to the y44 dimension truncated to int. windowY
        // is minus a quarter of the screen height, e.g. −480 for a height of 1920. ballX is 40% of
        // the screen width truncated, e.g. 432 for a width of 1080.
        assertEquals(60, setting.getSpeed());
        assertEquals((int) Phone.app().getResources().getDimension(R.dimen.y44), setting.getTextSize(), 0f);
        assertEquals(AppConfig.TRANS_DEFAULT, setting.getWindowTrans(), 0f);
        assertTrue(setting.isShowLine());
        assertEquals(Phone.app().getColor(R.color.bg_prompter3), setting.getBgColor());
        assertEquals(Phone.app().getColor(R.color.text_prompter2), setting.getTextColor());
        assertEquals(-(MyApplication.getScreenHeight() / 4), setting.getWindowY(), 0f);
        assertEquals((int) (MyApplication.getScreenWidth() * 0.4), setting.getBallX());
        assertEquals(0, setting.getDelayWindow());

        // A value saved with setSetting must come back from the next getSetting.
        setting.setSpeed(30);
        AppConfig.setSetting(setting);
        assertEquals(30, AppConfig.getSetting().getSpeed());
    }

    @Test
    public void theFirstStartOfADayIsToldOnce() {
        // The first call in this test returns false, and afterwards sp_last_launch_date holds
        // today in yyyyMMdd form.
        assertFalse(AppConfig.isFirstStartByDay());
        assertEquals(TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis()),
                SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_last_launch_date, ""));
        // An older stored date makes the next call true. That call stores today again, so the call
        // after it is false.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_last_launch_date, "20000101");
        assertTrue(AppConfig.isFirstStartByDay());
        assertFalse(AppConfig.isFirstStartByDay());
    }

    @Test
    public void countersSkipWhitespaceAndTheLengthLimitCutsInput() {
        // null counts as 0. Whitespace is not counted, so " 你好\n a b " gives 你, 好, a and b, which
        // is 4.
        assertEquals("0字", StringUtil.getCountText(null));
        assertEquals("4字", StringUtil.getCountText(" 你好\n a b "));

        EditText edit = new EditText(Phone.app());
        // With a limit of 5, seven characters are cut to the first five and the toast names the
        // limit.
        edit.setFilters(new InputFilter[]{new MaxTextLengthFilter(Phone.app(), 5)});
        edit.setText("一二三四五六七");
        assertEquals("一二三四五", edit.getText().toString());
        assertEquals("最多只能输入5个字", toast());
        // Replacing 二三 leaves three characters, so only 甲乙 of 甲乙丙 fits. Appending to a full text
        // adds nothing.
        edit.getText().replace(1, 3, "甲乙丙");
        assertEquals("一甲乙四五", edit.getText().toString());
        edit.getText().append("六");
        assertEquals("一甲乙四五", edit.getText().toString());
    }
}
