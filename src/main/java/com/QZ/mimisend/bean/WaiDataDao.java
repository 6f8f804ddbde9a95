/*
 * Maps TrialRecord objects to WAI_DATA rows and back for greenDAO's base DAO. bindValues fills
 * parameter slots 1 to 6 and readEntity takes cursor columns 0 to 5, both in the order createTable
 * declares. A change to one column must therefore be made in the table definition, the Properties
 * list, both bindValues overloads and both readEntity methods. An insert writes the new row id
 * into the entity, and an entity whose id is null counts as not yet stored.
 */
package com.QZ.mimisend.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "WAI_DATA".
*/
public class WaiDataDao extends AbstractDao<TrialRecord, Long> {

    public static final String TABLENAME = "WAI_DATA";

    /**
     * Properties of entity TrialRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The leading number is the column's place in the row: readEntity adds it to offset, and
         * bindValues adds one to get its slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Filename = new Property(1, String.class, "filename", false, "FILENAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property SaltPwd = new Property(5, String.class, "saltPwd", false, "SALT_PWD");
    }


    public WaiDataDao(DaoConfig config) {
        super(config);
    }
    
    public WaiDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call harmless on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COUNT is the only NOT NULL column, since count is a primitive int; every TEXT column
        // takes NULL, which is what a null field ends up as.
        db.execSQL("CREATE TABLE " + constraint + "\"WAI_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILENAME\" TEXT," + // 1: filename
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"SALT_PWD\" TEXT);"); // 5: saltPwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAI_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrialRecord entity) {
        // Clearing drops values left from an earlier use of the statement, so a null field skipped
        // below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
        // count is always bound, so a record whose count was never set stores 0.
        stmt.bindLong(5, entity.getCount());
 
        String saltPwd = entity.getSaltPwd();
        if (saltPwd != null) {
            stmt.bindString(6, saltPwd);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrialRecord entity) {
        // These are the same slots as in the DatabaseStatement overload, here for the platform
        // statement type; keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
        stmt.bindLong(5, entity.getCount());
 
        String saltPwd = entity.getSaltPwd();
        if (saltPwd != null) {
            stmt.bindString(6, saltPwd);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin; it is nonzero when they
        // follow other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrialRecord readEntity(Cursor cursor, int offset) {
        // Column 4, count, is read with getInt and no null check, relying on its NOT NULL
        // constraint.
        TrialRecord entity = new TrialRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filename
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.getInt(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // saltPwd
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrialRecord entity, int offset) {
        // Refills an existing TrialRecord in place, setting each text field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setSaltPwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TrialRecord entity, long rowId) {
        // Stores the id SQLite assigned, so this same object can then be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TrialRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrialRecord entity) {
        // A null id means the record has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
