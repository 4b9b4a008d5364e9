/*
 * Search screen over saved documents. A keyboard search action sends the trimmed query to
 * PDocSearch, whose getDocBySearch callback fills AdapterDoc and shows or hides the empty image.
 * Row actions open a doc on the board through an EventBus event, show it in a floating window, or
 * open the operate menu, where confirming deletes it. Any EventOperateDoc received, including the
 * delete notice, reruns the current query so the results match later changes.
 */
package com.dorvalia.prompterdark.view.activity;

import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.event.EventOpenDocOnBoard;
import com.dorvalia.prompterdark.event.EventOperateDoc;
import com.dorvalia.prompterdark.mvp.CommonFunction;
import com.dorvalia.prompterdark.mvp.presenter.PDocSearch;
import com.dorvalia.prompterdark.mvp.view.VDocSearch;
import com.dorvalia.prompterdark.util.KeyBoardUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.activity.base.BaseMvpActivity;
import com.dorvalia.prompterdark.view.adapter.AdapterDoc;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityDocSearch extends BaseMvpActivity<PDocSearch, VDocSearch> implements VDocSearch {

    private TextView tvTitle;
    private EditText edSearch;
    private RecyclerView rvDoc;

    private AdapterDoc docAdapter;
    private ImageView ivEmpty;

    // Presenter
    private PDocSearch mPresenter;

    @Override
    protected void init() {
        setMainStyleStatusBar(false);
        rvDoc = findViewById(R.id.rvDoc);
        edSearch = findViewById(R.id.edSearch);
        tvTitle = findViewById(R.id.tvTitle);
        ivEmpty = findViewById(R.id.ivEmpty);
        tvTitle.setText("搜索");

        rvDoc.setLayoutManager(new LinearLayoutManager(this));
        rvDoc.setAdapter(docAdapter = new AdapterDoc(this));
        // Each row callback receives the doc id. clickMenu also reads docList at the row position
        // to get the doc's category, so docList must hold the same list the adapter shows.
        docAdapter.setIAdapterDoc(new AdapterDoc.IAdapterDoc() {
            @Override
            public void clickBord(final String docId) {
                EventBus.getDefault().post(new EventOpenDocOnBoard(docId));
                back();
            }

            @Override
            public void clickWindow(String docId) {
                // Without overlay permission, the permission flow starts and no window is shown;
                // the tap is logged either way.
                if (!Settings.canDrawOverlays(ActivityDocSearch.this)) {
                    PermissionUtil.checkOverlayPermission(ActivityDocSearch.this);
                } else {
                    MainActivity.showFloatWindow(docId);
                    AppConfig.setShowWindow(true);
                }

                UMUtil.getInstance(ActivityDocSearch.this).functionAction("SS_XFC", "剧本页_悬浮窗_点击");
            }

            @Override
            public void clickMenu(final int position, final String docId) {
                CommonFunction.showOperateDocMenu(ActivityDocSearch.this, docList.get(position).getTypeId(), docId, new ICommonDialog() {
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

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles only the IME search action. It returns true only after a search is
                // issued, so other actions and blank queries fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UMUtil.getInstance(ActivityDocSearch.this).functionAction("SS_SouSuo", "点击_键盘搜索");
                    if (TextUtils.isEmpty(edSearch.getText()) || "".equals(edSearch.getText().toString().trim())) {
                        ToastUtil.showToast(ActivityDocSearch.this, "请输入查询标题");
                    } else {
                        mPresenter.getAllDoc(edSearch.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.showInputTips(edSearch);
            }
        }, 200);
    }



    @Override
    protected int setLayout() {
        return R.layout.activity_doc_search;
    }

    @Override
    protected PDocSearch createPresenter() {
        return mPresenter = new PDocSearch();
    }

    /**
     * Latest search results, replaced by each getDocBySearch call.
     */
    private List<DocBean> docList = new ArrayList<>();

    /**
     * Null or empty results show ivEmpty. Otherwise the image is hidden and the keyboard closed so
     * the list is visible. The adapter gets the list in both cases.
     */
    @Override
    public void getDocBySearch(List<DocBean> docBeanList) {
        docList = docBeanList;
        if (docBeanList == null || docBeanList.size() == 0) {
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            ivEmpty.setVisibility(View.GONE);
            KeyBoardUtil.hideKeyboard(this);
        }
        docAdapter.setDataList(docBeanList).build();
    }

    /**
     * Posts a DELETE EventOperateDoc without a bean, so its subscribers know a document was
     * removed.
     */
    @Override
    public void deleteDoc() {
        EventOperateDoc operateDoc = new EventOperateDoc();
        operateDoc.setOperateType(Constant.Define.DOC_OPERATE_DELETE);
        EventBus.getDefault().post(operateDoc);
    }

    /**
     * Reruns the current trimmed query on any EventOperateDoc, whatever its operate type.
     */
    @Subscribe
    public void onEvent(EventOperateDoc eventOperateDoc){
        mPresenter.getAllDoc(edSearch.getText().toString().trim());
    }

    @Override
    protected VDocSearch createView() {
        return this;
    }
}
