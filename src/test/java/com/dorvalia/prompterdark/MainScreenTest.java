/*
 * Tests the main screen: which fragment each bottom tab shows, the add button, pressing back twice
 * to exit, the push config fetched at launch, and the discover tab's per-category lists with their
 * empty and failure states. A ReplacementServer is started as a proxy before each test to answer
 * the app's HTTP requests, and it is stopped after each test. Stopping it in the middle of a test
 * is how a network failure is produced. MFragment3 is also driven directly through load to check
 * its parsing without the UI.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.mvp.model.MFragment3;
import com.dorvalia.prompterdark.mvp.view.VFragment3;
import com.dorvalia.prompterdark.db.bean.DiscoverBean;
import com.dorvalia.prompterdark.view.activity.ActivityDocOperate;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.view.fragment.Fragment1;
import com.dorvalia.prompterdark.view.fragment.Fragment3;
import com.dorvalia.prompterdark.view.fragment.Fragment4;
import com.dorvalia.prompterdark.view.fragment.WriteFragment;
import com.dorvalia.prompterdark.weight.MainTabBtn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import server.ReplacementServer;

/**
 * The main screen's tabs, the discover tab and the remote config.
 */
public class MainScreenTest extends AppTest {
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // A new server is started for each test, so replies set with setReply apply only to that
        // test.
        server = ReplacementServer.startAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks a tab and idles so the fragment transaction runs. It then checks that the tab is
     * selected and its fragment resumed before returning the tab.
     */
    private MainTabBtn tab(MainActivity main, int id) {
        MainTabBtn tab = main.findViewById(id);
        tab.performClick();
        Phone.idle();
        assertTrue(tab.isSelected());
        assertTrue(tab.getmFragment().isResumed());
        return tab;
    }

    @Test
    public void tabsShowTheirPagesPlusAddsAndBackTwiceExits() {
        MainActivity main = phone.launch(MainActivity.class);
        // mt1 is checked without a click, so its fragment must already exist when the activity
        // launches.
        assertTrue(((MainTabBtn) main.findViewById(R.id.mt1)).getmFragment() instanceof Fragment1);
        assertTrue(tab(main, R.id.mt2).getmFragment() instanceof Fragment3);
        assertTrue(tab(main, R.id.mt3).getmFragment() instanceof WriteFragment);
        assertTrue(tab(main, R.id.mt4).getmFragment() instanceof Fragment4);
        assertTrue(tab(main, R.id.mt1).getmFragment() instanceof Fragment1);

        // The add button must start ActivityDocOperate in add mode. The mode travels in the same
        // nested-bundle shape that ImportTest builds by hand.
        main.findViewById(R.id.rlBottom).findViewById(R.id.rlAdd).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDocOperate.class.getName(), add.getComponent().getClassName());
        assertEquals(Constant.Define.DOC_OPERATE_ADD,
                add.getBundleExtra(Constant.IntentKeys.BUNDLE).getInt(Constant.IntentKeys.DOC_TYPE_OPERATE));

        // No time passes between the two presses. The first press only shows "再次点击退出程序" and keeps
        // the activity, and the second press finishes it.
        main.onBackPressed();
        assertEquals("再次点击退出程序", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainStoresThePushConfigFromTheServer() throws Exception {
        phone.launch(MainActivity.class);
        // The config is fetched from the server at launch. The assertions expect both the status
        // and the data flag from the reply to be 1.
        Phone.waitFor(() -> AppConfig.getPushConfig() != null);
        assertEquals(1, AppConfig.getPushConfig().getStatus());
        assertEquals(1, AppConfig.getPushConfig().getData().getFlag());
    }

    /**
     * Collects the visible, non-empty texts under rvInfo in order, so the counts below are counts
     * of texts, not of list items.
     */
    private static List<String> listed(Fragment3 discover) {
        return Phone.texts(discover.requireView().findViewById(R.id.rvInfo));
    }

    private static void pickCategory(Fragment3 discover, int position) {
        RecyclerView menu = discover.requireView().findViewById(R.id.rvMenu);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvType).performClick();
    }

    @Test
    public void discoverListsEachCategoryAndShowsEmptyOrFailure() throws Exception {
        MainActivity main = phone.launch(MainActivity.class);
        Fragment3 discover = (Fragment3) tab(main, R.id.mt2).getmFragment();
        View empty = discover.requireView().findViewById(R.id.ivEmpty);

        // The first category yields "1" and then a title as its first two texts, and eight texts
        // in all.
        Phone.waitFor(() -> listed(discover).size() > 0);
        assertEquals(List.of("1", "城市夜跑路线推荐，打卡滨江步道"), listed(discover).subList(0, 2));
        assertEquals(8, listed(discover).size());

        pickCategory(discover, 1);
        Phone.waitFor(() -> listed(discover).contains("年度口碑电影片单出炉"));
        assertEquals(6, listed(discover).size());

        // Category 3 comes back with nothing: the empty image shows and no texts are left in the
        // list.
        pickCategory(discover, 3);
        Phone.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, listed(discover).size());

        // With the server down, choosing category 0 must show "加载失败". The empty image must stay
        // visible and the loading view must be hidden.
        server.stop();
        pickCategory(discover, 0);
        Phone.waitFor(() -> "加载失败".equals(toast()));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, discover.requireView().findViewById(R.id.rlLoading).getVisibility());
    }

    /** What MFragment3 hands its view: a list, null for no list, or an error. */
    private static Object[] load(String url) throws Exception {
        // answer[0] holds the list, or "none" when the view was given a null list. answer[1] holds
        // the error text. The wait ends on whichever is set first.
        Object[] answer = {null, null};
        new MFragment3().loadListByType(Phone.app(), url, new VFragment3() {
            @Override
            public void loadListByType(List<DiscoverBean.DataBean.ListBean> list) {
                answer[0] = list == null ? "none" : list;
            }

            @Override
            public void loadError(String s) {
                answer[1] = s;
            }
        });
        Phone.waitFor(() -> answer[0] != null || answer[1] != null);
        return answer;
    }

    @Test
    public void discoverParsesListsAndReportsEmptyBadJsonAndErrors() throws Exception {
        // tech gives three items and sport a null list. An HTML reply for bad also gives a null
        // list rather than an error, while missing reaches loadError.
        assertEquals(3, ((List<?>) load("http://api.company.example/api/Discover/tech")[0]).size());
        assertEquals("none", load("http://api.company.example/api/Discover/sport")[0]);
        server.setReply("api.company.example/api/Discover/bad", "<html>busy</html>");
        assertEquals("none", load("http://api.company.example/api/Discover/bad")[0]);
        assertNotNull(load("http://api.company.example/api/Discover/missing")[1]);
    }
}
