/*
 * Adds danmaku and definition controls on top of the standard controller. initView finds the extra
 * views and sends their clicks to onClick. onClick forwards danmaku show/hide and sending to the
 * player only when it implements DanmakuControllerInterfaceBase, and opens the definition menu
 * only for a DefinitionIjkVideoView. mDanmakuShown mirrors the switch and flips on each toggle
 * click, while mDanmakuEnabled decides whether setPlayerState may show the input. initView must
 * run before any other method here, because every view field stays null until it does. Attaching a
 * player through setMediaPlayer refreshes the definition button.
 */
package cn.synoza.videoplayer.widget.controller;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.LinkedHashMap;

import cn.synoza.videoplayer.R;
import cn.synoza.videoplayer.controller.BaseMediaPlayerControlInterface;
import cn.synoza.videoplayer.controller.DanmakuControllerInterfaceBase;
import cn.synoza.videoplayer.controller.StandardVideoController;
import cn.synoza.videoplayer.util.SoftInputUtils;
import cn.synoza.videoplayer.widget.DefinitionIjkVideoView;

/**
 * StandardVideoController for films: adds the danmaku switch and, in full screen, the danmaku
 * input, the definition menu, live mode (no seeking) and the first-play start button.
 */
public class DanmakuController extends StandardVideoController {

    /**
     * BaseDanmaku.TYPE_SCROLL_RL: right to left.
     */
    private static final int DANMAKU_TYPE_SCROLL = 1;

    private TextView mDanmakuToggle;
    private EditText mDanmakuInput;
    private TextView mDanmakuSend;
    private TextView mDefinition;
    /**
     * Set only by enableDanmaku and never cleared in this class; while false, setPlayerState keeps
     * the input and send button hidden.
     */
    private boolean mDanmakuEnabled;
    /**
     * Changed only through selectDanmakuControl; the toggle click reads it to choose the next
     * state.
     */
    private boolean mDanmakuShown;

