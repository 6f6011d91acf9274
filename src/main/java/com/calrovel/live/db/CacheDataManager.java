/*
 * Persists the signed-in user in SQLite by reflection: every public non-static field of
 * UserInfoDBModel becomes a column, String fields as TEXT and all others as INTEGER, with uid as
 * the primary key. Store creates this table and the accost table. save replaces the single row,
 * loadUser reads it back field by field, update changes one column, and deleteAll clears it.
 * getInstance rebuilds the store when the application context changes, and all public operations
 * are synchronized on the shared instance.
 */
package com.calrovel.live.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrovel.live.application.App;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.utils.DebugLogs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The local store (SQLite): the signed-in user, one row whose columns are the fields of
 * {@link UserInfoDBModel}, kept across starts so that the user is logged in again.
 */
public class CacheDataManager {
    /**
     * Schema version 1; raising the version makes onUpgrade drop both tables, losing the stored
     * user and the accost list.
     */
    static final String DB_NAME = "calrovel.db";
    private static final String TABLE = "user_info";
    private static CacheDataManager instance;
    private final Context context;
    private final Store store;

    /** The database of Program B's local store. */
    static class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (");
            for (Field field : columns()) {
                // Strings map to TEXT and every other type to INTEGER, matching how put and
                // loadUser convert values; the field named uid becomes the primary key.
                sql.append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER")
                        .append(field.getName().equals("uid") ? " PRIMARY KEY" : "").append(',');
            }
            // Swaps the trailing comma for the closing parenthesis, e.g. "(uid TEXT PRIMARY
            // KEY,name TEXT," becomes "(uid TEXT PRIMARY KEY,name TEXT)".
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
            db.execSQL("CREATE TABLE " + CacheAccostManager.TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CacheAccostManager.TABLE);
            onCreate(db);
        }
    }

    private CacheDataManager(Context context) {
        this.context = context;
        store = new Store(context);
    }

    /** The store of the running application. */
    public static synchronized CacheDataManager getInstance() {
        // A changed application context closes the old helper and opens a new one on the current
        // context.
        if (instance == null || instance.context != App.getContext()) {
            if (instance != null) {
                instance.store.close();
            }
            instance = new CacheDataManager(App.getContext());
        }
        return instance;
    }

    SQLiteDatabase db() {
        return store.getWritableDatabase();
    }

    private static List<Field> columns() {
        List<Field> fields = new ArrayList<>();
        // getFields returns public fields only, inherited ones included; static fields are skipped
        // so constants never become columns.
        for (Field field : UserInfoDBModel.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** Stores the user as the signed-in one, in place of any other. */
    public synchronized void save(UserInfoDBModel user) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns()) {
                put(values, field.getName(), field.get(user));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = db();
        // Deleting first keeps the table at one row, so loadUser's single-row query finds the user
        // just saved.
        db.delete(TABLE, null, null);
        db.insert(TABLE, null, values);
    }

    /** The signed-in user, or null when none is stored. */
    public synchronized UserInfoDBModel loadUser() {
        // The limit "1" reads a single row, and the null column list selects every column.
        try (Cursor cursor = db().query(TABLE, null, null, null, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserInfoDBModel user = new UserInfoDBModel();
            for (Field field : columns()) {
                // Each field's column is found by name; the table was created from the same field
                // list.
                int index = cursor.getColumnIndex(field.getName());
                if (field.getType() == String.class) {
                    field.set(user, cursor.getString(index));
                } else if (field.getType() == boolean.class) {
                    // Booleans come back from the 0/1 integers that put stored.
                    field.setBoolean(user, cursor.getInt(index) != 0);
                } else {
                    field.setInt(user, cursor.getInt(index));
                }
            }
            return user;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets one value (a field name of {@link UserInfoDBModel}) of the user with that uid. */
    public synchronized void update(String name, Object value, String uid) {
        for (Field field : columns()) {
            if (field.getName().equals(name)) {
                ContentValues values = new ContentValues();
                put(values, name, value);
                // Only names of real columns reach the SQL, so an unknown name is logged and
                // nothing is written; the uid is bound as a parameter.
                db().update(TABLE, values, "uid = ?", new String[]{uid});
                return;
            }
        }
        DebugLogs.error("no user value " + name);
    }

    /** Forgets the signed-in user. */
    public synchronized void deleteAll() {
        db().delete(TABLE, null, null);
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else {
            // Any other value is stored as its string text; SQLite's column affinity turns numeric
            // text back into an integer in an INTEGER column.
            values.put(name, String.valueOf(value));
        }
    }
}
