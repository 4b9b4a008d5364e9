/*
 * Shows one stored script in a ViewScrollText and lets the user change its display settings, the
 * screen orientation and which script is shown. Loading goes through the PFragment2 presenter.
 * load() asks for the default script when no docId is known, or for that id otherwise, and the
 * presenter answers through getDocDefault or getDocById, which put the content into the scroll
 * view and remember its id. Switching scripts asks the presenter for every script ordered by
 * update time; getDocListByUpdateTime then overlays a picker whose choice sets docId and reloads.
 * The host activity must be an ActivityFullScreenScript, because both overlays are added to its
 * base view.
 */
package com.dorvalia.prompterdark.view.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.event.EventScreenOrientation;
import com.dorvalia.prompterdark.mvp.presenter.PFragment2;
import com.dorvalia.prompterdark.mvp.view.VFragment2;
import com.dorvalia.prompterdark.util.AnimationUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;
import com.dorvalia.prompterdark.view.activity.ActivityFullScreenScript;
import com.dorvalia.prompterdark.view.dialog.DialogChangeDoc;
import com.dorvalia.prompterdark.view.dialog.DialogSetting;
import com.dorvalia.prompterdark.view.dialog.IDialogSetting;
import com.dorvalia.prompterdark.view.fragment.base.BaseMvpFragment;
import com.dorvalia.prompterdark.weight.ViewScrollText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own MVP view, so presenter callbacks land in the public methods below.
 */
public class Fragment2 extends BaseMvpFragment<PFragment2, VFragment2> implements VFragment2 {

    private ViewScrollText vScrollText;
    private RelativeLayout vTitle, vTitleAll;
    private ImageView ivFull, ivMenu, ivBack;
    private LinearLayout llChange, llChange2;

    private PFragment2 mPresenter;

    /**
     * Holds the orientation last reported by onConfigurationChanged, not the one last requested,
     * and starts as portrait; changeOrientation reads it to decide which way to switch.
     */
    private int CURRENT_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Null until a script has loaded or setDocId has run, which makes load() fall back to the
     * default script.
     */
    private String docId;
    private DocBean docBean;

    @Override
    protected void init() {
        // Keeps the same fragment object, with its docId and presenter, when the activity is
        // recreated.
        setRetainInstance(true);

        vTitle = getRootView().findViewById(R.id.rlTitle);
        vTitleAll = getRootView().findViewById(R.id.rlTitleAll);
        ivFull = getRootView().findViewById(R.id.ivFull);
        ivMenu = getRootView().findViewById(R.id.ivMenu);
        llChange = getRootView().findViewById(R.id.llChange);
        llChange2 = getRootView().findViewById(R.id.llChange2);
        ivBack = getRootView().findViewById(R.id.ivBack);

        vScrollText = getRootView().findViewById(R.id.vScrollText);
        // Each scroll state the view announces is reported as an analytics event.
        vScrollText.setIViewScroll(new ViewScrollText.IViewScroll() {
            @Override
            public void onStart() {
                UMUtil.getInstance(getActivity()).functionAction("TCB_KS", "提词板页_开始滚动_点击");
            }

            @Override
            public void onStop() {
                UMUtil.getInstance(getActivity()).functionAction("TCB_ZT", "提词板页_暂停滚动_点击");
            }

            @Override
            public void onPause() {
                UMUtil.getInstance(getActivity()).functionAction("TCB_TZ", "提词板页_停止滚动_点击");
            }
        });

        setListener();
    }

