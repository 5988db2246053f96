/*
 * Builds the personal page. Its header switches between a login prompt and the user's profile, and
 * below it sit a three-column menu grid, three horizontal lists (viewing history, purchases,
 * collections) and a daily sign-in button. onCreateView binds every view and configures the lists
 * through initView. Three paths call isLoginRequestData: initData, pull-to-refresh and certain
 * event-bus codes. It fires one request per section, and each callback fills its adapter or
 * switches its ProgressLinearLayout to empty or error. Profile responses go through saveData into
 * SPUtils, and then setLoginData redraws the header. onResume redraws the header without any
 * network call.
 */
package io.ralrotec.www.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.CommonHistoryListActivity;
import io.ralrotec.www.activity.EditUserInfoActivity;
import io.ralrotec.www.activity.MemberInfoActivity;
import io.ralrotec.www.activity.SettingActivity;
import io.ralrotec.www.adapter.PersonalBuyingHistoryAdapter;
import io.ralrotec.www.adapter.PersonalCollectHistoryAdapter;
import io.ralrotec.www.adapter.PersonalRvAdapter;
import io.ralrotec.www.adapter.PersonalViewHistoryAdapter;
import io.ralrotec.www.base.BaseFragment;
import io.ralrotec.www.bean.MyCollectBean;
import io.ralrotec.www.bean.OrderListBean;
import io.ralrotec.www.bean.PersonalMenuBean;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.bean.UserInfoBean;
import io.ralrotec.www.bean.ViewHistoryListBean;
import io.ralrotec.www.config.ParamsConfig;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.TextViewUtils;
import io.ralrotec.www.utils.Utils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CircleImageView;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.GroupTitleView;
import io.ralrotec.www.view.dialog.CustomAlertDialogSignSuccess;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view and adapter fields stay null until initView runs from onCreateView, and the click
 * listeners and request callbacks dereference them without null checks. This class receives its
 * own view clicks (onClick dispatches by id) and the title bar's button clicks.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, CommonTitle.TitleOnClickListener {

    //menu
    private RecyclerView rv_menu;
    //用户未登陆点击登陆或注册
    private LinearLayout ll_click_login;
    //用户信息展示
    private LinearLayout ll_login_show;
    //分割view
    private View view_login_show_top;
    private View view_login_show_bottom;

    private CommonTitle common_title;
    //用户头像和用户登录信息
    private CircleImageView iv_user_icon;
    private TextView tv_name_login;
    private ImageView iv_vip_state;
    private TextView tv_phone;
    private TextView tv_member_info;

    /**
     * The icons pair with menuTitle by index. initAndSetMenuRVData loops over this array's length
     * and reads menuTitle[i], so both arrays must keep the same length (seven each) and order. An
     * extra icon would throw ArrayIndexOutOfBoundsException.
     */
    private int[] menuDrawable = {R.mipmap.ic_order_orange, R.mipmap.ic_card_package_orange, R.mipmap.ic_gift_orange, R.mipmap.ic_video_orange, R.mipmap.ic_zhongchou_orange, R.mipmap.ic_my_member_card_gold, R.mipmap.ic_change_gold};
    private String[] menuTitle = {"我的订单", "优惠券", "积分商城", "我的视频", "我的众筹", "我的会员卡", "观影兑换码"};

    private LinearLayout ll_jump_member_info;

    //签到
    private RelativeLayout rl_click_sign_in;
    private TextView tv_sign_score;

    private RecyclerView rv_view_history;//观看历史
    private RecyclerView rv_buy_history;//购买历史
    private RecyclerView rv_my_collect;//我的收藏
    private GroupTitleView group_title_view_history;
    private GroupTitleView group_title_buying_history;
    private GroupTitleView group_title_my_collect;

    /**
     * These three adapters are created once in the init*RV methods. The request callbacks later
     * hand them new lists through setData plus notifyDataSetChanged, and never create a new
     * adapter.
     */
    private PersonalViewHistoryAdapter mPersonalViewHistoryAdapter;
    private PersonalBuyingHistoryAdapter mBuyingHistoryAdapter;
    private PersonalCollectHistoryAdapter mPersonalMyCollectAdapter;

    private String mHeadImg;

    private SmartRefreshLayout smart_refresh;
    /**
     * Each list sits inside one of these progress layouts. Success calls showContent, an empty
     * result calls showEmpty or showEmptyFilm, and a failure calls showError with the shared
     * request-error string.
     */
    private ProgressLinearLayout progress_my_collect;
    private ProgressLinearLayout progress_view_history;
    private ProgressLinearLayout progress_buy_history;
    private View view_my_collect;

    @Override
    public int inflaterRootView() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onCreateView() {
        // Binds the fields from the inherited root view. Everything that later touches a view
        // depends on this having run first.
        initView(view);
    }

    @Override
    public void onEventBusReceive(MessageEvent event) {
        super.onEventBusReceive(event);
        switch (event.getCode()) {
            case 10012:
                isLoginRequestData();
                break;
            case 10015:
                isLoginRequestData();
                break;
            case 10016:
                isLoginRequestData();
                break;
            case 10033://收藏刷新
                getCollectData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause");
    }

    /**
     * Finds every view first and then configures the lists. The four init calls at the end must
     * stay after the findViewById calls, because they dereference the RecyclerView fields.
     */
    public void initView(View view) {

        //智能刷新
        smart_refresh = view.findViewById(R.id.smart_refresh);

        common_title = view.findViewById(R.id.common_title);
        iv_user_icon = view.findViewById(R.id.iv_user_icon);
        //已登录状态显示
        ll_login_show = view.findViewById(R.id.ll_login_show);
        ll_jump_member_info = view.findViewById(R.id.ll_jump_member_info);
        tv_name_login = view.findViewById(R.id.tv_name_login);
        iv_vip_state = view.findViewById(R.id.iv_vip_state);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_member_info = view.findViewById(R.id.tv_member_info);
        ll_click_login = view.findViewById(R.id.ll_click_login);

        //签到
        rl_click_sign_in = view.findViewById(R.id.rl_click_sign_in);
        tv_sign_score = view.findViewById(R.id.tv_sign_score);

        //进度条
        progress_buy_history = view.findViewById(R.id.progress_buy_history);
        progress_view_history = view.findViewById(R.id.progress_view_history);
        progress_my_collect = view.findViewById(R.id.progress_my_collect);

        //group title
        group_title_view_history = view.findViewById(R.id.group_title_view_history);
        group_title_buying_history = view.findViewById(R.id.group_title_buying_history);
        group_title_my_collect = view.findViewById(R.id.group_title_my_collect);
        // Section titles are set once here. setLoginData sets the left titles of the viewing and
        // purchase sections again to the same strings.
        group_title_view_history.setLeftTitleText(getNewStrirng(R.string.history_view));
        group_title_view_history.setRightMoreText(getNewStrirng(R.string.jump_to_more));
        group_title_buying_history.setLeftTitleText(getNewStrirng(R.string.history_buy));
        group_title_buying_history.setRightMoreText(getNewStrirng(R.string.jump_to_more));
        group_title_my_collect.setLeftTitleText(getNewStrirng(R.string.history_collect));
        group_title_my_collect.setRightMoreText(getNewStrirng(R.string.jump_to_more));

        rv_menu = view.findViewById(R.id.rv_menu);

        view_login_show_top = view.findViewById(R.id.view_login_show_top);
        view_login_show_bottom = view.findViewById(R.id.view_login_show_bottom);
        view_my_collect = view.findViewById(R.id.view_my_collect);

        //rv
        rv_view_history = view.findViewById(R.id.rv_view_history);
        rv_buy_history = view.findViewById(R.id.rv_buy_history);
        rv_my_collect = view.findViewById(R.id.rv_my_collect);

        initAndSetMenuRVData();
        initViewHistoryRV();
        initBuyingHistoryRV();
        initMyCollectRV();
    }

    /**
     * 初始化界面数据
     */
    @Override
    public void initData() {
        //会员界面数据
        isLoginRequestData();
    }

    /**
     * Every clickable area reports to onClick, which tells them apart by view id. Load-more is
     * switched off, so the refresh layout only does pull-to-refresh. A pull reruns
     * isLoginRequestData, and the three list requests call finishRefresh in their onAfter to end
     * the indicator.
     */
    @Override
    public void initEventListeners() {
        iv_user_icon.setOnClickListener(this);

        //未登录界面
        ll_click_login.setOnClickListener(this);
        //会员
        ll_jump_member_info.setOnClickListener(this);
        //签到
        rl_click_sign_in.setOnClickListener(this);
        //group title
        group_title_view_history.setOnClickListener(this);
        group_title_buying_history.setOnClickListener(this);
        group_title_my_collect.setOnClickListener(this);

        common_title.setOnTitleClickListener(this);

        smart_refresh.setEnableLoadmore(false);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoginRequestData();
            }
        });
    }

    /**
     * 初始化menu数据
     */
    private void initAndSetMenuRVData() {
        // Pairs icon i with title i into one menu bean, giving seven entries in array order.
        List<PersonalMenuBean> list = new ArrayList<>();
        for (int i = 0; i < menuDrawable.length; i++) {
            PersonalMenuBean bean = new PersonalMenuBean();
            bean.setDrawable(menuDrawable[i]);
            bean.setTitle(menuTitle[i]);
            list.add(bean);
        }
        rv_menu.setHasFixedSize(true);
        PersonalRvAdapter adapter = new PersonalRvAdapter(getActivity(), list);
        // Light grey separator, 2 wide and 2 high, so grid cells are divided both horizontally and
        // vertically.
        Divider divider = Divider.builder()
                .color(Color.parseColor("#f2f2f2"))
                .width(2)
                .height(2)
                .build();
        rv_menu.addItemDecoration(divider);
        // Nested scrolling is off so the grid does not scroll on its own inside the page's
        // scrolling content.
        rv_menu.setNestedScrollingEnabled(false);
        // Three columns: the seven menu entries fill rows of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_menu.setLayoutManager(manager);
        rv_menu.setAdapter(adapter);
    }

    /**
     * 初始化观看记录列表
     */
    private void initViewHistoryRV() {
        // Horizontal strip with a white gap 24 wide between items and height 0, so items are
        // spaced only sideways.
        rv_view_history.setHasFixedSize(true);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Divider divider1 = Divider.builder()
                .color(Color.WHITE)
                .width(24)
                .height(0)
                .build();
        rv_view_history.addItemDecoration(divider1);
        rv_view_history.setLayoutManager(manager1);
        rv_view_history.setNestedScrollingEnabled(false);
        // The adapter starts without data; it stays blank until getViewData succeeds.
        mPersonalViewHistoryAdapter = new PersonalViewHistoryAdapter(getActivity());
        rv_view_history.setAdapter(mPersonalViewHistoryAdapter);
    }

    /**
     * 初始化购买记录列表
     */
    private void initBuyingHistoryRV() {
        rv_buy_history.setHasFixedSize(true);
        // Same horizontal setup as the viewing list, but with a narrower gap of 2 between purchase
        // items.
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Divider divider2 = Divider.builder()
                .color(Color.WHITE)
                .width(2)
                .height(0)
                .build();
        rv_buy_history.addItemDecoration(divider2);
        rv_buy_history.setLayoutManager(manager2);
        rv_buy_history.setNestedScrollingEnabled(false);
        mBuyingHistoryAdapter = new PersonalBuyingHistoryAdapter(getActivity());
        rv_buy_history.setAdapter(mBuyingHistoryAdapter);
    }

    /**
     * 初始化收藏
     */
    private void initMyCollectRV() {
        rv_my_collect.setHasFixedSize(true);
        // Configured like the viewing history: horizontal, 24-wide white gap, nested scrolling
        // off. getCollectData fills it.
        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Divider divider3 = Divider.builder()
                .color(Color.WHITE)
                .width(24)
                .height(0)
                .build();
        rv_my_collect.addItemDecoration(divider3);
        rv_my_collect.setLayoutManager(manager3);
        rv_my_collect.setNestedScrollingEnabled(false);
        mPersonalMyCollectAdapter = new PersonalCollectHistoryAdapter(getActivity());
        rv_my_collect.setAdapter(mPersonalMyCollectAdapter);
    }

    @Override
    public void onClick(View view) {
        // Each of the three section headers needs a login. It opens CommonHistoryListActivity with
        // an empty first argument and, as the second, the same string resource used as that
        // section's left title. Logged-out clicks go to unLoginOpenLoginActivity instead.
        switch (view.getId()) {
            //购买历史
            case R.id.group_title_buying_history:
                if (isLogin()) {
                    new CommonHistoryListActivity()
                            .startActivity(getActivity(), "", getNewStrirng(R.string.history_buy));
                } else {
                    unLoginOpenLoginActivity();
                }
                break;
            //我的收藏
            case R.id.group_title_my_collect:
                if (isLogin()) {
                    new CommonHistoryListActivity()
                            .startActivity(getActivity(), "", getNewStrirng(R.string.history_collect));
                } else {
                    unLoginOpenLoginActivity();
                }
                break;
            //观看历史
            case R.id.group_title_view_history:
                if (isLogin()) {
                    new CommonHistoryListActivity()
                            .startActivity(getActivity(), "", getNewStrirng(R.string.history_view));
                } else {
                    unLoginOpenLoginActivity();
                }
                break;
            //用户头像
            case R.id.iv_user_icon:
                // The avatar opens the profile editor only when logged in; otherwise it sends the
                // user to log in.
                if (!isLogin()) {
                    unLoginOpenLoginActivity();
                } else {
                    startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                }
                break;
            // The login prompt and tv_username share this branch. A click while already logged in
            // does nothing.
            case R.id.ll_click_login:
            case R.id.tv_username:
                if (!isLogin()) {
                    unLoginOpenLoginActivity();
                }
                break;
            //开通或升级会员
            case R.id.ll_jump_member_info:
                // Opens the membership screen without any login check, unlike the other branches.
                startActivity(new Intent(getContext(), MemberInfoActivity.class));
                break;
            //签到
            case R.id.rl_click_sign_in:
                // Sign-in needs a login; the request itself is built in postSignRequest.
                if (isLogin()) {
                    postSignRequest();
                } else {
                    unLoginOpenLoginActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Redraws only the header on every resume from the current login state. Login or logout
        // done in another screen is therefore reflected without a request, but the lists keep
        // their last data until a reload.
        super.onResume();
        LogUtils.i("onResume");
        if (isLogin()) {
            setLoginData();
        } else {
            setUnLoginData();
        }
    }

    /**
     * 未登录状态下
     */
    private void setUnLoginData() {
        // Shows the login prompt and hides the profile block. The collection section and dividers
        // stay visible.
        ll_click_login.setVisibility(View.VISIBLE);
        ll_login_show.setVisibility(View.GONE);
        //分割线
        rv_menu.setVisibility(View.VISIBLE);
        view_login_show_bottom.setVisibility(View.VISIBLE);
        view_login_show_top.setVisibility(View.VISIBLE);
        view_my_collect.setVisibility(View.VISIBLE);

        group_title_my_collect.setVisibility(View.VISIBLE);//收藏
        progress_my_collect.setVisibility(View.VISIBLE);

        // Hides the title bar's right button, which onRightClick uses to open settings, so
        // settings cannot be reached while logged out.
        common_title.setRightBtnVisible(false);
        // Loads the avatar as a circle, with the app logo as both placeholder and error image.
        ImageLoadUtils.loadCircleImage(getActivity(), getUserImg(), R.mipmap.ic_app_logo, R.mipmap.ic_app_logo, iv_user_icon);
    }

    /**
     * 已登录状态下
     */
    private void setLoginData() {

        // Shows the mobile number in parentheses after passing it through Utils.dealNumbers. The
        // name comes from the base-class getter, which saveData's stored values feed.
        tv_phone.setText("(" + Utils.dealNumbers(getUserMobile()) + ")");

        tv_name_login.setText(getUserName());
        setMemberLevel();

        ll_click_login.setVisibility(View.GONE);
        ll_login_show.setVisibility(View.VISIBLE);
        //分割线
        rv_menu.setVisibility(View.VISIBLE);
        view_login_show_bottom.setVisibility(View.VISIBLE);
        view_login_show_top.setVisibility(View.VISIBLE);
        view_my_collect.setVisibility(View.VISIBLE);

        group_title_my_collect.setVisibility(View.VISIBLE);
        progress_my_collect.setVisibility(View.VISIBLE);

        // Shows the title bar's right (settings) button, which setUnLoginData hides.
        common_title.setRightBtnVisible(true);

        group_title_view_history.setLeftTitleText(getNewStrirng(R.string.history_view));
        group_title_buying_history.setLeftTitleText(getNewStrirng(R.string.history_buy));

        // Logged-in avatars fall back to ic_zw_user instead of the app logo while loading or on
        // error.
        ImageLoadUtils.loadCircleImage(getActivity(), getUserImg(), R.mipmap.ic_zw_user, R.mipmap.ic_zw_user, iv_user_icon);
    }

    /**
     * 会员信息
     */
    private void setMemberLevel() {
        // Levels 1, 2 and 3 differ only in the badge icon. Each builds "<card name>将于<end time>到期"
        // and colours the end time gold. The span starts after the name plus the two characters of
        // "将于", for example name length 4 gives start 6. With a 10-character end time the coloured
        // range is 6 to 16.
        if (getMemberLevel() == 1) {
            tv_member_info.setVisibility(View.VISIBLE);
            iv_vip_state.setImageResource(R.mipmap.ic_level_yin);
            String s = getMemberCardName() + "将于" + getMemberCardCardEndTime() + "到期";
            int start = getMemberCardName().length() + 2;
            int length = getMemberCardCardEndTime().length();
            TextViewUtils.colorSpan(s, tv_member_info, start, start + length, getNewColor(R.color.gold_color));
        } else if (getMemberLevel() == 2) {
            tv_member_info.setVisibility(View.VISIBLE);
            iv_vip_state.setImageResource(R.mipmap.ic_level_jin);
            String s = getMemberCardName() + "将于" + getMemberCardCardEndTime() + "到期";
            int start = getMemberCardName().length() + 2;
            int length = getMemberCardCardEndTime().length();
            TextViewUtils.colorSpan(s, tv_member_info, start, start + length, getNewColor(R.color.gold_color));
        } else if (getMemberLevel() == 3) {
            tv_member_info.setVisibility(View.VISIBLE);
            iv_vip_state.setImageResource(R.mipmap.ic_level_zuan);
            String s = getMemberCardName() + "将于" + getMemberCardCardEndTime() + "到期";
            int start = getMemberCardName().length() + 2;
            int length = getMemberCardCardEndTime().length();
            TextViewUtils.colorSpan(s, tv_member_info, start, start + length, getNewColor(R.color.gold_color));
        } else if (getMemberLevel() == 0) {
            // Level 0 shows the upgrade prompt instead. Index 12 is where "点击购买!" begins after the
            // 12 preceding characters, so only that call to action is gold. Any level outside 0 to
            // 3 leaves the badge and text unchanged.
            tv_member_info.setVisibility(View.VISIBLE);
            String vipInfo = "升级VIP享受更多优惠!点击购买!";
            TextViewUtils.colorSpan(vipInfo, tv_member_info, 12, vipInfo.length(), getNewColor(R.color.gold_color));
            iv_vip_state.setImageResource(R.mipmap.ic_level_normal);
        }
    }

    /**
     * 登录状态下请求数据
     */
    private void isLoginRequestData() {
        // Logged in, it requests the profile, the three lists and the sign-in state. Logged out,
        // it resets the header and still requests the three lists with whatever id and token the
        // getters return, but skips the sign-in state.
        if (isLogin()) {
            //获取用户信息
            getUserData();
            getCollectData();
            getViewData();
            getBuyingData();
            getSignState();
        } else {
            //未登录
            setUnLoginData();
            getCollectData();
            getViewData();
            getBuyingData();
        }
    }

    /**
     * The title's left button and right text are ignored; only the right button reacts.
     */
    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightClick() {
        //跳转设置
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * 获取我的收藏数据
     */
    private void getCollectData() {
        // Called from the full reload and alone on event 10033. Query parameters come from
        // ParamsConfig.getCollectRecord. Success switches to content before parsing. An
        // unparseable body (null bean) then returns early, leaving the previous items on screen. A
        // missing data object, a missing list or an empty list all show the same empty message.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress_my_collect.showContent();
                MyCollectBean bean = GsonUtil.parseJsonToBean(s, MyCollectBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                    showEmpty(progress_my_collect, "暂无收藏记录");
                } else {
                    List<MyCollectBean.DataBean.ListBean> list = bean.getData().getList();
                    mPersonalMyCollectAdapter.setData(list);
                    mPersonalMyCollectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                // Ends the pull-to-refresh indicator whether the request succeeded or failed.
                smart_refresh.finishRefresh();
            }

            @Override
            public void onError() {
                showError(progress_my_collect, getRequestErrStrirng());
            }
        }).getRequestHttps(getContext(), "/api/Collect/GetCollection?", ParamsConfig.getCollectRecord(getUserId(), getUserLoginMark(), getUserToken()));
    }

    /**
     * 获取观看记录
     */
    private void getViewData() {
        // Asks for the first page with up to 1000 rows, newest first by createtime, for this
        // member. loginMark and token sit beside the data object at the top level. A JSONException
        // is only printed, and the request still goes out with whatever fields were already added.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("rows", "1000");
            data.put("page", "1");
            data.put("sidx", "createtime desc");
            data.put("sord", "");
            data.put("MemberId", getUserId());
            json.put("data", data);
            json.put("loginMark", getUserLoginMark());
            json.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // Content is shown before parsing, so a null bean leaves the list as it was with
                // no empty or error state. An empty list uses showEmptyFilm rather than the
                // showEmpty used by the other two sections.
                progress_view_history.showContent();
                ViewHistoryListBean bean = GsonUtil.parseJsonToBean(s, ViewHistoryListBean.class);
                // A bean without data falls into the same empty state as an empty list.
                if (bean != null) {
                    if (bean.getData() != null && bean.getData().size() > 0) {

                        List<ViewHistoryListBean.DataBean> data = bean.getData();
                        mPersonalViewHistoryAdapter.setData(data);
                        mPersonalViewHistoryAdapter.notifyDataSetChanged();
                    } else {
                        showEmptyFilm(progress_view_history, "暂无观看记录");
                    }
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                // Like the other list requests, this ends the refresh indicator.
                smart_refresh.finishRefresh();
            }

            @Override
            public void onError() {
                showError(progress_view_history, getRequestErrStrirng());
            }
        }).getRequestHttpsNoToast(getContext(), "/api/ViewHistory/GetViewHList?", json.toString());
    }

    /**
     * 获取购买记录
     */
    private void getBuyingData() {
        // Fixed filter values: OrderStatus and OrderType both "1", an empty LogisticsStatus, and
        // the first page of up to 1000 rows for this member.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("OrderStatus", "1");
            data.put("LogisticsStatus", "");
            data.put("OrderType", "1");
            data.put("MemberId", getUserId());
            data.put("Rows", "1000");
            data.put("Page", "1");
            data.put("Sidx", "");
            json.put("data", data);
            json.put("loginMark", getUserLoginMark());
            json.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                progress_buy_history.showContent();
                OrderListBean bean = GsonUtil.parseJsonToBean(s, OrderListBean.class);
                // Unlike the collection callback, a null bean also shows the empty message, so an
                // unparseable body never leaves stale purchases visible.
                if (bean == null || bean.getData() == null || bean.getData().getList() == null) {
                    showEmpty(progress_buy_history, "暂无购买记录");
                } else if (bean.getData().getList().size() == 0) {
                    showEmpty(progress_buy_history, "暂无购买记录");
                } else {
                    List<OrderListBean.DataBean.ListBean> list = bean.getData().getList();
                    mBuyingHistoryAdapter.setData(list);
                    mBuyingHistoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
                smart_refresh.finishRefresh();
            }

            @Override
            public void onError() {
                showError(progress_buy_history, getRequestErrStrirng());
            }
        }).getRequestHttps(getContext(), "/api/Order/GetPublicOrderList?", json.toString());
    }

    /**
     * 签到
     */
    private void postSignRequest() {

        // The body carries token, loginMark and the user id as the data value; the local data
        // object is not added to it. The request is a POST to the sign-in endpoint.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("MemberId", getUserId());
            json.put("token", getUserToken());
            json.put("loginMark", getUserLoginMark());
            json.put("data", getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // The parsed data string is shown as the reward amount in a dialog that cannot be
                // cancelled. A null bean shows nothing. requireNonNull throws if the fragment has
                // lost its context by the time the response arrives.
                RequestStateBean bean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (bean != null) {
                    String data = bean.getData();
                    new CustomAlertDialogSignSuccess(Objects.requireNonNull(getContext()))
                            .builder()
                            .setTitle("恭喜获得")
                            .setNum(data)
                            .setCancelable(false)
                            .setOkButton("好的", 16, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Pressing OK hides the sign-in button, posts event 10037 and
                                    // refreshes the profile. The next getUserData then redraws the
                                    // header through saveData.
                                    rl_click_sign_in.setVisibility(View.GONE);
                                    //获取用户信息
                                    EventBusUtils.post(new MessageEvent<>(10037));
                                    getUserData();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onBefore() {
                // Only this request shows a blocking progress dialog. onAfter and onError both
                // dismiss it, so either path clears it.
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        }).postRequest(getContext(), "/api/member/signscore", json.toString());
    }

    /**
     * 获取签到状态
     */
    private void getSignState() {
        // Same body shape as getUserData: MemberId inside data, with token and loginMark at the
        // top level.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("MemberId", getUserId());
            json.put("token", getUserToken());
            json.put("loginMark", getUserLoginMark());
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean bean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                // Only the exact strings "0" and "1" change the button. Any other value, a null
                // data field or a failed request leaves its visibility as it was.
                if (bean != null && bean.getData() != null) {
                    String data = bean.getData();
                    //data 0未签到 1已签到
                    if ("0".equals(data)) {
                        rl_click_sign_in.setVisibility(View.VISIBLE);
                    } else if ("1".equals(data)) {
                        rl_click_sign_in.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
                // onBefore shows no progress dialog, so there is none to dismiss here.
            }

            @Override
            public void onError() {

            }
        }).getRequestHttps(getContext(), "/api/member/GetSignState?", json.toString());
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {

        // A successful response with a data object goes to saveData. A failure or an empty
        // response changes nothing, so the header keeps the previously stored profile.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("MemberId", getUserId());
            json.put("data", data);
            json.put("loginMark", getUserLoginMark());
            json.put("token", getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                UserInfoBean bean = GsonUtil.parseJsonToBean(s, UserInfoBean.class);
                if (bean != null && bean.getData() != null) {
                    UserInfoBean.DataBean data = bean.getData();
                    saveData(data);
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

            }
        }).getRequestHttps(getContext(), "/api/member/GetMember?", json.toString());
    }

    /**
     * 保存用户信息
     *
     * @param bean
     */
    @SuppressLint("NewApi")
    private void saveData(UserInfoBean.DataBean bean) {
        // Without a context neither the writes nor the header redraw happen.
        if (getContext() == null) {
            return;
        }
        if (bean != null) {
            // The fragment may be detached when the user-info response arrives, so the context
            // is checked above.
            SPUtils.put(getContext(), "username", bean.getMemberRealName());
            SPUtils.put(getContext(), "userImg", bean.getMemberHeadImg());
            SPUtils.put(getContext(), "IsSuperCard", bean.getIsSuperCard());
            SPUtils.put(getContext(), "MemberCardName", bean.getMemberCardName());
            SPUtils.put(getContext(), "CardStartTime", bean.getCardStartTime());
            SPUtils.put(getContext(), "CardEndTime", bean.getCardEndTime());
            SPUtils.put(getContext(), "MemberIntegral", bean.getMemberIntegral());
            SPUtils.put(getContext(), "MemberLevel", bean.getMemberLevel());

            LogUtils.i("保存用户信息");
        }
        // Runs even when bean is null, redrawing the header from whatever values were stored
        // before.
        setLoginData();
    }

    private void getFreeFilmData() {
    }

    private void getRecentlyViewData() {
    }
}
