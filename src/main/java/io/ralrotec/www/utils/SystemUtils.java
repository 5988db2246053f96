/*
 * Stateless device helpers: keyboard control through SoftInputUtils, a MediaStore scan that builds
 * EntityVideo entries, cache sizing and clearing, an apk install intent, a package lookup, a
 * seconds timestamp and a clipboard copy. Cache size and cache clearing walk the same two
 * directories: the internal cache, and the external cache only while external storage is mounted.
 */
package io.ralrotec.www.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.synoza.videoplayer.util.SoftInputUtils;
import io.ralrotec.www.utils.videofind.EntityVideo;

public class SystemUtils {

    public static void hideInputMethod(Context context, EditText editText) {
        SoftInputUtils.closeSoftInput(editText, context);
    }

    /**
     * Focuses the EditText and opens the soft keyboard for it.
     */
    public static void showInputMethod(Context context, EditText editText) {
        SoftInputUtils.setEditFocusable(context, editText);
    }

    /**
     * The device's videos from MediaStore, newest first, with their length (ms) and thumbnail.
     * Where MediaStore has no thumbnail file the video's own path stands in (image loaders show its
     * first frame). Needs read access to the videos.
     */
    public static List<EntityVideo> getLocalVideoList(Context context) {
        List<EntityVideo> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // The id is read only to look up the thumbnail row; path and duration fill the entry.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // query may return null, for example when the provider is unavailable; an empty list
            // comes back then.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Rows whose file is no longer on disk are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                EntityVideo video = new EntityVideo();
                video.setPath(path);
                video.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                String thumb = getVideoThumbPath(resolver,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setThumbPath(thumb != null ? thumb : path);
                list.add(video);
            }
        } catch (SecurityException e) {
            LogUtils.e("getLocalVideoList: " + e);
        }
        return list;
    }

    @SuppressWarnings("deprecation")
    private static String getVideoThumbPath(ContentResolver resolver, long videoId) {
        // When no row matches, or its file is missing, null is returned and the caller uses the
        // video path instead.
        try (Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(videoId)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String thumb = cursor.getString(0);
                return thumb != null && new File(thumb).exists() ? thumb : null;
            }
        } catch (RuntimeException e) {
            LogUtils.e("getVideoThumbPath: " + e);
        }
        return null;
    }

    /**
     * Size of the app's internal and external cache directories, e.g. "0K", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getFolderSize counts a null or missing directory as 0.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the app's internal and external cache directories.
     */
    public static void clearAllCache(Context context) {
        // Only the contents are removed; the cache directories themselves stay.
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null dir, or a path that is not a directory (listFiles gives null), leaves nothing to
        // delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied first, because File.delete fails on a non-empty
                // directory.
                deleteContents(child);
            }
            // A failed delete is ignored and the file stays.
            child.delete();
        }
    }

    /**
     * Under 1024 bytes the result is "0K". Example: 13107 bytes give 12.8 KB, shown "12.80KB";
     * 3355443 bytes give 3276.8 KB, divided once to 3.2, shown "3.20MB". The loop stops at TB, so
     * larger sizes stay in TB.
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        // toPlainString keeps the number out of exponent notation.
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * Opens the system installer for the apk. From API 24 the file is shared through the
     * FileProvider with authority "<package>.fileprovider" (manifest entry and res/xml/file_paths).
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider declares.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The installer needs this grant to read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; from API 30 it also fails for packages
            // this app is not allowed to see.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The current time in whole seconds since 1970 (10 digits).
     */
    public static String getTimeStamp10() {
        // Integer division drops the milliseconds, so 1999 ms gives 1.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void doCopy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is only the clip's label; the copied content is the text itself.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
