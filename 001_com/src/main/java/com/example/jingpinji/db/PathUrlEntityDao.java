/*
 * Maps PathUrlEntity objects to rows of a two-column SQLite table: an auto-incremented long key in
 * _id and nullable text in PATH_URL. createTable and dropTable manage the table. The greenDAO base
 * DAO calls bindValues to fill insert and update statements, readKey and readEntity to build
 * objects from cursor rows, and updateKeyAfterInsert to copy the new row id into the entity. The
 * Property ordinals, the column order in the SQL, the bind indexes and the cursor offsets must
 * stay in step.
 */
package com.example.jingpinji.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.example.jingpinji.api.utils.greendao.PathUrlEntity;

/**
 * DAO for table "PATH_URL_ENTITY".
 */
public class PathUrlEntityDao extends AbstractDao<PathUrlEntity, Long> {

    public static final String TABLENAME = "PATH_URL_ENTITY";

    /**
     * Properties of entity PathUrlEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset 0 and bind index 1; the true flag marks _id as the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PathUrl = new Property(1, String.class, "pathUrl", false, "PATH_URL");
    }


    public PathUrlEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        // IF NOT EXISTS makes a second call harmless when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PATH_URL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH_URL\" TEXT);"); // 1: pathUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"PATH_URL_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PathUrlEntity entity) {
        // Bindings are cleared first, so a null field that is left unbound is stored as NULL and
        // not as a value bound on an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1. A null id is left unbound, so SQLite picks the next
            // AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }

        String pathUrl = entity.getPathUrl();
        if (pathUrl != null) {
            stmt.bindString(2, pathUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PathUrlEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pathUrl = entity.getPathUrl();
        if (pathUrl != null) {
            stmt.bindString(2, pathUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: with offset 0, _id is column 0
        // and PATH_URL is column 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PathUrlEntity readEntity(Cursor cursor, int offset) {
        PathUrlEntity entity = new PathUrlEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // pathUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PathUrlEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPathUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(PathUrlEntity entity, long rowId) {
        // Writes the new key back: an entity inserted with a null id and stored as row 7 then
        // returns 7 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PathUrlEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PathUrlEntity entity) {
        // Unlike getKey, this throws NullPointerException when the entity is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
