package com.dorvalia.prompterdark.event;

import com.dorvalia.prompterdark.db.bean.DocBean;

/**
 * Carries the doc picked in the floating window's switch list.
 */
public class EventChangeDoc {
    /**
     * Null until setDocBean is called.
     */
    private DocBean docBean;

    public DocBean getDocBean() {
        return docBean;
    }

    public void setDocBean(DocBean docBean) {
        this.docBean = docBean;
    }
}