    public DanmakuController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        mDanmakuToggle = mControllerView.findViewById(R.id.player_danmaku_toggle);
        mDanmakuInput = mControllerView.findViewById(R.id.player_danmaku_input);
        mDanmakuSend = mControllerView.findViewById(R.id.player_danmaku_send);
        mDefinition = mControllerView.findViewById(R.id.player_definition);
        // All three views report to this controller's onClick, and any id not handled there falls
        // through to super.onClick.
        mDanmakuToggle.setOnClickListener(this);
        mDanmakuSend.setOnClickListener(this);
        mDefinition.setOnClickListener(this);
        // The keyboard's send action does the same as the send button and returns true to consume
        // it; any other action returns false, so the default handling still runs.
        mDanmakuInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendDanmaku();
                return true;
            }
            return false;
        });
        // Typing keeps the bars up.
        mDanmakuInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Only cancels the pending fade; losing focus does not schedule it again here.
                removeCallbacks(mFadeOut);
            }
        });
        // The switch starts marked off, at half opacity, until showDanmakuInit or a toggle click
        // marks it on.
        selectDanmakuControl(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_danmaku_toggle) {
            // The new state is the opposite of the tracked one, so shown true gives show false;
            // the switch is updated even when the player cannot show danmaku.
            boolean show = !mDanmakuShown;
            if (mMediaPlayer instanceof DanmakuControllerInterfaceBase) {
                ((DanmakuControllerInterfaceBase) mMediaPlayer).showOrHideDanmaku(show);
            }
            selectDanmakuControl(show);
        } else if (id == R.id.player_danmaku_send) {
            sendDanmaku();
        } else if (id == R.id.player_definition) {
            showDefinitionMenu();
        } else {
            super.onClick(v);
        }
    }

    private void sendDanmaku() {
        // With a player that cannot take danmaku, nothing is sent and the input keeps its text.
        if (!(mMediaPlayer instanceof DanmakuControllerInterfaceBase)) {
            return;
        }
        // Font size scales with screen density: density 3.0 gives 25 × 2.4 = 60, 2.0 gives 35, and
        // 1.0 gives 10.
        float fontSize = 25f * (getResources().getDisplayMetrics().density - 0.6f);
        ((DanmakuControllerInterfaceBase) mMediaPlayer).sendDanmu(DANMAKU_TYPE_SCROLL,
                mDanmakuInput.getText().toString().trim(), fontSize, Color.WHITE, false);
        // The trimmed text has already been sent; the field is then cleared and the keyboard
        // closed, and show() brings the bars back after typing.
        mDanmakuInput.setText("");
        SoftInputUtils.closeSoftInput(mDanmakuInput, getContext());
        show();
    }

    private void showDefinitionMenu() {
        // Only a DefinitionIjkVideoView has definitions, so with any other player, or with no
        // definition map, the button does nothing.
        if (!(mMediaPlayer instanceof DefinitionIjkVideoView)) {
            return;
        }
        final DefinitionIjkVideoView player = (DefinitionIjkVideoView) mMediaPlayer;
        LinkedHashMap<String, String> definitions = player.getDefinitionVideos();
        if (definitions == null) {
            return;
        }
        // The menu is anchored to the definition button and lists the map keys in insertion order,
        // because the map is a LinkedHashMap.
        PopupMenu menu = new PopupMenu(getContext(), mDefinition);
        for (String label : definitions.keySet()) {
            menu.getMenu().add(label);
        }
        menu.setOnMenuItemClickListener(item -> {
            // The clicked title is the key handed back to switchDefinition; updateDefinitions then
            // relabels the button with the player's current definition.
            player.switchDefinition(item.getTitle().toString());
            updateDefinitions();
            return true;
        });
        menu.show();
    }

    /**
     * Shows the definition button with the current label when the player has definitions.
     */
    public void updateDefinitions() {
        // Null whenever the player is not a DefinitionIjkVideoView, so reaching the cast below
        // already proves the type.
        LinkedHashMap<String, String> definitions = mMediaPlayer instanceof DefinitionIjkVideoView
                ? ((DefinitionIjkVideoView) mMediaPlayer).getDefinitionVideos() : null;
        // The button hides for a missing map, an empty map or live mode, so it stays hidden once
        // setLive has run.
        if (definitions == null || definitions.isEmpty() || mIsLive) {
            mDefinition.setVisibility(GONE);
            return;
        }
        String current = ((DefinitionIjkVideoView) mMediaPlayer).getCurrentDefinition();
        // When the player reports no current definition, the button shows a fixed label instead.
        mDefinition.setText(current != null ? current : "清晰度");
        mDefinition.setVisibility(VISIBLE);
    }

    @Override
    public void setMediaPlayer(BaseMediaPlayerControlInterface mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // Each new player refreshes the button, so a player without definitions hides it.
        updateDefinitions();
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // The input and send button show only when danmaku is enabled and the state equals 11;
        // every other state hides both.
        int input = mDanmakuEnabled && playerState == 11 ? VISIBLE : GONE;
        mDanmakuInput.setVisibility(input);
        mDanmakuSend.setVisibility(input);
    }

    /**
     * Marks the danmaku switch on or off (it does not show or hide the danmaku).
     */
    public void selectDanmakuControl(boolean isSelected) {
        mDanmakuShown = isSelected;
        mDanmakuToggle.setSelected(isSelected);
        // A selected switch shows at full opacity, an unselected one at half.
        mDanmakuToggle.setAlpha(isSelected ? 1f : 0.5f);
    }

    /**
     * Shows the danmaku switch, and the input in full screen.
     */
    public void enableDanmaku() {
        mDanmakuEnabled = true;
        mDanmakuToggle.setVisibility(VISIBLE);
        // Re-applies the current player state, so the input's visibility follows the new flag at
        // once.
        setPlayerState(mCurrentPlayerState);
    }

    /**
     * The danmaku start shown.
     */
    public void showDanmakuInit() {
        selectDanmakuControl(true);
    }

    /**
     * While casting the picture is on the device, so the gestures are off.
     */
    public void setDLNADisableGesture(boolean disable) {
        // Writes a flag held in StandardVideoController; passing false turns the gestures back on.
        mGestureDisabled = disable;
    }

    /**
     * A live stream: no seek bar, times or definitions.
     */
    public void setLive() {
        // Nothing in this class sets mIsLive back to false, and updateDefinitions keeps the
        // definition button hidden from then on.
        mIsLive = true;
        mSeekBar.setVisibility(GONE);
        mCurrTime.setVisibility(GONE);
        mTotalTime.setVisibility(GONE);
        mDefinition.setVisibility(GONE);
    }

    public void setFirstPlay(boolean isFirstPlay) {
        // Shows the start button on a first play and hides it otherwise.
        mStartPlayButton.setVisibility(isFirstPlay ? VISIBLE : GONE);
    }
}
