package cn.synoza.videoplayer.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.synoza.videoplayer.R;

/**
 * The list variant of StandardVideoController: the big centre button stays with the bars while a
 * video plays or is paused, as a pause/play button.
 */
public class StandardVideoControllerHavePlayBtn extends StandardVideoController {

    public StandardVideoControllerHavePlayBtn(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        mStartPlayButton.setImageResource(playState == 3 || playState == 6 || playState == 7
                ? R.drawable.player_ic_pause : R.drawable.player_ic_play);
    }

    @Override
    public void show() {
        super.show();
        if (!mIsLocked && (mCurrentPlayState == 3 || mCurrentPlayState == 4 || mCurrentPlayState == 7)) {
            mStartPlayButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mCurrentPlayState != 0) {
            mStartPlayButton.setVisibility(GONE);
        }
    }
}
