/*
 * Runs each doc or type database call synchronously through the helper singletons, then hands the
 * result to the VDocOperate callback. A null view skips only the callback, so saveDoc still writes
 * the row.
 */
package com.dorvalia.prompterdark.mvp.model;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.db.helper.DocTypeDbQuery;
import com.dorvalia.prompterdark.mvp.view.VDocOperate;

import java.util.List;

public class MDocOperate {

    public void saveDoc(DocBean docBean, VDocOperate vDocOperate) {
        DocDbQuery.getInstance().saveDoc(docBean);
        if (vDocOperate != null) {
            vDocOperate.saveDoc(docBean);
        }
    }

    /**
     * The view receives whatever the key lookup returns, including null when no doc has this id.
     */
    public void getDocById(String id, VDocOperate vDocOperate) {
        DocBean docBean = DocDbQuery.getInstance().getDocById(id);
        if (vDocOperate != null) {
            vDocOperate.getDocById(docBean);
        }
    }

    public void getAllType(VDocOperate vDocOperate) {
        List<DocTypeBean> typeBeans = DocTypeDbQuery.getInstance().getAllType();
        if (vDocOperate != null) {
            vDocOperate.getAllType(typeBeans);
        }
    }
}
