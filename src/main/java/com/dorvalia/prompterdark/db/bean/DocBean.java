package com.dorvalia.prompterdark.db.bean;

import com.dorvalia.prompterdark.db.gen.DaoSession;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 剧本：标题、内容、状态、创建与修改时间，以及所属分类
 */
@Entity(nameInDb = "DOC_BEAN")
public class DocBean {

    @Id
    private String dId;
    private String dTitle;
    private String dContent;
    private int dStatus;
    private String dCreateTime;
    private String dUpdateTime;
    private String typeId;

    @ToOne(joinProperty = "typeId")
    private DocTypeBean type;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    @Generated
    public DocBean(String dId, String dTitle, String dContent, int dStatus, String dCreateTime,
            String dUpdateTime, String typeId) {
        this.dId = dId;
        this.dTitle = dTitle;
        this.dContent = dContent;
        this.dStatus = dStatus;
        this.dCreateTime = dCreateTime;
        this.dUpdateTime = dUpdateTime;
        this.typeId = typeId;
    }

    @Generated
    public DocBean() {
    }

    public String getDId() {
        return this.dId;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }

    public String getDTitle() {
        return this.dTitle;
    }

    public void setDTitle(String dTitle) {
        this.dTitle = dTitle;
    }

    public String getDContent() {
        return this.dContent;
    }

    public void setDContent(String dContent) {
        this.dContent = dContent;
    }

    public int getDStatus() {
        return this.dStatus;
    }

    public void setDStatus(int dStatus) {
        this.dStatus = dStatus;
    }

    public String getDCreateTime() {
        return this.dCreateTime;
    }

    public void setDCreateTime(String dCreateTime) {
        this.dCreateTime = dCreateTime;
    }

    public String getDUpdateTime() {
        return this.dUpdateTime;
    }

    public void setDUpdateTime(String dUpdateTime) {
        this.dUpdateTime = dUpdateTime;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void setType(DocTypeBean type) {
        synchronized (this) {
            this.type = type;
            typeId = type == null ? null : type.getTId();
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
