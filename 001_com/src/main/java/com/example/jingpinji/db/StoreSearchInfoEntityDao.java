/*
 * Maps StoreSearchInfoEntity objects to rows of a three-column SQLite table: an auto-incremented
 * long key in _id and nullable text in RESULT_TAG and STORE_ID. createTable and dropTable manage
 * the table. The greenDAO base DAO calls bindValues to fill insert and update statements, readKey
 * and readEntity to build objects from cursor rows, and updateKeyAfterInsert to write the new row
 * id into the entity. Adding or moving a column means changing the Property ordinals, the SQL, the
 * bind indexes and the cursor offsets together.
 */
package com.example.jingpinji.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.example.jingpinji.api.utils.greendao.StoreSearchInfoEntity;

/**
 * DAO for table "STORE_SEARCH_INFO_ENTITY".
 */
public class StoreSearchInfoEntityDao extends AbstractDao<StoreSearchInfoEntity, Long> {

    public static final String TABLENAME = "STORE_SEARCH_INFO_ENTITY";

    /**
     * Properties of entity StoreSearchInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 are cursor offsets 0 to 2 and bind indexes 1 to 3; the true flag
         * marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResultTag = new Property(1, String.class, "resultTag", false, "RESULT_TAG");
        /**
         * STORE_ID is a third, independent text column, so each row pairs a RESULT_TAG with a
         * STORE_ID, either of which may be NULL.
         */
        public final static Property StoreId = new Property(2, String.class, "storeId", false, "STORE_ID");
    }


    public StoreSearchInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        // IF NOT EXISTS makes a repeated call harmless when the table already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"STORE_SEARCH_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESULT_TAG\" TEXT," + // 1: resultTag
                "\"STORE_ID\" TEXT);"); // 2: storeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"STORE_SEARCH_INFO_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreSearchInfoEntity entity) {
        // Bindings are cleared first, so any of the three fields that is null and left unbound is
        // stored as NULL, not as a value from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Indexes are 1-based: 1 is _id, 2 is RESULT_TAG and 3 is STORE_ID. A null id stays
        // unbound, so SQLite chooses the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(2, resultTag);
        }

        String storeId = entity.getStoreId();
        if (storeId != null) {
            // STORE_ID is bound separately from RESULT_TAG, so an entity with a tag but no store
            // id gets NULL only in STORE_ID.
            stmt.bindString(3, storeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreSearchInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(2, resultTag);
        }

        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(3, storeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row; at offset 0, _id is column 0,
        // RESULT_TAG is column 1 and STORE_ID is column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StoreSearchInfoEntity readEntity(Cursor cursor, int offset) {
        StoreSearchInfoEntity entity = new StoreSearchInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resultTag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // storeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StoreSearchInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResultTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Each column is checked for NULL on its own, so a row with only STORE_ID empty gives an
        // entity whose other fields are still set.
        entity.setStoreId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(StoreSearchInfoEntity entity, long rowId) {
        // The generated key goes into the entity: inserted with a null id as row 9, it then
        // returns 9 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StoreSearchInfoEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoreSearchInfoEntity entity) {
        // Unlike getKey, this does not check for null and throws NullPointerException when the
        // entity is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
