/*
 * Builds and shows the app's dialogs from static helpers: one shared loading spinner, the
 * agreement prompt with two tappable links, generic notice and menu dialogs, and the rating
 * prompt. Callers pass an ICommonDialog or DialogMenu.IDialogMenu callback that receives the
 * button presses. The rating prompt instead wires its own callback, which opens the store or the
 * feedback page and saves rating state through AppConfig. Only the spinner is kept in shared
 * state, so showLoading and dismissLoading both act on that one stored instance.
 */
package com.dorvalia.prompterdark.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.RateBean;
import com.dorvalia.prompterdark.view.dialog.DialogCommonNotice;
import com.dorvalia.prompterdark.view.dialog.DialogMenu;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;

import java.util.List;

/**
 * <pre>
 *     @desc    : 弹窗工具类
 * </pre>
 */
public class DialogUtil {

    /**
     * The one loading spinner for the whole app; each showLoading replaces it, and dismissLoading
     * acts only on the instance stored here.
     */
    private static ProgressDialog dialog;

    public static void showLoading(Context context) {
        // A spinner that is still showing is dismissed before the field is overwritten; otherwise
        // the old one would stay on screen with nothing left to close it.
        if (null != dialog && dialog.isShowing())
            dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载数据中...");
        dialog.setIndeterminate(false);
        // Touches outside do not close it, but cancelable is left at the Dialog default, so a back
        // press still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoading() {
        // Any exception from dismiss is swallowed, and with no spinner or one already closed the
        // call does nothing.
        try {
            if (null != dialog && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The dialog parameter is the button callback, not the static spinner field it shadows.
     */
    public static void showAgreementDialog(final Activity activity, ICommonDialog dialog) {
        SpannableStringBuilder msg = getAgreementMsg(activity);

        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(activity);
        dialogCommonNotice.setMsgTxt(msg);
        dialogCommonNotice.setSureTxt("同意");
        dialogCommonNotice.setCloseShow(false);
        dialogCommonNotice.setCancelTxt("拒绝");
        dialogCommonNotice.setCancelShow(true);
        // Width is 85% of the screen width, e.g. 1080 px gives 918.
        dialogCommonNotice.setDialogWidth((float) (MyApplication.getScreenWidth() * 0.85));
        // Neither an outside touch nor back closes it, and the close icon is hidden, so the user
        // must press 同意 or 拒绝.
        dialogCommonNotice.setCanceledOnTouchOutside(false);
        dialogCommonNotice.setCancelable(false);
        dialogCommonNotice.setiCommonDialog(dialog);
        // On a finishing activity the dialog is never shown and the callback never fires.
        if (!activity.isFinishing()) {
            dialogCommonNotice.show();
        }
    }

    /**
     * The agreement text: first string, linked service agreement, "和", linked privacy policy,
     * second string.
     */
    public static SpannableStringBuilder getAgreementMsg(final Activity activity) {
        // 内容文字
        SpannableStringBuilder msg = new SpannableStringBuilder();
        msg.append(activity.getResources().getString(R.string.agreement_dialog1));

        SpannableStringBuilder messageSpanner2 = new SpannableStringBuilder("《服务协议》");
        // The span gets Constant.AGREEMENT_SERVICE and the link title; the callback below reports
        // a QD_FuWuXieYi click through UMUtil.
        StringUtil.NoUnderLineSpan myURLSpan2 = new StringUtil.NoUnderLineSpan(activity, Constant.AGREEMENT_SERVICE, "《服务协议》");
        myURLSpan2.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                UMUtil.getInstance(activity).functionAction("QD_FuWuXieYi", "点击");
            }

        });
        // The range 0 to 6 covers exactly the six characters of 《服务协议》, so changing the text needs
        // a matching end index; EXCLUSIVE_EXCLUSIVE keeps the appended 和 outside the link.
        messageSpanner2.setSpan(myURLSpan2, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.append(messageSpanner2);

        msg.append("和");
        SpannableStringBuilder messageSpanner1 = new SpannableStringBuilder("《隐私政策》");
        StringUtil.NoUnderLineSpan myURLSpan1 = new StringUtil.NoUnderLineSpan(activity, Constant.AGREEMENT_PRIVATE, "《隐私政策》");
        myURLSpan1.setiLinkSpan(new StringUtil.NoUnderLineSpan.ILinkSpan() {
            @Override
            public void clickLink() {
                UMUtil.getInstance(activity).functionAction("QD_YinSiZhengCe", "点击");
            }

        });
        // Same six-character range for 《隐私政策》; each span is set on its own builder before
        // appending, so its offsets start at 0.
        messageSpanner1.setSpan(myURLSpan1, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.append(messageSpanner1);

        msg.append(activity.getResources().getString(R.string.agreement_dialog2));
        return msg;
    }

    public static void showCommonNotice(Context context, String msg, ICommonDialog dialog) {
        // Defaults the buttons to 好的 and 取消.
        showCommonNotice(context, "好的", "取消", msg, dialog);
    }

    public static void showCommonNotice(Context context, String sure, String cancel, String msg, ICommonDialog dialog) {
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
        dialogCommonNotice.setMsgTxt(msg)
                .setSureTxt(sure)
                .setCancelTxt(cancel)
                .showBanner(true)
                .setiCommonDialog(dialog);
        dialogCommonNotice.show();
    }

    public static void showCommonNoticeSingle(Context context, String msg, ICommonDialog dialog) {
        // Defaults the title to 提示 and the button to 好的.
        showCommonNoticeSingle(context, "提示", msg, "好的", dialog);
    }

    public static void showCommonNoticeSingle(Context context, String title, String msg, String sure, ICommonDialog dialog) {
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
        // Cancel and close are both hidden, leaving the sure button as the only control.
        dialogCommonNotice.setMsgTxt(msg).setTitleTxt(title).setSureTxt(sure).showBanner(true).setCancelShow(false).setCloseShow(false)
                .setiCommonDialog(dialog);
        dialogCommonNotice.show();
    }

    public static void showImageNoticeDialog(Context context, String title, String sure, String msg, int imageResourceId, ICommonDialog dialog) {
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
        // The text goes to the second message area with the scroll area hidden and the image
        // shown.
        dialogCommonNotice.setTitleTxt(title).setMsg2Txt(msg).setScrollShow(false).setMsg2Visible(true).setImage(imageResourceId)
                .setSureTxt(sure).setiCommonDialog(dialog);
        dialogCommonNotice.show();
    }

    public static void showDialogMenu(final Activity activity, List<String> menus, int[] textColors, DialogMenu.IDialogMenu iDialogMenu) {
        DialogMenu dialogMenu = new DialogMenu(activity);
        dialogMenu.setiDialogMenu(iDialogMenu);
        dialogMenu.setTextColors(textColors);
        dialogMenu.setMenuList(menus);
        if (!activity.isFinishing())
            dialogMenu.show();
    }

    /**
     * Sure and cancel both mark the app as rated and store a RATE_IN time; close stores only a
     * RATE_CLOSE time and leaves the rated flag unchanged.
     */
    public static void showRateDialog(final Activity activity) {
        DialogCommonNotice commonNotice = new DialogCommonNotice(activity);
        commonNotice.setMsgTxt("如果此软件对您有帮助\n请给个好评，鼓励一下吧");
        commonNotice.setSureTxt("赞！五星鼓励");
        commonNotice.setCancelTxt("提提建议");
        commonNotice.setCancelShow(true);
        commonNotice.setiCommonDialog(new ICommonDialog() {
            @Override
            public void onSurePressed() {
                WebUtil.jumpMarketRate(activity);
                AppConfig.setAppRate(true);
                AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis(), Constant.Define.RATE_IN));
            }

            @Override
            public void onCancelPressed() {
                // The feedback page opens through WebUtil with a title and
                // Constant.SETTING_SUGGEST as its URL.
                Bundle bundle = new Bundle();
                bundle.putString(Constant.IntentKeys.TITLE, "建议反馈");
                bundle.putString(Constant.IntentKeys.WEB_URL, Constant.SETTING_SUGGEST);
                WebUtil.redirect2WebLocal(activity, bundle);
                AppConfig.setAppRate(true);
                AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis(), Constant.Define.RATE_IN));
            }

            @Override
            public void onClosePressed() {
                AppConfig.setLastRateShow(new RateBean(System.currentTimeMillis(), Constant.Define.RATE_CLOSE));
            }
        });

        // Runs on every dismissal, whichever button or route closed the dialog, and records that
        // the prompt was shown in this process.
        commonNotice.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                AppConfig.setIsHasShowRateInProcess(true);
            }
        });

        if (null != activity && !activity.isFinishing())
            commonNotice.show();
    }
}
