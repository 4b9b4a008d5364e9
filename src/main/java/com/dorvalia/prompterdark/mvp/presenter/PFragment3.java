/*
 * Hands a Context and URL to one MFragment3 to load a list by type, with the attached VFragment3
 * as the target for the loaded list or the error text.
 */
package com.dorvalia.prompterdark.mvp.presenter;

import android.content.Context;

import com.dorvalia.prompterdark.mvp.model.MFragment3;
import com.dorvalia.prompterdark.mvp.view.VFragment3;

public class PFragment3 extends BasePresenter<VFragment3> {

    private MFragment3 model = new MFragment3();

    public void loadListByType(Context mContext, String url) {
        model.loadListByType(mContext, url, getView());
    }

}
