// Stand-in for LitePal (ORM, not served): a small ORM over Android's SQLite for the calls the app makes.
// initialize() reads assets/litepal.xml (dbname, version, mapped classes); each mapped class is a table named
// after it, with an "id" key and a column per field of a plain type (String, numbers, boolean).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.xmlpull.v1.XmlPullParser;

public final class LitePal {
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    public static void initialize(Context context) {
        String name = "litepal.db";
        int version = 1;
        List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, parser.getName().equals("mapping") ? "class" : "value");
                switch (parser.getName()) {
                    case "dbname": name = value + ".db"; break;
                    case "version": version = Integer.parseInt(value); break;
                    case "mapping": classes.add(value); break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml unreadable", e);
        }
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String c : classes) {
                    try {
                        db.execSQL(createTable(Class.forName(c)));
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("litepal.xml maps a missing class " + c, e);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Unlike LitePal, which upgrades its tables in place and keeps their rows, a
                // version change here drops every mapped table and creates it anew, losing all
                // stored rows.
                for (String c : classes) db.execSQL("DROP TABLE IF EXISTS " + table(c.substring(c.lastIndexOf('.') + 1)));
                onCreate(db);
            }
        };
    }

    public static SQLiteDatabase db() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        return helper.getWritableDatabase();
    }

    static String table(String simpleName) {
        return simpleName.toLowerCase();
    }

    public static String table(Class<?> c) {
        return table(c.getSimpleName());
    }

    /** The fields stored as columns: declared up to LitePalSupport, of a plain type. */
    static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Only String, integer, boolean and floating types become columns here; LitePal also stores
     * fields such as char and java.util.Date, which this stub silently leaves out.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
                || t == Boolean.class || t == short.class || t == Short.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    static String createTable(Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(c)) {
            Column column = f.getAnnotation(Column.class);
            sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
            if (column != null && column.unique()) sql.append(" UNIQUE");
        }
        return sql.append(')').toString();
    }

    public static ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String key = f.getName().toLowerCase();
                if (v == null) cv.putNull(key);
                else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) cv.put(key, ((Number) v).longValue());
                else if (v instanceof Number) cv.put(key, ((Number) v).doubleValue());
                else cv.put(key, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    static <T> T read(Class<T> c, Cursor cursor) throws ReflectiveOperationException {
        T model = c.getDeclaredConstructor().newInstance();
        for (Field f : columns(c)) {
            int i = cursor.getColumnIndex(f.getName().toLowerCase());
            if (i < 0 || cursor.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == String.class) f.set(model, cursor.getString(i));
            else if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
            else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
            else if (t == short.class || t == Short.class) f.set(model, cursor.getShort(i));
            else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
            else f.set(model, cursor.getDouble(i));
        }
        if (model instanceof LitePalSupport) ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
        return model;
    }

    public static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** conditions: a WHERE clause with ? placeholders, then its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * The delete runs at once on the calling thread, unlike LitePal's async calls, which do their
     * work in the background; only the count is posted to the main thread.
     */
    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return new UpdateOrDeleteExecutor(db().delete(table(modelClass), where, args(conditions)));
    }
}
