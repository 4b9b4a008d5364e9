/*
 * Callbacks that receive one document by id, a default document, and documents ordered by update
 * time.
 */
package com.dorvalia.prompterdark.mvp.view;

import com.dorvalia.prompterdark.db.bean.DocBean;

import java.util.List;

public interface VFragment2 extends BaseView {

    void getDocById(DocBean docBean);

    void getDocDefault(DocBean docBean);

    void getDocListByUpdateTime(List<DocBean> beans);
}
