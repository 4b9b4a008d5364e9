/*
 * Caps an editable field at mMaxLength characters, trimming or rejecting each edit and showing a
 * toast whenever an insertion does not fully fit.
 */
package com.dorvalia.prompterdark.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.dorvalia.prompterdark.util.ToastUtil;

/**
 * 最大输入长度过滤器
 */

public class MaxTextLengthFilter implements InputFilter {
    private int mMaxLength;
    private Context context;

    public MaxTextLengthFilter(Context context, int max) {
        mMaxLength = max;
        this.context = context;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range is freed. With a max of 10 and 8
        // characters in dest, replacing 2 of them leaves 10 − (8 − 2) = 4.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        int length = end - start;

        if (keep < length) {
            ToastUtil.showToast(context, "最多只能输入" + mMaxLength + "个字");
        }

        if (keep <= 0) {
            return "";
        } else if (keep >= length) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
