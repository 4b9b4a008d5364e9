/*
 * Callbacks for the first tab: all documents, categories, one document, a saved category,
 * documents of one type, and a finished deletion.
 */
package com.dorvalia.prompterdark.mvp.view;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;

import java.util.List;

public interface VFragment1 extends BaseView {

    void getAllDoc(List<DocBean> list);

    void getAllType(List<DocTypeBean> beans);

    void getDocById(DocBean docBean);

    void saveDocType(DocTypeBean bean);

    void getDocByType(List<DocBean> beans);

    void deleteDoc();

}
