/*
 * Holds the DAOs for DocBean and DocTypeBean over one database. The constructor clones each DAO's
 * shared config, so this session gets its own identity scope of the requested type. It builds both
 * DAOs on those configs and registers them by entity class, so generic AbstractDaoSession calls
 * reach the right DAO. clear empties both identity caches and leaves stored rows untouched.
 */
package com.dorvalia.prompterdark.db.gen;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig docBeanDaoConfig;
    private final DaoConfig docTypeBeanDaoConfig;

    private final DocBeanDao docBeanDao;
    private final DocTypeBeanDao docTypeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps each session's identity cache separate; sharing the DaoMaster's config
        // would let two sessions share cached entities.
        docBeanDaoConfig = daoConfigMap.get(DocBeanDao.class).clone();
        docBeanDaoConfig.initIdentityScope(type);

        docTypeBeanDaoConfig = daoConfigMap.get(DocTypeBeanDao.class).clone();
        docTypeBeanDaoConfig.initIdentityScope(type);

        docBeanDao = new DocBeanDao(docBeanDaoConfig, this);
        docTypeBeanDao = new DocTypeBeanDao(docTypeBeanDaoConfig, this);

        registerDao(DocBean.class, docBeanDao);
        registerDao(DocTypeBean.class, docTypeBeanDao);
    }

    public void clear() {
        docBeanDaoConfig.clearIdentityScope();
        docTypeBeanDaoConfig.clearIdentityScope();
    }

    public DocBeanDao getDocBeanDao() {
        return docBeanDao;
    }

    public DocTypeBeanDao getDocTypeBeanDao() {
        return docTypeBeanDao;
    }

}
