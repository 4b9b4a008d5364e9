/*
 * Forwards document save, lookup by id and category listing to one MDocOperate, passing the
 * attached VDocOperate so that the model has a view to report results to.
 */
package com.dorvalia.prompterdark.mvp.presenter;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.mvp.model.MDocOperate;
import com.dorvalia.prompterdark.mvp.view.VDocOperate;

/**
 * 文档操作的
 */

public class PDocOperate extends BasePresenter<VDocOperate> {

    private MDocOperate model = new MDocOperate();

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
