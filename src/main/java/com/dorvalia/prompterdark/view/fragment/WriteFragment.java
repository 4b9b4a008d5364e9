/*
 * Drives the script editing screen: a title capped at 10 characters with a live counter, a body
 * passed through a 20000-character filter, and two buttons that save, or save and then open a
 * floating window. The opening arguments or update() choose add or modify mode, and in modify mode
 * the presenter's getDocById callback supplies the bean that is later overwritten and saved.
 * saveDoc() checks the input, builds a DocBean and hands it to the presenter. The presenter's
 * saveDoc callback then posts an EventOperateDoc, clears the editor, leaves the screen and resets
 * to add mode. Text can also come from a picked file through onActivityResult and setContent,
 * which appends it.
 */
package com.dorvalia.prompterdark.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.event.EventOperateDoc;
import com.dorvalia.prompterdark.mvp.presenter.PFragmentWrite;
import com.dorvalia.prompterdark.mvp.view.VFragmentWrite;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.util.FileUtil;
import com.dorvalia.prompterdark.util.KeyBoardUtil;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;
import com.dorvalia.prompterdark.util.StringUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.util.WebUtil;
import com.dorvalia.prompterdark.view.MaxTextLengthFilter;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.view.dialog.DialogMenu;
import com.dorvalia.prompterdark.view.fragment.base.BaseMvpFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description：创作台  写
 */

public class WriteFragment extends BaseMvpFragment<PFragmentWrite, VFragmentWrite> implements VFragmentWrite {

    private static final String KEY_DOC_ID = "KEY_DOC_ID";
    private static final String KEY_OPTYPE = "KEY_OPTYPE";
    private static final String KEY_TYPE_ID = "KEY_TYPE_ID";
    private static final String TAG = "WriteFragment";

    /**
     * Operation mode, either add or modify. It defaults to add and is reset to add after every
     * successful save.
     */
    int mOptype = Constant.Define.DOC_OPERATE_ADD;
    String mDocId;
    String mTypeId;
    private TextView mTvTitle, mTvCnt;
    private LinearLayout mLlVideo, mLlAudio, mLlPic, mLlDoc;
    private EditText mEtTitle, mEtContent;
    /**
     * Title limit used in two places: when the title field is cut back while typing, and when a
     * title is derived from the content because the title field is empty.
     */
    private int SAVE_TITLE_LENGTH = 10;
    private PFragmentWrite mPresenter;
    /**
     * Set only by the getDocById callback. In modify mode it is the bean that saveDoc() fills and
     * saves, so its id and creation time are kept.
     */
    private DocBean modifyDocBean;
    private TextView mTvSave, mTvFloat;
    /**
     * True between a tap on the float button and the end of the save callback. It suppresses the
     * save dialog in the posted event and triggers showFloatWindow afterwards.
     */
    private boolean mFlagSaveAndFloat = false;

    /**
     * Guards against double saves. It is set just before the presenter save and cleared only in
     * the saveDoc callback, so taps in between only show a "saving" toast.
     */
    private boolean isSaving;

