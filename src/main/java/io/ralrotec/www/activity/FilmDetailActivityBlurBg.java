/*
 * Shows one film's detail page: a video player over a blurred poster, actors, stills, comments,
 * collecting and a rating popup. Loading is a chain: initData reads the id and calls
 * getMovieDetail, whose success stores mDetailBeanData and calls setFilmData; that fills the
 * views, picks the bought or not-bought layout and, when assets exist, calls getDanmaku, which
 * calls initPlayer on success or failure to build the ad, film and bullet-comment playlist. Fields
 * such as mMovieId, mAssetId, isBuying and mPreviewTimeSpan are written by setFilmData and read by
 * later requests and the player. Payment and login events rerun the chain; onStop reports
 * progress.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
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
import io.ralrotec.www.adapter.FilmDetailActrosAdapterBlurBg;
import io.ralrotec.www.adapter.FilmDetailCommentAdapterBlurBg;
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
 * 播放详情界面
 */
public class FilmDetailActivityBlurBg extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {

    private CommonTitle commontitle;
    private LinearLayout ll_end_show;
    private LinearLayout ll_buy;
    private RecyclerView rv_actors;
    private TextView tv_film_info;
    private TextView tv_buy;
    private TextView tv_buy_top;
    private TextView tv_open_vip;
    private TextView tv_start_time;
    private TextView tv_go_to_score;
    private LinearLayout ll_comment;
    private LinearLayout ll_comment_list_title;
    private LinearLayout ll_comment_bottom_all;
    private RelativeLayout rl_click_comment;
    private RelativeLayout rl_click_collect;
    private ImageView iv_collect;
    private VideoView player;
    private ImageView iv_blur_bg;
    private TextView tv_film_name;
    private TextView tv_douban_count;
    private TextView tv_film_info_top;
    private TextView tv_comment_count;
    private RecyclerView rv_comment;
    private Transition mTransition;
    /**
     * Transition name given to the player view in initTransition so a shared-element enter
     * transition can target it.
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";
    private FlimDetailBean.DataBean.MovieScoreBean mMovieScoreBean;
    private String mMovieId;
    private RecyclerView rv_photos;
    private FilmDetailActrosAdapterBlurBg mFilmDetailActrosAdapter;
    private FilmDetailPhotosAdapter mFilmDetailPhotosAdapter;
    /**
     * True selects hasBuyShowView (comments visible, no buy button, no preview limit passed to the
     * player); false selects notBuyShowView and limits playback to mPreviewTimeSpan. Set from the
     * detail's isFree flag in setFilmData and reset to false when the detail request fails.
     */
    private boolean isBuying = false;//默认没有购买
    private TextView tv_collect;
    private FilmDetailPopupview mFilmDetailPopupview;
    private SmartRefreshLayout smart_refresh;
    private FilmDetailCommentAdapterBlurBg mFilmDetailCommentAdapter;
    /**
     * Latest detail response; null until getMovieDetail succeeds. unCollect and hasCollect write
     * the collect flag back into it so the next collect click chooses the matching request.
     */
    private FlimDetailBean.DataBean mDetailBeanData;
    private String mMovieName;
    private String mPosterUrl;
    private String mThumbnailUrl;
    /**
     * Preview length passed to the player as the playable duration when the film is not bought.
     */
    private int mPreviewTimeSpan;
    /**
     * Id of the first asset in the detail; sent with danmaku, comment, collect, score and
     * view-history requests, so it stays at its previous value for a film with no assets.
     */
    private String mAssetId;
    /**
     * Asset list handed to initPlayer after the danmaku request finishes; only its first element
     * is played.
     */
    private List<FlimDetailBean.DataBean.AssetListBean> mPlayInfoBeanList;
    /**
     * Bullet comments from getDanmaku; stays as it was if the request fails or returns no data, in
     * which case initPlayer may add only its placeholder entry.
     */
    private List<DanmakuBean.DataBean> mDanmakuList;

