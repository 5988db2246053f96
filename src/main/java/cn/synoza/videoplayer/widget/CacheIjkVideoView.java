/*
 * Overrides getPlayUrl so that the player reads a local copy of an HTTP file when one exists.
 * Otherwise it starts a background download and returns the network URL unchanged. Each URL maps
 * to a file named by the hex MD5 of its UTF-8 bytes. A static set of those names, shared by all
 * instances, keeps one download per file at a time. The body is written to a ".part" file and
 * renamed only after it is fully copied, so a half-written download never takes the cache file's
 * name.
 */
package cn.synoza.videoplayer.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import cn.synoza.videoplayer.player.IjkVideoView;
import cn.synoza.videoplayer.util.ConvertUtils;
import cn.synoza.videoplayer.util.HttpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * When the PlayerConfig enables the cache, an HTTP video file is downloaded to the app's cache
 * directory while it first plays from the network, and later plays come from that file. HLS
 * playlists (m3u8) always play from the network.
 */
public class CacheIjkVideoView extends IjkVideoView {

    /**
     * Subdirectory of the app cache directory, holding one file per cached URL.
     */
    private static final String CACHE_DIR = "video-cache";
    /**
     * Cache file names being downloaded, so one URL is fetched once at a time.
     */
    private static final Set<String> sDownloading = new HashSet<>();

    public CacheIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getPlayUrl(String url) {
        // Returns the URL unchanged when caching is off, when the URL is null, when it does not
        // start with "http" (https passes this test), or when it contains ".m3u8" in any case, for
        // example ".../index.M3U8?x=1".
        if (!mPlayerConfig.isCacheEnabled() || url == null || !url.startsWith("http") || url.toLowerCase().contains(".m3u8")) {
            return url;
        }
        File file = cacheFile(url);
        // No digest or no directory, so the video plays from the network uncached.
        if (file == null) {
            return url;
        }
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // This first play still streams from the URL while the download runs alongside it. Only
        // later plays use the file.
        download(url, file);
        return url;
    }

    private File cacheFile(String url) {
        try {
            // MD5 gives a fixed 32-character hex name for any URL, so slashes and query strings
            // never reach the file system.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            File dir = new File(getContext().getCacheDir(), CACHE_DIR);
            // If mkdirs fails and the directory is still absent, caching is off for this call.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            return new File(dir, ConvertUtils.bytesToHexString(digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }

    private static void download(String url, final File file) {
        synchronized (sDownloading) {
            // add returns false when the name is already present, so a second request for a URL
            // that is still downloading stops here.
            if (!sDownloading.add(file.getName())) {
                return;
            }
        }
        HttpUtils.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                done();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The ".part" suffix keeps file.exists() in getPlayUrl false until the copy is
                // complete.
                File part = new File(file.getPath() + ".part");
                String contentType = response.header("Content-Type");
                try (ResponseBody body = response.body()) {
                    // Only complete files are kept: a playlist answer or a failed request is not.
                    if (!response.isSuccessful() || body == null
                            || (contentType != null && contentType.toLowerCase().contains("mpegurl"))) {
                        // Returning inside the try still runs the finally block, so the name is
                        // cleared.
                        return;
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // When the rename fails the part file is deleted and no cache file exists, so
                    // the next getPlayUrl starts a new download.
                    if (!part.renameTo(file)) {
                        part.delete();
                    }
                } catch (IOException e) {
                    Log.w(TAG, "cache download failed: " + e.getMessage());
                    part.delete();
                } finally {
                    done();
                }
            }

            // Called on failure, on a rejected response, on success and after an IOException, so a
            // URL can be fetched again later.
            private void done() {
                synchronized (sDownloading) {
                    sDownloading.remove(file.getName());
                }
            }
        });
    }
}
