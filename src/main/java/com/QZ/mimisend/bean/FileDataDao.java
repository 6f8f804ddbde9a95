/*
 * Maps FileData to the FILE_DATA table. Properties names the five columns in order, createTable
 * and dropTable issue the DDL, and the bind and read methods copy fields to and from statements
 * and cursors in that same fixed order. Cursor offsets 0 to 4 line up with bind positions 1 to 5,
 * so a new column must be added at the same position in every method. A null id lets SQLite assign
 * the row id, which updateKeyAfterInsert writes back into the entity.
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
 * DAO for table "FILE_DATA".
*/
public class FileDataDao extends AbstractDao<FileData, Long> {

    public static final String TABLENAME = "FILE_DATA";

    /**
     * Properties of entity FileData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching the cursor offsets, and true marks
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Filename = new Property(1, String.class, "filename", false, "FILENAME");
        public final static Property ModifiedTime = new Property(2, String.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property FileSize = new Property(3, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property Oldfilepath = new Property(4, String.class, "oldfilepath", false, "OLDFILEPATH");
    }


    public FileDataDao(DaoConfig config) {
        super(config);
    }
    
    public FileDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "FILE_DATA" followed by the column
        // list.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops row ids from being reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILENAME\" TEXT," + // 1: filename
                "\"MODIFIED_TIME\" TEXT," + // 2: modifiedTime
                "\"FILE_SIZE\" TEXT," + // 3: fileSize
                "\"OLDFILEPATH\" TEXT);"); // 4: oldfilepath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileData entity) {
        // Clearing matters because statements are reused. A null field is skipped and must stay
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so it is stored as NULL and SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            // The bind index is the column ordinal plus one; for example, filename has ordinal 1
            // and binds at 2.
            stmt.bindString(2, filename);
        }
 
        String modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindString(3, modifiedTime);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(4, fileSize);
        }
 
        String oldfilepath = entity.getOldfilepath();
        if (oldfilepath != null) {
            stmt.bindString(5, oldfilepath);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement path, so both overloads must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
 
        String modifiedTime = entity.getModifiedTime();
        if (modifiedTime != null) {
            stmt.bindString(3, modifiedTime);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(4, fileSize);
        }
 
        String oldfilepath = entity.getOldfilepath();
        if (oldfilepath != null) {
            stmt.bindString(5, oldfilepath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column read when this entity's columns do not start at 0 in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileData readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes null rather than 0 or an empty string.
        FileData entity = new FileData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filename
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modifiedTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // oldfilepath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileData entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModifiedTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOldfilepath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileData entity, long rowId) {
        // The insert's rowId is written into the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileData entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place by key.
        return true;
    }
    
}