    /**
     * Instance helper that opens this screen through the caller's Context, so the instance it is
     * called on plays no part. Only movieId is read back, in initData.
     */
    public void startActivity(Context context, String movieId, String historyViewTime) {
        Intent intent = new Intent(context, FilmDetailActivityBlurBg.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("historyViewTime", historyViewTime);
        context.startActivity(intent);
    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        // Codes 10012 and 10015 both reload the film detail: 10012 logs and falls through into
        // 10015, so after payment or login the whole chain reruns and the bought state and player
        // are rebuilt from fresh data.
        switch (event.getCode()) {
            case 10012://付款成功
                LogUtils.i("付款成功设置数据");
                // fall through
            case 10015:
                //重新初始化数据
                getMovieDetail();
                LogUtils.i("登陆成功设置数据");
                break;
        }
    }

    @Override
    public void onCreate() {
        // Adjust-pan keeps the layout from resizing when the keyboard opens; the window pans
        // instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_film_detail_blur_bg);
        initView();
        LogUtils.i("onCreate");
    }

    /**
     * On API 21 and later, names the player as the shared element, then postpones and immediately
     * resumes the enter transition; the listener removes itself when the transition ends so it
     * fires at most once. Below API 21 nothing happens.
     */
    private void initTransition() {
        if (Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();

            ViewCompat.setTransitionName(player, IMG_TRANSITION);
            mTransition = getWindow().getSharedElementEnterTransition();
            mTransition.addListener(new android.transition.Transition.TransitionListener() {
                @Override
                public void onTransitionStart(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionEnd(android.transition.Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionPause(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionResume(android.transition.Transition transition) {

                }
            });
            startPostponedEnterTransition();
        }
    }

    /**
     * Binds every view and then builds the popup and the three lists; the adapters must exist
     * before setFilmData runs, since it calls setData on them without null checks.
     */
    private void initView() {
        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        player = (VideoView) findViewById(R.id.player);
        iv_blur_bg = (ImageView) findViewById(R.id.iv_blur_bg);
        ll_end_show = (LinearLayout) findViewById(R.id.ll_end_show);
        tv_buy_top = (TextView) findViewById(R.id.tv_buy_top);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_go_to_score = (TextView) findViewById(R.id.tv_go_to_score);
        rv_actors = (RecyclerView) findViewById(R.id.rv_actors);
        tv_film_info = (TextView) findViewById(R.id.tv_film_info);
        GroupTitleView group_title_foreshow = (GroupTitleView) findViewById(R.id.group_title_foreshow);
        group_title_foreshow.setLeftTitleText("预告片");
        group_title_foreshow.setRightMoreText("");
        GroupTitleView group_title_photos = (GroupTitleView) findViewById(R.id.group_title_photos);
        group_title_photos.setLeftTitleText("剧照");
        group_title_photos.setLeftTitleTextColor(getNewColor(R.color.white));
        group_title_photos.setRightMoreText("");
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
        // The buy bar stays hidden until setFilmData picks a layout, so it does not appear before
        // the bought state is known.
        ll_buy.setVisibility(View.GONE);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        rv_comment = (RecyclerView) findViewById(R.id.rv_comment);
        ll_comment_list_title = (LinearLayout) findViewById(R.id.ll_comment_list_title);
        tv_film_name = (TextView) findViewById(R.id.tv_film_name);
        tv_douban_count = (TextView) findViewById(R.id.tv_douban_count);
        tv_film_info_top = (TextView) findViewById(R.id.tv_film_info_top);
        initTransition();
        // Creating the popup here makes mFilmDetailPopupview non-null for onBackPressed and
        // scoreClick; setPopScoreData inside it finds no score yet and only loads the avatar.
        initPopupWindow();
        initActrosRV();
        initPhotosRV();
        initCommentRV();
    }

    @Override
    public void initEventListeners() {
        smart_refresh.setEnableRefresh(false);
        smart_refresh.setEnableLoadmore(true);//是否启用上拉加载功能
        //setRootViewFitsSystemWindows=>可以设置最顶部的布局不端盖状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        tv_buy_top.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        rl_click_comment.setOnClickListener(this);
        rl_click_collect.setOnClickListener(this);
        tv_go_to_score.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
        commontitle.setOnTitleClickListener(this);
        player.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Playback state 5 is logged as playback completed; clearing isFirstPlay makes the
                // onPlay callback skip the start ad on any replay.
                if (playState == 5) {
                    LogUtils.e("STATE_PLAYBACK_COMPLETED");
                    isFirstPlay = false;
                }
            }
        });
    }

    @Override
    public void initData() {
        mMovieId = getIntent().getStringExtra("movieId");
        getMovieDetail();
    }

    @SuppressLint("SetTextI18n")
    private void setFilmData() {
        if (mDetailBeanData != null) {
            //电影id
            mMovieId = mDetailBeanData.getMovieId();
            mPreviewTimeSpan = mDetailBeanData.getPreviewTimeSpan();
            if (mDetailBeanData.getMovieScore() != null && mDetailBeanData.getMovieScore().size() != 0) {
                // Only the first score entry feeds the rating popup; an empty or null list leaves
                // mMovieScoreBean at its previous value.
                mMovieScoreBean = mDetailBeanData.getMovieScore().get(0);
            }
            //电影海报，高斯模糊背景
            ImageLoadUtils.loadGlideBlurImage(this, BaseConfig.IMG_SERVICE + mDetailBeanData.getPosterUrl(), iv_blur_bg);
            //电影名称
            mMovieName = mDetailBeanData.getMovieName();
            //mPosterUrl，mThumbnailUrl,mMovieName
            mPosterUrl = mDetailBeanData.getPosterUrl();
            mThumbnailUrl = mDetailBeanData.getThumbnailUrl();
            //电影名称
            tv_film_name.setText(mMovieName);
            //豆瓣评分
            tv_douban_count.setText("" + mDetailBeanData.getDouBanScore());
            //播放时长，年份，产地
            tv_film_info_top.setText(mDetailBeanData.getMovieSpan());
            //上映时间
            tv_start_time.setText(mDetailBeanData.getReleaseTime() + "上映");
            //影片简介
            TextViewUtils.colorSpanInPutColorAndStyle("影片简介: " + mDetailBeanData.getDescription(), tv_film_info, 0, 5, getNewColor(R.color.white));
            //演员
            List<FlimDetailBean.DataBean.ActorBean> allActors = mDetailBeanData.getActor();
            // getActor is passed straight to the adapter, whereas stills are only set when
            // non-null.
            mFilmDetailActrosAdapter.setData(allActors);
            mFilmDetailActrosAdapter.notifyDataSetChanged();
            //剧照，可能空
            if (mDetailBeanData.getStills() != null) {
                List<FlimDetailBean.DataBean.StillsBean> allStills = mDetailBeanData.getStills();
                mFilmDetailPhotosAdapter.setData(allStills);
                mFilmDetailPhotosAdapter.notifyDataSetChanged();
            }
            //是否购买
            if (mDetailBeanData.getAssetList() != null && mDetailBeanData.getAssetList().size() != 0) {
                mAssetId = mDetailBeanData.getAssetList().get(0).getId();
            }
            // An isFree value of "0" selects the not-bought layout; any other value, including
            // null, selects the bought layout, whose setup also starts the comment request.
            if ("0".equals(mDetailBeanData.getIsFree())) {//免费=》否
                isBuying = false;
                isBuying();
            } else {
                isBuying = true;
                isBuying();
            }
            //是否收藏
            if ("0".equals(mDetailBeanData.getIsCollect())) {//未收藏
                unCollect();
            } else {
                hasCollect();
            }

            //评分
            setPopScoreData();

            //播放器
            if (mDetailBeanData.getAssetList() == null || mDetailBeanData.getAssetList().size() == 0) {
                return;
            }
            mAssetId = mDetailBeanData.getAssetList().get(0).getId();
            LogUtils.i("mAssetId==" + mAssetId);
            mPlayInfoBeanList = mDetailBeanData.getAssetList();//直接扔到播放器里面
            // The player is built only after bullet comments arrive or fail, so they can be
            // attached on the first load.
            getDanmaku();
        }
    }

    /**
     * Switches layout from the isBuying field; the method shares its name with that field but
     * takes no arguments.
     */
    private void isBuying() {
        if (isBuying) {
            hasBuyShowView();
        } else {
            notBuyShowView();
        }
    }

    /**
     * Updates the label and heart icon and writes "0" into the cached detail, which collectClick
     * reads to decide between adding and cancelling.
     */
    private void unCollect() {
        tv_collect.setText("收藏");
        iv_collect.setImageResource(R.mipmap.ic_heart_white);
        if (mDetailBeanData != null) {
            mDetailBeanData.setIsCollect("0");
        }
    }

    private void hasCollect() {
        tv_collect.setText("已收藏");
        iv_collect.setImageResource(R.mipmap.ic_heart_red);
        if (mDetailBeanData != null) {
            mDetailBeanData.setIsCollect("1");
        }
    }

    /**
     * Horizontal actor strip; a transparent 45-wide divider spaces the items and nested scrolling
     * is disabled.
     */
    private void initActrosRV() {
        rv_actors.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        Divider divider = Divider.builder().color(Color.TRANSPARENT).width(45).height(0).build();
        rv_actors.addItemDecoration(divider);//添加分割线
        rv_actors.setLayoutManager(manager);//添加layoutManager
        rv_actors.setNestedScrollingEnabled(false);
        mFilmDetailActrosAdapter = new FilmDetailActrosAdapterBlurBg(getContext());
        rv_actors.setAdapter(mFilmDetailActrosAdapter);
    }

    /**
     * Vertical stills list with a transparent 25-high gap between items and nested scrolling
     * disabled.
     */
    private void initPhotosRV() {
        rv_photos.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        Divider divider = Divider.builder().color(Color.TRANSPARENT).width(0).height(25).build();
        rv_photos.addItemDecoration(divider);//添加分割线
        rv_photos.setLayoutManager(manager);//添加layoutManager
        rv_photos.setNestedScrollingEnabled(false);
        mFilmDetailPhotosAdapter = new FilmDetailPhotosAdapter(getContext());
        rv_photos.setAdapter(mFilmDetailPhotosAdapter);
    }

    /**
     * Comment list filled by requestCommentList; it uses the default item animator and disables
     * nested scrolling.
     */
    private void initCommentRV() {
        mFilmDetailCommentAdapter = new FilmDetailCommentAdapterBlurBg(getContext());
        rv_comment.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_comment.setNestedScrollingEnabled(false);
        rv_comment.setItemAnimator(new DefaultItemAnimator());
        rv_comment.setAdapter(mFilmDetailCommentAdapter);
    }

    @Override
    public void onClick(View v) {
        // Buy, score, comment, collect and VIP each check login inside their own handlers; ids
        // without a case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.tv_buy:
            case R.id.tv_buy_top://购买
                buyClick();
                break;
            case R.id.tv_go_to_score://评分
                scoreClick();
                break;
            case R.id.ll_comment: //评论区
                commentClick();
                break;
            case R.id.rl_click_collect://收藏
                collectClick();
                break;
            case R.id.tv_open_vip://开通vip
                openVip();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the rating popup under the player for logged-in users, otherwise opens login.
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
     * Pauses first so playback stops before the payment screen opens; the whole cached detail and
     * the string "1" are passed to it.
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
     * Pauses playback before opening the membership screen; guests are sent to login instead.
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
     * Opens the comment screen for a result; onActivityResult watches request code 10013 with
     * result 10014 to refresh the list.
     */
    private void commentClick() {
        if (isLogin()) {
            new CommentToastActivity().openActivityForResult(this, mDetailBeanData);
        } else {
            unLoginOpenLoginActivity();
        }
    }

    /**
     * The cached collect flag picks the request: "0" adds, anything else cancels. Nothing happens
     * before the detail has loaded.
     */
    private void collectClick() {
        if (isLogin()) {
            if (mDetailBeanData != null) {
                if ("0".equals(mDetailBeanData.getIsCollect())) {
                    requestCollect();//请求收藏
                } else {
                    requestCancelCollect();
                }
            }
        } else {
            //用户未登录
            unLoginOpenLoginActivity();
        }
    }

    /**
     * Shows the collect button and hides the comment trigger in the bottom bar.
     */
    private void hiddenSoftInputView() {
        rl_click_collect.setVisibility(View.VISIBLE);
        rl_click_comment.setVisibility(View.GONE);
    }

    /**
     * Not-bought layout: comment section hidden, buy button shown, VIP button small, white and
     * plain, load-more disabled. VIP members never see the VIP button.
     */
    private void notBuyShowView() {
        ll_comment_list_title.setVisibility(View.GONE);
        rv_comment.setVisibility(View.GONE);
        ll_comment_bottom_all.setVisibility(View.GONE);
        ll_buy.setVisibility(View.VISIBLE);
        tv_buy.setVisibility(View.VISIBLE);
        tv_open_vip.setBackgroundColor(getNewColor(R.color.white));
        tv_open_vip.setTextColor(getNewColor(R.color.black_333333));

        if (getIsVipMember()) {
            tv_open_vip.setVisibility(View.GONE);
        } else {
            tv_open_vip.setVisibility(View.VISIBLE);
            tv_open_vip.setTextSize(10);
            tv_open_vip.getPaint().setFakeBoldText(false); //不加粗
        }
        smart_refresh.setEnableLoadmore(false);
    }

    /**
     * Bought layout: comments and bottom bar shown, buy button hidden, VIP button red, size 16 and
     * bold for non-members, load-more enabled. Comments are requested only from here, so they are
     * never fetched in the not-bought layout.
     */
    private void hasBuyShowView() {
        ll_comment_list_title.setVisibility(View.VISIBLE);
        rv_comment.setVisibility(View.VISIBLE);
        ll_comment_bottom_all.setVisibility(View.VISIBLE);
        hiddenSoftInputView();
        ll_buy.setVisibility(View.VISIBLE);
        tv_buy.setVisibility(View.GONE);
        tv_open_vip.setBackgroundColor(getNewColor(R.color.red_f10707));
        tv_open_vip.setTextColor(getNewColor(R.color.white));

        if (getIsVipMember()) {
            tv_open_vip.setVisibility(View.GONE);
        } else {
            tv_open_vip.setVisibility(View.VISIBLE);
            tv_open_vip.setTextSize(16);
            tv_open_vip.getPaint().setFakeBoldText(true); //加粗
        }
        smart_refresh.setEnableLoadmore(true);
        requestCommentList();//有权限再请求
    }

    @Override
    public void onLeftClick() {
        // Calls the superclass directly, skipping this class's onBackPressed override that first
        // closes the rating popup and asks the player.
        super.onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player.isPlaying()) {
            player.pause();
        }
        requestSaveView();//退出保存播放位置
        LogUtils.i("onStop==");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            LogUtils.i("onPause==");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // Resumes the player each time the activity returns to the foreground.
            player.resume();
        }
        LogUtils.i("onResume==");
    }


