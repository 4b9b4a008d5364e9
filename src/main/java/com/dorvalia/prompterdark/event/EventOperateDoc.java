/*
 * Mutable event bundling a doc with its list position, an operation code and a flag for showing a
 * dialog. It has only the default constructor, so the fields stay null, 0 and false until their
 * setters run.
 */
package com.dorvalia.prompterdark.event;

import com.dorvalia.prompterdark.db.bean.DocBean;

public class EventOperateDoc {
    private DocBean docBean;
    private int position;
    private int operateType;
    private boolean showDialog;

    public DocBean getDocBean() {
        return docBean;
    }

    public void setDocBean(DocBean docBean) {
        this.docBean = docBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
