/*
 * Maps DocBean to the DOC_BEAN table. Properties, createTable and bindValues all use one column
 * order, with dId first as a TEXT primary key and typeId last. Besides the single-table reads
 * inherited from AbstractDao, it offers deep loads that LEFT JOIN DOC_TYPE_BEAN on TYPE_ID = T_ID
 * and fill each DocBean's type from the same cursor row. loadDeep and queryDeep build their SQL on
 * getSelectDeep. Rows then go through loadCurrentDeep, which reads the document columns from
 * offset 0 and the type columns right after them.
 */
package com.dorvalia.prompterdark.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "DOC_BEAN".
 */
public class DocBeanDao extends AbstractDao<DocBean, String> {

    public static final String TABLENAME = "DOC_BEAN";

    /**
     * Null when the DAO is built with the config-only constructor, yet getSelectDeep,
     * loadCurrentDeep and attachEntity all dereference it.
     */
    private DaoSession daoSession;


    public DocBeanDao(DaoConfig config) {
        super(config);
    }

    public DocBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Properties of entity DocBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable, and bindValues uses
         * ordinal plus one; readEntity reads the value at offset plus ordinal.
         */
        public final static Property DId = new Property(0, String.class, "dId", true, "D_ID");
        public final static Property DTitle = new Property(1, String.class, "dTitle", false, "D_TITLE");
        public final static Property DContent = new Property(2, String.class, "dContent", false, "D_CONTENT");
        public final static Property DStatus = new Property(3, int.class, "dStatus", false, "D_STATUS");
        public final static Property DCreateTime = new Property(4, String.class, "dCreateTime", false, "D_CREATE_TIME");
        public final static Property DUpdateTime = new Property(5, String.class, "dUpdateTime", false, "D_UPDATE_TIME");
        public final static Property TypeId = new Property(6, String.class, "typeId", false, "TYPE_ID");
    }

    /**
     * Built once on first use and reused, since the column lists do not change after construction.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDocTypeBeanDao().getAllColumns());
            builder.append(" FROM DOC_BEAN T");
            // LEFT JOIN keeps documents whose TYPE_ID is null or matches no type row. The trailing
            // space added next lets callers append a WHERE clause directly.
            builder.append(" LEFT JOIN DOC_TYPE_BEAN T0 ON T.\"TYPE_ID\"=T0.\"T_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected DocBean loadCurrentDeep(Cursor cursor, boolean lock) {
        DocBean entity = loadCurrent(cursor, 0, lock);
        // Example: the seven DOC_BEAN columns fill cursor indexes 0 to 6, so the DOC_TYPE_BEAN
        // columns start at index 7.
        int offset = getAllColumns().length;

        DocTypeBean type = loadCurrentOther(daoSession.getDocTypeBeanDao(), cursor, offset);
        entity.setType(type);

        return entity;
    }

    public DocBean loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without querying; otherwise key.toString() is bound to the
        // primary-key condition.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keysArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keysArray);

        try {
            // No row returns null, and more than one row throws with the count; the finally block
            // closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new DocBean objects.
     */
    public List<DocBean> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<DocBean> list = new ArrayList<DocBean>(count);

        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop and is presized to the row count;
            // unlock runs in finally even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false for lock because this method already holds the identity scope
                    // lock.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<DocBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<DocBean> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged after the join, so it must start with its own clause, such
        // as WHERE T."TYPE_ID"=?, and use the T and T0 aliases; selectionArg fills the ? marks in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the 1-based indexes in bindValues and the 0-based offsets in
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"DOC_BEAN\" (" +
                "\"D_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: dId
                "\"D_TITLE\" TEXT," + // 1: dTitle
                "\"D_CONTENT\" TEXT," + // 2: dContent
                "\"D_STATUS\" INTEGER NOT NULL ," + // 3: dStatus
                "\"D_CREATE_TIME\" TEXT," + // 4: dCreateTime
                "\"D_UPDATE_TIME\" TEXT," + // 5: dUpdateTime
                "\"TYPE_ID\" TEXT);"); // 6: typeId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocBean entity) {
        // Clearing first means a null field leaves its slot as SQL NULL instead of the value bound
        // for the previous entity on this reused statement.
        stmt.clearBindings();

        String dId = entity.getDId();
        if (dId != null) {
            stmt.bindString(1, dId);
        }

        String dTitle = entity.getDTitle();
        if (dTitle != null) {
            stmt.bindString(2, dTitle);
        }

        String dContent = entity.getDContent();
        if (dContent != null) {
            stmt.bindString(3, dContent);
        }
        // dStatus is a primitive int, so it is always bound, which matches its NOT NULL column.
        stmt.bindLong(4, entity.getDStatus());

        String dCreateTime = entity.getDCreateTime();
        if (dCreateTime != null) {
            stmt.bindString(5, dCreateTime);
        }

        String dUpdateTime = entity.getDUpdateTime();
        if (dUpdateTime != null) {
            stmt.bindString(6, dUpdateTime);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(7, typeId);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must keep the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DocBean entity) {
        stmt.clearBindings();

        String dId = entity.getDId();
        if (dId != null) {
            stmt.bindString(1, dId);
        }

        String dTitle = entity.getDTitle();
        if (dTitle != null) {
            stmt.bindString(2, dTitle);
        }

        String dContent = entity.getDContent();
        if (dContent != null) {
            stmt.bindString(3, dContent);
        }
        stmt.bindLong(4, entity.getDStatus());

        String dCreateTime = entity.getDCreateTime();
        if (dCreateTime != null) {
            stmt.bindString(5, dCreateTime);
        }

        String dUpdateTime = entity.getDUpdateTime();
        if (dUpdateTime != null) {
            stmt.bindString(6, dUpdateTime);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(7, typeId);
        }
    }

    @Override
    protected final void attachEntity(DocBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work on joined rows, where document columns need not
        // start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DocBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. dStatus is read without a null check because its column
        // is NOT NULL.
        DocBean entity = new DocBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dTitle
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dContent
                cursor.getInt(offset + 3), // dStatus
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dCreateTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dUpdateTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // typeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DocBean entity, int offset) {
        // Refills an existing object in place with the same index mapping as the readEntity that
        // creates a new one.
        entity.setDId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDStatus(cursor.getInt(offset + 3));
        entity.setDCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypeId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(DocBean entity, long rowId) {
        // rowId is ignored because the key is the dId string set before insert, so there is
        // nothing to copy back.
        return entity.getDId();
    }

    @Override
    public String getKey(DocBean entity) {
        if (entity != null) {
            return entity.getDId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DocBean entity) {
        // An entity without a dId counts as unsaved, and inserting it would bind NULL to the NOT
        // NULL primary key and fail.
        return entity.getDId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao update rows by their dId key.
        return true;
    }

}
