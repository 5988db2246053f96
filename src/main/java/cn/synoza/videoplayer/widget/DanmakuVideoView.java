/*
 * Plays video with a scrolling-comment layer drawn over the picture and can cast the current URL
 * to UPnP media renderers found on the network. Comment data passed to enableDanmaku is turned
 * into Bilibili-style XML by parseNodeToXML, parsed in createParser, and given to the DanmakuView
 * when the player prepares. The pause, resume, seekTo and release overrides keep that layer in
 * step with the video. enableDLNA builds a device popup, binds ClingUpnpService and registers a
 * receiver whose transport broadcasts reach the static ClingPlayControl through InnerHandler. The
 * flags set by enableDanmaku and enableDLNA are read in notifyVideoControllerChange, which wires
 * the controller's comment and casting callbacks.
 */
package cn.synoza.videoplayer.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.synoza.videoplayer.R;
import cn.synoza.videoplayer.adapter.DLNADevicesAdapter;
import cn.synoza.videoplayer.bean.DanmakuDetail;
import cn.synoza.videoplayer.bean.DanmakuModel;
import cn.synoza.videoplayer.controller.DLNAControllerInterface;
import cn.synoza.videoplayer.controller.DanmakuControllerInterfaceBase;
import cn.synoza.videoplayer.controller.StandardVideoController;
import cn.synoza.videoplayer.danmaku.BiliDanmukuParser;
import cn.synoza.videoplayer.dlnaupnp.control.ClingPlayControl;
import cn.synoza.videoplayer.dlnaupnp.control.callback.ControlCallback;
import cn.synoza.videoplayer.dlnaupnp.entity.ClingDevice;
import cn.synoza.videoplayer.dlnaupnp.entity.ClingDeviceList;
import cn.synoza.videoplayer.dlnaupnp.entity.IDevice;
import cn.synoza.videoplayer.dlnaupnp.entity.IResponse;
import cn.synoza.videoplayer.dlnaupnp.listener.BrowseRegistryListener;
import cn.synoza.videoplayer.dlnaupnp.listener.DeviceListChangedListener;
import cn.synoza.videoplayer.dlnaupnp.service.ClingUpnpService;
import cn.synoza.videoplayer.dlnaupnp.service.manager.ClingManager;
import cn.synoza.videoplayer.dlnaupnp.service.manager.DeviceManager;
import cn.synoza.videoplayer.dlnaupnp.util.Utils;
import cn.synoza.videoplayer.widget.controller.DanmakuController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.fourthline.cling.model.meta.Device;

/**
 * 支持弹幕与DLNA投屏的视频播放控件
 */

public class DanmakuVideoView extends CacheIjkVideoView implements DanmakuControllerInterfaceBase, View.OnClickListener {

    /**
     * Used to bind the service, register the receiver and cast to Activity for popups and
     * runOnUiThread; release sets it to null, so the cast callbacks check it before touching the
     * UI.
     */
    private Context mContext;

    /**
     * Created in the constructor and set to null in release, so methods that run after release
     * must check it before use.
     */
    private DanmakuView mDanmakuView;
    private DanmakuContext mDanmakuContext;
    /**
     * Stays null until transFloatingComments runs with a non-empty list; startPrepare does not
     * prepare the comment layer while this is null.
     */
    private BaseDanmakuParser mDanmakuParser;

    /**
     * Read in two places: startPrepare uses it to show or hide the layer, and
     * notifyVideoControllerChange uses it to have the controller show its initial comment state.
     */
    private boolean mIsShowDanmakuInit;
    /**
     * Set by either enableDanmaku overload; notifyVideoControllerChange only calls the
     * controller's enableDanmaku when this is true.
     */
    private boolean mDanmakuEnable;

    private ILoader mDanmakuLoader;

    /**
     * DLNA投放相关
     */
    private Handler mHandler = new InnerHandler();

    /**
     * The popup and its views are created only by initDevicePopView, so they are null until
     * enableDLNA runs; the controller callbacks that use them are installed only after that.
     */
    private LinearLayout mPopLayout;
    private ListView mDeviceList;

