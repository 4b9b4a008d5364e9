/*
 * Shows a two-item menu for one doc: the first item posts an EventDocEdit on the default EventBus
 * to start editing, and the second opens a confirmation notice whose button handling is left to
 * the caller's listener.
 */
package com.dorvalia.prompterdark.mvp;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.event.EventDocEdit;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.view.activity.base.BaseActivity;
import com.dorvalia.prompterdark.view.dialog.DialogMenu;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class CommonFunction {

    public static void showOperateDocMenu(final BaseActivity context, final String typeId, final String docId, final ICommonDialog... delete) {
        String[] menus = {"编辑", "删除"};
        // Colors line up with menus by index, so the edit item is gray and the delete item red.
        int[] colors = {context.getResources().getColor(R.color.gray_dark),
                context.getResources().getColor(R.color.red)};
        DialogUtil.showDialogMenu(context,
                Arrays.asList(menus),
                colors,
                new DialogMenu.IDialogMenu() {
                    @Override
                    public void onClickMenu(int position) {
                        switch (position) {
                            case 0:
                                EventBus.getDefault().post(EventDocEdit.newInstance(docId, Constant.Define.DOC_OPERATE_MODIFY, typeId));
                                break;
                            case 1:
                                // Only delete[0] is read, so callers must pass at least one
                                // listener whenever the delete item can be picked; the actual
                                // deletion happens in that listener, not here.
                                DialogUtil.showCommonNotice(context,
                                        "删除",
                                        "取消",
                                        "确定要删除该剧本吗？",
                                        delete[0]
                                );
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }
}
