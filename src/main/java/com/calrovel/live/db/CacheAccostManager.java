package com.calrovel.live.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.calrovel.live.db.model.AccostDBModel;
import com.calrovel.live.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store's copy of the accost (greeting) list, one row per entry (its JSON), kept in the
 * database of {@link CacheDataManager}.
 */
public class CacheAccostManager {
    static final String TABLE = "accost";
    private static final CacheAccostManager INSTANCE = new CacheAccostManager();

    public static CacheAccostManager getInstance() {
        return INSTANCE;
    }

    public synchronized void deleteAllData() {
        CacheDataManager.getInstance().db().delete(TABLE, null, null);
    }

    /** Adds the entries, each as one row. */
    public synchronized void saveAll(List<AccostDBModel> entries) {
        for (AccostDBModel entry : entries) {
            ContentValues values = new ContentValues();
            values.put("json", JsonUtil.getInstance().toJson(entry));
            CacheDataManager.getInstance().db().insert(TABLE, null, values);
        }
    }

    /** The entries kept, in the order they were added. */
    public synchronized List<AccostDBModel> loadAll() {
        List<AccostDBModel> entries = new ArrayList<>();
        try (Cursor rows = CacheDataManager.getInstance().db().query(TABLE, new String[]{"json"}, null, null, null, null, null)) {
            while (rows.moveToNext()) {
                entries.add(JsonUtil.getInstance().fromJson(rows.getString(0), AccostDBModel.class));
            }
        }
        return entries;
    }
}
