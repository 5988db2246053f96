/*
 * Shared base for the app's screens. onCreate sets the tag, activity reference and page counter,
 * runs the subclass hook onCreate(), registers with EventBus, then calls initData and
 * initEventListeners. onDestroy cancels requests registered under the activity, unregisters and
 * dismisses the progress dialog. Around that it offers helpers for inflating views, building
 * intents, status bar styling and fragment swaps. It also reads the stored login profile through
 * SPUtils, gated on the isLogin flag, shows error and empty states on a ProgressLinearLayout, and
 * keeps one progress dialog shared by showTextProgress, showProgress and dismissProgress.
 */
package io.ralrotec.www.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.utils.AppManager;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.net.NetWatchdogUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.CustomToastImg;
import io.ralrotec.www.view.SwipeBackLayout;
import io.ralrotec.www.view.progress.ProgressLinearLayout;
import io.ralrotec.www.view.progressdialog.MyProgressDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements BaseInterface{

    public String TAG;
    public Activity mActivity;
    /** 记录是否onStop  */
    protected boolean isStop;
    /**
     * 当前活动页码
     */
    protected int curPage;

    private SwipeBackLayout mSwipeBackLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG =getClass().getSimpleName();
        mActivity =this;
        // The page counter restarts at 1 on every creation, so a recreated screen loads from the
        // first page.
        curPage = 1;
        // The no-argument hook runs before EventBus registration and initData, so anything it
        // prepares is in place before data loading and listener setup.
        this.onCreate();
        // Registration lets the MessageEvent subscriber methods at the bottom, which subclasses
        // override, receive normal and sticky events on the main thread. EventBus requires the
        // class to declare at least one @Subscribe method, and those two methods provide it.
        EventBusUtils.register(this);
        //判断是否有网
        if(!NetWatchdogUtils.hasNet(getContext())){
            showCustomToast("网络未连接");
            initData();
        }else {
            initData();
        }
        initEventListeners();
        //判断版本--》修改底部虚拟按键颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消接口请求
        OkGoUtils.getInstance().cancleRequest(this);
        LogUtils.i("取消请求");
        //取消eventBus订阅
        EventBusUtils.unregister(this);
        // 销毁
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Dismissing a still-showing dialog here keeps it from leaking the destroyed
            // activity's window.
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // isStop lets subclasses skip UI work while the screen is in the background; it flips back
        // to false on the next resume.
        isStop = true;
    }


    public int getNewColor(int resId) {
        return getResources().getColor(resId);
    }

    public String getNewStrirng(int resId) {
        return getResources().getString(resId);
    }
    public String getNetErrStrirng() {
        return getResources().getString(R.string.net_err);
    }

    public String getEmptyStrirng() {
        return getResources().getString(R.string.request_empty);
    }

    public String getRequestErrStrirng() {
        return getResources().getString(R.string.request_err);
    }
    public String getNoMoreStrirng() {
        return getResources().getString(R.string.no_more);
    }
    public static View getContentView(Activity act) {
        FrameLayout mContentParent = (FrameLayout) ((ViewGroup) act
                .getWindow().getDecorView()).findViewById(android.R.id.content);
        // Returns the first child of the content frame, which is the root view given to
        // setContentView, or null if none has been set yet.
        return mContentParent.getChildAt(0);
    }

    /**
     * 根据LayoutRes 设置布局
     * @param layoutRes
     * @return
     */
    protected View inflate(@LayoutRes int layoutRes) {
        // With a null root, the inflated view is returned unattached and the layout_ attributes of
        // its root element are not turned into layout params.
        return inflate(layoutRes, null);
    }

    /**
     * 根据LayoutRes 指定ViewGroup
     * @param layoutRes
     * @param root
     * @return
     */
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup root) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, root);
    }

    /**
     * 返回目标View
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    protected void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        // Throws NullPointerException if the id is not in the current layout.
        findViewById(id).setOnClickListener(listener);
    }
    /**
     * 得到Intent
     * @param className
     * @return
     */
    protected Intent getIntent(Class<?> className) {
        Intent intent = new Intent(getContext(),className);
        return intent;
    }
    /**
     * 得到Intent
     * @param className
     * @param flags
     * @return
     */
    protected Intent getIntent(Class<?> className,int flags) {
        Intent intent = getIntent(className);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(flags);
        return intent;
    }
    /**
     * 设置StatusBar 透明
     */
    protected void setStateBraTransparent(View contentView){

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, contentView);
    }
    /**
     * 设置StatusBar 透明，图标为深色
     */
    protected void setStateBraTransparentAndTextColorBlack(View contentView) {
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, contentView);
    }
    /**
     * 设置StatusBar 透明
     */
    public void setStateBraTransparentColor(View contentView,int color){
        StatusBarUtil.immersive(this,color);
        StatusBarUtil.darkMode(this,false);
        StatusBarUtil.setPaddingSmart(this, contentView);
    }



    protected boolean isLogin(){
        // Login state is a boolean stored under isLogin. While it is false, each profile getter
        // below returns its default (empty string, false or 0) without reading the stored value.
        return (boolean)SPUtils.get(getContext(), "isLogin", false);
    }
    protected void unLoginOpenLoginActivity() {
        startActivity(LoginActivity.class);

    }
    protected String getUserMobile() {
        if(isLogin()) {
            String mobile = (String) SPUtils.get(getContext(), "mobile", "");
            return mobile;
        }
        return "";
    }
    //用户id
    protected String getUserId_2() {
        if(isLogin()) {
            String userId = (String) SPUtils.get(getContext(), "userId", "");
            return userId;
        }
        return "";
    }
    protected boolean getIsSuperCard() {
        if(isLogin()){
            boolean IsSuperCard=(boolean)SPUtils.get(getContext(), "IsSuperCard", false);
            return IsSuperCard;
        }
        return false;
    }
    //用户会员级别
    protected int getMemberLevel() {
        if(isLogin()){
            int MemberLevel =(int)SPUtils.get(getContext(), "MemberLevel", 0);
            return MemberLevel;
        }
        return 0;
    }
    //会员卡名称
    protected String getMemberCardName() {
        if(isLogin()){
            String MemberCardName = (String) SPUtils.get(getContext(), "MemberCardName", "");
            return MemberCardName;
        }
        return "";
    }
    //用户积分
    protected String getMemberIntegral() {
        if(isLogin()){
            String MemberIntegral = (String) SPUtils.get(getContext(), "MemberIntegral", "");
            return MemberIntegral;
        }
        return "";
    }
    //会员到期
    protected String getMemberCardCardEndTime() {
        if(isLogin()){
            String CardEndTime = (String) SPUtils.get(getContext(), "CardEndTime", "");
            return CardEndTime;
        }
        return "";
    }


   protected String getUserToken(){
        if(isLogin()){
            String token= (String) SPUtils.get(getContext(), "token", "");
            return token;
        }
        return "";
    }
    protected String getUserAccount() {
        if(isLogin()) {
            String account = (String) SPUtils.get(getContext(), "account", "");
            return account;
        }
        return "";
    }
    //用户是否为VIP会员
    protected boolean getIsVipMember(){
        if(isLogin()) {
            int IsVip =(int)SPUtils.get(getContext(), "MemberLevel", 0);
            // VIP status comes from the same MemberLevel key as getMemberLevel, and any nonzero
            // level counts: level 2 gives true, level 0 gives false.
            return IsVip!=0;
        }else{
            return false;
        }
    }

    protected String getUserLoginMark() {
        // The login mark is simply the stored device id.
        return getDeviceId_2();
    }
    protected String getUserImg() {
        // Unlike the profile getters above, the image, name and device id are read without
        // checking the login flag.
        String img = (String) SPUtils.get(getContext(),"userImg","");
        return img;
    }
    protected String getUserName() {
        String userName = (String) SPUtils.get(getContext(),"username","");
        return userName;
    }

    protected String getDeviceId_2() {
        String deviceId = (String) SPUtils.get(getContext(),"deviceId","");
        return deviceId;
    }

    protected void startLoginActivity(){
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    protected void showCustomToast(String Content) {
        CustomToast.show(Content,0);
    }

    protected void showCustomToastImg(String Content) {
        CustomToastImg.show(Content,0);
    }


    protected void startActivity(Class<?> className) {
        startActivity(getIntent(className));
    }
    protected void startActivity(Class<?> className,int flags) {
        startActivity(getIntent(className,flags));
    }
    protected void startActivityFinish(Class<?> className){
        startActivity(className);
        // The current screen is finished right after launching the target, so Back does not return
        // to it.
        finish();
    }
    protected void startActivityFinish(Class<?> className,int flags){
        startActivity(className,flags);
        finish();
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        replaceFragment(containerViewId, fragment, false);
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        // With addToBackStack, Back undoes the replacement; without it, the replaced fragment is
        // removed for good.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous, and it throws IllegalStateException if called after the activity
        // has saved its state.
        transaction.commit();
    }
    /**
     * 显示加载错误 页面
     */
    public void showError(ProgressLinearLayout mCPL,String errText) {
        boolean isConnected = NetWatchdogUtils.hasNet(getContext());
        // With a connection, the retry just reruns initData; without one, it also posts
        // MessageEvent 10015 before retrying.
        if(isConnected) {
            mCPL.showError(R.mipmap.ic_empty_defalt,errText,"","点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else {
            mCPL.showError(R.mipmap.ic_zw_no_net,getNetErrStrirng(),"","点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusUtils.post(new MessageEvent(10015));
                    initData();
                }
            });
        }

    }
    /**
     * 显示空数据 页面
     */
    public void showEmpty(ProgressLinearLayout mCPL,String emptyText) {
        boolean isConnected = NetWatchdogUtils.hasNet(getContext());
        if(isConnected) {
            // Both branches use the same icon; only the text switches to the network error string
            // when offline.
            mCPL.showEmpty(R.mipmap.ic_empty_defalt, emptyText,"");
        } else {
            mCPL.showEmpty(R.mipmap.ic_empty_defalt,getNetErrStrirng(),"");
        }

    }
    public void hideInputMethod(EditText editText){
        SystemUtils.hideInputMethod(getContext(),editText);
    }
    //展开软键盘
    public void showInputMethod(EditText editText) {
        SystemUtils.showInputMethod(getContext(),editText);
    }
    private MyProgressDialog mProgressDialog;
    public void showTextProgress(String text1) {
        // The text, its visibility and the non-cancelable setting are applied only when the dialog
        // is first built. A later call with an existing dialog just reshows it with its old text.
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this);
            mProgressDialog.show();
            mProgressDialog.mTv.setVisibility(View.VISIBLE);
            mProgressDialog.setCancelable(false);
            mProgressDialog.mTv.setText(text1);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    // 取消
    public void dismissProgress() {
        try {
            // new Handler() needs a Looper on the calling thread, and off such a thread the catch
            // only prints the error. Posting with zero delay defers the dismiss until work already
            // queued on that looper has run.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mProgressDialog != null  && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show
    public MyProgressDialog showProgress() {
        try {
            AppManager appManager = AppManager.getAppManager();
            Activity curActivity = appManager.currentActivity();
            // Reuses the same dialog instance as showTextProgress, but here it is made cancelable
            // by Back before showing.
            if (mProgressDialog == null) {
                mProgressDialog = new MyProgressDialog(this);

            }
            if (!mProgressDialog.isShowing()) {

                mProgressDialog.setCancelable(true);
                mProgressDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the shared dialog, which is still null if building it threw.
        return mProgressDialog;
    }

    protected void asyncThread(Runnable runnable){
        // Each call starts a new unpooled thread, so the runnable runs off the main thread and
        // must not touch views directly.
        new Thread(runnable).start();
    }
    /**
     * 获得DisplayMetrics
     * @return
     */
    protected DisplayMetrics getDisplayMetrics(){
        return getResources().getDisplayMetrics();
    }

    /**
     * 获得屏幕宽度
     * @return
     */
    protected int getWidthPixels() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度
     *
     * @return
     */
    protected int getHeightPixels() {
        return getDisplayMetrics().heightPixels;
    }

    protected Context getContext() {
        // Returns the activity itself, which every helper here uses as its context.
        return this;
    }

    /**
     * 接收EventBus传递过来的数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceive(MessageEvent event) {

    }
    /**
     * 接收EventBus传递过来的数据(粘性事件)
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEventBusReceiveSticky(MessageEvent event) {

    }

}
