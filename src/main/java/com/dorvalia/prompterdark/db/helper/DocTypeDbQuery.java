/*
 * Singleton helper for greenDAO reads and writes on the DocTypeBean table, fetching the DAO from
 * the DaoManager session on each call.
 */
package com.dorvalia.prompterdark.db.helper;

import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.gen.DaoManager;
import com.dorvalia.prompterdark.db.gen.DocTypeBeanDao;

import java.util.List;

public class DocTypeDbQuery {

    private static class SingleInstanceHolder {
        private static final DocTypeDbQuery INSTANCE = new DocTypeDbQuery();
    }

    public synchronized static DocTypeDbQuery getInstance() {
        return DocTypeDbQuery.SingleInstanceHolder.INSTANCE;
    }

    public DocTypeBeanDao getDao() {
        return DaoManager.getInstance().getmDaoSession().getDocTypeBeanDao();
    }

    /**
     * Sorts by TCreateTime ascending; MFragment1 stores this as a millisecond string, and
     * equal-length digit strings sort the same as their numbers.
     */
    public List<DocTypeBean> getAllType() {
        return getDao().queryBuilder()
                .orderAsc(DocTypeBeanDao.Properties.TCreateTime)
                .list();
    }
    public void deleteType(String typeId) {
        getDao().deleteByKey(typeId);
    }
    public void modifyType(DocTypeBean bean) {
        getDao().update(bean);
    }
    public DocTypeBean getTypeById(String key) {
        return getDao().queryBuilder()
                .where(DocTypeBeanDao.Properties.TId.eq(key))
                .unique();
    }
    /**
     * A plain insert, so unlike DocDbQuery.saveDoc it does not replace a row that already has this
     * key.
     */
    public void saveDocType(DocTypeBean typeBean) {
        getDao().insert(typeBean);
    }
}
