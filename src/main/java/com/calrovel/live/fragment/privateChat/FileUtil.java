package com.calrovel.live.fragment.privateChat;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/** Files of the chat: storage state, sizes and their text. */
public class FileUtil {
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /** The size in B, KB, MB or GB, e.g. 1536 gives "1.50KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
