/*
 * Relays the first tab's requests to one MFragment1: listing documents and categories, saving a
 * new category by name, filtering documents by type and deleting by id. Each call hands over the
 * attached VFragment1 as the callback target.
 */
package com.dorvalia.prompterdark.mvp.presenter;

import com.dorvalia.prompterdark.mvp.model.MFragment1;
import com.dorvalia.prompterdark.mvp.view.VFragment1;

public class PFragment1 extends BasePresenter<VFragment1> {

    private MFragment1 mModel = new MFragment1();

    public void getAllDoc() {
        mModel.getAllDoc(getView());
    }

    public void getAllType() {
        mModel.getAllType(getView());
    }

    public void getAllType(String keyword) {
        mModel.getAllType(getView());
    }

    public void saveType(String typeName) {
        // Only the category name is passed on, and VFragment1.saveDocType takes a DocTypeBean.
        mModel.saveDocType(typeName, getView());
    }

    public void getDocByType(String type){
        mModel.getDocByType(type, getView());
    }

    public void deleteDoc(String id){
        mModel.deleteDoc(id, getView());
    }

}
