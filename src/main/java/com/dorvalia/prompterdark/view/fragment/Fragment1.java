/*
 * Shows documents grouped by type: a horizontal tab list of types above a non-scrolling list of
 * documents. init wires the adapters and listeners, then asks the presenter for all types and all
 * documents. The presenter answers through the VFragment1 callbacks getAllType, getAllDoc and
 * getDocByType, which refill the adapters or toggle the empty image. chooseTypeId is shared by the
 * tab callback, the document menu and onEvent, so reloads stay on the selected tab. Type changes
 * and document actions are posted on EventBus, and the EventOperateDoc subscriber reloads the
 * lists and may show the save or rate dialogs.
 */
package com.dorvalia.prompterdark.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.bean.RateBean;
import com.dorvalia.prompterdark.event.EventChangeDocType;
import com.dorvalia.prompterdark.event.EventOpenDocOnBoard;
import com.dorvalia.prompterdark.event.EventOperateDoc;
import com.dorvalia.prompterdark.mvp.CommonFunction;
import com.dorvalia.prompterdark.mvp.presenter.PFragment1;
import com.dorvalia.prompterdark.mvp.view.VFragment1;
import com.dorvalia.prompterdark.util.AnimationUtil;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.util.ImageLoader;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.util.WebUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;
import com.dorvalia.prompterdark.view.activity.ActivityDocSearch;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.view.activity.base.BaseActivity;
import com.dorvalia.prompterdark.view.adapter.AdapterDoc;
import com.dorvalia.prompterdark.view.adapter.AdapterDocType;
import com.dorvalia.prompterdark.view.dialog.DialogDocType;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;
import com.dorvalia.prompterdark.view.fragment.base.BaseMvpFragment;
import com.dorvalia.prompterdark.weight.RecyclerViewNoScroll;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own MVP view, since createView returns this.
 */
public class Fragment1 extends BaseMvpFragment<PFragment1, VFragment1> implements VFragment1 {

    private RecyclerView rvTab;
    private RecyclerViewNoScroll rvDoc;
    private TextView tvSearch;
    private RelativeLayout rlAll;
    private ImageView ivEmpty;
    private ImageView imgGift;
    private TextView tvTitle;

    /**
     * Assigned in createPresenter, and every presenter request in this class goes through it.
     */
    private PFragment1 mPresenter;

    private AdapterDocType docTypeAdapter;
    private AdapterDoc docAdapter;
    /**
     * Replaced as a whole by getAllType. Tab positions from the adapter index into it, so it must
     * hold the same data as the adapter.
     */
    private List<DocTypeBean> typeList = new ArrayList<>();
    private List<DocBean> docList = new ArrayList<>();

    /**
     * Set to the first type when types load and to any tapped tab. It is used to reload after
     * document operations and is passed to the document menu.
     */
    private String chooseTypeId;
    /**
     * Cleared at the end of init. onResume calls refreshAd only once this is false.
     */
    private boolean isFirstLoading = true;

    @Override
    protected void init() {
        rvTab = getRootView().findViewById(R.id.rvTab);
        rvDoc = getRootView().findViewById(R.id.rvDoc);
        tvSearch = getRootView().findViewById(R.id.tvSearch);
        tvTitle = getRootView().findViewById(R.id.tvTitle);
        rlAll = getRootView().findViewById(R.id.rlAll);

        LinearLayoutManager tabLayout = new LinearLayoutManager(getActivity());
        tabLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTab.setLayoutManager(tabLayout);
        rvTab.setAdapter(docTypeAdapter = new AdapterDocType(getActivity()));
        docTypeAdapter.setIType(new AdapterDocType.IAdapterType() {
            @Override
            public void onClickItem(int position) {
                // Stores the tapped type before reloading so later operations target it. The event
                // tells other subscribers which type is active.
                chooseTypeId = typeList.get(position).getTId();
                mPresenter.getDocByType(chooseTypeId);
                EventBus.getDefault().post(new EventChangeDocType(typeList.get(position).getTId()));
            }

            @Override
            public void onClickAdd() {
                DialogDocType dialog = new DialogDocType(getActivity());
                // The entered name goes to the presenter, whose answer arrives in saveDocType.
                dialog.setIDialogType(new DialogDocType.IDialogType() {
                    @Override
                    public void save(String name) {
                        mPresenter.saveType(name);
                    }
                });
                // Showing a dialog on a missing or finishing activity fails, so the dialog is
                // shown only while the activity is live.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    dialog.show();
                }
            }
        });

