// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Saves the response body to a file, reporting downloadProgress on the main thread. The folder is
 * the app's external files "download" folder (internal files dir when there is no external
 * storage); the name comes from Content-Disposition, else from the URL's last path segment.
 */
public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File dir = downloadDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName(response));
        long total = body.contentLength();
        long current = 0;
        long lastPost = 0;
        byte[] buf = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastPost >= 100 || current == total) {
                    lastPost = now;
                    postProgress(total, current, file);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (current != total) {
            postProgress(total < 0 ? current : total, current, file);
        }
        return file;
    }

    private void postProgress(long total, long current, File file) {
        // Only the sizes and the path are set; OkGo's Progress also reports a fraction and a
        // speed.
        final Progress progress = new Progress();
        progress.totalSize = total;
        progress.currentSize = current;
        progress.filePath = file.getAbsolutePath();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }

    /**
     * OkGo's FileCallback defaults to the download folder under the external storage root; this
     * stub uses that folder only before OkGo.init has run, and otherwise the app's own files
     * folder.
     */
    private static File downloadDir() {
        Context context = OkGo.getInstance().getContext();
        if (context != null) {
            File ext = context.getExternalFilesDir("download");
            return ext != null ? ext : new File(context.getFilesDir(), "download");
        }
        return new File(Environment.getExternalStorageDirectory(), "download");
    }

    private static String fileName(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                int end = name.indexOf(';');
                name = end >= 0 ? name.substring(0, end).trim() : name;
                if (name.length() > 0) {
                    return new File(name).getName();
                }
            }
        }
        String segment = response.request().url().pathSegments().isEmpty() ? ""
                : response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        return segment.length() > 0 ? segment : "download_" + System.currentTimeMillis();
    }
}
