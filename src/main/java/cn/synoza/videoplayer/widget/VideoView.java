/*
 * Plays an ordered list of items (mVideos) one after another. Items typed START_AD or END_AD get
 * an AdController, and every other item gets a DanmakuController. load and retry enter through
 * playNext, and each completion moves on with skipToNext, which stopStartAd and stopEndAd also use
 * when they skip an ad. For non-ad items the URL is also fetched over HTTP; when it returns an HLS
 * master playlist, the variant streams are made absolute, sorted from lowest bandwidth and passed
 * to setDefinitionVideos as a label-to-URL map. The shared state is mCurrentVideoPosition, which
 * every entry point reads and skipToNext advances, plus hasSetThumb, which lets only one
 * controller receive the thumbnail.
 */
package cn.synoza.videoplayer.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import cn.synoza.videoplayer.bean.VideoModel;
import cn.synoza.videoplayer.interf.MediaPlayerControlInterface;
import cn.synoza.videoplayer.playerevent.PlayerEventInterface;
import cn.synoza.videoplayer.util.HttpUtils;
import cn.synoza.videoplayer.widget.controller.AdController;
import cn.synoza.videoplayer.widget.controller.DanmakuController;

import com.iheartradio.m3u8.Encoding;
import com.iheartradio.m3u8.Format;
import com.iheartradio.m3u8.PlaylistParser;
import com.iheartradio.m3u8.data.Playlist;
import com.iheartradio.m3u8.data.PlaylistData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class VideoView extends DefinitionIjkVideoView implements MediaPlayerControlInterface, PlayerEventInterface {
    private final static String TAG = VideoView.class.getSimpleName();
    /**
     * Index into mVideos of the item being played. skipToNext can leave it at mVideos.size(), one
     * past the end. The range guards in stop, stopStartAd and playNext then treat that as nothing
     * to play, while stopEndAd stops the player.
     */
    protected int mCurrentVideoPosition = 0;
    /**
     * Set once the first controller built by playNext receives mThumbUrl, and every later
     * controller is given a null thumb. With [START_AD, MAIN], only the ad shows the thumbnail.
     */
    private boolean hasSetThumb = false;

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在complete的时候调用
     */
    public void onCompletion() {
        // The base completion handling runs before advancing. On the last item skipToNext only
        // bumps the index and nothing new starts.
        super.onCompletion();
        skipToNext();
    }


    @Override
    public void stop() {
        if (mVideos == null || mCurrentVideoPosition > mVideos.size() - 1) {
            return;
        }
        VideoModel videoModel = mVideos.get(mCurrentVideoPosition);
        // Ad items refuse a plain stop and only show a toast; they end through stopStartAd,
        // stopEndAd or completion.
        if ("START_AD".equals(videoModel.getVideoType()) || "END_AD".equals(videoModel.getVideoType())) {
            Toast.makeText(getContext(), "广告不支持停止播放", Toast.LENGTH_SHORT).show();
        } else {
            super.stop();
        }
    }

    @Override
    public void stopStartAd() {
        if (mVideos == null || mCurrentVideoPosition > mVideos.size() - 1) {
            return;
        }
        VideoModel videoModel = mVideos.get(mCurrentVideoPosition);
        if ("START_AD".equals(videoModel.getVideoType())) {
            // A start ad that is the last item has nothing to skip to, so the player is stopped
            // instead.
            if (mCurrentVideoPosition + 1 == mVideos.size()) {
                super.stop();
            } else {
                skipToNext();
            }
        }
    }

    @Override
    public void stopEndAd() {
        if (mVideos == null || mVideos.size() <= 0)
            return;
        // An index past the end means the list already ran out, so the player is stopped outright.
        // In range, only an END_AD item is skipped or stopped.
        if (mCurrentVideoPosition < mVideos.size()) {
            VideoModel videoModel = mVideos.get(mCurrentVideoPosition);
            if ("END_AD".equals(videoModel.getVideoType())) {
                if (mCurrentVideoPosition + 1 == mVideos.size()) {
                    super.stop();
                } else {
                    skipToNext();
                }
            }
        } else {
            super.stop();
        }
    }

    @Override
    public void retry() {
        // Resetting before playNext makes a retry replay the whole list from its first item, ads
        // included, and swaps the controller before the base retry runs.
        mCurrentVideoPosition = 0;
        playNext(false);
        super.retry();
    }

    @Override
    public void load() {
        super.load();
        // Only this path passes true, so the controller of the item at the current index shows its
        // start button.
        if (mVideos != null && mVideos.size() > 0) {
            playNext(true);
        }
    }

    /**
     * Copies the current item's URL, type and title into the shared fields and installs a fresh
     * controller for it. It does not call startPrepare itself; skipToNext does that after it.
     */
    private void playNext(boolean isFirstPlay) {
        if (mVideos == null || mCurrentVideoPosition > mVideos.size() - 1) {
            return;
        }
        Log.d("player2222", "mCurrentVideoPosition" + mCurrentVideoPosition);
        VideoModel videoModel = mVideos.get(mCurrentVideoPosition);
        if (videoModel != null) {
            mCurrentUrl = videoModel.getUrl();
            mCurrentVideoType = videoModel.getVideoType();
            mCurrentTitle = videoModel.getTitle();
            if ("START_AD".equals(videoModel.getVideoType()) || "END_AD".equals(videoModel.getVideoType())) {
                AdController adController = new AdController(getContext());
                // Only the first controller created gets the thumbnail. An empty mThumbUrl leaves
                // the flag false, so a later item can still take it.
                if (hasSetThumb) {
                    adController.setThumbUrl(null);
                } else if (!TextUtils.isEmpty(mThumbUrl)) {
                    adController.setThumbUrl(mThumbUrl);
                    hasSetThumb = true;
                }
                adController.setFirstPlay(isFirstPlay);
                // The item's own listener receives the ad-click and skip requests raised by
                // AdController.
                adController.setControllerListener(videoModel.getAdControllerListener());
                setVideoController(adController);
            } else {
                DanmakuController danmakuController = new DanmakuController(getContext());
                if (hasSetThumb) {
                    danmakuController.setThumbUrl(null);
                } else if (!TextUtils.isEmpty(mThumbUrl)) {
                    danmakuController.setThumbUrl(mThumbUrl);
                    hasSetThumb = true;
                }
                if ("LIVE".equals(videoModel.getVideoType())) {
                    danmakuController.setLive();
                }
                danmakuController.setFirstPlay(isFirstPlay);
                setVideoController(danmakuController);
                // Only non-ad items go through setVideoPath, so only their URLs are probed for HLS
                // definitions.
                setVideoPath(videoModel.getUrl());
            }
        }
    }

    @Override
    public void skipToNext() {
        // The index is bumped even when nothing follows, leaving it at mVideos.size() after the
        // last item. With a single-item list nothing plays next.
        mCurrentPosition = 0;
        mCurrentVideoPosition += 1;
        if (mVideos != null && mVideos.size() > 1 && mCurrentVideoPosition < mVideos.size()) {
            // playNext runs before addDisplay and startPrepare so the new item's fields and
            // controller are set before preparation begins.
            playNext(false);
            addDisplay();
            startPrepare(true);
        }
    }

    public void setVideoPath(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The URL is fetched only to inspect its response. Failures are only logged, leaving no
        // definition list.
        HttpUtils.sendOkHttpRequest(path, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d(TAG, "setVideoPath error :" + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String contentType = response.header("Content-Type");
                // Only responses whose Content-Type contains x-mpegurl, in any letter case, are
                // read; other responses are closed unread.
                if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase().contains("x-mpegurl")) {
                    if (response.body() == null)
                        return;
                    // string() reads the whole body into memory and closes it.
                    String body = response.body().string();
                    handleM3u8FileContent(path, body);
                } else {
                    response.close();
                }
            }
        });
    }

    private void handleM3u8FileContent(String path, String content) {
        // A parse failure is logged and leaves playlist null, so nothing is set.
        InputStream stream = new ByteArrayInputStream(content.getBytes());
        PlaylistParser parser = new PlaylistParser(stream, Format.EXT_M3U, Encoding.UTF_8);
        Playlist playlist = null;
        try {
            playlist = parser.parse();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VideoView", e.getMessage());
        }
        // Playlists without a master section are ignored; only a master playlist's variant list is
        // used.
        if (playlist != null && playlist.hasMasterPlaylist()) {
            List<PlaylistData> playlistDataList = playlist.getMasterPlaylist().getPlaylists();
            String[] dirs = path.split("/");
            String dirStr = "";
            for (int i = 0; i < dirs.length - 1; i++) {
                dirStr += dirs[i] + "/";
            }
            List<PlaylistData> playlistDataList1 = new ArrayList<>();
            for (int i = 0; i < playlistDataList.size(); i++) {
                if (!playlistDataList.get(i).getUri().startsWith("http")) {
                    String uri = playlistDataList.get(i).getUri();
                    String base = uri.startsWith("/") && dirs.length > 2 ? dirs[0] + "//" + dirs[2] : dirStr;
                    // The rebuilt entry carries only the resolved URI and the original stream
                    // info.
                    playlistDataList1.add(new PlaylistData.Builder().withUri(base + uri).withStreamInfo(playlistDataList.get(i).getStreamInfo()).build());
                } else {
                    // URIs already starting with "http" are kept as they are.
                    playlistDataList1.add(playlistDataList.get(i));
                }
            }
            getUrlList(playlistDataList1);
        }


    }

    /**
     * Sorts the given list in place, then labels each variant and passes a label-to-URL map,
     * lowest bandwidth first, to setDefinitionVideos.
     */
    public void getUrlList(List<PlaylistData> urls) {
        if (urls == null || urls.size() <= 0)
            return;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Sorts ascending by bandwidth. Equal bandwidths order by resolution width, then height,
        // and a missing resolution sorts first.
        Collections.sort(urls, new Comparator<PlaylistData>() {
            @Override
            public int compare(PlaylistData o1, PlaylistData o2) {
                if (o1.getStreamInfo().getBandwidth() > o2.getStreamInfo().getBandwidth()) {
                    return 1;
                } else if (o1.getStreamInfo().getBandwidth() == o2.getStreamInfo().getBandwidth()) {
                    if (o1.getStreamInfo().getResolution() == null || o2.getStreamInfo().getResolution() == null) {
                        if (o1.getStreamInfo().getResolution() == o2.getStreamInfo().getResolution()) {
                            return 0;
                        }
                        return o1.getStreamInfo().getResolution() == null ? -1 : 1;
                    }
                    if (o1.getStreamInfo().getResolution().width > o2.getStreamInfo().getResolution().width) {
                        return 1;
                    } else if (o1.getStreamInfo().getResolution().width < o2.getStreamInfo().getResolution().width) {
                        return -1;
                    } else {
                        if (o1.getStreamInfo().getResolution().height > o2.getStreamInfo().getResolution().height) {
                            return 1;
                        } else if (o1.getStreamInfo().getResolution().height < o2.getStreamInfo().getResolution().height) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    return -1;
                }
            }
        });
        for (int index = 0; index < urls.size(); index++) {
            PlaylistData playlistData = urls.get(index);
            String definition = "";
            // The label is the text after the last "name=" up to the next "&", URL-decoded as
            // UTF-8, so "low.m3u8?name=HD&k=1" gives "HD".
            String[] strs = playlistData.getUri().split("name=");
            if (strs.length > 1) {
                definition = strs[strs.length - 1];
                // the name may be the last query parameter, without a following "&"
                int end = definition.indexOf("&");
                if (end < 0) {
                    end = definition.length();
                }
                try {
                    definition = URLDecoder.decode(definition.substring(0, end), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(definition)) {
                try {
                    // With no name, a variant 720 pixels high is labelled "720P". A missing
                    // resolution throws inside the try and leaves the label empty.
                    definition = playlistData.getStreamInfo().getResolution().height + "P";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(definition)) {
                // The last fallback picks a fixed label by sorted position, so every variant from
                // the fourth on shares one label.
                if (index == 0) {
                    definition = "流畅";
                } else if (index == 1) {
                    definition = "标清";
                } else if (index == 2) {
                    definition = "高清";
                } else {
                    definition = "其他";
                }
            }
            // A repeated label keeps its first position in the map but takes the later URL, whose
            // bandwidth is equal or higher.
            map.put(definition, playlistData.getUri());
        }
        if (map.size() > 0) {
            setDefinitionVideos(map);
        }
    }


}
