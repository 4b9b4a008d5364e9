/*
 * Feeds VFragment2 a single doc by id, the default doc chosen by DocDbQuery.getDefaultDoc, or all
 * DStatus-1 docs sorted by DUpdateTime newest first; nothing is queried when the view is null.
 */
package com.dorvalia.prompterdark.mvp.model;

import com.dorvalia.prompterdark.db.gen.DocBeanDao;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.mvp.view.VFragment2;

public class MFragment2 {

    public void getDocById(String docId, VFragment2 vFragment2) {
        if (vFragment2 != null) {
            vFragment2.getDocById(DocDbQuery.getInstance().getDocById(docId));
        }
    }

    public void getDefaultDoc(VFragment2 vFragment2) {
        if (vFragment2 != null) {
            vFragment2.getDocDefault(DocDbQuery.getInstance().getDefaultDoc());
        }
    }
    public void getDocListByUpdateTime(VFragment2 vFragment2) {
        if (vFragment2 != null) {
            vFragment2.getDocListByUpdateTime(DocDbQuery.getInstance().getAllDoc(null, DocBeanDao.Properties.DUpdateTime));
        }
    }
}
