/*
 * Builds one greenDAO DaoMaster and session over the database named by Constant.DB_NAME. It uses
 * the holder-class idiom, so construction happens on the first getInstance call and the JVM runs
 * it once. Because init reads MyApplication.getContext(), getInstance must not be called before
 * MyApplication.onCreate has set the context.
 */
package com.dorvalia.prompterdark.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.MyApplication;

public class DaoManager {
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private DaoManager() {
        init();
    }


    public static DaoManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private static class SingleInstanceHolder {
        private static final DaoManager INSTANCE = new DaoManager();
    }


    private void init() {
        MyOpenHelper helper = new MyOpenHelper(MyApplication.getContext(), Constant.DB_NAME);
        mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }

    /**
     * Replaces the shared session, so later getmDaoSession calls return the new one with its empty
     * identity cache.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }


    public static class MyOpenHelper extends DaoMaster.OpenHelper {
        public MyOpenHelper(Context context, String name) {
            super(context, name);
        }

        public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
