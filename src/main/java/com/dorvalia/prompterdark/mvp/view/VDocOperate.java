/*
 * Callbacks a document editing screen implements to receive a saved document, a document found by
 * id and the category list.
 */
package com.dorvalia.prompterdark.mvp.view;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;

import java.util.List;

/**
 * 文档操作
 */

public interface VDocOperate extends BaseView {

    void saveDoc(DocBean bean);

    void getDocById(DocBean bean);

    void getAllType(List<DocTypeBean> beans);
}
