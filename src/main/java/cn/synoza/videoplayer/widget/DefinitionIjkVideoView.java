package cn.synoza.videoplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.synoza.videoplayer.widget.controller.DanmakuController;

/**
 * Adds definitions (quality levels): a label to URL map, switched from the controller at the
 * current position.
 */
public class DefinitionIjkVideoView extends DanmakuVideoView {

    private LinkedHashMap<String, String> mDefinitionVideos;
    private String mCurrentDefinition;

    public DefinitionIjkVideoView(@NonNull Context context) {
        super(context);
    }

    public DefinitionIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinitionIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the definitions, in the order the controller lists them. May be called from any
     * thread; the controller is updated on the main thread.
     */
    public void setDefinitionVideos(final LinkedHashMap<String, String> videos) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mDefinitionVideos = videos;
            mCurrentDefinition = null;
            if (videos != null) {
                for (Map.Entry<String, String> entry : videos.entrySet()) {
                    if (TextUtils.equals(entry.getValue(), mCurrentUrl)) {
                        mCurrentDefinition = entry.getKey();
                    }
                }
            }
            if (mVideoController instanceof DanmakuController) {
                ((DanmakuController) mVideoController).updateDefinitions();
            }
        });
    }

    public LinkedHashMap<String, String> getDefinitionVideos() {
        return mDefinitionVideos;
    }

    /**
     * The label of the URL playing now, or null when it is none of the definitions (for example
     * an adaptive master playlist).
     */
    public String getCurrentDefinition() {
        return mCurrentDefinition;
    }

    /**
     * Plays the URL of the given label from the current position.
     */
    public void switchDefinition(String definition) {
        if (mDefinitionVideos == null || definition == null || definition.equals(mCurrentDefinition)) {
            return;
        }
        String url = mDefinitionVideos.get(definition);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long position = getCurrentPosition();
        mCurrentDefinition = definition;
        mCurrentUrl = url;
        mCurrentPosition = position;
        boolean reset = mMediaPlayer != null;
        initPlayer();
        startPrepare(reset);
    }
}
