package com.dorvalia.prompterdark.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity(nameInDb = "DOC_TYPE_BEAN")
public class DocTypeBean {

    @Id
    private String tId;
    private String tName;
    private int tType;
    private String tCreateTime;

    @Generated(hash = 235851006)
    public DocTypeBean(String tId, String tName, int tType, String tCreateTime) {
        this.tId = tId;
        this.tName = tName;
        this.tType = tType;
        this.tCreateTime = tCreateTime;
    }

    @Generated(hash = 1625524030)
    public DocTypeBean() {
    }

    public String getTId() {
        return this.tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    public String getTName() {
        return this.tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

    public int getTType() {
        return this.tType;
    }

    public void setTType(int tType) {
        this.tType = tType;
    }

    public String getTCreateTime() {
        return this.tCreateTime;
    }

    public void setTCreateTime(String tCreateTime) {
        this.tCreateTime = tCreateTime;
    }

}