    @Override
    protected void onDestroy() {
        // Releases the player and empties the comment draft stored under
        // "filmDetailInputCommentCntent".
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
        // Only request 10013 returning 10014 triggers a refresh; the comment list is requested
        // again one second later.
        if (requestCode == 10013 && resultCode == 10014) {
            //评论回来,刷新接口
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCommentList();//发表评论回调==延迟一秒刷新
                }
            }, 1000);
        }
    }

    /**
     * True until playback stops or completes; after that, onPlay skips the start ad, which sits
     * first in the playlist.
     */
    private boolean isFirstPlay = true;

    /*===========================================接口=======================================================*/

    /***
     * 获取详情
     */
    private void getMovieDetail() {
        // showProgress and dismissProgress bracket the request. A null parse result leaves the old
        // detail in place; an error falls back to the not-bought layout without touching the
        // player.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                FlimDetailBean mFlimDetailBean = GsonUtil.parseJsonToBean(s, FlimDetailBean.class);
                if (mFlimDetailBean != null) {
                    mDetailBeanData = mFlimDetailBean.getData();
                    setFilmData();
                }
            }

            @Override
            public void onError() {
                isBuying = false;
                isBuying();
            }
        }).getRequestHttps(getContext(), "/api/movie/movielist/GetMovieDetail?", ParamsConfig.getMovieDetail(mMovieId, getUserId_2(), getUserLoginMark(), getUserToken()));
    }

    /***
     * 获取弹幕
     */
    private void getDanmaku() {
        // Both the success and error paths call initPlayer, so a failed bullet-comment request
        // still lets the film play; the isFinishing check keeps the player from being built after
        // the user has left.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                DanmakuBean danmakuBean = GsonUtil.parseJsonToBean(s, DanmakuBean.class);
                if (danmakuBean != null) {
                    if (danmakuBean.getData() != null) {
                        mDanmakuList = danmakuBean.getData();
                    }
                }
                if (!isFinishing()) {//退出不去初始化
                    initPlayer(mPlayInfoBeanList);
                }
            }

            @Override
            public void onError() {
                //防止接口请求失败，也能播放
                if (!isFinishing()) {//退出不去初始化
                    initPlayer(mPlayInfoBeanList);
                }
            }
        }).getRequestHttps(getContext(), "/api/membercard/barragelist?", ParamsConfig.getDanmaku(mMovieId, mAssetId, getUserLoginMark(), getUserToken()));
    }

    /***
     * 发送弹幕
     */
    private void sendDanmaku(String des) {
        // Posts without acting on the reply; the current position is integer-divided by 1000, so
        // 12345 is sent as "12".
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
            }

            @Override
            public void onError() {
            }
        }).postRequest(getContext(), "/api/member/SendBarrage", ParamsConfig.sendDanmaku(mMovieId, mAssetId, getUserLoginMark(), getUserToken(), getUserId_2(), player.getCurrentPosition() / 1000 + "", des));
    }

    /***
     * 获取评论列表
     */
    private void requestCommentList() {
        // Replaces the adapter's whole list and shows the server's total in brackets, e.g. "(37)".
        // A null body or null data leaves the list as it was.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                CommentListBean commentListBean = GsonUtil.parseJsonToBean(s, CommentListBean.class);
                if (commentListBean == null || commentListBean.getData() == null) {
                    return;
                }
                CommentListBean.DataBean mCommentLsitBeanData = commentListBean.getData();
                List<CommentListBean.DataBean.ListBean> mCommentListBeanList = mCommentLsitBeanData.getList();
                tv_comment_count.setText("(" + mCommentLsitBeanData.getTotalCount() + ")");
                mFilmDetailCommentAdapter.setData(mCommentListBeanList);
                mFilmDetailCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
            }
        }).getRequestHttps(getContext(), "/api/Comment/FindContent?", ParamsConfig.getCommentList(mMovieId, getUserId_2(), mAssetId, getUserLoginMark(), getUserToken()));
    }

    /***
     * 请求收藏
     */
    private void requestCollect() {
        // On code 200 the UI switches to collected and event 10033 is posted on the event bus;
        // other codes show nothing. Request errors show a failure toast.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean mRequestStateBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (mRequestStateBean.getCode() == 200) {
                    showCustomToastImg("收藏成功");
                    hasCollect();
                    EventBusUtils.post(new MessageEvent<>(10033));
                }
            }

            @Override
            public void onError() {
                showCustomToastImg("收藏失败");
            }
        }).postRequest(getContext(), "/api/Collect/Add", ParamsConfig.getCollect(mMovieId, getUserId_2(), mAssetId, mMovieName, mPosterUrl, mThumbnailUrl, getUserLoginMark(), getUserToken()));
    }

    /***
     * 请求取消收藏
     */
    private void requestCancelCollect() {
        // Mirrors requestCollect: code 200 switches the UI to not collected and posts 10033.
        // Unlike the add request, it sends the device id instead of the login mark and no name or
        // images.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean mRequestStateBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (mRequestStateBean.getCode() == 200) {
                    showCustomToastImg("取消收藏成功");
                    unCollect();
                    EventBusUtils.post(new MessageEvent<>(10033));
                }
            }

            @Override
            public void onError() {
                showCustomToastImg("取消收藏失败");
            }
        }).postRequest(getContext(), "/api/Collect/Cancel", ParamsConfig.getCancelCollect(mMovieId, getUserId_2(), mAssetId, getDeviceId_2(), getUserToken()));
    }


    //提交评分
    private void requestSubmitScore(String score) {
        // On code 200 rebuilds the popup and reloads the detail; the reload refills
        // mMovieScoreBean and calls setPopScoreData again, so the new popup shows updated counts
        // and the user's latest score.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean mRequestStateBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (mRequestStateBean.getCode() == 200) {
                    showCustomToastImg("提交成功");
                    initPopupWindow();//重新初始化，防止新增的未显示
                    getMovieDetail();//刷新当前数据
                }
            }

            @Override
            public void onError() {
                showCustomToastImg("提交失败");
            }
        }).postRequest(getContext(), "/api/Comment/Score", ParamsConfig.submitScore(mMovieId, getUserId_2(), mAssetId, getUserImg(), getUserName(), score, getUserLoginMark(), getUserToken()));
    }

    /***
     * 保存播放位置
     */
    private void requestSaveView() {
        // Skips guests and a position of 0. The rate is a whole percentage: position 45000 of
        // duration 90000 gives 50; a duration of 0 leaves the rate at 0 instead of dividing by
        // zero.
        if (player == null) {
            return;
        }
        long currentPosition = player.getCurrentPosition();
        if (!isLogin() || currentPosition == 0) {
            //用户未登录或未播放不保存
            LogUtils.i("isLogin()==" + isLogin() + "  /currentPosition==" + currentPosition + "return掉");
            return;
        }
        long duration = player.getDuration();
        long historyViewRate = 0;
        if (duration != 0) {
            historyViewRate = (currentPosition * 100) / duration;
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
            }

            @Override
            public void onError() {
            }
        }).postRequest(getContext(), "/api/ViewHistory/AddViewRecord", ParamsConfig.saveView(mMovieId, getUserId_2(), mAssetId, mMovieName, mPosterUrl, mThumbnailUrl, String.valueOf(historyViewRate), getUserLoginMark(), getUserToken()));
    }



    /*===========================================PopupWindow----评分=======================================================*/

    //初始化评分PopupWindow
    private void initPopupWindow() {
        // Each call replaces the popup with a new instance and attaches listeners to it; the
        // previous instance is no longer referenced here.
        mFilmDetailPopupview = new FilmDetailPopupview(getContext());
        setPopScoreData();
        //提交评分
        mFilmDetailPopupview.mTv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then submits. The cast binds to starMark before the
                // multiplication, so 3.5 stars becomes 3 and is sent as "6".
                if (v.isClickable()) {
                    mFilmDetailPopupview.mPopupWindow.dismiss();
                    //星级取整后乘2作为分数
                    float starMark = mFilmDetailPopupview.mStarBar_below.getStarMark();
                    requestSubmitScore((int) starMark * 2 + "");
                }
            }
        });
        //关闭Popupwindow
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
                mFilmDetailPopupview.mStarBar.setStarMark(mMovieScoreBean.getScoreTotal());
                mFilmDetailPopupview.mTv_score.setText("" + mMovieScoreBean.getMovieAvg());
                mFilmDetailPopupview.mTv_submit_count.setText(totalCount + "人");
                if (mDetailBeanData != null) {
                    if (mDetailBeanData.getPersonalSCore() != null) {
                        mFilmDetailPopupview.mTv_which.setText("我上次的评分" + mDetailBeanData.getPersonalSCore().getScore() + "分");
                        //分数转换为星级
                        mFilmDetailPopupview.mStarBar_below.setStarMark(mDetailBeanData.getPersonalSCore().getScore() / 2);
                    }
                }
            }
            //用户头像
            ImageLoadUtils.loadCircleImage(this, getUserImg(), R.mipmap.ic_app_logo, R.mipmap.ic_app_logo, mFilmDetailPopupview.mCircle_imageview);
        }
    }

    /**
     * Truncated integer percentage of count in sum: 3 of 12 gives 25, 1 of 3 gives 33. A zero
     * count or zero sum returns 0, which also avoids dividing by zero.
     */
    private int getFormatData(int count, int sum) {
        int res = 0;
        if ((count * sum) != 0) {
            res = count * 100 / sum;
        }
        return res;
    }
    /*===========================================PopupWindow----评分=======================================================*/


    /*===========================================播放器初始化=======================================================*/

    @Override
    public void onBackPressed() {
        // 判断评分窗口是否打开，打开先关闭弹窗
        if (mFilmDetailPopupview.mPopupWindow.isShowing()) {
            mFilmDetailPopupview.mPopupWindow.dismiss();
        } else if (!player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /***
     * 初始化播放器
     */
    private void initPlayer(List<FlimDetailBean.DataBean.AssetListBean> assetListBeanList) {
        LogUtils.i("重新登陆后准备设置播放器--player.isPlaying()==" + player.isPlaying());

        if (assetListBeanList.size() == 0) {
            return;
        }

        //取list的第一个
        List<FlimDetailBean.DataBean.AssetListBean.AssetPlayInfoBean> assetPlayInfoBeanList = assetListBeanList.get(0).getAssetPlayInfo();
        List<FlimDetailBean.DataBean.AssetListBean.AdInfoBean> adInfoBeanList = assetListBeanList.get(0).getAdInfo();
        String assetType = assetListBeanList.get(0).getAssetType();
        String assetPlayUrl = assetListBeanList.get(0).getAssetPlayUrl();

        String URL_AD = "",//片头广告
                URL_ED = "",//片尾广告
                URL_AP = "";//暂停广告
        String URL_AP_JUMP = "";//暂停广告--保存跳转链接

        String URL_AD_JUMP = "";//片头广告--保存跳转链接

        // Ad type "2" is the pause image, "1" the start video ad, "3" the end video ad; "4" and
        // "5" are ignored. A later ad of the same type overwrites an earlier one.
        for (int i = 0; i < adInfoBeanList.size(); i++) {
            switch (adInfoBeanList.get(i).getAdTaskType()) {
                case "2": {//暂停图片广告
                    URL_AP = BaseConfig.IMG_SERVICE + adInfoBeanList.get(i).getThumbnail();
                    URL_AP_JUMP = adInfoBeanList.get(i).getJumpUrl();
                }
                break;
                case "1": {//片头
                    if (adInfoBeanList.get(i).getSynozaUrl().size() > 0) {
                        // Keeps the last non-empty visit URL, so with URLs a, "", b the start ad
                        // is b.
                        for (int k = 0; k < adInfoBeanList.get(i).getSynozaUrl().size(); k++) {
                            if (!"".equals(adInfoBeanList.get(i).getSynozaUrl().get(k).getVisitUrl()) && adInfoBeanList.get(i).getSynozaUrl().get(k).getVisitUrl() != null)
                                URL_AD = adInfoBeanList.get(i).getSynozaUrl().get(k).getVisitUrl();
                        }
                    }
                    URL_AD_JUMP = adInfoBeanList.get(i).getJumpUrl();
                }
                break;
                case "3": {//片尾视频广告
                    if (adInfoBeanList.get(i).getSynozaUrl().size() > 0) {
                        // The end ad takes the first URL only, even if it is empty; the empty
                        // check before adding it to the playlist then leaves it out.
                        URL_ED = adInfoBeanList.get(i).getSynozaUrl().get(0).getVisitUrl();
                    }
                }
                break;
                case "4": {//前贴文字广告
                }
                break;
                case "5": {//开屏广告
                }
                break;
            }
        }

        // 个性化播放器配置
        PlayerConfig config = new PlayerConfig.Builder()
                .autoRotate(false)//设置是否重力感应自动旋转，屏幕竖立
                .enableCache()//启用缓存功能
                .build();
        // Auto-rotation off and caching on are applied before the source is set.
        player.setPlayerConfig(config);

        List<VideoModel> videoList = new ArrayList<>();

        // The start ad is added only when a URL was found; its skip button skips for VIP members
        // and otherwise shows a toast worded for the login state.
        if (!"".equals(URL_AD) && URL_AD != null) {
            String finalURL_AD_JUMP = URL_AD_JUMP;
            videoList.add(new VideoModel(URL_AD, "", "START_AD", new AdControllerListener() {
                @Override
                public void onAdClick() {
                    new WebViewActivity2().openActivity(getContext(), finalURL_AD_JUMP, "");
                }

                @Override
                public void onAdSkipClick() {
                    if (getIsVipMember()) {
                        player.skipToNext();//会员跳过广告
                    } else {
                        if (isLogin()) {
                            showCustomToast("购买会员可跳过广告");
                        } else {
                            showCustomToast("登录购买会员可跳过广告");
                        }
                    }
                }
            }));
            LogUtils.e("片头广告添加" + URL_AD);
        }
        // Asset type "2" plays assetPlayUrl directly. Other types collect every entry with a
        // non-empty file id into a name-to-URL map for the definition switcher, and add the last
        // entry's URL as the main video only if that last entry passed the check.
        if ("2".equals(assetType)) {

            videoList.add(new VideoModel(assetPlayUrl, "", "VOD"));
        } else {
            LinkedHashMap<String, String> videosPath = new LinkedHashMap<>();
            if (assetPlayInfoBeanList.size() > 0) {
                for (int i = 0; i < assetPlayInfoBeanList.size(); i++) {
                    if (!"".equals(assetPlayInfoBeanList.get(i).getFileId())) {
                        // LinkedHashMap keeps the server's order; a repeated video name overwrites
                        // the URL but keeps its first position.
                        videosPath.put(assetPlayInfoBeanList.get(i).getVideoName(), assetPlayInfoBeanList.get(i).getVisitUrl());
                        if (i == (assetPlayInfoBeanList.size() - 1)) {

                            videoList.add(new VideoModel(assetPlayInfoBeanList.get(i).getVisitUrl(), mMovieName, "VOD"));//视频
                        }
                    }
                }
                player.setDefinitionVideos(videosPath);
            }
        }

        //未购买只可试看一段时长
        int playDuration = isBuying ? 0 : mPreviewTimeSpan;
        //有片尾广告再添加
        if (!"".equals(URL_ED) && URL_ED != null) {
            videoList.add(new VideoModel(URL_ED, "", "END_AD"));//广告
            LogUtils.e("片尾广告添加URL_ED==" + URL_ED);
        }
        LogUtils.e("片尾广告URL_ED==空没有添加" + URL_ED);

        // Passes 0 as the screen scale before loading.
        player.setScreenScale(0);

        LogUtils.e("播放时长--playDuration==" + playDuration);

        String finalPauseAdJump = URL_AP_JUMP;
        String finalURL_AD1 = URL_AD;
        // The chain registers every source and callback and load() applies them; start() is only
        // called at the end of the method, after bullet comments and casting are enabled.
        player.fromSource(videoList)
                .videoId("123456")
                .pauseAdUrl(URL_AP)
                .pauseAd(URL_AP, new OnPauseAdClickListener() {
                    @Override
                    public void click() {
                        new WebViewActivity2().openActivity(getContext(), finalPauseAdJump, "");
                    }
                })
                .thumbUrl(BaseConfig.IMG_SERVICE + mPosterUrl) //进度条位置预览的图
                .watermark("id:" + getUserId_2(), "TOP_RIGHT")//设置水印(用户id)
                .playableVideoDuration(playDuration)
                .onDanmuSend(new OnDanmuSendListener() {
                    @Override
                    public void send(int type, String text, float second, int color) {
                        LogUtils.i("发送弹幕==" + text);
                        // Guests are sent to login and told the comment is not saved; logged-in
                        // users post it tagged with the player's current position.
                        if (isLogin()) {
                            sendDanmaku(text);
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
                        //非首次播放且有片头广告时跳过广告
                        if (!isFirstPlay && !"".equals(finalURL_AD1) && finalURL_AD1 != null) {
                            player.skipToNext();
                        }
                    }
                }).onPause(new OnPauseListener() {
            @Override
            public void pause() {
                LogUtils.e("onPause");
            }
        }).onLoadStart(new OnLoadStartListener() {
            @Override
            public void loadStart() {
                LogUtils.e("onLoadStart");
            }
        }).onStop(new OnStopListener() {
            @Override
            public void stop() {
                LogUtils.e("onStop");
                isFirstPlay = false;
                // When not bought, stopping shows the purchase prompt; in full screen the player
                // first leaves full screen and the activity is forced to portrait, so the prompt
                // appears on the small layout.
                if (!isBuying) {
                    if (!player.isFullScreen()) {
                        ll_end_show.setVisibility(View.VISIBLE);
                        //小屏且未购买,提示购买
                        LogUtils.e("STATE_PLAYBACK_COMPLETED--未购买,小屏ll_end_show显示");
                    } else {
                        //全屏先变小屏
                        player.stopFullScreen();
                        FilmDetailActivityBlurBg.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ll_end_show.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).onError(new OnErrorListener() {
            @Override
            public void error() {
                LogUtils.e("onError");
            }
        }).onEnterFullScreen(new OnEnterFullScreenListener() {
            @Override
            public void enterFullScreen() {
                LogUtils.e("onEnterFullScreen");
            }
        }).onExitFullScreen(new OnExitFullScreenListener() {
            @Override
            public void exitFullScreen() {
                LogUtils.e("onExitFullScreen");
            }
        }).onMute(new OnMuteListener() {
            @Override
            public void mute() {
                LogUtils.i("onMute");
            }
        }).onResumeVolume(new OnResumeVolumeListener() {
            @Override
            public void resumeVolume() {
                LogUtils.i("onResumeVolume");
            }
        }).onSetVolume(new OnSetVolumeListener() {
            @Override
            public void setVolume() {
                LogUtils.i("onSetVolume");
            }
        }).onSeekTo(new OnSeekToListener() { //拖动进度条才会触发
            @Override
            public void seekTo(long position) {
                LogUtils.i("onSeekTo : " + position);
            }
        }).load();

        DanmakuModel danmakuModel = new DanmakuModel();
        List<DanmakuDetail> danmakuDetails = new ArrayList<>();
        danmakuDetails.clear();
        danmakuModel.setDanmakuDetails(danmakuDetails);
        danmakuModel.setScrollSpeed(1.2f);

        //空的填充
        DanmakuDetail danmakuDetail1 = new DanmakuDetail();
        danmakuDetail1.setType(5);
        danmakuDetail1.setRelativeTime(6.0f);
        danmakuDetail1.setText("");
        danmakuDetail1.setColor(0xffff00);
        danmakuDetails.add(danmakuDetail1);

        if (mDanmakuList!=null) {
            for (int i = 0; i < mDanmakuList.size(); i++) {
                DanmakuBean.DataBean mDataBean = mDanmakuList.get(i);
                if (mDataBean != null) {
                    DanmakuDetail mDanmakuDetail = new DanmakuDetail();
                    // Each fetched comment becomes a type-1 entry at its send time; null entries
                    // are skipped. The color is parsed from RandomUtils.getRundomNum(8).
                    mDanmakuDetail.setType(1);
                    double sendTime = mDataBean.getSendTime();
                    mDanmakuDetail.setRelativeTime((float) sendTime);
                    mDanmakuDetail.setText(mDataBean.getDescription());
                    mDanmakuDetail.setColor(Integer.parseInt(RandomUtils.getRundomNum(8)));
                    danmakuDetails.add(mDanmakuDetail);
                }
            }
        }

        // Bullet comments are attached with "CLOSE" and casting is enabled before playback starts.
        player.enableDanmaku(danmakuModel, "CLOSE");
        Log.e("hengdianshipin", "显示弹幕按钮");

        player.enableDLNA();//投屏
        player.start();
    }

    /*===========================================播放器初始化=======================================================*/
}
