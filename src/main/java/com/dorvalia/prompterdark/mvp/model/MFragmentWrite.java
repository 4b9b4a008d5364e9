/*
 * Mirrors MDocOperate for the writing screen: each call hits the database helpers synchronously,
 * then passes the result to VFragmentWrite if present. saveDoc writes even with a null view, and
 * since DocDbQuery.saveDoc uses insertOrReplace, saving an existing id overwrites that doc.
 */
package com.dorvalia.prompterdark.mvp.model;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.db.helper.DocTypeDbQuery;
import com.dorvalia.prompterdark.mvp.view.VFragmentWrite;

import java.util.List;

public class MFragmentWrite {

    public void saveDoc(DocBean docBean, VFragmentWrite vFragment) {
        DocDbQuery.getInstance().saveDoc(docBean);
        if (vFragment != null) {
            vFragment.saveDoc(docBean);
        }
    }

    public void getDocById(String docId, VFragmentWrite vFragment) {
        DocBean docBean = DocDbQuery.getInstance().getDocById(docId);
        if (vFragment != null) {
            vFragment.getDocById(docBean);
        }
    }

    public void getAllType(VFragmentWrite vFragment) {
        List<DocTypeBean> typeBeans = DocTypeDbQuery.getInstance().getAllType();
        if (vFragment != null) {
            vFragment.getAllType(typeBeans);
        }
    }
}
