/*
 * Passes document search and deletion requests to one MDocSearch, together with the attached
 * VDocSearch that receives the results.
 */
package com.dorvalia.prompterdark.mvp.presenter;

import com.dorvalia.prompterdark.mvp.model.MDocSearch;
import com.dorvalia.prompterdark.mvp.view.VDocSearch;

/**
 * 文档查询
 */

public class PDocSearch extends BasePresenter<VDocSearch> {

    private MDocSearch mModel = new MDocSearch();

    public void getAllDoc(String keyword) {
        mModel.getDocBySearch(keyword, getView());
    }

    public void getAllDoc() {
        // The no-argument form runs the same search with a null keyword.
        getAllDoc(null);
    }

    public void deleteDoc(String id){
        mModel.deleteDoc(id, getView());
    }

}