    private PopupWindow mPopupWindow;
    private ArrayList<ClingDevice> mDevices = new ArrayList<>();

    /**
     * Added to the Cling registry in onServiceConnected; its device-change listener is set in
     * initListeners and cleared in release so the adapter gets no more updates.
     */
    private BrowseRegistryListener mBrowseRegistryListener = new BrowseRegistryListener();

    private DLNADevicesAdapter mDevicesAdapter;
    /**
     * Static, so one control and its current-state value are shared by every instance of this view
     * and outlive any single view.
     */
    private static ClingPlayControl mClingPlayControl = new ClingPlayControl();
    /**
     * Set when a device row is tapped and passed to the controller after casting succeeds, so the
     * connected device can be shown.
     */
    private ClingDevice mSelectedDevice;
    /**
     * Message codes that TransportStateBroadcastReceiver posts to InnerHandler and that the play
     * callbacks post on failure.
     */
    public static final int PLAY_ACTION = 0xa1;        //播放状态 Playing
    public static final int PAUSE_ACTION = 0xa2;       //暂停状态 Paused_Playback
    public static final int STOP_ACTION = 0xa3;        //停止状态 Stopped
    public static final int TRANSITIONING_ACTION = 0xa4;       //过渡状态 Transitioning
    public static final int GET_POSITION_INFO_ACTION = 0xa5;    //获取播放进度
    /**
     * A message with this value shows the casting-failure toast in InnerHandler.
     */
    public static final int ERROR_ACTION = 0xa5;     //播放失败

    /**
     * Registered in registerReceivers and unregistered in release only when casting was enabled.
     */
    private BroadcastReceiver mTransportStateBroadcastReceiver;

    private ImageView mIvDLNAPopClose;
    private LinearLayout mLLSearching;
    private TextView mTVWifiName;
    private TextView mTVResearch;
    private View mBottomDivider;

    /**
     * Guards the casting teardown in release, because unbinding a service or unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    private boolean mDLNAEnable;
    /**
     * Taken from getVideoController when casting is wired; the play callbacks use it to show the
     * connected device.
     */
    private StandardVideoController mStandardVideoController;


    public DanmakuVideoView(@NonNull Context context) {
        this(context, null);
    }

