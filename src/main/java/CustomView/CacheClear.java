/*
 * Measures and empties app storage: getDirSize sums file lengths recursively and getFormatSize
 * turns that byte count into a B, KB, MB or GB string. cleanInternalCache empties the cache
 * directory through the recursive deleteFiles, and cleanDatabases drops every database the Context
 * lists. All methods are static and share no state.
 */
package CustomView;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小计算与清理
 */
public class CacheClear {

    //清除应用缓存目录
    public static void cleanInternalCache(Context context) {
        deleteFiles(context.getCacheDir());
    }

    //清除应用的所有数据库
    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * Deletes depth-first, so each subdirectory is already empty when its own delete() runs; the
     * directory passed in is itself kept.
     */
    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteFiles(file);
            file.delete();
        }
    }

    //目录总大小(字节)
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // A missing or unreadable directory makes listFiles return null and counts as 0 bytes.
        if (files == null) return 0;
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    public static String getFormatSize(long size) {
        // Example: 1536 gives kb 1.5 and "1.50KB"; 500 gives kb below 1 and prints "500B".
        double kb = size / 1024.0;
        if (kb < 1) return size + "B";
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
