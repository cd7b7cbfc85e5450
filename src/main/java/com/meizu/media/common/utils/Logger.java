/*
 * Maps a DbEntity subclass to one SQLite table by reflection. The constructor collects the
 * non-static fields annotated as columns up the class hierarchy, puts the _id column first, and
 * builds the parallel fields and columns arrays that drive every later step. createTable derives
 * the SQL from the field types and annotation flags. read and readAll fill new entities from a
 * cursor, and toValues with upsert writes them back, keeping entity.rowId in step with the _id
 * column. The arrays are fixed after construction, so one instance can serve any number of reads
 * and writes of that class.
 */
package com.meizu.media.common.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The table schema of a DbEntity class, read from its {@link DbEntity.Table} and
 * {@link DbEntity.Column} annotations: creates the table, reads rows into entities and writes them.
 */
public class Logger {
    private final String tableName;
    private final Field[] fields;
    private final String[] columns;

    public Logger(Class<? extends DbEntity> entityClass) {
        DbEntity.Table table = entityClass.getAnnotation(DbEntity.Table.class);
        // Without a Table annotation, the simple class name becomes the table name.
        tableName = table != null ? table.tableName() : entityClass.getSimpleName();
        List<Field> found = new ArrayList<Field>();
        // Walks from the class up to, but not including, Object, so columns declared in
        // superclasses come after those of the subclass.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(DbEntity.Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    // Lets private column fields be read and written by reflection.
                    f.setAccessible(true);
                    if ("_id".equals(f.getAnnotation(DbEntity.Column.class).columnName())) {
                        // The _id field is moved to the front, so it is the first column in the
                        // CREATE statement and in queries.
                        found.add(0, f);
                    } else {
                        found.add(f);
                    }
                }
            }
        }
        fields = found.toArray(new Field[0]);
        columns = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            columns[i] = fields[i].getAnnotation(DbEntity.Column.class).columnName();
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String[] getColumns() {
        return columns;
    }

    public void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < fields.length; i++) {
            DbEntity.Column col = fields[i].getAnnotation(DbEntity.Column.class);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(col.columnName()).append(' ');
            if ("_id".equals(col.columnName())) {
                // The _id column always gets INTEGER PRIMARY KEY AUTOINCREMENT, and its
                // annotation's notNull, unique and default flags are not applied.
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            sql.append(sqlType(fields[i].getType()));
            if (col.notNull()) {
                sql.append(" NOT NULL");
            }
            if (col.unique()) {
                sql.append(" UNIQUE");
            }
            if (col.defaultValue().length() > 0) {
                // The default value is inserted as written, so a text default must carry its own
                // quotes, e.g. 'none' rather than none.
                sql.append(" DEFAULT ").append(col.defaultValue());
            }
        }
        // IF NOT EXISTS makes a repeated call harmless; an existing table keeps its old columns.
        db.execSQL(sql.append(')').toString());
    }

    public void createTables(SQLiteDatabase db) {
        createTable(db);
    }

    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    private static String sqlType(Class<?> type) {
        // Integral and boolean types map to INTEGER, floating types to REAL, and every other type,
        // String included, to TEXT.
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    public <T extends DbEntity> T readOne(Cursor cursor, DbEntity.Factory<T> factory, boolean close) {
        try {
            // Only the first row is read; a null or empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return read(cursor, factory);
            }
            return null;
        } finally {
            if (close && cursor != null) {
                cursor.close();
            }
        }
    }

    public <T extends DbEntity> List<T> readAll(Cursor cursor, DbEntity.Factory<T> factory, boolean close) {
        List<T> list = new ArrayList<T>();
        try {
            // moveToNext starts from the cursor's current position, so a cursor passed in must
            // still be before its first row, or earlier rows are skipped.
            while (cursor != null && cursor.moveToNext()) {
                list.add(read(cursor, factory));
            }
        } finally {
            if (close && cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private <T extends DbEntity> T read(Cursor cursor, DbEntity.Factory<T> factory) {
        T entity = factory.create();
        for (int i = 0; i < fields.length; i++) {
            int index = cursor.getColumnIndex(columns[i]);
            // A column missing from the cursor, or holding NULL, leaves the field at whatever
            // value the factory gave it.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Field f = fields[i];
            Class<?> type = f.getType();
            try {
                if (type == int.class || type == Integer.class) {
                    f.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    f.set(entity, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Booleans are stored as 0 or 1, and any non-zero value reads as true.
                    f.set(entity, cursor.getInt(index) != 0);
                } else if (type == short.class) {
                    f.set(entity, cursor.getShort(index));
                } else if (type == float.class || type == Float.class) {
                    f.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    f.set(entity, cursor.getDouble(index));
                } else {
                    // Any other field type gets the column as text.
                    f.set(entity, cursor.getString(index));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    public ContentValues toValues(DbEntity entity) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.length; i++) {
            Object v;
            try {
                v = fields[i].get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // The _id value comes from entity.rowId, not from the field. It is written only when
            // positive, so SQLite assigns the id of a new entity.
            if ("_id".equals(columns[i])) {
                if (entity.rowId > 0) {
                    values.put("_id", entity.rowId);
                }
            } else if (v == null) {
                values.putNull(columns[i]);
            } else if (v instanceof Boolean) {
                values.put(columns[i], ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Number) {
                // Integral numbers are stored as long; for Float and Double the next put replaces
                // this with the double value, so 2.5 stays 2.5 rather than 2.
                values.put(columns[i], ((Number) v).longValue());
                if (v instanceof Float || v instanceof Double) {
                    values.put(columns[i], ((Number) v).doubleValue());
                }
            } else {
                // Anything else is stored as its toString text.
                values.put(columns[i], v.toString());
            }
        }
        return values;
    }

    /** Inserts the entity, or replaces the row with the same id or unique key; sets rowId. */
    public long upsert(SQLiteDatabase db, DbEntity entity) {
        // CONFLICT_REPLACE deletes a row that clashes on _id or a UNIQUE column and then inserts
        // the new one; on failure the id is -1 and rowId is left unchanged.
        long id = db.insertWithOnConflict(tableName, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        if (id > 0) {
            entity.rowId = id;
        }
        return id;
    }

    public void upsertAll(SQLiteDatabase db, List<? extends DbEntity> entities) {
        // One transaction covers the whole list: if an upsert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of the call.
        db.beginTransaction();
        try {
            for (DbEntity e : entities) {
                upsert(db, e);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long saveTask(SQLiteDatabase db, DbEntity entity) {
        return upsert(db, entity);
    }

    public void saveTasks(SQLiteDatabase db, List<? extends DbEntity> entities, boolean notifyChange) {
        upsertAll(db, entities);
    }

    public boolean deleteTask(SQLiteDatabase db, long id) {
        // True when at least one row with that _id was removed.
        return db.delete(tableName, "_id=?", new String[]{Long.toString(id)}) > 0;
    }

    public <T extends DbEntity> List<T> query(SQLiteDatabase db, DbEntity.Factory<T> factory, String selection,
                                              String[] args, String groupBy, String having, String orderBy) {
        // Queries only the mapped columns and always closes the cursor after reading it.
        return readAll(db.query(tableName, columns, selection, args, groupBy, having, orderBy), factory, true);
    }
}
