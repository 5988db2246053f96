/*
 * Builds a film detail page. It fetches the film's details, fills the header text and the actor
 * and still lists, and switches between a bought and a not-bought layout. It also tracks whether
 * the film is collected, runs a popup for star scores, and sets up the video player with ad clips,
 * definitions, a preview limit and danmaku. Control runs initData → getMovieDetail → setFilmData,
 * which picks the layout and refreshes the popup, then getDanmaku → initPlayer. The requests share
 * mMovieId, mAssetId and the login getters, so setFilmData must have run before the asset-bound
 * requests send a real asset id. Event-bus codes 10012 and 10015 refetch the details, and onStop
 * posts the watch progress.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.synoza.videoplayer.bean.DanmakuDetail;
import cn.synoza.videoplayer.bean.DanmakuModel;
import cn.synoza.videoplayer.bean.VideoModel;
import cn.synoza.videoplayer.interf.AdControllerListener;
import cn.synoza.videoplayer.listener.OnDanmuSendListener;
import cn.synoza.videoplayer.listener.OnEnterFullScreenListener;
import cn.synoza.videoplayer.listener.OnErrorListener;
import cn.synoza.videoplayer.listener.OnExitFullScreenListener;
import cn.synoza.videoplayer.listener.OnLoadStartListener;
import cn.synoza.videoplayer.listener.OnMuteListener;
import cn.synoza.videoplayer.listener.OnPauseAdClickListener;
import cn.synoza.videoplayer.listener.OnPauseListener;
import cn.synoza.videoplayer.listener.OnPlayListener;
import cn.synoza.videoplayer.listener.OnResumeVolumeListener;
import cn.synoza.videoplayer.listener.OnSeekToListener;
import cn.synoza.videoplayer.listener.OnSetVolumeListener;
import cn.synoza.videoplayer.listener.OnStopListener;
import cn.synoza.videoplayer.listener.OnVideoViewStateChangeListener;
import cn.synoza.videoplayer.player.PlayerConfig;
import cn.synoza.videoplayer.util.MemoryLeakUtil;
import cn.synoza.videoplayer.widget.VideoView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.FilmDetailActrosAdapter;
import io.ralrotec.www.adapter.FilmDetailCommentAdapter;
import io.ralrotec.www.adapter.FilmDetailPhotosAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.CommentListBean;
import io.ralrotec.www.bean.DanmakuBean;
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.config.ParamsConfig;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.RandomUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.TextViewUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.pay.PayChooseActivity;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.FilmDetailPopupview;
import io.ralrotec.www.view.GroupTitleView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能:
 * 影片详情页
 */
public class FilmDetailActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {
    private CommonTitle commontitle;
    private VideoView player;
    private LinearLayout ll_end_show;
    private TextView tv_buy_top;
    private TextView tv_start_time;
    private TextView tv_go_to_score;
    private RecyclerView rv_actors;
    private TextView tv_film_info;
    private RecyclerView rv_photos;
    private TextView tv_buy;
    private TextView tv_open_vip;
    private LinearLayout ll_comment_bottom_all;
    private RelativeLayout rl_click_comment;
    private RelativeLayout rl_click_collect;
    private SmartRefreshLayout smart_refresh;
    private LinearLayout ll_buy;
    private LinearLayout ll_comment_list_title;
    private RecyclerView rv_comment;
    private FilmDetailActrosAdapter mFilmDetailActrosAdapter;
    private FilmDetailPhotosAdapter mFilmDetailPhotosAdapter;
    private FilmDetailCommentAdapter mFilmDetailCommentAdapter;
    private TextView tv_film_name;
    private TextView tv_douban_count;
    private TextView tv_film_info_top;
    private TextView tv_collect;
    private ImageView iv_collect;
    private FilmDetailPopupview mFilmDetailPopupview;
    private TextView tv_comment_count;
    private LinearLayout ll_comment;

    /**
     * True means the film is treated as bought or free. setFilmData sets it from the server's
     * isFree flag, and a failed detail request forces it to false. It chooses the layout, whether
     * the preview limit applies, and whether the end panel shows when playback stops.
     */
    private boolean isBuying = false;
    /**
     * Starts true and turns false once playback completes or the player reports a stop. After
     * that, onPlay skips the start ad when the user plays again.
     */
    private boolean isFirstPlay = true;


    /**
     * The last parsed detail payload, or null until the first detail request succeeds. The collect
     * toggles write their flag back into it, so collectClick reads the current state from here.
     */
    private FlimDetailBean.DataBean mDetailBeanData;
    /**
     * First read from the intent extra, then overwritten by setFilmData with the id the server
     * returns. Every request sends this value.
     */
    private String mMovieId;
    /**
     * Passed to the player as the playable duration only when isBuying is false. Otherwise the
     * player gets 0.
     */
    private int mPreviewTimeSpan;//免费试看时长
    private String mMovieName;
    private String mPosterUrl;
    private String mThumbnailUrl;
    /**
     * Id of the first entry in the asset list. It stays null while the list is empty or absent,
     * and it is sent with the danmaku, comment, collect, score and view-history requests.
     */
    private String mAssetId;
    /**
     * Only the first element of the server's score list is kept. If a later payload has an empty
     * list, this keeps its earlier value.
     */
    private FlimDetailBean.DataBean.MovieScoreBean mMovieScoreBean;
    /**
     * The whole asset list, stored just before the danmaku request so that initPlayer can read it
     * from either request callback.
     */
    private List<FlimDetailBean.DataBean.AssetListBean> mPlayInfoBeanList;


