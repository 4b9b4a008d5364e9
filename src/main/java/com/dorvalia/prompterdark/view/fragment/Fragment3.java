/*
 * Shows a discovery page: a horizontal row of category tabs with the list of items for the chosen
 * category below it. Tab titles and their source links come from two string arrays matched by
 * index, so tapping tab i loads link i. Each tap clears the list, shows the loading view and asks
 * the PFragment3 presenter to load that link. The presenter answers through loadListByType or
 * loadError, which hide the loading view and either fill the list or show the empty image. The
 * first category is requested during init, before any tap.
 */
package com.dorvalia.prompterdark.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DiscoverBean;
import com.dorvalia.prompterdark.mvp.presenter.PFragment3;
import com.dorvalia.prompterdark.mvp.view.VFragment3;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.adapter.AdapterDiscover;
import com.dorvalia.prompterdark.view.adapter.AdapterDiscoverType;
import com.dorvalia.prompterdark.view.fragment.base.BaseMvpFragment;
import com.dorvalia.prompterdark.weight.RecyclerViewNoScroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fragment3 extends BaseMvpFragment<PFragment3, VFragment3> implements VFragment3 {

    private String TAG = AppConfig.APP_TAG + "Fragment3";

    private TextView tvTitle;
    private RecyclerView rvMenu;
    private RecyclerViewNoScroll rvInfo;
    private RelativeLayout rlLoading;
    private ImageView ivEmpty;

    private PFragment3 mPresenter;

    private AdapterDiscoverType typeAdapter;
    private AdapterDiscover listAdapter;
    /**
     * One list is reused for every result: it is handed to the list adapter and refilled in place
     * on each load.
     */
    private List<DiscoverBean.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * Holds one source link per tab, in the same order as discoverTitleList; initType replaces
     * both lists with fixed-size lists from Arrays.asList.
     */
    private List<String> discoverLinkList = new ArrayList<>();
    private List<String> discoverTitleList = new ArrayList<>();

    private int chooseTitlePosition;

    /**
     * Cleared at the end of init, so onResume refreshes the adapter's ads only after init has run.
     */
    private boolean isFirstLoading = true;

    @Override
    protected void init() {
        tvTitle = getRootView().findViewById(R.id.tvTitle);
        rvMenu = getRootView().findViewById(R.id.rvMenu);
        rvInfo = getRootView().findViewById(R.id.rvInfo);
        rlLoading = getRootView().findViewById(R.id.rlLoading);
        ivEmpty = getRootView().findViewById(R.id.ivEmpty);

        initType();
        initTypeListInfo();
        // Shown for the first category's load; loadListByType or loadError hides it.
        rlLoading.setVisibility(View.VISIBLE);

        isFirstLoading = false;
    }

    private void initPermission() {
        if (getActivity() != null && !getActivity().isFinishing())
            PermissionUtil.showLocationAndPhoneStatePermission(getActivity(), null);
    }

    private void initTypeListInfo() {
        rvInfo.setHasFixedSize(true);
        rvInfo.setNestedScrollingEnabled(false);
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvInfo.setAdapter(listAdapter = new AdapterDiscover(getActivity()));
        listAdapter.setiDiscover(new AdapterDiscover.IDiscover() {
            @Override
            public void clickItem(int position) {
                // Tapping an item only shows a notice and opens nothing.
                DialogUtil.showCommonNoticeSingle(getActivity(), "热搜事件仅供参考，事件详情需自行收集", null);
            }
        });

        // Moves the title below the status bar by using the status bar height as its top margin;
        // the cast requires tvTitle's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        lp.setMargins(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        tvTitle.setLayoutParams(lp);
    }

    private void initType() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMenu.setLayoutManager(llm);
        rvMenu.setAdapter(typeAdapter = new AdapterDiscoverType(getActivity()));
        typeAdapter.setiDiscover(new AdapterDiscoverType.IDiscover() {
            @Override
            public void clickItem(int position) {
                // Resets the page before the new load by hiding the empty image and emptying the
                // adapter, so the previous category's items are not shown while loading.
                ivEmpty.setVisibility(View.GONE);
                rlLoading.setVisibility(View.VISIBLE);
                listAdapter.setDataList(new ArrayList<>());

                mPresenter.loadListByType(getActivity(), discoverLinkList.get(position));
                chooseTitlePosition = position;
                UMUtil.getInstance(getActivity()).functionAction("FX_LeiBie", "点击_类别_" + discoverTitleList.get(position));
            }
        });

        // Both arrays must be non-empty and of equal length: index 0 is requested immediately
        // below, and tab clicks index both lists by position.
        discoverTitleList = Arrays.asList(getContext().getResources().getStringArray(R.array.discover_tab));
        discoverLinkList = Arrays.asList(getContext().getResources().getStringArray(R.array.discover_tab_resource));

        typeAdapter.setDataList(discoverTitleList);

        mPresenter.loadListByType(getActivity(), discoverLinkList.get(0));
        UMUtil.getInstance(getActivity()).functionAction("FX_LeiBie", "点击_类别_" + discoverTitleList.get(0));
    }


    @Override
    protected PFragment3 createPresenter() {
        mPresenter = new PFragment3();
        return mPresenter;
    }

    @Override
    protected VFragment3 createView() {
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_3;
    }

    @Override
    public void loadListByType(List<DiscoverBean.DataBean.ListBean> list) {
        // A null list shows the empty image, while an empty non-null list leaves the image hidden
        // and shows an empty list.
        dataList.clear();
        if (list != null)
            dataList.addAll(list);
        else
            ivEmpty.setVisibility(View.VISIBLE);

        listAdapter.setDataList(dataList);

        rlLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadError(String msg) {
        // On failure the adapter keeps what it holds; a tab tap has already emptied it before the
        // request.
        ToastUtil.showToast(getActivity(), "加载失败");
        LogUtil.e(TAG + "加载发现内容失败：", msg);

        rlLoading.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onPageStart("发现");
        UMUtil.getInstance(getActivity()).pageAction("FX_Page", "进入");

        if (!isFirstLoading)
            listAdapter.refreshAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onPageEnd("发现");
    }
}
