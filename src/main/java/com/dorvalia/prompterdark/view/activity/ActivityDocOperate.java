/*
 * Screen for creating, editing or copying a script document. load() reads the launching Intent's
 * bundle to pick the mode (add, modify or copy) and prefill the fields, or, when there is no
 * bundle, reads a file handed over through ACTION_VIEW. Text can also be appended from a picked
 * file or from the web import page, and counters track the title and content length. saveDoc()
 * builds a DocBean and hands it to PDocOperate, whose saveDoc(DocBean) callback posts an
 * EventOperateDoc and closes the screen. Both the back press and the back icon go through
 * backNotice(), which offers to save non-empty content first.
 */
package com.dorvalia.prompterdark.view.activity;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.event.EventOperateDoc;
import com.dorvalia.prompterdark.mvp.presenter.PDocOperate;
import com.dorvalia.prompterdark.mvp.view.VDocOperate;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.util.FileUtil;
import com.dorvalia.prompterdark.util.KeyBoardUtil;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.StringUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.util.WebUtil;
import com.dorvalia.prompterdark.view.ActivityManager;
import com.dorvalia.prompterdark.view.MaxTextLengthFilter;
import com.dorvalia.prompterdark.view.activity.base.BaseMvpActivity;
import com.dorvalia.prompterdark.view.dialog.DialogCommonNotice;
import com.dorvalia.prompterdark.view.dialog.DialogMenu;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;
import com.dorvalia.prompterdark.weight.MainTabBtn;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityDocOperate extends BaseMvpActivity<PDocOperate, VDocOperate> implements VDocOperate {

    private TextView tvTitle, tvRightText, tvCount, tvCount2;
    private EditText edTitle, edContent;
    private ImageView ivBack;
    // 字体颜色 加粗 视频 导入
    private MainTabBtn vColor, vBold, vChange, vImport;

    // 编辑的文档 id 与所属分类 id
    private String docId, typeId;
    // 编辑数据库对象
    private DocBean modifyDocBean;
    // Presenter
    private PDocOperate mPresenter;
    // 模式状态
    private int operateType = Constant.Define.DOC_OPERATE_ADD;

    /**
     * Sets ADJUST_RESIZE before returning the layout, so the window resizes around the soft
     * keyboard instead of being covered by it.
     */
    @Override
    protected int setLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_doc_operate;
    }

    /**
     * Binds the views, resolves a default category, then runs load() before the init* helpers.
     * initContent() reads the content text for its first count, so it must follow load() to count
     * any prefilled text. mPresenter must already be assigned by createPresenter when this runs.
     */
    @Override
    protected void init() {
        setMainStyleStatusBar(false);
        tvTitle = findViewById(R.id.tvTitle);
        tvRightText = findViewById(R.id.tvRightText);
        edTitle = findViewById(R.id.edTitle);
        edContent = findViewById(R.id.edContent);
        tvCount = findViewById(R.id.tvCount);
        tvCount2 = findViewById(R.id.tvCount2);
        ivBack = findViewById(R.id.ivBack);
        vColor = findViewById(R.id.vColor);
        vBold = findViewById(R.id.vBold);
        vChange = findViewById(R.id.vChange);
        vImport = findViewById(R.id.vImport);

        tvTitle.setText("添加台词");
        // Prefers the last chosen category; otherwise getAllType's callback sets typeId to the
        // first category returned. load() runs afterwards, so a bundle's DOC_TYPE_ID replaces
        // either value.
        if (AppConfig.getLastChooseTypeId() != null){
            typeId = AppConfig.getLastChooseTypeId();
        } else {
            mPresenter.getAllType();
        }
        load();
        initSave();
        initTitle();
        initContent();

        initColor();
        initBold();
        initVideo();
        initImport();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backNotice();
            }
        });

        KeyBoardUtil.showInputTips(edContent);
    }

    /**
     * The video, bold and color buttons each only show a toast when tapped.
     */
    private void initVideo() {
        vChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(ActivityDocOperate.this, "敬请期待");
            }
        });
    }

    private void initBold() {
        vBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(ActivityDocOperate.this, "敬请期待");
            }
        });
    }

    private void initColor() {
        vColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(ActivityDocOperate.this, "敬请期待");
            }
        });
    }

    /**
     * Hides the keyboard before showing the two-item menu. Position 0 asks for storage permission
     * and, when an SD card is present, opens the external storage root folder. Position 1 opens
     * the import web page in the X5 web view with a title and the DOC_IMPORT address.
     */
    private void initImport() {
        vImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtil.hideKeyboard(ActivityDocOperate.this);

                String[] nameList = new String[]{"选择文档", "从微信导入"};
                int[] colorList = new int[]{getResources().getColor(R.color.gray_dark), getResources().getColor(R.color.gray_dark)};
                DialogUtil.showDialogMenu(ActivityDocOperate.this, Arrays.asList(nameList), colorList, new DialogMenu.IDialogMenu() {
                    @Override
                    public void onClickMenu(int position) {
                        switch (position) {
                            case 0:
                                PermissionUtil.getPermission(PermissionUtil.cardPermission, new PermissionUtil.IPermission() {
                                    @Override
                                    public void onSuccess() {
                                        if (SystemUtil.ExistSDCard()) {
                                            String filePath = Environment.getExternalStorageDirectory().getPath();
                                            SystemUtil.openAssignFolder(ActivityDocOperate.this, filePath, filePath);
                                        } else {
                                            ToastUtil.showToast(ActivityDocOperate.this, "缺少SD卡，无法获取文件");
                                        }
                                    }

                                    @Override
                                    public void onFail(List<String> permissionList) {
                                        ToastUtil.showToast(ActivityDocOperate.this, "缺少相关权限，请在设置中赋予");
                                    }
                                });
                                break;
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putString(Constant.IntentKeys.TITLE, "导入文档");
                                bundle.putString(Constant.IntentKeys.WEB_URL, Constant.DOC_IMPORT);
                                WebUtil.redirect2WebX5(ActivityDocOperate.this, bundle);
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
     * With a bundle, DOC_TYPE_OPERATE picks the mode and defaults to ADD. MODIFY retitles the
     * screen and asks the presenter for the doc by DOC_ID, COPY prefills the content from
     * DOC_CONTENT, and each mode logs its own analytics page. Without a bundle, an ACTION_VIEW
     * intent's data Uri is resolved to a file path and read once storage permission is granted.
     */
    private void load() {
        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null) {
            typeId = bundle.getString(Constant.IntentKeys.DOC_TYPE_ID);
            operateType = bundle.getInt(Constant.IntentKeys.DOC_TYPE_OPERATE, Constant.Define.DOC_OPERATE_ADD);
            if (operateType == Constant.Define.DOC_OPERATE_MODIFY) {
                tvTitle.setText("编辑台词");
                docId = bundle.getString(Constant.IntentKeys.DOC_ID);
                if (docId != null) {
                    mPresenter.getDocById(docId);
                    // The fields are filled only if getDocById has stored modifyDocBean before
                    // this call returns; otherwise they stay empty.
                    if (modifyDocBean != null) {
                        edTitle.setText(modifyDocBean.getDTitle());
                        edContent.setText(modifyDocBean.getDContent());
                    }
                }
                UMUtil.getInstance(this).pageAction("JB_BJ_page", "剧本_编辑_进入");
            } else if (operateType == Constant.Define.DOC_OPERATE_COPY) {
                String copyContent = bundle.getString(Constant.IntentKeys.DOC_CONTENT);
                edContent.setText(copyContent);
                UMUtil.getInstance(this).pageAction("JB_KB_page", "剧本_拷贝_进入");
            } else {
                UMUtil.getInstance(this).pageAction("JB_CJ_page", "剧本_创建_进入");
            }
        } else {
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                try {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String dataString = intent.getDataString();
                        // Reading waits for the storage permission. Any exception thrown while
                        // setting this up is caught and ignored, which leaves the editor as it
                        // was.
                        PermissionUtil.getPermission(PermissionUtil.cardPermission, new PermissionUtil.IPermission() {
                            @Override
                            public void onSuccess() {
                                Log.e(AppConfig.APP_TAG, Intent.ACTION_VIEW + "_" + dataString);
                                if (dataString != null) {
                                    String realPath;
                                    realPath = FileUtil.getFileFromUri(ActivityDocOperate.this, uri);
                                    Log.e(AppConfig.APP_TAG, "uri_real_path:" + realPath);

                                    FileUtil.readWord(ActivityDocOperate.this, realPath, new FileUtil.IReadWord() {
                                        @Override
                                        public void onSuccess(String readResult) {
                                            // Imported text is appended through setContent, which
                                            // posts the change to the UI thread.
                                            setContent(readResult);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(List<String> permissionList) {
                                ToastUtil.showToast(ActivityDocOperate.this, "缺少相关权限，请在设置中赋予");
                            }
                        });

                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Shows the initial count for any prefilled content, caps input with MaxTextLengthFilter at
     * 20000, and refreshes tvCount2 on every change.
     */
    private void initContent() {
        tvCount2.setText(StringUtil.getCountText(edContent.getText().toString()));
        edContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(this, 20000)});
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCount2.setText(StringUtil.getCountText(s.toString()));
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * On each change, shows tvCount as "n / 10" and marks it selected only when the title length
     * equals SAVE_TITLE_LENGTH exactly. For example, 10 characters selects it and any other length
     * clears it.
     */
    private void initTitle() {
        edTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCount.setText(s.length() + " / " + SAVE_TITLE_LENGTH);
                        if (s.length() == SAVE_TITLE_LENGTH) {
                            tvCount.setSelected(true);
                        } else {
                            tvCount.setSelected(false);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Turns the header's right text into the save button.
     */
    private void initSave() {
        tvRightText.setText("保存");
        tvRightText.setVisibility(View.VISIBLE);
        // 保存按钮
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDoc();
            }
        });
    }

    /**
     * Acts only on REQUEST_SYSTEM_PATH_OPEN with RESULT_OK and non-null data. A Uri with a scheme
     * is turned into a path by FileUtil.getPathFromUri and read with readWord, and the text is
     * appended. Exceptions are logged under APP_TAG plus OPEN_DOC_ERR.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.IntentKeys.IntentRequest.REQUEST_SYSTEM_PATH_OPEN && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();

                String realPath;
                if (uri != null && uri.getScheme() != null) {
                    realPath = FileUtil.getPathFromUri(this, uri);
                    Log.e(AppConfig.APP_TAG, "uri_real_path:" + realPath);
                    FileUtil.readWord(this, realPath, new FileUtil.IReadWord() {
                        @Override
                        public void onSuccess(String readResult) {
                            setContent(readResult);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            } catch (Exception e) {
                LogUtil.e(AppConfig.APP_TAG + "OPEN_DOC_ERR", e.toString());
            }
        }
    }

    /**
     * Set once a save is handed to the presenter; the screen then closes, and later taps only
     * show a toast.
     */
    private boolean isSaving = false;
    /**
     * Refuses empty content with a toast. Otherwise the title is the typed title if there is one,
     * else the first SAVE_TITLE_LENGTH characters of the trimmed content. For example, "  Hello
     * world example " trims to 19 characters and yields "Hello worl", while "Hi" is shorter than
     * 10 and yields "Hi".
     */
    private void saveDoc() {
        if (TextUtils.isEmpty(edContent.getText()) || "".equals(edContent.getText().toString())) {
            ToastUtil.showToast(this, "请输入剧本内容");
        } else {
            if (!isSaving) {
                String docTitle;
                if (TextUtils.isEmpty(edTitle.getText()) || "".equals(edTitle.getText().toString())) {
                    int titleIndex = edContent.getText().toString().trim().length();
                    titleIndex = (edContent.getText().toString().trim().length() >= SAVE_TITLE_LENGTH ? SAVE_TITLE_LENGTH : titleIndex);
                    docTitle = edContent.getText().toString().trim().substring(0, titleIndex);
                } else {
                    docTitle = edTitle.getText().toString();
                }

                DocBean docBean;
                // MODIFY reuses the loaded bean, so its id and create time are kept; the other
                // modes get a fresh UUID and create time. Every bean then gets the title, content,
                // status 1, typeId and an update time given as epoch milliseconds in a string.
                if (operateType == Constant.Define.DOC_OPERATE_MODIFY) {
                    docBean = modifyDocBean;
                } else {
                    docBean = new DocBean();
                    docBean.setDId(StringUtil.getUUID());
                    docBean.setDCreateTime(System.currentTimeMillis() + "");
                }
                docBean.setDTitle(docTitle);
                docBean.setDContent(edContent.getText().toString());
                docBean.setDStatus(1);
                docBean.setTypeId(typeId);
                docBean.setDUpdateTime(System.currentTimeMillis() + "");
                isSaving = true;
                mPresenter.saveDoc(docBean);
            } else {
                ToastUtil.showToast(this, "保存中...");
            }
        }
    }

    /**
     * Empty content closes the screen at once. Otherwise the keyboard is hidden and a dialog asks
     * whether to save: save runs saveDoc, don't-save calls back() without saving, and the close
     * button leaves the screen open.
     */
    private void backNotice() {
        if (!TextUtils.isEmpty(edContent.getText())) {
            KeyBoardUtil.hideKeyboard(ActivityDocOperate.this);
            DialogCommonNotice saveNotice = new DialogCommonNotice(this);
            saveNotice.setMsgTxt("是否保存已输入的内容？")
                    .setSureTxt("保存").setCancelTxt("不保存")
                    .setiCommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            saveDoc();
                        }

                        @Override
                        public void onCancelPressed() {
                            back();
                        }

                        @Override
                        public void onClosePressed() {

                        }
                    });
            saveNotice.show();
        } else {
            back();
        }
    }

    /**
     * Posts to the UI thread, so the readWord callbacks can call it. If the editor already has
     * text, the import is appended after a newline, so "A" plus "B" becomes "A\nB"; an empty
     * editor takes the import as it is.
     */
    public void setContent(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(edContent.getText())) {
                    edContent.setText(edContent.getText().toString() + "\n" + content);
                } else {
                    edContent.setText(content);
                }
            }
        });
    }

    /**************************************** MVP ****************************************/
    @Override
    protected VDocOperate createView() {
        return this;
    }

    /**
     * Keeps the created presenter in mPresenter so that init and load can call it.
     */
    @Override
    protected PDocOperate createPresenter() {
        return mPresenter = new PDocOperate();
    }


    /**
     * Presenter callback after the bean is handed over. It logs a save event with the content
     * length (an empty string when the content is null) and posts an EventOperateDoc carrying the
     * bean, operateType and showDialog set to true. It then sets AppConfig's operate-save flag and
     * closes the screen.
     */
    @Override
    public void saveDoc(final DocBean docBean) {
        // 统计字数
        HashMap<String, String> map = new HashMap<>();
        map.put("JB_BaoCun", "点击_保存");
        map.put("JB_BaoCun_Count", (docBean.getDContent() != null ? docBean.getDContent().length() : "") + "");
        UMUtil.getInstance(this).functionAction(map);

        EventOperateDoc eventOperateDoc = new EventOperateDoc();
        eventOperateDoc.setDocBean(docBean);
        eventOperateDoc.setOperateType(operateType);
        eventOperateDoc.setShowDialog(true);
        AppConfig.setOperateSave(true);
        EventBus.getDefault().post(eventOperateDoc);
        back();
    }

    @Override
    public void onBackPressed() {
        backNotice();
    }

    /**
     * Maximum number of characters taken from the content for an automatic title, and the
     * denominator shown in the title counter. As an instance field, it is set at construction,
     * before init() uses it.
     */
    private int SAVE_TITLE_LENGTH = 10;
    /**
     * When this activity is the only one on ActivityManager's stack, ActivityLaunch is opened
     * before this screen finishes.
     */
    @Override
    protected void back() {
        KeyBoardUtil.hideKeyboard(this);
        if (ActivityManager.getActivityStack().size() == 1) {
            redirectTo(ActivityLaunch.class);
        }
        super.back();
    }

    /**
     * Stores the bean loaded for MODIFY; saveDoc later updates this same object.
     */
    @Override
    public void getDocById(DocBean docBean) {
        modifyDocBean = docBean;
    }

    /**
     * Takes the first returned category's id; a null or empty list leaves typeId unchanged.
     */
    @Override
    public void getAllType(List<DocTypeBean> docTypeBeanList) {
        if (docTypeBeanList != null && docTypeBeanList.size() > 0){
            typeId = docTypeBeanList.get(0).getTId();
        }
    }
}