    public DanmakuVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The comment view is built here so it already exists when initPlayer moves it into the player
     * container.
     */
    public DanmakuVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initDanMuView();
    }


    /**
     * 把弹幕控件放在视频画面之上、控制器之下
     */
    @Override
    protected void initPlayer() {
        // Removing the view first lets initPlayer run more than once, since adding a view that
        // already has a parent throws IllegalStateException; index 1 places it just above the
        // container's first child.
        super.initPlayer();
        if (mDanmakuView != null) {
            mPlayerContainer.removeView(mDanmakuView);
            mPlayerContainer.addView(mDanmakuView, 1);
        }
    }


    @Override
    protected void startPrepare(boolean reset) {
        // The comment layer is prepared only when a parser exists and the controller is a
        // DanmakuController; any other controller gets the layer hidden and never prepared.
        super.startPrepare(reset);
        if (mDanmakuView != null && mDanmakuParser != null && mDanmakuContext != null) {
            if (mVideoController instanceof DanmakuController) {
                showOrHideDanmaku(mIsShowDanmakuInit);
                // When preparation finishes, the prepared callback set in initDanMuView starts
                // drawing right away.
                mDanmakuView.prepare(mDanmakuParser, mDanmakuContext);
            } else {
                showOrHideDanmaku(false);
            }


        }
    }

    @Override
    protected void startInPlaybackState() {
        super.startInPlaybackState();
        // Resumes only a layer that is prepared and was paused, matching the pause done in
        // pause().
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // The comment layer is paused only while the player is in a playback state and the layer
        // is prepared; an unprepared layer is left alone.
        if (isInPlaybackState() && mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }

        // Pausing also closes the device popup if it was ever created.
        if (mClingPlayControl != null) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void release() {
        // The comment view is released and dropped before the casting teardown; the context and
        // handler are cleared last.
        super.release();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

        // The casting teardown runs only when enableDLNA ran, since only then were the service
        // bound and the receiver registered.
        if (mDLNAEnable) {
            // Pending transport messages are removed before the handler is nulled so none of them
            // runs with a cleared context.
            mHandler.removeCallbacksAndMessages(null);

            mContext.unbindService(mUpnpServiceConnection);
            mContext.unregisterReceiver(mTransportStateBroadcastReceiver);

            mBrowseRegistryListener.setOnDeviceListChangedListener(null);

            // Both casting singletons are destroyed here, so casting has to be set up again
            // through enableDLNA.
            ClingManager.getInstance().destroy();
            ClingDeviceList.getInstance().destroy();
        }

        // Play callbacks that arrive later find mContext null and return, and the fail callbacks
        // find the handler null and post nothing.
        mContext = null;
        mHandler = null;
    }

    @Override
    public void seekTo(long msec) {

        // While the current video type is one of these two ad markers, seeks are dropped, so
        // neither the player nor the comment layer moves.
        if ("START_AD".equals(mCurrentVideoType) || "END_AD".equals(mCurrentVideoType)) {
            return;
        }

        super.seekTo(msec);
        // The comment layer follows the same position as the player, but only in a playback state.
        if (isInPlaybackState() && mDanmakuView != null) {
            mDanmakuView.seekTo(msec);
        }
    }


    /**
     * 创建弹幕控件并设置弹幕参数
     */
    public void initDanMuView() {
        // Turns on the controller's comment controls when a DanmakuController is already attached
        // at this point.
        if (mVideoController instanceof DanmakuController) {
            ((DanmakuController) mVideoController).selectDanmakuControl(true);
        }
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Right-to-left scrolling comments are limited to five rows on screen.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Overlap prevention is switched on for scrolling and top-fixed comments only.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuView = new DanmakuView(getContext());
        mDanmakuContext = DanmakuContext.create();

        // Comments are drawn with a stroke of width 3, identical texts are not merged, and rows
        // are spaced by a margin of 40.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3) //描边样式
                .setDuplicateMergingEnabled(false)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        if (mDanmakuView != null) {

            //创建回调
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Drawing starts as soon as the parser finishes loading, so comments begin
                    // moving at prepare time, not when play is pressed.
                    mDanmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }
            });

            //设置点击监听
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    // A tap on comments is only logged; returning true consumes the tap only when
                    // the tapped set has a last item.
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    BaseDanmaku latest = danmakus.last();
                    if (null != latest) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text);
                        return true;
                    }
                    return false;
                }
                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {
                    // Returning false leaves long presses unhandled so they reach other listeners.
                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    // Returning false leaves plain taps on the view for the player and controller.
                    return false;
                }
            });
            mDanmakuView.enableDanmakuDrawingCache(true);   //启用弹幕绘制缓存，可提高性能，但会占用更多内存
        }

    }


    /**
     * Always marks the layer to be shown at start. A null model only sets the flags and keeps any
     * earlier parser. A scroll speed of zero or less keeps the context's current factor.
     */
    public void enableDanmaku(DanmakuModel danmaku) {
        mDanmakuEnable = true;
        if (danmaku != null) {
            transFloatingComments(danmaku.getDanmakuDetails());

            if (danmaku.getScrollSpeed() > 0.0) {
                if (mDanmakuContext != null) {
                    mDanmakuContext.setScrollSpeedFactor(danmaku.getScrollSpeed());
                }
            }
        }
        mIsShowDanmakuInit = true;
    }

    /**
     * Only the exact, case-sensitive status "OPEN" shows comments at start; any other value,
     * including null, prepares the layer hidden.
     */
    public void enableDanmaku(DanmakuModel danmaku, String status) {
        mDanmakuEnable = true;
        if (danmaku != null) {
            transFloatingComments(danmaku.getDanmakuDetails());

            if (danmaku.getScrollSpeed() > 0.0) {
                if (mDanmakuContext != null) {
                    mDanmakuContext.setScrollSpeedFactor(danmaku.getScrollSpeed());
                }
            }
        }
        if ("OPEN".equals(status)) {
            mIsShowDanmakuInit = true;
        } else {
            mIsShowDanmakuInit = false;
        }

    }

    /**
     * An empty or null list returns before touching mDanmakuParser, so a parser from an earlier
     * call stays in place.
     */
    private void transFloatingComments(List<DanmakuDetail> goodsInfoVO) {
        if (goodsInfoVO == null || goodsInfoVO.size() < 1) {
            return;
        }
        String danMuInfo = parseNodeToXML(goodsInfoVO);

        if (danMuInfo != null && danMuInfo.length() > 0) {
            // getBytes uses the platform charset, which is UTF-8 on Android and matches the
            // encoding declared in the XML header.
            mDanmakuParser = createParser(new ByteArrayInputStream(danMuInfo.getBytes()));
        } else {
            mDanmakuParser = createParser(null);
        }
    }

    /**
     * A null stream gives a parser that yields an empty Danmakus; any other stream is read by the
     * Bilibili loader and parsed by BiliDanmukuParser.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // A load failure is only logged, and the parser is still built from whatever data source
        // the loader holds.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }


    @Override
    public void sendDanmu(int location, String content, float fontSize, int fontColor, boolean isLive) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "内容为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Comments can only be added once the layer has loaded a parser and prepared.
        if (!mDanmakuView.isPrepared()) {
            Toast.makeText(getContext(), "弹幕还没准备好", Toast.LENGTH_SHORT).show();
            return;
        }
        // The location is the comment type passed to the factory, which may return null for a type
        // it does not know; then nothing is added or reported.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(location);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.isLive = isLive;
        danmaku.priority = 0;
        danmaku.textSize = fontSize;
        danmaku.textColor = fontColor;
        danmaku.underlineColor = Color.GREEN;
        // The comment is stamped 500 ms after the layer's current time, so at 12000 ms it is
        // scheduled for 12500 ms and enters just ahead of the frame being drawn.
        long time = mDanmakuView.getCurrentTime() + 500;
        danmaku.setTime(time); // 把时间调整一下
        mDanmakuView.addDanmaku(danmaku);

        // The listener is notified only after the comment has been added locally.
        if (mOnDanmuSendListener != null) {
            mOnDanmuSendListener.send(location, content, fontSize, fontColor);
        }

    }

    @Override
    public void showOrHideDanmaku(boolean isShow) {
        // Only toggles visibility; the layer keeps its timeline and loaded comments while hidden.
        if (isShow) {
            mDanmakuView.show();
        } else {
            mDanmakuView.hide();
        }
    }

    @Override
    public void releaseDanmaku() {
        // Unlike release, this keeps the view reference, so the view can still be shown or hidden
        // afterwards.
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
    }


    public BaseDanmakuParser getDanmakuParser() {
        return mDanmakuParser;
    }

    /**
     * DLNA投屏相关
     */
    public void enableDLNA() {
        // The order matters: the popup must exist before initListeners attaches to its list, and
        // the service binding completes later in onServiceConnected. Needs an Activity context
        // because of the casts.
        mDLNAEnable = true;
        initDevicePopView();
        initListeners();
        bindServices();
        registerReceivers();

        // Called last so the controller gets the casting listener and icon only after the popup
        // and service are set up.
        notifyVideoControllerChange();
    }
    @Override
    protected void notifyVideoControllerChange() {

        // Nothing is wired for a controller that is not a DanmakuController.
        if (mVideoController instanceof DanmakuController) {
            if (mDanmakuEnable) {
                ((DanmakuController) mVideoController).enableDanmaku();
                if (mIsShowDanmakuInit) {
                    ((DanmakuController) mVideoController).showDanmakuInit();
                }
            }

            if (mDLNAEnable) {
                ((DanmakuController) mVideoController).setControllerListener(new DLNAControllerInterface() {
                    @Override
                    public void onDLNAConnectClick() {

                        // Shows the popup, starts a new search and fills the list with devices
                        // already known; devices found later arrive through the registry
                        // listener's onDeviceAdded.
                        Log.d(TAG, "  onDLNAConnectClick()!!!!@@@@@@@@");
                        showDevicesPop();
                        ClingManager.getInstance().searchDevices();
                        // The refresh runs synchronously, so the list is disabled only while the
                        // adapter is being refilled.
                        mDeviceList.setEnabled(false);
                        refreshDeviceList();
                        mDeviceList.setEnabled(true);
                    }

                    @Override
                    public void onDLNAChangeDeviceClick() {
                        Log.d(TAG, "  onDLNAChangeDeviceClick()");
                        showDevicesPop();
                        ClingManager.getInstance().searchDevices();
                        mDeviceList.setEnabled(false);
                        refreshDeviceList();
                        mDeviceList.setEnabled(true);
                    }

                    @Override
                    public void onDLNAExitClick() {
                        // Stops the renderer, clears the selected device, gives gestures back to
                        // the controller and resumes local playback and comments where they were
                        // paused.
                        Log.d(TAG, "  onDLNAExitClick()   !!!!@@@@@@@@");

                        stopDLNA();
                        // Clean the selected device (after the stop, which is sent to it)
                        ClingManager.getInstance().cleanSelectedDevice();
                        ((DanmakuController) mVideoController).setDLNADisableGesture(false);

                        hidePausedAd();
                        // The media player is started directly, after the paused ad is hidden.
                        mMediaPlayer.start();
                        setPlayState(STATE_PLAYING);
                        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
                            mDanmakuView.resume();
                        }
                        setKeepScreenOn(true);

                    }

                    @Override
                    public void onDLNADismissPop() {
                        // Needs enableDLNA to have created the popup; this listener is installed
                        // only when casting is enabled, which ensures it.
                        mPopupWindow.dismiss();
                    }

                    @Override
                    public void onDLNADefinitionClick() {
                    }

                    @Override
                    public void onDLNADevicesClick() {
                    }
                });

                // Kept in a field so the play callbacks can show the connected device on it.
                mStandardVideoController = getVideoController();
                mStandardVideoController.showDLNAIcon();
            }

        }
    }


    // Receive events from clingplayer
    private class TransportStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each of the four transport actions maps to one handler message; any other action is
            // ignored.
            String action = intent.getAction();
            Log.d(TAG, "\n\n*****************  Receive playback intent:" + action);

            if ("cn.synoza.player.androidupnpdemo.action.playing".equals(action)) {
                mHandler.sendEmptyMessage(PLAY_ACTION);
            } else if ("cn.synoza.player.androidupnpdemo.action.paused_playback".equals(action)) {
                mHandler.sendEmptyMessage(PAUSE_ACTION);
            } else if ("cn.synoza.player.androidupnpdemo.action.stopped".equals(action)) {
                mHandler.sendEmptyMessage(STOP_ACTION);
            } else if ("cn.synoza.player.androidupnpdemo.action.transitioning".equals(action)) {
                mHandler.sendEmptyMessage(TRANSITIONING_ACTION);
            }

        }
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the view, and the toasts show there.
     */
    private final class InnerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY_ACTION:
                    // The state values are 1, 2 and 3; playDLNA checks for 3, set here on a
                    // stopped broadcast, to decide between sending a new URL and resuming.
                    mClingPlayControl.setCurrentState(1);   //播放
                    break;
                case PAUSE_ACTION:
                    mClingPlayControl.setCurrentState(2);   //暂停
                    break;
                case STOP_ACTION:
                    mClingPlayControl.setCurrentState(3);   //停止
                    break;
                case TRANSITIONING_ACTION:
                    // A transitioning broadcast only shows a connecting toast and leaves the
                    // stored state unchanged.
                    Toast.makeText(mContext, "正在连接", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_ACTION:
                    Toast.makeText(mContext, "投放失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Register a broadcast receiver which receives transport
     * state change events
     */
    private void registerReceivers() {
        // Register play status broadcast
        mTransportStateBroadcastReceiver = new TransportStateBroadcastReceiver();
        // These four actions are the same ones onReceive compares against.
        IntentFilter filter = new IntentFilter();

        filter.addAction("cn.synoza.player.androidupnpdemo.action.playing");
        filter.addAction("cn.synoza.player.androidupnpdemo.action.paused_playback");
        filter.addAction("cn.synoza.player.androidupnpdemo.action.stopped");
        filter.addAction("cn.synoza.player.androidupnpdemo.action.transitioning");
        mContext.registerReceiver(mTransportStateBroadcastReceiver, filter);
    }

    private void bindServices() {
        // Bind UPnP service
        Intent upnpServiceIntent = new Intent(mContext, ClingUpnpService.class);
        // BIND_AUTO_CREATE starts the service if needed; the connection arrives later in
        // mUpnpServiceConnection.
        mContext.bindService(upnpServiceIntent, mUpnpServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initDevicePopView() {
        // Casting the context to Activity throws ClassCastException when the view was built with
        // any other kind of context.
        mPopLayout = (LinearLayout) LayoutInflater.from(((Activity) mContext)).inflate(R.layout.layout_dlna_devices_pop, null);
        // The last argument makes the popup focusable, so it takes key events while shown.
        mPopupWindow = new PopupWindow(mPopLayout, (int) (getResources().getDimension(R.dimen.dlna_pop_width)), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xAAFFFFFF));
        // Together with the background drawable, outside touches close the popup.
        mPopupWindow.setOutsideTouchable(true);
        // With clipping off, the popup may extend past the screen edges.
        mPopupWindow.setClippingEnabled(false);

        mDeviceList = (ListView) mPopLayout.findViewById(R.id.dlna_lv_devices);
        // The empty header shifts rows by one; the list then wraps the adapter, so tapping the
        // header gives a null item and onItemClick returns.
        mDeviceList.addHeaderView(new View(mContext));

        mDevicesAdapter = new DLNADevicesAdapter(mContext);
        mDeviceList.setAdapter(mDevicesAdapter);

        mIvDLNAPopClose = (ImageView) mPopLayout.findViewById(R.id.dlna_iv_pop_close);
        mTVWifiName = (TextView) mPopLayout.findViewById(R.id.dlna_tv_wifi_name);
        mLLSearching = (LinearLayout) mPopLayout.findViewById(R.id.dlna_ll_search_devices_prompt);

        mTVResearch = (TextView) mPopLayout.findViewById(R.id.dlna_tv_refresh_devices);
        //弹框的点击事件
        mIvDLNAPopClose.setOnClickListener(this);
        mTVResearch.setOnClickListener(this);
    }


    private void initListeners() {

        mDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The renderer is stopped before every selection, even when the tapped row turns
                // out to be the empty header.
                stopDLNA();

                mSelectedDevice = (ClingDevice) parent.getAdapter().getItem(position);

                if (Utils.isNull(mSelectedDevice)) {
                    return;
                }
                // The device is stored in ClingManager before playDLNA, and a device without a
                // Cling Device returns before playing.
                ClingManager.getInstance().setSelectedDevice(mSelectedDevice);
                Device device = mSelectedDevice.getDevice();
                if (Utils.isNull(device)) {
                    return;
                }
                Log.d(TAG, "***************** onItemClick name=" + device.getDetails().getFriendlyName());
                playDLNA();
            }
        });
        mBrowseRegistryListener.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            @Override
            public void onDeviceAdded(final IDevice device) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDevicesAdapter.add((ClingDevice) device);
                    }
                });
            }

            @Override
            public void onDeviceRemoved(final IDevice device) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDevicesAdapter.remove((ClingDevice) device);
                    }
                });
            }
        });

    }

    /**
     * Replaces the adapter contents with the renderer devices ClingManager knows now, then shows
     * the active network's name in the popup.
     */
    private void refreshDeviceList() {
        Collection<ClingDevice> devices = ClingManager.getInstance().getDmrDevices();
        ClingDeviceList.getInstance().setClingDeviceList(devices);

        Log.d(TAG, "refreshDeviceList()   devices=" + devices);

        mDevicesAdapter.clear();
        if (devices != null) {
            ClingDeviceList.getInstance().setClingDeviceList(devices);
            mDevicesAdapter.addAll(devices);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Without an active network the Wi-Fi label keeps its previous text.
        if (activeNetInfo == null) {
            return;
        }

        // For a Wi-Fi connection the extra info holds the network name, which is often wrapped in
        // quotes.
        String ssid = activeNetInfo.getExtraInfo();
        if (ssid != null) {
            // When the name is quoted, the first and last characters are dropped to remove the
            // quotes. For example "\"MyWifi\"" is shown as MyWifi.
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            mTVWifiName.setText(ssid);
        }
    }

    private void showDevicesPop() {
        Log.d(TAG, "showDevicesPop()");
        // The width is reapplied from the dimension resource before each show, and the popup is
        // centered on the window's decor view.
        mPopupWindow.setWidth((int) (getResources().getDimension(R.dimen.dlna_pop_width)));
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        Log.e(TAG, "showDevicesPop  getDimension=" + getResources().getDimension(R.dimen.dlna_pop_width) + "  mPopupWindow=" + mPopupWindow.getWidth());
    }


    /**
     * Stop the media renderer
     */
    private void stopDLNA() {
        // The stop result is only logged; the stored state changes only when a transport broadcast
        // arrives.
        mClingPlayControl.stop(new ControlCallback() {
            @Override
            public void success(IResponse response) {
                Log.e(TAG, "stop success");
            }

            @Override
            public void fail(IResponse response) {
                Log.e(TAG, "stop fail");
            }
        });
    }

    private void playDLNA() {
        // 当前为停止状态时投放新地址，否则继续播放
        if (mClingPlayControl.getCurrentState() == 3) {

            // Sends the view's current URL to the selected renderer.
            mClingPlayControl.playNew(mCurrentUrl, new ControlCallback() {
                @Override
                public void success(IResponse response) {
                    Log.e(TAG, "playNew success");
                    // mContext is null after release, so a late success skips both the UI update
                    // and the event registration.
                    if (mContext == null) {
                        return;
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindow.dismiss();
                            // The local player is paused and switched to the casting state only if
                            // it was in a playback state; otherwise only the popup closes.
                            if (isInPlaybackState()) {
                                if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                                    mDanmakuView.pause();
                                }

                                Log.e(TAG, "playNew success  pause and show connected view");


                                mMediaPlayer.pause();
                                setPlayState(STATE_DLNA);   //已连接投屏设备
                                ((DanmakuController) mVideoController).setDLNADisableGesture(true);

                                setKeepScreenOn(false);
                                mStandardVideoController.setConnectedDevice(mSelectedDevice);
                            }
                        }
                    });
                    // Subscriptions for transport and rendering events are registered only after a
                    // new URL is played, not on a plain resume.
                    ClingManager.getInstance().registerAVTransport(mContext);
                    ClingManager.getInstance().registerRenderingControl(mContext);
                }

                @Override
                public void fail(IResponse response) {
                    Log.e(TAG, "playNew fail");
                    // A local copy of the handler is checked because release can null the field
                    // while this callback is pending.
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(ERROR_ACTION);
                    }
                }
            });
        } else {
            // Resumes the media the renderer already holds, without sending the URL again.
            mClingPlayControl.play(new ControlCallback() {
                @Override
                public void success(IResponse response) {
                    Log.e(TAG, "play success");
                    if (mContext == null) {
                        return;
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupWindow.dismiss();
                            if (isInPlaybackState()) {
                                if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                                    mDanmakuView.pause();
                                }

                                Log.e(TAG, "play success  pause and show connected view");

                                mMediaPlayer.pause();
                                setPlayState(STATE_DLNA);   //已连接投屏设备
                                ((DanmakuController) mVideoController).setDLNADisableGesture(true);

                                setKeepScreenOn(false);

                                mStandardVideoController.setConnectedDevice(mSelectedDevice);
                            }

                        }
                    });
                }

                @Override
                public void fail(IResponse response) {
                    Log.e(TAG, "play fail");
                    // Posts the failure message to the handler's thread, where the toast is shown.
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(ERROR_ACTION);
                    }
                }
            });
        }

    }

    /**
     * On connect, the bound service and a new DeviceManager are handed to the ClingManager
     * singleton, then the registry listener is added before the first search so found devices
     * reach the adapter.
     */
    private ServiceConnection mUpnpServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");

            ClingUpnpService.LocalBinder binder = (ClingUpnpService.LocalBinder) service;

            ClingUpnpService beyondUpnpService = binder.getService();

            ClingManager clingUpnpServiceManager = ClingManager.getInstance();
            clingUpnpServiceManager.setUpnpService(beyondUpnpService);
            clingUpnpServiceManager.setDeviceManager(new DeviceManager());

            clingUpnpServiceManager.getRegistry().addListener(mBrowseRegistryListener);
            //Search on service created.
            clingUpnpServiceManager.searchDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            // Only the service reference is cleared; the registry listener and device list stay as
            // they were.
            ClingManager.getInstance().setUpnpService(null);
        }
    };

    @Override
    public void onClick(View v) {

        // Handles the two popup views that registered this class as their click listener.
        int id = v.getId();
        if (id == R.id.dlna_iv_pop_close) {
            mPopupWindow.dismiss();
        } else if (id == R.id.dlna_tv_refresh_devices) {
            // A refresh empties the list first, then refills it from the devices known after the
            // new search starts.
            mDevicesAdapter.clear();
            ClingManager.getInstance().searchDevices();
            mDeviceList.setEnabled(false);
            refreshDeviceList();
            mDeviceList.setEnabled(true);
        }
    }

    @Override
    public boolean isDanmakuEnable() {
        // True once either enableDanmaku overload ran or setDanmakuEnable(true) was called.
        return mDanmakuEnable;
    }

    public void setDanmakuEnable(boolean danmakuEnable) {
        this.mDanmakuEnable = danmakuEnable;
    }

    public boolean isDLNAEnable() {
        return mDLNAEnable;
    }

    /**
     * Builds the Bilibili-style XML document. A null or empty list gives "", and each entry
     * becomes one d element whose p attribute carries time, type, size and color followed by four
     * zeros.
     */
    public String parseNodeToXML(List<DanmakuDetail> infoModels) {
        StringBuffer buffer = new StringBuffer();

        boolean danmu = infoModels != null && infoModels.size() > 0;
        if (danmu) {
            buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            buffer.append("<i>");

            for (int i = 0; i < infoModels.size(); i++) {
                DanmakuDetail infoModel = infoModels.get(i);
                // A type or font size of zero or less falls back to type 1 and size 25.
                int danmuType = 1;
                int danmuSize = 25;

                if (infoModel.getType() > 0) {
                    danmuType = infoModel.getType();
                }

                if (infoModel.getFontSize() > 0) {
                    danmuSize = infoModel.getFontSize();
                }

                // For example, time 12, type 0, size 0, color 255 and text "hi" give <d p='12,1,
                // 25,255,0,0,0,0'>hi</d>, with a space before the size.
                buffer.append("<d p='" + infoModel.getRelativeTime() + "," + danmuType + ", " + danmuSize + ","// 时间，类型，字号，颜色
                        + infoModel.getColor() + ",0,0,0,0'>" + escapeXml(infoModel.getText()) + "</d>");
            }
            buffer.append("</i>");
        }
        return buffer.toString();
    }

    // 转义弹幕文本中的XML特殊字符
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first so the entities made by the later replacements are not
        // escaped again. For example "a<b" becomes "a&lt;b" and not "a&amp;lt;b". A null text
        // stays null, so it is appended as the word "null".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }


}
