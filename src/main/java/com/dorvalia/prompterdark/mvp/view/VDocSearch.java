/*
 * Callbacks for a search screen: matching documents, and notice that a deletion is done.
 */
package com.dorvalia.prompterdark.mvp.view;

import com.dorvalia.prompterdark.db.bean.DocBean;

import java.util.List;

/**
 * 文档搜索的
 */

public interface VDocSearch extends BaseView {

    void getDocBySearch(List<DocBean> beans);

    void deleteDoc();
}
