/*
 * Relays requests to one MFragment2 for a document by id, a default document and documents listed
 * by update time, with the attached VFragment2 as the callback target.
 */
package com.dorvalia.prompterdark.mvp.presenter;

import com.dorvalia.prompterdark.mvp.model.MFragment2;
import com.dorvalia.prompterdark.mvp.view.VFragment2;

public class PFragment2 extends BasePresenter<VFragment2> {

    private MFragment2 model = new MFragment2();

    public void getDocById(String id) {
        model.getDocById(id, getView());
    }

    public void getDefaultDoc() {
        model.getDefaultDoc(getView());
    }

    public void getAllDocByUpdateTime() {
        model.getDocListByUpdateTime(getView());
    }

}
