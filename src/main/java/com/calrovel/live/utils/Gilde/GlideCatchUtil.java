/*
 * Measures Glide's photo cache directory on disk and clears Glide's caches through one shared
 * instance. getCacheSize sums file lengths recursively through sizeOf and formats the total;
 * clearCache empties the memory cache on the calling thread and starts a new thread for the disk
 * cache.
 */
package com.calrovel.live.utils.Gilde;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.calrovel.live.application.App;

import java.io.File;
import java.util.Locale;

/**
 * The size of Glide's picture cache on disk, and its clearing (memory at once, disk in the
 * background, as Glide asks).
 */
public class GlideCatchUtil {
    private static final GlideCatchUtil INSTANCE = new GlideCatchUtil();

    public static GlideCatchUtil getInstance() {
        return INSTANCE;
    }

    /** Like "0.00B", "12.50KB" or "3.20MB". */
    public String getCacheSize() {
        double size = sizeOf(Glide.getPhotoCacheDir(App.getContext()));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB; for example, 3355443
        // bytes gives 3276.8 and then 3.2, shown as "3.20MB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device's language.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public void clearCache() {
        final Context context = App.getContext();
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles can return null when the directory cannot be read, so the null check counts
        // such a directory as 0 bytes.
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }
}
