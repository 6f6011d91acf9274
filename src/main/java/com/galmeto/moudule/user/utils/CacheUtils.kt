/*
 * Measures and empties the app's internal and external cache folders.
 */
package com.galmeto.moudule.user.utils

import com.pince.ut.AppCache
import java.io.File

/**
 * The app's cache folders: their size and clearing them.
 */
class CacheUtils {
    /**
     * externalCacheDir can be null when external storage is unavailable, and listOfNotNull drops
     * it.
     */
    private fun dirs(): List<File> = listOfNotNull(AppCache.getContext().cacheDir, AppCache.getContext().externalCacheDir)

    /** The size, as "0KB", "12.5KB", "3.2MB"... */
    fun getCacheSize(): String {
        val bytes = dirs().sumOf { size(it) }
        return when {
            // Below 1 MB the size is in KB with one decimal and a trailing .0 dropped: 0 bytes
            // gives 0KB, 12800 gives 12.5KB; 3355443 gives 3.2MB.
            bytes < 1024 * 1024 -> String.format("%.1fKB", bytes / 1024.0).replace(".0KB", "KB")
            else -> String.format("%.1fMB", bytes / 1024.0 / 1024.0)
        }
    }

    fun clearCache() {
        // Only the contents are deleted, so the cache folders themselves remain.
        dirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * Recursive; a folder whose listFiles returns null counts as 0 bytes.
     */
    private fun size(file: File): Long = if (file.isDirectory) file.listFiles()?.sumOf { size(it) } ?: 0 else file.length()
}
