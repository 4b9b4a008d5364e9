/*
 * Maps category rows between the DOC_TYPE_BEAN table and DocTypeBean objects for greenDAO. Columns
 * keep one fixed order everywhere: the Properties ordinals, the CREATE TABLE column list, bind
 * indexes (ordinal plus one) and cursor positions (offset plus ordinal) must all agree, so adding
 * or moving a column means changing all four together. The text tId is the primary key; greenDAO
 * calls the bind methods on writes, the read methods on loads and the key methods to track
 * identity.
 */
package com.dorvalia.prompterdark.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorvalia.prompterdark.db.bean.DocTypeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOC_TYPE_BEAN".
 */
public class DocTypeBeanDao extends AbstractDao<DocTypeBean, String> {

    public static final String TABLENAME = "DOC_TYPE_BEAN";

    /**
     * Properties of entity DocTypeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; the last is the column name used in SQL.
         */
        public final static Property TId = new Property(0, String.class, "tId", true, "T_ID");
        public final static Property TName = new Property(1, String.class, "tName", false, "T_NAME");
        public final static Property TType = new Property(2, int.class, "tType", false, "T_TYPE");
        public final static Property TCreateTime = new Property(3, String.class, "tCreateTime", false, "T_CREATE_TIME");
    }


    public DocTypeBeanDao(DaoConfig config) {
        super(config);
    }

    public DocTypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it when the table
        // already exists does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOC_TYPE_BEAN\" (" +
                "\"T_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: tId
                "\"T_NAME\" TEXT," + // 1: tName
                "\"T_TYPE\" INTEGER NOT NULL ," + // 2: tType
                "\"T_CREATE_TIME\" TEXT);"); // 3: tCreateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocTypeBean entity) {
        // Statements are reused between rows, so old bindings are cleared first; a null field then
        // stays unbound and is stored as NULL rather than the previous row's value.
        stmt.clearBindings();

        String tId = entity.getTId();
        if (tId != null) {
            stmt.bindString(1, tId);
        }

        String tName = entity.getTName();
        if (tName != null) {
            stmt.bindString(2, tName);
        }
        // Bound with no null check because tType is a primitive int and its column is NOT NULL.
        stmt.bindLong(3, entity.getTType());

        String tCreateTime = entity.getTCreateTime();
        if (tCreateTime != null) {
            stmt.bindString(4, tCreateTime);
        }
    }

    /**
     * Same binding as the Database overload, for a raw SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DocTypeBean entity) {
        stmt.clearBindings();

        String tId = entity.getTId();
        if (tId != null) {
            stmt.bindString(1, tId);
        }

        String tName = entity.getTName();
        if (tName != null) {
            stmt.bindString(2, tName);
        }
        stmt.bindLong(3, entity.getTType());

        String tCreateTime = entity.getTCreateTime();
        if (tCreateTime != null) {
            stmt.bindString(4, tCreateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DocTypeBean readEntity(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor, which is not 0 when the
        // row comes from a joined query.
        DocTypeBean entity = new DocTypeBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tName
                cursor.getInt(offset + 2), // tType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // tCreateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DocTypeBean entity, int offset) {
        entity.setTId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTType(cursor.getInt(offset + 2));
        entity.setTCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(DocTypeBean entity, long rowId) {
        // The key is the text id set before insert, so the SQLite rowId is not used.
        return entity.getTId();
    }

    @Override
    public String getKey(DocTypeBean entity) {
        if (entity != null) {
            return entity.getTId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DocTypeBean entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getTId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