        // Moves the title below the status bar by setting its top margin to the status bar height.
        // The cast requires tvTitle to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        tvTitle.setLayoutParams(params);

        // Nested scrolling is off so an enclosing container does the scrolling. Fixed size tells
        // the list that adapter changes do not alter its own size.
        rvDoc.setHasFixedSize(true);
        rvDoc.setNestedScrollingEnabled(false);
        rvDoc.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDoc.setAdapter(docAdapter = new AdapterDoc(getActivity()));
        docAdapter.setIAdapterDoc(new AdapterDoc.IAdapterDoc() {
            @Override
            public void clickBord(String docId) {
                EventBus.getDefault().post(new EventOpenDocOnBoard(docId));
                UMUtil.getInstance(requireContext()).functionAction("JB_TCB", "剧本页_提词板_点击");
            }

            @Override
            public void clickWindow(String docId) {
                // With overlay permission the floating window opens and the flag is stored.
                // Without it, the permission check runs instead and no window opens. The analytics
                // event is logged in both cases.
                if (SystemUtil.checkWindowPermission(requireContext())) {
                    MainActivity.showFloatWindow(docId);
                    AppConfig.setShowWindow(true);
                } else {
                    PermissionUtil.checkOverlayPermission(requireActivity());
                }
                UMUtil.getInstance(getActivity()).functionAction("JB_XFC", "剧本页_悬浮窗_点击");
            }

            @Override
            public void clickMenu(final int position, final String docId) {
                // Confirming in the menu deletes the document, and the result arrives in
                // deleteDoc. Cancel and close do nothing.
                CommonFunction.showOperateDocMenu((BaseActivity) getActivity(), chooseTypeId, docId, new ICommonDialog() {
                    @Override
                    public void onSurePressed() {
                        mPresenter.deleteDoc(docId);
                    }

                    @Override
                    public void onCancelPressed() {

                    }

                    @Override
                    public void onClosePressed() {

                    }
                });
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(ActivityDocSearch.class);
            }
        });

        // getAllType also loads the first type's documents, so the list below fills from that
        // request. getAllDoc only decides the empty image.
        mPresenter.getAllType();
        mPresenter.getAllDoc();

