/*
 * Maps SearchOrderEntity objects to rows of a two-column SQLite table: an auto-incremented long
 * key in _id and nullable text in RESULT_TAG. createTable and dropTable create and remove the
 * table. The greenDAO base DAO uses bindValues to fill insert and update statements, readKey and
 * readEntity to turn cursor rows into objects, and updateKeyAfterInsert to put the new row id into
 * the entity. Property ordinals, the SQL column order, bind indexes and cursor offsets have to
 * agree.
 */
package com.example.jingpinji.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.example.jingpinji.api.utils.greendao.SearchOrderEntity;

/**
 * DAO for table "SEARCH_ORDER_ENTITY".
 */
public class SearchOrderEntityDao extends AbstractDao<SearchOrderEntity, Long> {

    public static final String TABLENAME = "SEARCH_ORDER_ENTITY";

    /**
     * Properties of entity SearchOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with cursor offset 0 and bind index 1; the true flag makes _id the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResultTag = new Property(1, String.class, "resultTag", false, "RESULT_TAG");
    }


    public SearchOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        // IF NOT EXISTS keeps a repeated call from failing on an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"SEARCH_ORDER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESULT_TAG\" TEXT);"); // 1: resultTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"SEARCH_ORDER_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchOrderEntity entity) {
        // Old bindings are cleared first, so a field skipped below because it is null is written
        // as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Binding is 1-based: 1 is _id and 2 is RESULT_TAG. A null id stays unbound, so SQLite
        // generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(2, resultTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchOrderEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(2, resultTag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the row; at offset 0, _id is column 0
        // and RESULT_TAG is column 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchOrderEntity readEntity(Cursor cursor, int offset) {
        SearchOrderEntity entity = new SearchOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // resultTag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchOrderEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResultTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchOrderEntity entity, long rowId) {
        // Stores the generated key in the entity: inserted with a null id as row 12, the entity
        // then reports id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchOrderEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchOrderEntity entity) {
        // Unlike getKey, this has no null guard and throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
