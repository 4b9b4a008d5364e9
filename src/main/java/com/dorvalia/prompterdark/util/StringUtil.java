/*
 * Small string helpers: random UUID ids, a character-count label, an empty-input check and a
 * clickable span that opens a link in the in-app web page.
 */
package com.dorvalia.prompterdark.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import com.dorvalia.prompterdark.Constant;

import java.util.UUID;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 字数统计，不计空白字符，如 "你好 world" 为 "7字"
     */
    public static String getCountText(String text) {
        // \s matches only ASCII whitespace, so a full-width space still counts; null gives "0字".
        int count = text == null ? 0 : text.replaceAll("\\s", "").length();
        return count + "字";
    }

    /**
     * 输入框为空或只有空白
     */
    public static boolean isEmpty(EditText editText) {
        // trim() strips only characters up to U+0020, so a field holding only full-width spaces is
        // not treated as empty.
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * 无下划线的链接，点击后在应用内网页打开
     */
    public static class NoUnderLineSpan extends ClickableSpan {
        private final Context context;
        private final String url;
        private final String title;
        private ILinkSpan iLinkSpan;

        public NoUnderLineSpan(Context context, String url, String title) {
            this.context = context;
            this.url = url;
            this.title = title;
        }

        public void setiLinkSpan(ILinkSpan iLinkSpan) {
            this.iLinkSpan = iLinkSpan;
        }

        @Override
        public void onClick(View widget) {
            // The optional listener runs first, before the web page opens.
            if (iLinkSpan != null) {
                iLinkSpan.clickLink();
            }
            Bundle bundle = new Bundle();
            bundle.putString(Constant.IntentKeys.TITLE, title);
            bundle.putString(Constant.IntentKeys.WEB_URL, url);
            WebUtil.redirect2WebLocal(context, bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super keeps the link colour; only the underline is removed.
            ds.setUnderlineText(false);
        }

        public interface ILinkSpan {
            void clickLink();
        }
    }
}
