package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport), which no registry
 * here serves. A model is one row of the table named after its class: "id" is the key, each
 * int, long, boolean or String field that is neither static nor transient is a column, and a
 * List of another model is a one-to-many association kept as an "owner_id" column in that
 * model's table (owner being the owning class's name in lower case).
 */
public class LitePalSupport {

    private long baseObjId;

    /** Inserts the row, or updates it once saved; then saves the models of its lists with it. */
    public boolean save() {
        return save(null, 0);
    }

    private boolean save(String ownerKey, long ownerId) {
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
            if (ownerKey != null) {
                values.put(ownerKey, ownerId);
            }
            String[] id = {String.valueOf(baseObjId)};
            if (baseObjId <= 0 || db.update(getClass().getSimpleName(), values, "id = ?", id) == 0) {
                baseObjId = db.insertOrThrow(getClass().getSimpleName(), null, values);
            }
            for (Field field : lists(getClass())) {
                List<?> items = (List<?>) field.get(this);
                if (items != null) {
                    for (Object item : items) {
                        ((LitePalSupport) item).save(foreignKey(getClass()), baseObjId);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Deletes the row and the rows of its lists; the object counts as unsaved afterwards. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        String[] id = {String.valueOf(baseObjId)};
        for (Field field : lists(getClass())) {
            db.delete(elementType(field).getSimpleName(), foreignKey(getClass()) + " = ?", id);
        }
        int rows = db.delete(getClass().getSimpleName(), "id = ?", id);
        baseObjId = 0;
        return rows;
    }

    /**
     * Rows of a model's table that match the where clause (null for all), in insertion order.
     * With eager, each row's lists are filled with the rows that belong to it.
     */
    public static <T> List<T> query(Class<T> type, String where, String[] args, boolean eager) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase()
                .query(type.getSimpleName(), null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((LitePalSupport) row).baseObjId = id;
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> kind = field.getType();
                    if (kind == String.class) {
                        field.set(row, cursor.getString(index));
                    } else if (kind == long.class) {
                        field.setLong(row, cursor.getLong(index));
                    } else if (kind == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else {
                        field.setBoolean(row, cursor.getInt(index) != 0);
                    }
                }
                if (eager) {
                    for (Field field : lists(type)) {
                        field.set(row, query(elementType(field), foreignKey(type) + " = ?",
                                new String[]{String.valueOf(id)}, false));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The statement that creates a model's table; owners are the other mapped classes. */
    public static String createTableSql(Class<?> type, List<Class<?>> owners) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(type.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(field.getName())
                    .append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        for (Class<?> owner : owners) {
            for (Field field : lists(owner)) {
                if (elementType(field) == type) {
                    sql.append(", ").append(foreignKey(owner)).append(" INTEGER");
                }
            }
        }
        return sql.append(")").toString();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : fields(type)) {
            Class<?> kind = field.getType();
            if (kind == String.class || kind == int.class || kind == long.class || kind == boolean.class) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static List<Field> lists(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : fields(type)) {
            if (field.getType() == List.class
                    && LitePalSupport.class.isAssignableFrom(elementType(field))) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Class<?> elementType(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private static String foreignKey(Class<?> owner) {
        return owner.getSimpleName().toLowerCase(Locale.ROOT) + "_id";
    }
}
