/*
 * Opens the "user.db" database once, lazily, through a double-checked singleton, and hands out its
 * DaoMaster and a DaoSession built from it. Callers may replace the shared session with
 * refreshSession, and getSession then returns whichever session was created last.
 */
package com.QZ.mimisend.biz;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.QZ.mimisend.base.BaseApplication;
import com.QZ.mimisend.bean.DaoMaster;
import com.QZ.mimisend.bean.DaoSession;

/**
 * 数据库管理器 - 统一管理数据库访问
 * 
 * 单例模式确保整个应用使用同一个数据库实例
 */
public class DatabaseManager {
    
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees the
     * fields the constructor set.
     */
    private static volatile DatabaseManager instance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    
    private DatabaseManager() {
        // When getInstance calls the constructor, the field is still null, so this block runs.
        if (instance == null) {
            SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getContext(), "user.db");
            SQLiteDatabase db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }
    }
    
    /**
     * 获取DatabaseManager实例
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取DaoMaster
     */
    public DaoMaster getDaoMaster() {
        return daoMaster;
    }
    
    /**
     * 刷新并返回DaoSession
     */
    public DaoSession refreshSession() {
        daoSession = daoMaster.newSession();
        return daoSession;
    }
    
    /**
     * 获取当前DaoSession
     */
    public DaoSession getSession() {
        return daoSession;
    }
}
