/*
 * Relays saving, lookup by id and category listing for the editing screen to one MFragmentWrite.
 * Each call passes the attached VFragmentWrite, which has the same callbacks as VDocOperate.
 */
package com.dorvalia.prompterdark.mvp.presenter;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.mvp.model.MFragmentWrite;
import com.dorvalia.prompterdark.mvp.view.VFragmentWrite;

/**
 * 编辑界面的
 */

public class PFragmentWrite extends BasePresenter<VFragmentWrite> {

    private MFragmentWrite model = new MFragmentWrite();

    public void saveDoc(DocBean bean) {
        model.saveDoc(bean, getView());
    }

    public void getDocById(String id) {
        model.getDocById(id, getView());
    }

    public void getAllType() {
        model.getAllType(getView());
    }
    
}
