/*
 * Serves the type list, per-type doc lists and the full doc list to VFragment1, and creates doc
 * types and deletes docs, each through the database helper singletons. Read methods query only
 * when a view is present; write methods always touch the database first.
 */
package com.dorvalia.prompterdark.mvp.model;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.db.helper.DocTypeDbQuery;
import com.dorvalia.prompterdark.mvp.view.VFragment1;

import java.util.List;
import java.util.UUID;

public class MFragment1 {

    public void getAllType(VFragment1 vFragment1) {
        if (vFragment1 != null) {
            vFragment1.getAllType(DocTypeDbQuery.getInstance().getAllType());
        }
    }
    public void getDocByType(String typeId, VFragment1 vFragment1) {
        if (vFragment1 != null) {
            vFragment1.getDocByType(DocDbQuery.getInstance().getDocListByType(typeId));
        }
    }
    public void saveDocType(String typeName, VFragment1 vFragment1) {
        // Each new type gets a random UUID key, so repeated names never collide; its creation time
        // is stored as a millisecond string, which getAllType later sorts ascending.
        String typeId = UUID.randomUUID().toString();
        DocTypeBean typeBean = new DocTypeBean();
        typeBean.setTId(typeId);
        typeBean.setTName(typeName);
        typeBean.setTCreateTime(System.currentTimeMillis() + "");
        typeBean.setTType(1);

        DocTypeDbQuery.getInstance().saveDocType(typeBean);

        if (vFragment1 != null) {
            vFragment1.saveDocType(typeBean);
        }
    }
    public void deleteDoc(String docId, VFragment1 vFragment1) {
        DocDbQuery.getInstance().deleteDoc(docId);
        if (vFragment1 != null) {
            vFragment1.deleteDoc();
        }
    }
    public void getAllDoc(VFragment1 vFragment1) {
        // A null key means no title filter: every DStatus-1 doc, newest created first.
        List<DocBean> beans = DocDbQuery.getInstance().getAllDoc(null);
        if (vFragment1 != null) {
            vFragment1.getAllDoc(beans);
        }
    }
}