    /**
     * Instance method, so a caller needs an instance of this activity to use it. The "movieId" key
     * must match the key initData reads. Both values travel as string extras.
     */
    public void startActivity(Context context, String movieId, String historyViewTime) {
        Intent intent = new Intent(context, FilmDetailActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("historyViewTime", historyViewTime);
        context.startActivity(intent);
    }
    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        int code = messageEvent.getCode();
        switch (code) {
            case 10012:
                LogUtils.i("付款成功设置数据");
            case 10015:
                getMovieDetail();
                LogUtils.i("登陆成功设置数据");
                break;
        }
    }

    @Override
    public void onCreate() {
        // ADJUST_RESIZE makes the window shrink when the keyboard opens instead of covering the
        // lower part of the page.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_film_detail);
        initView();
        LogUtils.i("onCreate");
    }

    /**
     * Binds every view and creates the popup and the three adapters. setFilmData and the request
     * callbacks use these adapters later, so this must run before any data arrives. ll_buy stays
     * hidden until the layout is chosen.
     */
    private void initView() {
        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        player = (VideoView) findViewById(R.id.player);
        ll_end_show = (LinearLayout) findViewById(R.id.ll_end_show);
        tv_buy_top = (TextView) findViewById(R.id.tv_buy_top);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_go_to_score = (TextView) findViewById(R.id.tv_go_to_score);
        rv_actors = (RecyclerView) findViewById(R.id.rv_actors);
        tv_film_info = (TextView) findViewById(R.id.tv_film_info);
        GroupTitleView gtv = (GroupTitleView) findViewById(R.id.group_title_foreshow);
        gtv.setLeftTitleText("预告片");
        gtv.setRightMoreText("");
        GroupTitleView gtv1 = (GroupTitleView) findViewById(R.id.group_title_photos);
        gtv1.setLeftTitleText("剧照");
        gtv1.setRightMoreText("");
        rv_photos = (RecyclerView) findViewById(R.id.rv_photos);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_open_vip = (TextView) findViewById(R.id.tv_open_vip);
        ll_comment_bottom_all = (LinearLayout) findViewById(R.id.ll_comment_bottom_all);
        rl_click_comment = (RelativeLayout) findViewById(R.id.rl_click_comment);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        rl_click_collect = (RelativeLayout) findViewById(R.id.rl_click_collect);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        ll_buy.setVisibility(View.GONE);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        rv_comment = (RecyclerView) findViewById(R.id.rv_comment);
        ll_comment_list_title = (LinearLayout) findViewById(R.id.ll_comment_list_title);
        tv_film_name = (TextView) findViewById(R.id.tv_film_name);
        tv_douban_count = (TextView) findViewById(R.id.tv_douban_count);
        tv_film_info_top = (TextView) findViewById(R.id.tv_film_info_top);

        // At this point mMovieScoreBean is still null, so setPopScoreData fills no score bars and
        // only loads the user's avatar. The bars are filled again from setFilmData once the
        // details arrive.
        initPopupWindow();
        initActrosRV();
        initPhotosRV();
        initCommentRV();
    }

