package com.tencent.mobileqq.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mobileqq.app.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the host app's ORM: stores, finds and removes entities in the account's SQLite
 * database, one table per entity class, created when first used.
 */
public class EntityManager {

    private final SQLiteOpenHelper helper;

    EntityManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** Inserts the entity as a new row. */
    public void persist(Entity entity) {
        insert(entity, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Inserts the entity, replacing a row it conflicts with. */
    public void persistOrReplace(Entity entity) {
        insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the row the entity was loaded from or stored as, or stores it when it has none. */
    public void save(Entity entity) {
        if (entity._id == -1) {
            persistOrReplace(entity);
        } else {
            update(entity, "_id=?", new String[]{String.valueOf(entity._id)});
        }
    }

    /** Writes the entity's values into the rows of its table that match. */
    public boolean update(Entity entity, String whereClause, String[] whereArgs) {
        return database(entity.getClass()).update(table(entity.getClass()), values(entity), whereClause, whereArgs) > 0;
    }

    public boolean remove(Entity entity) {
        return remove(entity, "_id=?", new String[]{String.valueOf(entity._id)});
    }

    /** Deletes the rows of the entity's table that match. */
    public boolean remove(Entity entity, String whereClause, String[] whereArgs) {
        return database(entity.getClass()).delete(table(entity.getClass()), whereClause, whereArgs) > 0;
    }

    /** The first row that matches, or null. */
    public Entity find(Class<? extends Entity> entityClass, String selection, String[] selectionArgs) {
        List<? extends Entity> found = query(entityClass, selection, selectionArgs, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every row of the entity's table. */
    public <T extends Entity> List<T> query(Class<T> entityClass) {
        return query(entityClass, null, null, null);
    }

    private void insert(Entity entity, int conflict) {
        long id = database(entity.getClass()).insertWithOnConflict(table(entity.getClass()), null, values(entity), conflict);
        if (id != -1) {
            entity._id = id;
        }
    }

    private <T extends Entity> List<T> query(Class<T> entityClass, String selection, String[] selectionArgs, String limit) {
        List<T> entities = new ArrayList<T>();
        List<Field> fields = TableBuilder.a(entityClass);
        Cursor cursor = database(entityClass).query(table(entityClass), null, selection, selectionArgs, null, null, "_id", limit);
        try {
            while (cursor.moveToNext()) {
                T entity = entityClass.getDeclaredConstructor().newInstance();
                entity._id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column != -1 && !cursor.isNull(column)) {
                        read(cursor, column, field, entity);
                    }
                }
                entities.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + entityClass, e);
        } finally {
            cursor.close();
        }
        return entities;
    }

    private SQLiteDatabase database(Class<? extends Entity> entityClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL(TableBuilder.a(entityClass.getDeclaredConstructor().newInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the table of " + entityClass, e);
        }
        return db;
    }

    private static String table(Class<?> entityClass) {
        return entityClass.getSimpleName();
    }

    private static ContentValues values(Entity entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : TableBuilder.a(entity.getClass())) {
                Object value = field.get(entity);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, int column, Field field, Entity entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class) {
            field.setInt(entity, cursor.getInt(column));
        } else if (type == long.class) {
            field.setLong(entity, cursor.getLong(column));
        } else if (type == short.class) {
            field.setShort(entity, cursor.getShort(column));
        } else if (type == byte.class) {
            field.setByte(entity, (byte) cursor.getInt(column));
        } else if (type == boolean.class) {
            field.setBoolean(entity, cursor.getInt(column) != 0);
        } else if (type == float.class) {
            field.setFloat(entity, cursor.getFloat(column));
        } else if (type == double.class) {
            field.setDouble(entity, cursor.getDouble(column));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(column));
        } else {
            field.set(entity, cursor.getBlob(column));
        }
    }
}
