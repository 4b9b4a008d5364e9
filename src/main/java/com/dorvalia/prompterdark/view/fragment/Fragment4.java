/*
 * Builds the settings tab. The title is pushed below the status bar, four rows open fixed pages in
 * ActivityWebView through WebUtil, and the window row switches the overlay permission, whose state
 * onResume shows. The MVP base gets a PFragment4 presenter and uses the fragment itself as the
 * view.
 */
package com.dorvalia.prompterdark.view.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.mvp.presenter.PFragment4;
import com.dorvalia.prompterdark.mvp.view.VFragment4;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.WebUtil;
import com.dorvalia.prompterdark.view.fragment.base.BaseMvpFragment;

/**
 * 设置页：关于、建议反馈、服务协议、隐私政策，以及悬浮窗权限的开启与解除
 */
public class Fragment4 extends BaseMvpFragment<PFragment4, VFragment4> implements VFragment4 {

    private TextView tvWindowState;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_4;
    }

    @Override
    protected void init() {
        TextView tvTitle = getRootView().findViewById(R.id.tvTitle);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        // The status bar height becomes the title's top margin, so a 72 px bar gives a 72 px
        // margin.
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        tvTitle.setLayoutParams(params);
        tvWindowState = getRootView().findViewById(R.id.tvWindowState);

        openWebOnClick(R.id.rlAbout, "关于我们", Constant.SETTING_ABOUT);
        openWebOnClick(R.id.rlSuggest, "建议反馈", Constant.SETTING_SUGGEST);
        openWebOnClick(R.id.rlService, "服务协议", Constant.AGREEMENT_SERVICE);
        openWebOnClick(R.id.rlPrivate, "隐私政策", Constant.AGREEMENT_PRIVATE);
        getRootView().findViewById(R.id.rlWindow).setOnClickListener(v -> {
            // When the permission is granted, the tap goes down the path that turns it off;
            // otherwise the request path runs.
            if (SystemUtil.checkWindowPermission(requireContext())) {
                PermissionUtil.closeOverlayPermission(requireActivity(), null);
            } else {
                PermissionUtil.checkOverlayPermission(requireActivity());
            }
        });
    }

    private void openWebOnClick(int rowId, String title, String url) {
        // Each row's bundle carries TITLE and WEB_URL, which WebUtil wraps under
        // IntentKeys.BUNDLE. getActivity() is an Activity, so no NEW_TASK flag is added.
        getRootView().findViewById(rowId).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.IntentKeys.TITLE, title);
            bundle.putString(Constant.IntentKeys.WEB_URL, url);
            WebUtil.redirect2WebLocal(getActivity(), bundle);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission may have changed in the system settings meanwhile.
        tvWindowState.setText(SystemUtil.checkWindowPermission(requireContext()) ? "已开启" : "未开启");
    }

    @Override
    protected PFragment4 createPresenter() {
        return new PFragment4();
    }

    @Override
    protected VFragment4 createView() {
        // The fragment implements VFragment4, so it serves as its own view.
        return this;
    }
}