    @Override
    public void initEventListeners() {
        // Pull-to-refresh is off and load-more starts enabled. The layout methods later turn
        // load-more off for a film that is not bought and back on for a bought one.
        smart_refresh.setEnableRefresh(false);
        smart_refresh.setEnableLoadmore(true);//允许加载更多

        // Makes the status bar translucent with black as its colour, and the root view fits the
        // system windows so content is not drawn under the bar.
        StatusBarUtil.setRootViewFitsSystemWindows(FilmDetailActivity.this, true);
        StatusBarUtil.setTranslucentStatus(FilmDetailActivity.this);
        StatusBarUtil.setStatusBarDarkTheme(FilmDetailActivity.this, false);
        StatusBarUtil.setStatusBarColor(FilmDetailActivity.this, Color.parseColor("#000000"));
        tv_buy_top.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        rl_click_comment.setOnClickListener(this);
        rl_click_collect.setOnClickListener(this);
        tv_go_to_score.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
        commontitle.setOnTitleClickListener(this);
        //监听是否播放完毕
        player.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == 5) {//播放完成
                    LogUtils.e("STATE_PLAYBACK_COMPLETED");
                    isFirstPlay = false;
                }
            }
        });
    }

    @Override
    public void initData() {
        // getMovieDetail sends whatever this returns. If the extra is missing, the request goes
        // out with a null id.
        mMovieId = getIntent().getStringExtra("movieId");
        getMovieDetail();
    }

    @SuppressLint("SetTextI18n")
    private void setFilmData() {
        if (mDetailBeanData != null){
            mMovieId = mDetailBeanData.getMovieId();
            mPreviewTimeSpan = mDetailBeanData.getPreviewTimeSpan();//免费试看时长
            if (mDetailBeanData.getMovieScore() != null && mDetailBeanData.getMovieScore().size() != 0) {
                mMovieScoreBean = mDetailBeanData.getMovieScore().get(0);
            }
            mMovieName = mDetailBeanData.getMovieName();
            mPosterUrl = mDetailBeanData.getPosterUrl();
            mThumbnailUrl = mDetailBeanData.getThumbnailUrl();
            tv_film_name.setText(mMovieName);
            tv_douban_count.setText(mDetailBeanData.getDouBanScore() + "");
            tv_film_info_top.setText(mDetailBeanData.getMovieSpan());
            tv_start_time.setText(mDetailBeanData.getReleaseTime() + "上映");
            String contentStr = "影片简介: " + mDetailBeanData.getDescription();
            // Only the first five characters, the label before the description, get the black
            // colour and style. The description itself keeps the view's default look.
            TextViewUtils.colorSpanInPutColorAndStyle(contentStr, tv_film_info, 0, 5, getNewColor(R.color.black_000000));
            List<FlimDetailBean.DataBean.ActorBean> actorBeanList = mDetailBeanData.getActor();
            // The adapter receives the actor list as it is, even when that list is null. The
            // stills list, by contrast, is only set when it is non-null.
            mFilmDetailActrosAdapter.setData(actorBeanList);
            mFilmDetailActrosAdapter.notifyDataSetChanged();
            if (mDetailBeanData.getStills() != null) {
                List<FlimDetailBean.DataBean.StillsBean> stillsBeanList = mDetailBeanData.getStills();
                mFilmDetailPhotosAdapter.setData(stillsBeanList);
                mFilmDetailPhotosAdapter.notifyDataSetChanged();
            }
            // The bought layout requests the comment list, which sends the asset id.
            if (mDetailBeanData.getAssetList() != null && mDetailBeanData.getAssetList().size() != 0) {
                mAssetId = mDetailBeanData.getAssetList().get(0).getId();
            }
            // "0" means charged, which selects the not-bought layout. Any other value, null
            // included, selects the bought layout, because "0".equals(null) is false.
            if ("0".equals(mDetailBeanData.getIsFree())) {//0收费
                isBuying = false;
                isBuying();
            } else {
                isBuying = true;
                isBuying();
            }
            //未收藏
            if ("0".equals(mDetailBeanData.getIsCollect())) {
                unCollect();
            } else {
                hasCollect();
            }
            // Runs again now that mMovieScoreBean may have been set. This fills the popup bars
            // built earlier in initView.
            setPopScoreData();
            // The player is only set up when at least one asset exists. getDanmaku then calls
            // initPlayer from both its success and its error callback, so playback never waits on
            // danmaku succeeding.
            if (mDetailBeanData.getAssetList() != null && mDetailBeanData.getAssetList().size() != 0) {
                mAssetId = mDetailBeanData.getAssetList().get(0).getId();
                LogUtils.i("mAssetId==" + mAssetId);
                mPlayInfoBeanList = mDetailBeanData.getAssetList();
                getDanmaku();
            }
        }
    }

    /**
     * Chooses a layout from the isBuying field. Callers set the field first and then call this, so
     * the two always happen as a pair.
     */
    private void isBuying() {
        if (isBuying) {
            hasBuyShowView();
        } else {
            notBuyShowView();
        }
    }

    /**
     * Keeps the payload's flag in step with the UI, so the next tap on collect sends the add
     * request rather than the cancel.
     */
    private void unCollect() {
        tv_collect.setText("收藏");
        iv_collect.setImageResource(R.mipmap.ic_heart_white);
        if (mDetailBeanData != null) {
            mDetailBeanData.setIsCollect("0");
        }
    }

    /**
     * Sets the flag to "1", so the next tap on collect sends the cancel request.
     */
    private void hasCollect() {
        tv_collect.setText("已收藏");
        iv_collect.setImageResource(R.mipmap.ic_heart_red);
        if (mDetailBeanData != null) {
            mDetailBeanData.setIsCollect("1");
        }
    }

    /**
     * Horizontal list with a 45-pixel white gap between items. Nested scrolling is off so that the
     * outer page handles the scroll gestures.
     */
    private void initActrosRV() {
        rv_actors.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        Divider divider = Divider.builder().color(Color.WHITE).width(45).height(0).build();
        rv_actors.addItemDecoration(divider);
        rv_actors.setLayoutManager(linearLayoutManager);
        rv_actors.setNestedScrollingEnabled(false);
        mFilmDetailActrosAdapter = new FilmDetailActrosAdapter(getContext());
        rv_actors.setAdapter(mFilmDetailActrosAdapter);
    }

    /**
     * Vertical list with 25-pixel white gaps. Nested scrolling is off for the same reason as the
     * actor list.
     */
    private void initPhotosRV() {
        rv_photos.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        Divider divider = Divider.builder().color(Color.WHITE).width(0).height(25).build();
        rv_photos.addItemDecoration(divider);
        rv_photos.setLayoutManager(linearLayoutManager);
        rv_photos.setNestedScrollingEnabled(false);
        mFilmDetailPhotosAdapter = new FilmDetailPhotosAdapter(getContext());
        rv_photos.setAdapter(mFilmDetailPhotosAdapter);
    }

    /**
     * The comment list has no divider. Nested scrolling is disabled so that the page's own
     * load-more gesture stays in control.
     */
    private void initCommentRV() {
        mFilmDetailCommentAdapter = new FilmDetailCommentAdapter(getContext());
        rv_comment.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_comment.setNestedScrollingEnabled(false);
        rv_comment.setItemAnimator(new DefaultItemAnimator());
        rv_comment.setAdapter(mFilmDetailCommentAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both buy buttons share one handler. Ids without a case, including rl_click_comment, fall
        // to the default and do nothing.
        switch (v.getId()) {
            case R.id.tv_buy_top:
            case R.id.tv_buy:
                buyClick();
                break;
            case R.id.tv_open_vip:
                openVip();
                break;
            case R.id.rl_click_collect:
                collectClick();
                break;
            case R.id.ll_comment:
                commentClick();
                break;
            case R.id.tv_go_to_score:
                scoreClick();
                break;
            default:
                break;
        }
    }

    /**
     * A logged-out user is sent to login instead of seeing the popup. When logged in, the popup
     * opens anchored below the player view.
     */
    private void scoreClick() {
        if (isLogin()) {
            if (mFilmDetailPopupview != null) {
                mFilmDetailPopupview.mPopupWindow.showAsDropDown(player);
            }
        } else {
            unLoginOpenLoginActivity();
        }
    }

    /**
     * Pauses first so the video is not playing behind the payment screen. The whole payload and
     * the string "1" are handed to the payment screen.
     */
    private void buyClick() {
        player.pause();
        if (isLogin()) {
            new PayChooseActivity().openActivity(getContext(), mDetailBeanData, "1");
        } else {
            unLoginOpenLoginActivity();
        }
    }

    /**
     * Pauses before leaving the page. A logged-in user goes to the membership screen, and anyone
     * else goes to login.
     */
    private void openVip() {
        player.pause();
        if (isLogin()) {
            startActivity(new Intent(getContext(), MemberInfoActivity.class));
        } else {
            unLoginOpenLoginActivity();
        }
    }

    /**
     * Opened for a result. onActivityResult reloads the comments when the expected request and
     * result codes come back.
     */
    private void commentClick() {
        if (isLogin()) {
            new CommentToastActivity().openActivityForResult(FilmDetailActivity.this, mDetailBeanData);
        } else {
            unLoginOpenLoginActivity();
        }
    }

    /**
     * Chooses the add or cancel request from the payload's flag. If no details have loaded yet, a
     * logged-in tap does nothing.
     */
    private void collectClick() {
        if (isLogin()) {
            if (mDetailBeanData != null) {
                if ("0".equals(mDetailBeanData.getIsCollect())) {
                    //未收藏
                    requestCollect();
                } else {
                    //已收藏
                    requestCancelCollect();
                }
            }
        } else {
            unLoginOpenLoginActivity();
        }
    }

    /**
     * Shows the collect button and hides the comment button in the bottom bar.
     */
    private void hiddenSoftInputView() {
        rl_click_collect.setVisibility(View.VISIBLE);
        rl_click_comment.setVisibility(View.GONE);
    }

    /**
     * Hides the comment title, the comment list and the bottom bar, and shows the buy button. The
     * membership button is styled small, white and not bold, or hidden entirely for VIP members.
     * Load-more is turned off.
     */
    private void notBuyShowView() {
        ll_comment_list_title.setVisibility(View.GONE);
        rv_comment.setVisibility(View.GONE);
        ll_comment_bottom_all.setVisibility(View.GONE);
        ll_buy.setVisibility(View.VISIBLE);
        tv_buy.setVisibility(View.VISIBLE);//显示购买
        tv_open_vip.setBackgroundColor(getNewColor(R.color.white));
        tv_open_vip.setTextColor(getNewColor(R.color.black_333333));
        if (getIsVipMember()) {
            tv_open_vip.setVisibility(View.GONE);
        } else {
            tv_open_vip.setVisibility(View.VISIBLE);
            tv_open_vip.setTextSize(10);
            tv_open_vip.getPaint().setFakeBoldText(false);
        }
        smart_refresh.setEnableLoadmore(false);
    }

    /**
     * Shows the comment area and hides the buy button. The membership button gets a red background
     * with large bold text unless the user is already a VIP. This is the only path that loads the
     * comment list, so comments appear only for a bought film.
     */
    private void hasBuyShowView() {
        ll_comment_list_title.setVisibility(View.VISIBLE);
        rv_comment.setVisibility(View.VISIBLE);
        ll_comment_bottom_all.setVisibility(View.VISIBLE);
        hiddenSoftInputView();
        ll_buy.setVisibility(View.VISIBLE);
        tv_buy.setVisibility(View.GONE);//隐藏购买
        tv_open_vip.setBackgroundColor(getNewColor(R.color.red_f10707));
        tv_open_vip.setTextColor(getNewColor(R.color.white));
        if (getIsVipMember()) {
            tv_open_vip.setVisibility(View.GONE);
        } else {
            tv_open_vip.setVisibility(View.VISIBLE);
            tv_open_vip.setTextSize(16);
            tv_open_vip.getPaint().setFakeBoldText(true);
        }
        smart_refresh.setEnableLoadmore(true);
        requestCommentList();
    }

    @Override
    public void onLeftClick() {
        super.onBackPressed();//注意和本类的onBackPressed()区分
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player.isPlaying()) {
            player.pause();
        }
        requestSaveView();
        LogUtils.i("onStop==");
    }

    @Override
    protected void onPause() {
        // Only logs. Playback itself is paused in onStop, not here.
        super.onPause();
        if (player != null) {
            LogUtils.i("onPause==");
        }
    }

    @Override
    protected void onResume() {
        // Resumes the player each time the page returns to the foreground.
        super.onResume();
        if (player != null) {
            player.resume();
        }
        LogUtils.i("onResume==");
    }

    @Override
    protected void onDestroy() {
        // Releases the player and clears the stored comment-draft key. A new visit therefore
        // starts with an empty draft.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        MemoryLeakUtil.fixLeak(this);
        SPUtils.put(getContext(), "filmDetailInputCommentCntent", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10013
                && resultCode == 10014) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    requestCommentList();
                }
            }, 1000);

        }
    }

    //////////////////////////////////////////////网络请求/////////////////////////////////////////////////////

    private void getMovieDetail() {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                FlimDetailBean flimdetailbean = GsonUtil.parseJsonToBean(s, FlimDetailBean.class);
                if (flimdetailbean != null) {
                    mDetailBeanData = flimdetailbean.getData();
                    setFilmData();
                }
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onError() {
                isBuying = false;
                isBuying();
            }
        })
                .getRequestHttps(getContext(), "/api/movie/movielist/GetMovieDetail?",
                        ParamsConfig.getMovieDetail(mMovieId, getUserId_2(), getUserLoginMark(), getUserToken()));
    }

    /**
     * Set only by a successful danmaku parse with data. Otherwise it keeps any earlier list, or
     * stays null.
     */
    private List<DanmakuBean.DataBean> mDanmakuList;
    /**
     * The request carries the movie and asset ids. Either outcome goes on to initPlayer unless the
     * activity is finishing, so a destroyed page never gets its player built.
     */
    private void getDanmaku() {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                DanmakuBean danmakuBean = GsonUtil.parseJsonToBean(s, DanmakuBean.class);
                if (danmakuBean != null && danmakuBean.getData() != null) {
                    mDanmakuList = danmakuBean.getData();
                }
                if (!isFinishing()) {
                    initPlayer(mPlayInfoBeanList);
                }
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError() {
                if (!isFinishing()) {
                    initPlayer(mPlayInfoBeanList);
                }
            }
        })
                .getRequestHttps(getContext(), "/api/membercard/barragelist?",
                        ParamsConfig.getDanmaku(mMovieId, mAssetId, getUserLoginMark(), getUserToken()));
    }

    /**
     * Only logs the reply. The position is converted from milliseconds to whole seconds by integer
     * division, so 83 500 ms is sent as "83".
     */
    private void sendDanmaku(String content) {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError() {

            }
        })
                .postRequest(getContext(), "/api/member/SendBarrage",
                        ParamsConfig.sendDanmaku(mMovieId, mAssetId, getUserLoginMark(), getUserToken(), getUserId_2(), player.getCurrentPosition() / 1000 + "", content));
    }

    /**
     * Replaces the adapter's whole list each time rather than appending. The count shows in
     * parentheses, so a total of 12 reads "(12)". An empty or unparsable reply leaves the list and
     * the count unchanged.
     */
    private void requestCommentList() {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                CommentListBean commentListBean = GsonUtil.parseJsonToBean(s, CommentListBean.class);
                if (commentListBean == null || commentListBean.getData() == null) {
                    return;
                }
                CommentListBean.DataBean data = commentListBean.getData();
                List<CommentListBean.DataBean.ListBean> list = data.getList();
                tv_comment_count.setText("(" + data.getTotalCount() + ")");
                mFilmDetailCommentAdapter.setData(list);
                mFilmDetailCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError() {

            }
        })
                .getRequestHttps(getContext(), "/api/Comment/FindContent?",
                        ParamsConfig.getCommentList(mMovieId, getUserId_2(), mAssetId, getUserLoginMark(), getUserToken()));
    }

    /**
     * Only a reply code of 200 flips the heart to collected and posts MessageEvent 10033. A
     * network error shows the failure toast.
     */
    private void requestCollect() {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean requestStateBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (requestStateBean.getCode() == 200) {
                    showCustomToastImg("收藏成功");
                    hasCollect();
                    EventBusUtils.post(new MessageEvent(10033));
                }
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onError() {
                showCustomToastImg("收藏失败");
            }
        })
                .postRequest(getContext(), "/api/Collect/Add", ParamsConfig.getCollect(mMovieId, getUserId_2(), mAssetId, mMovieName, mPosterUrl, mThumbnailUrl, getUserLoginMark(), getUserToken()));
    }

    /**
     * Mirrors requestCollect but sends the device id in place of the login mark. A code of 200
     * resets the heart and posts the same event 10033.
     */
    private void requestCancelCollect() {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean requestStateBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (requestStateBean.getCode() == 200) {
                    showCustomToastImg("取消收藏成功");
                    unCollect();
                    EventBusUtils.post(new MessageEvent(10033));
                }
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onError() {
                showCustomToastImg("取消收藏失败");
            }
        })
                .postRequest(getContext(), "/api/Collect/Cancel", ParamsConfig.getCancelCollect(mMovieId, getUserId_2(), mAssetId, getDeviceId_2(), getUserToken()));
    }

    /**
     * On code 200 it rebuilds the popup and refetches the details, so the score bars and the
     * user's last score show the new values.
     */
    private void requestSubmitScore(String score) {
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean requestStateBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (requestStateBean.getCode() == 200) {
                    showCustomToastImg("提交成功");
                    initPopupWindow();//重新初始化评分界面
                    getMovieDetail();//重新获取影片详情
                }
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onError() {
                showCustomToastImg("提交失败");
            }
        })
                .postRequest(getContext(), "/api/Comment/Score", ParamsConfig.submitScore(mMovieId, getUserId_2(), mAssetId, getUserImg(), getUserName(), score, getUserLoginMark(), getUserToken()));
    }

    /**
     * Returns early when there is no player, the user is not logged in, or nothing has played yet.
     * Progress is sent as a whole percentage: 30 000 ms of 120 000 ms gives 25. A duration of 0
     * sends 0 rather than dividing by zero.
     */
    private void requestSaveView() {
        if (player == null) {
            return;
        }
        long currentPosition = player.getCurrentPosition();//当前播放时间
        if (!isLogin() || currentPosition == 0) {
            LogUtils.i("isLogin()==" + isLogin() + "  /" + "currentPosition==" + currentPosition + "return掉");
            return;
        }
        long duration = player.getDuration();
        long percent = duration == 0 ? 0 : (currentPosition * 100 / duration);
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError() {

            }
        })
                .postRequest(getContext(), "/api/ViewHistory/AddViewRecord", ParamsConfig.saveView(mMovieId, getUserId_2(), mAssetId, mMovieName, mPosterUrl, mThumbnailUrl, "" + percent, getUserLoginMark(), getUserToken()));
    }

    ///////////////////////////////////////////////////////////////

    private void initPopupWindow() {
        mFilmDetailPopupview = new FilmDetailPopupview(getContext());
        setPopScoreData();
        mFilmDetailPopupview.mTv_submit.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   // The score is only read and sent when the submit
                                                                   // view is clickable. In every case, a tap that does
                                                                   // submit also closes the popup first.
                                                                   if (v.isClickable()) {
                                                                       mFilmDetailPopupview.mPopupWindow.dismiss();
                                                                       float mark = mFilmDetailPopupview.mStarBar_below.getStarMark();
                                                                       // The mark is doubled before the cast, so half stars
                                                                       // are kept: 3.5 stars sends 7, and 4
                                                                       // sends 8.
                                                                       int score = (int) (mark * 2);//换算成10的分值
                                                                       requestSubmitScore(score + "");
                                                                   }
                                                               }
                                                           }
        );
        mFilmDetailPopupview.mLl_click_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilmDetailPopupview.mPopupWindow.dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setPopScoreData() {
        if (mFilmDetailPopupview != null) {
            if (mMovieScoreBean != null) {
                int oneStar = mMovieScoreBean.getOneStar();
                int twoStar = mMovieScoreBean.getTwoStar();
                int threeStar = mMovieScoreBean.getThreeStar();
                int fourStar = mMovieScoreBean.getFourStar();
                int fiveStar = mMovieScoreBean.getFiveStar();
                int totalCount = mMovieScoreBean.getTotalCount();

                mFilmDetailPopupview.mCustom_sore.setBarOne(getFormatData(fiveStar, totalCount), getFormatData(fiveStar, totalCount) + "%");
                mFilmDetailPopupview.mCustom_sore.setBarTwo(getFormatData(fourStar, totalCount), getFormatData(fourStar, totalCount) + "%");
                mFilmDetailPopupview.mCustom_sore.setBarThree(getFormatData(threeStar, totalCount), getFormatData(threeStar, totalCount) + "%");
                mFilmDetailPopupview.mCustom_sore.setBarFour(getFormatData(twoStar, totalCount), getFormatData(twoStar, totalCount) + "%");
                mFilmDetailPopupview.mCustom_sore.setBarFive(getFormatData(oneStar, totalCount), getFormatData(oneStar, totalCount) + "%");

                // The overall star bar gets the server's score total, while the text shows the
                // average and the voter count, for example "37人".
                mFilmDetailPopupview.mStarBar.setStarMark(mMovieScoreBean.getScoreTotal());
                mFilmDetailPopupview.mTv_score.setText(mMovieScoreBean.getMovieAvg() + "");//平均值
                mFilmDetailPopupview.mTv_submit_count.setText(totalCount + "人");//总人数

                if (mDetailBeanData != null && mDetailBeanData.getPersonalSCore() != null) {
                    mFilmDetailPopupview.mTv_which.setText("我上次的评分" + mDetailBeanData.getPersonalSCore().getScore() + "分");
                    // The user's stored score is halved onto the star bar, which is the inverse of
                    // the doubling applied when a score is submitted.
                    mFilmDetailPopupview.mStarBar_below.setStarMark(mDetailBeanData.getPersonalSCore().getScore() / 2);
                }
            }
            ImageLoadUtils.loadCircleImage(FilmDetailActivity.this, getUserImg(), R.mipmap.ic_app_logo, R.mipmap.ic_app_logo, mFilmDetailPopupview.mCircle_imageview);
        }
    }

    //算出对应百分比
    private int getFormatData(int stars, int totalCount) {
        // Integer percent, rounded down. For example, 3 of 8 votes gives 300 / 8 = 37. A zero
        // count or zero stars returns 0, which also keeps the division away from a zero total.
        return totalCount * stars == 0 ? 0 : stars * 100 / totalCount;
    }

    @Override
    public void onBackPressed() {
        if (mFilmDetailPopupview.mPopupWindow.isShowing()) {
            mFilmDetailPopupview.mPopupWindow.dismiss();//先判断弹窗
        } else {
            if (!player.onBackPressed()) {//再判断是否是全屏状态
                super.onBackPressed();
            }
        }
    }

    /**
     * Reads only the first asset, and returns at once for an empty list. It collects ad URLs by
     * task type, builds the clip list in the order start ad, main video, end ad, configures the
     * player and danmaku, and then starts playback.
     */
    private void initPlayer(List<FlimDetailBean.DataBean.AssetListBean> assetList) {
        LogUtils.i("重新登陆后准备设置播放器--player.isPlaying()==" + player.isPlaying());
        if (assetList.size() == 0) {
            return;
        }
        String startAdUrl = "";//片头广告
        String startAdJumpUrl = "";
        String pauseAdUrl = "";//暂停广告
        String pauseAdJumpUrl = "";
        String endAdUrl = "";//片尾广告
        List<FlimDetailBean.DataBean.AssetListBean.AssetPlayInfoBean> assetPlayInfo = assetList.get(0).getAssetPlayInfo();
        List<FlimDetailBean.DataBean.AssetListBean.AdInfoBean> adInfo = assetList.get(0).getAdInfo();
        String assetType = assetList.get(0).getAssetType();
        String assetPlayUrl = assetList.get(0).getAssetPlayUrl();

        for (int i = 0; i < adInfo.size(); i++) {
            String adTaskType = adInfo.get(i).getAdTaskType();
            switch (adTaskType) {
                // For the start ad, every non-empty visit URL overwrites the previous one, so the
                // last valid entry wins. The jump URL is taken even when no visit URL was found.
                case "1":
                    if (adInfo.get(i).getSynozaUrl().size() > 0) {
                        for (int j = 0; j < adInfo.get(i).getSynozaUrl().size(); j++) {
                            if (!"".equals(adInfo.get(i).getSynozaUrl().get(j).getVisitUrl()) && adInfo.get(i).getSynozaUrl().get(j).getVisitUrl() != null) {
                                startAdUrl = adInfo.get(i).getSynozaUrl().get(j).getVisitUrl();
                            }
                        }
                    }
                    startAdJumpUrl = adInfo.get(i).getJumpUrl();
                    break;
                case "2":
                    // The pause ad is an image, so its thumbnail path is prefixed with the image
                    // service base.
                    pauseAdUrl = BaseConfig.IMG_SERVICE + adInfo.get(i).getThumbnail();
                    pauseAdJumpUrl = adInfo.get(i).getJumpUrl();
                    break;
                case "3":
                    // The end ad takes only the first visit URL, even if that URL is empty.
                    if (adInfo.get(i).getSynozaUrl().size() > 0) {
                        endAdUrl = adInfo.get(i).getSynozaUrl().get(0).getVisitUrl();
                    }
                    break;
                // Types "4" and "5" are matched but set nothing.
                case "4":
                    break;
                case "5":
                    break;
            }
        }
        // Sensor auto-rotation is off and caching is on for this player.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .autoRotate(false)//启用/禁用根据传感器自动旋转屏幕
                .enableCache()
                .build();
        player.setPlayerConfig(playerConfig);
        List<VideoModel> videos = new ArrayList<>();
        // The start ad is added only when it has a URL. Skipping it is allowed for VIP members;
        // anyone else gets a toast whose wording depends on login.
        if (!"".equals(startAdUrl) && startAdUrl != null) {
            String finalStartAdJumpUrl = startAdJumpUrl;
            videos.add(new VideoModel(startAdUrl, "", "START_AD", new AdControllerListener() {
                @Override
                public void onAdClick() {
                    new WebViewActivity2().openActivity(getContext(), finalStartAdJumpUrl, "");
                }

                @Override
                public void onAdSkipClick() {
                    if (getIsVipMember()) {
                        player.skipToNext();
                    } else {
                        if (isLogin()) {
                            showCustomToast("购买会员可跳过广告");
                        } else {
                            showCustomToast("登录购买会员可跳过广告");
                        }
                    }
                }
            }));
            LogUtils.e("片头广告添加" + startAdUrl);
        }

        // Type "2" plays the single asset URL directly. Any other type builds a definition map,
        // which keeps insertion order, from entries with a non-empty file id. Only the last entry
        // becomes the main clip, and only if its own file id is non-empty. With three entries, all
        // three go into the map and the third is played.
        if ("2".equals(assetType)) {
            videos.add(new VideoModel(assetPlayUrl, "", "VOD"));
        } else {
            LinkedHashMap<String, String> videoDefinition = new LinkedHashMap<>();
            if (assetPlayInfo.size() > 0) {
                for (int i = 0; i < assetPlayInfo.size(); i++) {//取出所有清晰度
                    if (!"".equals(assetPlayInfo.get(i).getFileId())) {
                        videoDefinition.put(assetPlayInfo.get(i).getVideoName(), assetPlayInfo.get(i).getVisitUrl());
                        if (i == assetPlayInfo.size() - 1) {
                            videos.add(new VideoModel(assetPlayInfo.get(i).getVisitUrl(), mMovieName, "VOD"));
                        }
                    }
                }
                player.setDefinitionVideos(videoDefinition);
            }
        }
        // A bought film passes 0 to the player. A film that is not bought passes the preview
        // length from the details.
        int playDuration = 0;//可播放时长
        if (!isBuying) {//未购买>>默认播放时长
            playDuration = mPreviewTimeSpan;
        }
        // The end ad is added only when its URL is non-empty. The log line after the block runs in
        // every case.
        if (!"".equals(endAdUrl) && endAdUrl != null) {
            videos.add(new VideoModel(endAdUrl, "", "END_AD"));
            LogUtils.e("片尾广告添加URL_ED==" + endAdUrl);
        }
        LogUtils.e("片尾广告URL_ED==空没有添加" + endAdUrl);
        player.setScreenScale(0);//设置屏幕比例
        LogUtils.e("播放时长--playDuration==" + playDuration);
        // Effectively-final copies so the anonymous listeners below can capture these values.
        String finalPauseAdJumpUrl = pauseAdJumpUrl;
        String finalStartAdUrl = startAdUrl;
        // The clips are handed over in the order they were added. load() prepares the sources
        // without playing; playback begins at the start() call at the end of this method.
        player.fromSource(videos)   //设置多个视频源
                .videoId("123456")//设置视频id
                .pauseAdUrl(pauseAdUrl)//设置暂停广告
                .pauseAd(pauseAdUrl, new OnPauseAdClickListener() {
                    @Override
                    public void click() {
                        new WebViewActivity2().openActivity(getContext(), finalPauseAdJumpUrl, "");
                    }
                })
                .thumbUrl(BaseConfig.IMG_SERVICE + mPosterUrl) //设置封面图
                .watermark("id:" + getUserId_2(), "TOP_RIGHT")//设置水印
                .playableVideoDuration(playDuration)//设置可播放时长
                .onDanmuSend(new OnDanmuSendListener() {
                    @Override
                    public void send(int danmuType, String content, float relativeTime, int color) {
                        //设置弹幕发送监听器
                        LogUtils.i("发送弹幕==" + content);
                        if (isLogin()) {//游客状态下不保存接口
                            sendDanmaku(content);
                        } else {
                            unLoginOpenLoginActivity();
                            showCustomToast("游客状态下发送弹幕不保存");
                        }
                    }
                })
                .onPlay(new OnPlayListener() {
                    @Override
                    public void play() {
                        LogUtils.e("onPlay");
                        ll_end_show.setVisibility(View.GONE);
                        // On a replay after the first play-through, the start ad is skipped when
                        // one exists, so the main video plays straight away.
                        if (!isFirstPlay && !"".equals(finalStartAdUrl) && finalStartAdUrl != null) {
                            player.skipToNext();
                        }
                    }
                })
                .onPause(new OnPauseListener() {
                    @Override
                    public void pause() {
                        LogUtils.e("onPause");
                    }
                })
                .onLoadStart(new OnLoadStartListener() {
                    @Override
                    public void loadStart() {
                        LogUtils.e("onLoadStart");
                    }
                })
                .onStop(new OnStopListener() {
                    // For a film that is not bought, a stop shows the end panel. If the player is
                    // in full screen, it first leaves full screen and forces portrait so that the
                    // panel is visible.
                    @Override
                    public void stop() {
                        LogUtils.e("onStop");
                        isFirstPlay = false;
                        if (!isBuying) {
                            if (!player.isFullScreen()) {
                                ll_end_show.setVisibility(View.VISIBLE);
                                LogUtils.e("STATE_PLAYBACK_COMPLETED--未购买,小屏ll_end_show显示");
                            } else {
                                //先退出全屏&切换竖屏
                                player.stopFullScreen();
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                ll_end_show.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void error() {
                        LogUtils.e("onError");
                    }
                })
                .onEnterFullScreen(new OnEnterFullScreenListener() {
                    @Override
                    public void enterFullScreen() {
                        LogUtils.e("onEnterFullScreen");
                    }
                })
                .onExitFullScreen(new OnExitFullScreenListener() {
                    @Override
                    public void exitFullScreen() {
                        LogUtils.e("onExitFullScreen");
                    }
                })
                .onMute(new OnMuteListener() {
                    @Override
                    public void mute() {
                        LogUtils.i("onMute");
                    }
                })
                .onResumeVolume(new OnResumeVolumeListener() {
                    @Override
                    public void resumeVolume() {
                        LogUtils.i("onResumeVolume");
                    }
                })
                .onSetVolume(new OnSetVolumeListener() {
                    @Override
                    public void setVolume() {
                        LogUtils.i("onSetVolume");
                    }
                })
                .onSeekTo(new OnSeekToListener() {
                    @Override
                    public void seekTo(long seekPosition) {
                        LogUtils.i("onSeekTo : " + seekPosition);
                    }
                })
                .load();//准备资源但不会播放

        // The danmaku list is given to the model before it is filled, and scrolling is set to 1.2.
        DanmakuModel model = new DanmakuModel();
        List<DanmakuDetail> mList = new ArrayList<>();
        mList.clear();
        model.setDanmakuDetails(mList);
        model.setScrollSpeed(1.2F);

        // A fixed entry of type 5 with empty text at relative time 6 is always added first.
        DanmakuDetail livedanmu = new DanmakuDetail();
        livedanmu.setType(5);
        livedanmu.setRelativeTime(6);
        livedanmu.setText("");
        livedanmu.setColor(16776960);
        mList.add(livedanmu);
        // Each non-null server item becomes a type 1 entry at its send time, carrying its
        // description text. The colour is the RandomUtils result parsed as an int.
        if (mDanmakuList != null) {
            for (int i = 0; i < mDanmakuList.size(); i++) {
                DanmakuBean.DataBean dataBean = mDanmakuList.get(i);
                if (dataBean != null) {
                    DanmakuDetail danmu3 = new DanmakuDetail();
                    danmu3.setType(1);
                    danmu3.setRelativeTime(dataBean.getSendTime());
                    danmu3.setText(dataBean.getDescription());
                    danmu3.setColor(Integer.parseInt(RandomUtils.getRundomNum(8)));
                    mList.add(danmu3);
                }
            }
        }
        // Danmaku is enabled with the built model, DLNA casting is turned on, and only then does
        // playback start.
        player.enableDanmaku(model, "CLOSE");
        Log.e("hengdianshipin", "显示弹幕按钮");
        player.enableDLNA();//开启乐播
        player.start();//播放
    }
}
