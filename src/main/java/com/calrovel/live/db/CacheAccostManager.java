package com.calrovel.live.db;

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
}