        isFirstLoading = false;
    }

    /**
     * Adds a tappable gift icon to the top-left of rlAll that opens the gift page in a web view.
     * It returns early when the link is off, leaving imgGift null, and onResume checks for that.
     */
    private void initGift() {
        if (!AppConfig.isGiftLinkOpen(getActivity())) {
            return;
        }

        imgGift = new ImageView(getActivity());
        ImageLoader.load(R.drawable.ic_gift, imgGift);
        rlAll.addView(imgGift);
        int dimensionX120 = (int) getActivity().getResources().getDimension(R.dimen.x120);
        int dimensionX30 = (int) getActivity().getResources().getDimension(R.dimen.x30);
        RelativeLayout.LayoutParams giftLayoutParams = new RelativeLayout.LayoutParams(dimensionX120, dimensionX120);
        // If x30 resolves to 30 px, the icon sits 30 px from the left and 60 px from the top.
        giftLayoutParams.setMargins(dimensionX30, dimensionX30 * 2, 0, 0);
        giftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        giftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgGift.setLayoutParams(giftLayoutParams);
        imgGift.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.TITLE, "粉丝限时福利");
                bundle.putString(Constant.IntentKeys.WEB_URL, Constant.GIFT_LINK);
                WebUtil.redirect2WebX5(getActivity(), bundle);

                UMUtil.getInstance(getActivity()).functionAction("JB_LiWu", "点击礼物链接");
            }
        });

        AnimationUtil.executeShakeByPropertyAnim(imgGift, 0.9f, 1.2f, 10, 3000);
    }

    @Override
    protected PFragment1 createPresenter() {
        // Keeps the presenter in mPresenter as well as handing it to the base class.
        return mPresenter = new PFragment1();
    }

    /**
     * Only toggles the empty image, since the visible list comes from getDocByType. The previous
     * image is removed first so repeated calls do not stack images. The image shows for a null or
     * empty list, and also when isOperateSave is false even though documents exist.
     */
    @Override
    public void getAllDoc(List<DocBean> list) {
        if (null != ivEmpty) {
            rlAll.removeView(ivEmpty);
        }

        if (null == list || list.size() == 0) {
            addEmptyView();
        } else if (!AppConfig.isOperateSave()) {
            addEmptyView();
        }

        rlAll.invalidate();
    }

    /**
     * Builds a new image on each call and keeps it in ivEmpty so the next getAllDoc can remove it.
     * It is centred horizontally and anchored to the bottom with a y146 margin.
     */
    private void addEmptyView() {
        ivEmpty = new ImageView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.x350),
                (int) getResources().getDimension(R.dimen.y300));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.y146));
        ivEmpty.setLayoutParams(params);
        ivEmpty.setImageResource(R.mipmap.ic_main_empty);
        rlAll.addView(ivEmpty);
    }

    @Override
    public void getAllType(List<DocTypeBean> typeList) {
        // Each reload of the types selects the first one, including after a new type is saved, so
        // the tabs reset to the first. Assumes a non-empty list, since the first element is read.
        this.typeList = typeList;
        docTypeAdapter.setDataList(typeList).build();
        mPresenter.getDocByType(typeList.get(0).getTId());
        EventBus.getDefault().post(new EventChangeDocType(typeList.get(0).getTId()));
        chooseTypeId = typeList.get(0).getTId();
    }

    @Override
    public void getDocByType(List<DocBean> docList) {
        this.docList = docList;
        docAdapter.setDataList(docList).build();
    }

    @Override
    public void saveDocType(DocTypeBean typeBean) {
        // Reloads every type instead of inserting the new one. This also resets the selection to
        // the first type and reloads its documents.
        mPresenter.getAllType();
        UMUtil.getInstance(getActivity()).functionAction("JB_LeiBie_BaoCun", "点击_类别_保存");
    }

    @Override
    public void deleteDoc() {
        // Other subscribers learn of the delete through this event, and onEvent here handles it by
        // reloading both lists.
        EventOperateDoc event = new EventOperateDoc();
        event.setOperateType(Constant.Define.DOC_OPERATE_DELETE);
        EventBus.getDefault().post(event);

        UMUtil.getInstance(getActivity()).functionAction("JB_ShanChu", "点击_删除");
    }

    /**
     * Every document operation reloads the selected type's list and the full list used for the
     * empty image. Only modify and add may show the saved notice, and only add may show the rate
     * dialog.
     */
    @Subscribe
    public void onEvent(EventOperateDoc event) {
        Log.d("Fragment1", "onEvent: " + event.isShowDialog());
        mPresenter.getDocByType(chooseTypeId);
        mPresenter.getAllDoc();
        if (event.getOperateType() == Constant.Define.DOC_OPERATE_MODIFY
                || event.getOperateType() == Constant.Define.DOC_OPERATE_ADD) {
            if (event.isShowDialog()) {
                DialogUtil.showCommonNoticeSingle(getActivity(), "保存成功", "", "好的", null);
            }
            if (event.getOperateType() == Constant.Define.DOC_OPERATE_ADD) {
                RateBean bean = AppConfig.getLastRateShow();
                // wait two days after the rate dialog was closed, otherwise one day
                long duration = bean.getClickType() == Constant.Define.RATE_CLOSE ? 1000 * 60 * 60 * 24 * 2 : 1000 * 60 * 60 * 24 * 1;
                // Example: if the rate dialog was last closed, duration is 172,800,000 ms. An add
                // 36 hours later gives 129,600,000 ms, which is below that, so no dialog shows.
                // Otherwise the limit is 86,400,000 ms. Both products fit in an int.
                if (System.currentTimeMillis() - bean.getLastRateTime() >= duration) {
                    DialogUtil.showRateDialog(getActivity());
                }
            }
        }
    }

    @Override
    protected void onAttachToContext(Context context) {
        super.onAttachToContext(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onPageStart("剧本");
        UMUtil.getInstance(getActivity()).pageAction("JB_Page", "进入");

        // Skipped while isFirstLoading is still true, that is, before init has finished.
        if (!isFirstLoading) {
            docAdapter.refreshAd();
        }

        // Restarts the shake only when initGift created the icon, passing 1.1 where initGift
        // passed 1.2.
        if (null != imgGift) {
            AnimationUtil.executeShakeByPropertyAnim(imgGift, 0.9f, 1.1f, 10, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so each visible period is reported as one page
        // visit.
        UMPostUtils.INSTANCE.onPageEnd("剧本");
    }

    @Override
    protected VFragment1 createView() {
        return this;
    }

    /**
     * Required by VFragment1. This screen takes no action on it.
     */
    @Override
    public void getDocById(DocBean bean) {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_1;
    }

    public interface Fragment1CallBack {
        void openItem(String docId);

        void checkType(String typeId);
    }
}