    private void setListener() {
        ivFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen button closes the hosting activity rather than changing any
                // layout here.
                UMUtil.getInstance(getActivity()).functionAction("TCB_QuanPing", "提词板页_全屏_点击");

                vScrollText.invalidate();
                getActivity().finish();
            }
        });

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();

                UMUtil.getInstance(getActivity()).functionAction("TCB_SheZhi", "提词板页_设置_点击");
            }
        });

        llChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrientation();
                vScrollText.invalidate();
            }
        });

        llChange2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDoc();
            }
        });
    }

    private void changeDoc() {
        // The result arrives later in getDocListByUpdateTime, which builds the picker.
        mPresenter.getAllDocByUpdateTime();
    }

    /**
     * Runs on every resume and after each pick in the picker, so the shown text is re-read through
     * the presenter each time.
     */
    private void load() {
        if (docId == null)
            mPresenter.getDefaultDoc();
        else
            mPresenter.getDocById(docId);
    }

    @Override
    public void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onPageStart("提词板");
        UMUtil.getInstance(getActivity()).pageAction("TCB_Page", "进入");

        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces portrait when the page is left, so a landscape request made by changeOrientation
        // is undone.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        UMPostUtils.INSTANCE.onPageEnd("提词板");
    }

    private void showMenu() {
        // The settings panel is a view added on top of the activity's base layout, not a separate
        // window; onClose passes rlAll to the dismiss animation along with the panel.
        RelativeLayout rlAll = (RelativeLayout) ((ActivityFullScreenScript) getActivity()).getBaseView();
        DialogSetting dialogSetting = new DialogSetting(getActivity());

        dialogSetting.setiDialogSetting(new IDialogSetting() {
            @Override
            public void setShowLine(boolean isShowLine) {
                vScrollText.setShowLine(isShowLine);
            }

            @Override
            public void setDelay(boolean isDelay) {
                vScrollText.setDelay(isDelay);
            }

            @Override
            public void onClose() {
                AnimationUtil.executeDismissSettingAnimation(rlAll, dialogSetting);
            }
        });
        rlAll.addView(dialogSetting);
        AnimationUtil.executeShowSettingAnimation(dialogSetting);
    }

    private void changeOrientation() {
        // From portrait it requests landscape and arms the back button to request portrait and
        // show the title bar again. Otherwise it requests portrait and detaches the back button's
        // listener.
        if (CURRENT_ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() != null)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // The back button only becomes visible when onConfigurationChanged sees landscape, not
            // at this point.
            ivBack.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (getActivity() != null)
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    vTitleAll.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);
                }
            });
            UMUtil.getInstance(getActivity()).functionAction("TCB_QuHengPing", "提词板页_竖屏_点击");
        } else {
            if (getActivity() != null)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ivBack.setOnClickListener(null);
            UMUtil.getInstance(getActivity()).functionAction("TCB_QuHengPing", "提词板页_横屏_点击");
        }
    }

    private void changeFull() {
        if (getActivity() != null)
            ((ActivityFullScreenScript) getActivity()).setRlBottomVisible(false);
        vTitleAll.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                vTitleAll.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                if (getActivity() != null)
                    ((ActivityFullScreenScript) getActivity()).setRlBottomVisible(true);
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For example, turning to landscape sets CURRENT_ORIENTATION to landscape, hides the whole
        // title bar and shows the back button; any other orientation counts as portrait and
        // reverses this.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CURRENT_ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;

            vTitleAll.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        } else {
            CURRENT_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

            vTitleAll.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }
        // Broadcasts the new value on the default EventBus so other components can follow the
        // orientation.
        EventBus.getDefault().post(new EventScreenOrientation(CURRENT_ORIENTATION));
    }

    @Subscribe
    public void onEvent(EventScreenOrientation eventScreenOrientation) {

    }

    @Override
    protected PFragment2 createPresenter() {
        // Also stores the presenter in mPresenter, so setDocId can create one on demand when none
        // exists yet.
        mPresenter = new PFragment2();
        return mPresenter;
    }

    @Override
    protected VFragment2 createView() {
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_2;
    }

    @Override
    public void getDocById(DocBean docBean) {
        // A null result means the lookup found nothing: the current text and docId are kept and a
        // toast is shown.
        if (docBean != null) {
            vScrollText.setText(docBean.getDContent());

            this.docId = docBean.getDId();
        } else
            ToastUtil.showToast(getActivity(), "未查询到内容");
    }

    /**
     * Handles the default-script lookup the same way getDocById handles a lookup by id.
     */
    @Override
    public void getDocDefault(DocBean docBean) {
        if (docBean != null) {
            vScrollText.setText(docBean.getDContent());

            this.docId = docBean.getDId();
        } else
            ToastUtil.showToast(getActivity(), "未查询到内容");
    }

    @Override
    public void getDocListByUpdateTime(List<DocBean> list) {

        // The picker is overlaid on the host activity's base view like the settings panel and uses
        // the same show and dismiss animations.
        RelativeLayout rlAll = (RelativeLayout) ((ActivityFullScreenScript) getActivity()).getBaseView();
        DialogChangeDoc dialogChangeDoc = new DialogChangeDoc(getActivity());

        dialogChangeDoc.setDataList(list);
        dialogChangeDoc.setiDialogChange(new DialogChangeDoc.IDialogChange() {

            @Override
            public void changeDoc(DocBean docBean, int curPosition) {
                // A choice only records the new id. load() then fetches the script through the
                // presenter, and the text changes when getDocById is called back. curPosition is
                // not used.
                docId = docBean.getDId();
                load();
            }

            @Override
            public void onClose() {
                AnimationUtil.executeDismissSettingAnimation(rlAll, dialogChangeDoc);
            }
        });

        rlAll.addView(dialogChangeDoc);
        AnimationUtil.executeShowSettingAnimation(dialogChangeDoc);
        UMUtil.getInstance(getActivity()).functionAction("TCB_QieTaiCi", "提词板页_切台词_点击");
    }

    /**
     * A null id is ignored. Otherwise the script is requested at once, and its id is kept so that
     * later resumes reload the same script.
     */
    public void setDocId(String docId) {
        if (docId != null) {
            if (mPresenter == null)
                createPresenter();
            mPresenter.getDocById(docId);
            this.docId = docId;
        }
    }
}
