/*
 * Callbacks that receive either the loaded list of DiscoverBean entries or an error message.
 */
package com.dorvalia.prompterdark.mvp.view;

import com.dorvalia.prompterdark.db.bean.DiscoverBean;

import java.util.List;

public interface VFragment3 extends BaseView {

    void loadListByType(List<DiscoverBean.DataBean.ListBean> list);

    void loadError(String s);

}