    /**
     * Stores the type id, operation type and document id in the arguments bundle, which load()
     * reads once init() has found the views.
     */
    public static WriteFragment newInstance(String mTypeId, int mOptype, String mDocId) {
        WriteFragment writeFragment = new WriteFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE_ID, mTypeId);
        args.putInt(KEY_OPTYPE, mOptype);
        args.putString(KEY_DOC_ID, mDocId);
        writeFragment.setArguments(args);
        return writeFragment;
    }

    @Override
    protected PFragmentWrite createPresenter() {
        return mPresenter = new PFragmentWrite();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.frag_write;
    }

    @Override
    protected VFragmentWrite createView() {
        return this;
    }

    @Override
    protected void init() {
        // Pan mode keeps the focused field visible above the keyboard by moving the window instead
        // of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTvTitle = getRootView().findViewById(R.id.tv_fw_title);
        mLlVideo = getRootView().findViewById(R.id.ll_fw_video);
        mLlAudio = getRootView().findViewById(R.id.ll_fw_audio);
        mLlPic = getRootView().findViewById(R.id.ll_fw_pic);
        mLlDoc = getRootView().findViewById(R.id.ll_fw_doc);
        mTvCnt = getRootView().findViewById(R.id.tv_fw_title_cnt);
        mEtTitle = getRootView().findViewById(R.id.et_fw_title);
        mEtContent = getRootView().findViewById(R.id.et_fw_content);
        mTvSave = getRootView().findViewById(R.id.tv_fw_save);
        mTvFloat = getRootView().findViewById(R.id.tv_fw_float);

        // Pushes the title down by the status bar height so it is not drawn under the status bar.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        mTvTitle.setLayoutParams(params);

        // The type id starts as the last chosen type when one is stored. Otherwise getAllType asks
        // the presenter, and its callback sets the first type's id.
        if (AppConfig.getLastChooseTypeId()!=null)
            mTypeId = AppConfig.getLastChooseTypeId();
        else
            mPresenter.getAllType();
        Log.d(TAG, "init: "+mTypeId);
        // Runs after all views are found, because modify mode writes into the title label and the
        // edit texts. When arguments exist, their type id (possibly null) replaces the one chosen
        // just above.
        load();

        initSave();
        initTitle();
        initContent();

        // The video, audio and picture entries all open the same help page in the web view.
        mLlVideo.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.IntentKeys.TITLE, "说明");
            bundle.putString(Constant.IntentKeys.WEB_URL, Constant.DOC_OCR);
            WebUtil.redirect2WebX5(getActivity(), bundle);
        });
        mLlAudio.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.IntentKeys.TITLE, "说明");
            bundle.putString(Constant.IntentKeys.WEB_URL, Constant.DOC_OCR);
            WebUtil.redirect2WebX5(getActivity(), bundle);
        });
        mLlPic.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(Constant.IntentKeys.TITLE, "说明");
            bundle.putString(Constant.IntentKeys.WEB_URL, Constant.DOC_OCR);
            WebUtil.redirect2WebX5(getActivity(), bundle);
        });
        mLlDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the menu.
                KeyBoardUtil.hideKeyboard(requireActivity());
                List<String> data = Arrays.asList("选择文档", "从微信导入");
                int[] textColors = new int[]{getResources().getColor(R.color.gray_dark), getResources().getColor(R.color.gray_dark)};
                DialogUtil.showDialogMenu(getActivity(), data, textColors, new DialogMenu.IDialogMenu() {
                    @Override
                    public void onClickMenu(int position) {
                        switch (position) {
                            case 0:
                                // Entry 0 asks for storage permission and, if an SD card is
                                // present, opens the external storage root. Entry 1 opens the
                                // import web page.
                                PermissionUtil.getPermission(PermissionUtil.cardPermission, new PermissionUtil.IPermission() {
                                    @Override
                                    public void onSuccess() {
                                        if (SystemUtil.ExistSDCard()) {
                                            String rootPath = Environment.getExternalStorageDirectory().getPath();
                                            SystemUtil.openAssignFolder(getActivity(), rootPath, rootPath);
                                        } else {
                                            ToastUtil.showToast(getActivity(), "缺少SD卡，无法获取文件");
                                        }
                                    }

                                    @Override
                                    public void onFail(List<String> noGranteds) {
                                        ToastUtil.showToast(getActivity(), "缺少相关权限，请在设置中赋予");
                                    }
                                });
                                break;
                            case 1:
                                Bundle params = new Bundle();
                                params.putString(Constant.IntentKeys.TITLE, "导入文档");
                                params.putString(Constant.IntentKeys.WEB_URL, Constant.DOC_IMPORT);
                                WebUtil.redirect2WebX5(getActivity(), params);
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Reads the values written by newInstance. With no arguments the fields keep their defaults
     * and add mode stays in effect.
     */
    private void load() {
        Bundle arguments = getArguments();
        if (arguments == null) return;

        mDocId = arguments.getString(KEY_DOC_ID);
        // A missing operation type counts as an add.
        mOptype = arguments.getInt(KEY_OPTYPE, Constant.Define.DOC_OPERATE_ADD);
        mTypeId = arguments.getString(KEY_TYPE_ID);

        if (mOptype == Constant.Define.DOC_OPERATE_MODIFY) {
            mTvTitle.setText("编辑台词");
            // The edit texts are filled only if modifyDocBean is already set when the presenter
            // call returns. If it is still null, the fields stay as they are.
            mPresenter.getDocById(mDocId);
            if(modifyDocBean != null){
                mEtTitle.setText(modifyDocBean.getDTitle());
                mEtContent.setText(modifyDocBean.getDContent());
            }

            UMUtil.getInstance(getActivity()).pageAction("JB_BJ_page","剧本_编辑_进入");
        }
    }

    /**
     * Same as load() but takes its values directly instead of from the arguments. An existing
     * modifyDocBean is reused here as well.
     */
    private void load(String mDocId,int mOptype,String mTypeId) {
        this.mDocId = mDocId;
        this.mOptype = mOptype;
        this.mTypeId = mTypeId;

        if (mOptype == Constant.Define.DOC_OPERATE_MODIFY) {
            mTvTitle.setText("编辑台词");
            mPresenter.getDocById(mDocId);
            if(modifyDocBean != null){
                mEtTitle.setText(modifyDocBean.getDTitle());
                mEtContent.setText(modifyDocBean.getDContent());
            }

            UMUtil.getInstance(getActivity()).pageAction("JB_BJ_page","剧本_编辑_进入");
        }
    }

    private void initContent() {
        // Applies MaxTextLengthFilter built with the activity and a limit of 20000 to the script
        // body.
        mEtContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(getActivity(), 20000)});
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitle() {
        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Cutting the text back calls setText, which fires this watcher again with the
                // shortened text. That second pass takes the else branch. Example: typing an 11th
                // character cuts the text back to 10 and the counter reads "10 / 10".
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (s.length() > SAVE_TITLE_LENGTH) {
                            CharSequence newText = s.subSequence(0, SAVE_TITLE_LENGTH);
                            mEtTitle.setText(newText);
                            mEtTitle.setSelection(newText.length());
                            mTvCnt.setText(newText.length() + " / " + SAVE_TITLE_LENGTH);
                        } else {
                            mTvCnt.setText(s.length() + " / " + SAVE_TITLE_LENGTH);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initSave() {
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDoc();
            }
        });

        // Marks the save as save-and-float before starting it. The save callback reads and resets
        // the flag.
        mTvFloat.setOnClickListener(v -> {
            mFlagSaveAndFloat = true;
            saveDoc();
        });
    }

    /**
     * Runs on the UI thread because file reading may report back from another thread. Existing
     * text gets the new text after a newline, so "A" plus "B" gives "A\nB", and an empty field is
     * simply replaced.
     */
    public void setContent(String content) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mEtContent.getText())) {
                    mEtContent.setText(mEtContent.getText().toString() + "\n" + content);
                } else {
                    mEtContent.setText(content);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result with the file-open request code. A missing intent, uri
        // or scheme ends quietly, and an unresolved path shows a failure toast.
        if (requestCode == Constant.IntentKeys.IntentRequest.REQUEST_SYSTEM_PATH_OPEN && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                if (uri == null || uri.getScheme() == null) {
                    return;
                }
                String path;
                path = FileUtil.getPathFromUri(requireContext(), uri);
                Log.e(AppConfig.APP_TAG, "uri_real_path:" + path);
                if (path == null) {
                    ToastUtil.showToast(requireContext(), "获取文件失败");
                    return;
                }
                // The read file's text reaches the editor through setContent, so it appends to the
                // body. Any exception from resolving or reading is logged and not shown to the
                // user.
                FileUtil.readWord(getActivity(), path, new FileUtil.IReadWord() {
                    @Override
                    public void onSuccess(String content) {
                        setContent(content);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(AppConfig.APP_TAG + "OPEN_DOC_ERR", e.toString());
            }
        }
    }

    private void saveDoc() {
        // Empty content shows a toast and stops. Content made only of spaces passes this check.
        if (TextUtils.isEmpty(mEtContent.getText()) || "".equals(mEtContent.getText().toString())) {
            ToastUtil.showToast(getActivity(), "请输入剧本内容");
        } else {
            if (!isSaving) {
                String title = "";
                // An empty title is derived from the trimmed content, at most SAVE_TITLE_LENGTH
                // characters. Example: "  Hello world script " trims to 18 characters, so the
                // title is "Hello worl". "Hi" gives "Hi", and whitespace-only content gives an
                // empty title.
                if (TextUtils.isEmpty(mEtTitle.getText()) || "".equals(mEtTitle.getText().toString())) {
                    int len = mEtContent.getText().toString().trim().length();
                    len = mEtContent.getText().toString().trim().length() >= SAVE_TITLE_LENGTH ? SAVE_TITLE_LENGTH : len;
                    title = mEtContent.getText().toString().trim().substring(0, len);
                } else {
                    title = mEtTitle.getText().toString();
                }

                DocBean docBean;
                // Modify mode saves into modifyDocBean. Add mode creates a bean with a fresh UUID
                // and the current time in milliseconds, stored as a string, as its creation time.
                if (mOptype == Constant.Define.DOC_OPERATE_MODIFY) {
                    docBean = modifyDocBean;
                } else {
                    docBean = new DocBean();
                    docBean.setDId(StringUtil.getUUID());
                    docBean.setDCreateTime("" + System.currentTimeMillis());
                }

                // The saved type comes from the last chosen type when one is stored, else it stays
                // the one from the arguments or getAllType.
                if (AppConfig.getLastChooseTypeId() != null)
                    mTypeId = AppConfig.getLastChooseTypeId();
                docBean.setDTitle(title);
                docBean.setDContent(mEtContent.getText().toString());
                docBean.setDStatus(1);
                docBean.setTypeId(mTypeId);
                docBean.setDUpdateTime("" + System.currentTimeMillis());
                // Set before the presenter call so that a second tap during the save is caught by
                // the isSaving check.
                isSaving = true;
                mPresenter.saveDoc(docBean);
            } else {
                ToastUtil.showToast(getActivity(), "保存中...");
            }
        }
    }

    @Override
    public void saveDoc(DocBean docBean) {
        // Result of the presenter save: it re-enables saving, then reports the content length to
        // analytics, or an empty string when the content is null.
        isSaving = false;
        Log.d(TAG, "saveDoc: 保存成功!"+docBean.getTypeId());
        HashMap<String, String> countHashMap = new HashMap<>();
        countHashMap.put("JB_BaoCun", "点击_保存");
        countHashMap.put("JB_BaoCun_Count" ,(docBean.getDContent() != null ? docBean.getDContent().length() : "")+"");
        UMUtil.getInstance(getActivity()).functionAction(countHashMap);

        EventOperateDoc eventOperateDoc = new EventOperateDoc();
        eventOperateDoc.setDocBean(docBean);
        eventOperateDoc.setOperateType(mOptype);
        // A save through the float button asks listeners not to show the dialog.
        eventOperateDoc.setShowDialog(!mFlagSaveAndFloat);

        AppConfig.setOperateSave(true);
        EventBus.getDefault().post(eventOperateDoc);

        mEtTitle.getText().clear();
        mEtContent.getText().clear();

        FragmentActivity activity = getActivity();
        // Inside MainActivity the screen switches to the first tab. In any other host the activity
        // is finished.
        if(activity instanceof MainActivity){
            ((MainActivity)activity).clickTab1();
        }else {
            getActivity().finish();
        }

        // Resets to add mode with no document or type id, so the next save creates a new document.
        // Its type then comes from the last chosen type, or stays null.
        load(null,Constant.Define.DOC_OPERATE_ADD,null);

        mEtTitle.getText().clear();
        mEtContent.getText().clear();

        // The floating window is opened only after the event is posted and the editor is reset.
        // The flag is then cleared so a later plain save shows the dialog again.
        if (mFlagSaveAndFloat) {
            showFloatWindow(docBean);
            mFlagSaveAndFloat = false;
        }
    }

    @Override
    public void getDocById(DocBean docBean) {
        modifyDocBean = docBean;
    }

    @Override
    public void getAllType(List<DocTypeBean> docTypeBeans) {
        // A null or empty list leaves mTypeId unchanged.
        if (docTypeBeans != null && docTypeBeans.size() > 0) {
            mTypeId = docTypeBeans.get(0).getTId();
        }
    }

    /**
     *显示悬浮窗口
     */
    private void showFloatWindow(DocBean item) {
        // Without overlay permission, the permission request is started and no window is shown,
        // but the click is still reported to analytics.
        boolean hasPermission = SystemUtil.checkWindowPermission(requireContext());
        if (!hasPermission) {
            PermissionUtil.checkOverlayPermission(requireActivity());
        } else {
            // Opens the window for the saved document's id and records in AppConfig that a window
            // is showing.
            MainActivity.showFloatWindow(item.getDId());
            AppConfig.setShowWindow(true);
        }
        UMUtil.getInstance(requireContext()).functionAction("JB_XFC", "剧本页_悬浮窗_点击");
    }

    /**
     * Lets the host switch this fragment to another document or mode without recreating it. It
     * goes through the load overload that ignores the arguments bundle.
     */
    public void update(String docId, int operateType, String typeId) {
        load(docId,operateType,typeId);
    }
}
