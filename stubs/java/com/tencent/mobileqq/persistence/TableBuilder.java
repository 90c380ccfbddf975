package com.tencent.mobileqq.persistence;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the host app's ORM table builder: the SQL of an entity's table and columns.
 */
public class TableBuilder {

    /** SQLite column type of each field type. */
    public static final Map<Class<?>, String> a = new HashMap<Class<?>, String>();

    static {
        a.put(int.class, "INTEGER");
        a.put(long.class, "INTEGER");
        a.put(short.class, "INTEGER");
        a.put(byte.class, "INTEGER");
        a.put(boolean.class, "INTEGER");
        a.put(float.class, "REAL");
        a.put(double.class, "REAL");
        a.put(String.class, "TEXT");
        a.put(byte[].class, "BLOB");
    }

    /** The column fields of an entity class: its and its superclasses' fields below Entity. */
    public static List<Field> a(Class<?> entityClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityClass; c != Entity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && a.containsKey(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The CREATE TABLE statement of an entity's table. */
    public static String a(Entity entity) {
        Class<?> entityClass = entity.getClass();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(entityClass.getSimpleName())
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : a(entityClass)) {
            sql.append(',').append(field.getName()).append(' ').append(a.get(field.getType()));
            if (field.isAnnotationPresent(unique.class)) {
                sql.append(" UNIQUE");
            }
            if (field.isAnnotationPresent(defaultzero.class)) {
                sql.append(" DEFAULT 0");
            } else if (field.isAnnotationPresent(defaultValue.class)) {
                sql.append(" DEFAULT ").append(field.getAnnotation(defaultValue.class).a());
            }
        }
        uniqueConstraints constraints = entityClass.getAnnotation(uniqueConstraints.class);
        if (constraints != null) {
            sql.append(",UNIQUE(").append(constraints.columnNames()).append(") ON CONFLICT ")
                    .append(constraints.clause().name());
        }
        return sql.append(')').toString();
    }

    /** The statement adding a column to a table, with its default when it has one. */
    public static String a(String table, String column, String type, boolean hasDefault, int defaultValue) {
        String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type;
        return hasDefault ? sql + " DEFAULT " + defaultValue : sql;
    }
}
