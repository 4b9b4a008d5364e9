/*
 * Shows the settings panel as a floating window. create() inflates the panel and wires the
 * callbacks of the embedded ViewSetting: list the documents ordered by creation time, launch a
 * chosen app or the camera, and close the panel. show() then docks the window full width at the
 * bottom and records a page event. show() updates the layout of the inflated view through the
 * window manager, so it expects create() to have run first.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.gen.DocBeanDao;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.UMUtil;

import java.util.List;

public class ViewOutSetting extends FloatBase {

    public ViewOutSetting(Context context) {
        super(context);
    }

    public ViewOutSetting create(){
        super.create();
        mViewMode = WRAP_CONTENT_TOUCHABLE;
        inflate(R.layout.view_float_setting);
        ((ViewSetting)findView(R.id.vSetting)).setiDialogSettingOut(new ViewSetting.IDialogSettingOut() {
            @Override
            public List<DocBean> getDocChangeList() {
                // The document list is queried again on every call, ordered by the creation-time
                // column, so the panel never holds a stale copy.
                List<DocBean> list = DocDbQuery.getInstance().getAllDoc(null, DocBeanDao.Properties.DCreateTime);
                return list;
            }

            @Override
            public void clickFastApp(String name) {
                // If the background pop-up check fails, a notice tells the user to return to the
                // app manually and grant that permission. The early return keeps the panel open.
                if (!PermissionUtil.checkPhoneBackstagePop(mContext)) {
                    new ViewOutDialogNotice(mContext)
                            .setMsg("由于当前机型限制，如要打开第三方app，需要手动返回"
                                    + mContext.getResources().getString(R.string.app_name)
                                    + "App，并根据提示打开后台弹出页面权限")
                            .create()
                            .show();
                    return;
                }
                // Only an exact match of the system-camera label opens the camera; any other name
                // is passed to SystemUtil.startAPP.
                if ("系统相机".equals(name))
                    openCamera();
                else
                    SystemUtil.startAPP(mContext, name);
                remove();
            }

            @Override
            public void onClose() {
                remove();
            }
        });
        return this;
    }

    public synchronized void show(){
        super.show();
        // These changes are made after the base show(), so updateViewLayout below is needed for
        // them to take effect.
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.updateViewLayout(mInflate, mLayoutParams);
        UMUtil.getInstance(mContext).pageAction("XFC_SZ","悬浮窗设置页");
    }
}
