// Stand-in for LitePal 1.x org.litepal.crud.DataSupport on the platform's SQLite: a model's table is named after its
// class (lower case), holds an integer primary key id and one text column per declared String field, and is created
// when first used. Conditions are LitePal's: a clause with ? placeholders, then the values, bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        if (matchesNothing(conditions)) {
            return 0;
        }
        return table(modelClass).delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        if (matchesNothing(conditions)) {
            return 0;
        }
        return table(modelClass).update(tableName(modelClass), values, clause(conditions), args(conditions));
    }

    /**
     * Only non-static String fields are stored; LitePal also stores numbers, booleans and dates,
     * and gives the saved model its id, which this stub never sets.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return table(getClass()).insert(tableName(getClass()), null, values) != -1;
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> found = new ArrayList<T>();
        if (matchesNothing(conditions)) {
            return found;
        }
        try (Cursor cursor = table(modelClass).query(tableName(modelClass), null, clause(conditions), args(conditions),
                null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                for (Field field : columns(modelClass)) {
                    // Rows come back without their id, which LitePal would set on each found
                    // model.
                    field.set(row, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                found.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** A null value never equals a column (SQL "col = NULL"), so no row matches. */
    private static boolean matchesNothing(String[] conditions) {
        return Arrays.asList(args(conditions)).contains(null);
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? new String[0] : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    /** The database, with the model's table created if it does not exist yet. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        // LitePal builds tables from the mapping list in litepal.xml; here every call builds the
        // create statement from the class's own fields.
        StringBuilder sql = new StringBuilder("create table if not exists " + tableName(modelClass)
                + " (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(" text");
        }
        SQLiteDatabase database = LitePal.getDatabase();
        database.execSQL(sql.append(")").toString());
        return database;
    }
}
