/*
 * Wraps greenDAO queries on the DocBean table behind a lazily created singleton. Each method
 * fetches the DAO from the DaoManager session at call time rather than caching it, so that session
 * must be ready before the first call. Listing methods return only rows whose DStatus equals 1,
 * sorted newest first by the chosen property, and getDefaultDoc combines this filter with the type
 * list from DocTypeDbQuery.
 */
package com.dorvalia.prompterdark.db.helper;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.gen.DaoManager;
import com.dorvalia.prompterdark.db.gen.DocBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class DocDbQuery {

    /**
     * The holder class is loaded, and INSTANCE built, only on the first getInstance call.
     */
    private static class SingleInstanceHolder {
        private static final DocDbQuery INSTANCE = new DocDbQuery();
    }

    public synchronized static DocDbQuery getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    public DocBeanDao getDao() {
        return DaoManager.getInstance().getmDaoSession().getDocBeanDao();
    }

    public List<DocBean> getAllDoc(String key) {
        return getAllDoc(key, DocBeanDao.Properties.DCreateTime);
    }

    /**
     * A null key lists every row with DStatus 1; otherwise DTitle must contain key anywhere, e.g.
     * key "intro" matches "My intro draft". Results are sorted descending by orderProperty.
     */
    public List<DocBean> getAllDoc(String key, Property orderProperty) {
        if (key == null) {
            return getDao().queryBuilder()
                    .where(DocBeanDao.Properties.DStatus.eq(1))
                    .orderDesc(orderProperty)
                    .list();
        }
        return getDao().queryBuilder()
                .where(DocBeanDao.Properties.DStatus.eq(1),
                        DocBeanDao.Properties.DTitle.like("%" + key + "%"))
                .orderDesc(orderProperty)
                .list();
    }
    public DocBean getDocById(String docId) {
        return DaoManager.getInstance().getmDaoSession().getDocBeanDao()
                .load(docId);
    }
    public List<DocBean> getDocListByType(String typeId) {
        return getDao().queryBuilder()
                .where(DocBeanDao.Properties.DStatus.eq(1),
                        DocBeanDao.Properties.TypeId.eq(typeId))
                .orderDesc(DocBeanDao.Properties.DCreateTime)
                .list();
    }
    /**
     * Walks the types in ascending creation order and returns the newest DStatus-1 doc of the
     * first type that has any. With types A (no docs) then B (two docs), A's empty list is skipped
     * and B's newest doc is returned; no types, or no matching docs at all, gives null.
     */
    public DocBean getDefaultDoc() {
        List<DocTypeBean> typeBeans = DocTypeDbQuery.getInstance().getAllType();
        if (typeBeans != null) {
            List<DocBean> result = new ArrayList<>();
            for (int i = 0; i < typeBeans.size(); i++) {
                result = getDao().queryBuilder()
                        .where(DocBeanDao.Properties.DStatus.eq(1),
                                DocBeanDao.Properties.TypeId.eq(typeBeans.get(i).getTId()))
                        .orderDesc(DocBeanDao.Properties.DCreateTime)
                        .list();
                if (result != null && result.size() > 0) {
                    break;
                }
            }
            return result != null && result.size() > 0 ? result.get(0) : null;
        } else {
            return null;
        }
    }
    /**
     * insertOrReplace overwrites any row with the same key, so one call serves both new docs and
     * edits.
     */
    public void saveDoc(DocBean docBean) {
        getDao().insertOrReplace(docBean);
    }
    public void deleteDoc(String id) {
        getDao().deleteByKey(id);
    }
}
