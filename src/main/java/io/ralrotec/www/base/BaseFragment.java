/*
 * Abstract base for the app's fragments. onCreateView inflates the layout id from
 * inflaterRootView, registers the fragment with the default EventBus and resets paging to 1. It
 * then calls the subclass hooks in a fixed order: onCreateView(), initData(),
 * initEventListeners(). onDestroy undoes that setup and dismisses any showing progress dialog. The
 * remaining helpers share the context and view fields captured in onCreateView: they read cached
 * login and member data through SPUtils, wrap activity navigation and fragment replacement,
 * control the soft keyboard, and drive ProgressLinearLayout error and empty states whose retry
 * buttons call initData again.
 */
package io.ralrotec.www.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.utils.net.NetWatchdogUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.CustomToastImg;
import io.ralrotec.www.view.progress.ProgressLinearLayout;
import io.ralrotec.www.view.progressdialog.MyProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements BaseInterfaceFragment {
    /**
     * Set true in onStop and back to false in onResume, so subclasses can tell the fragment is no
     * longer visible; it starts out false.
     */
    protected boolean isStop;
    /**
     * Root view inflated in onCreateView; findView searches only inside it, so view lookups must
     * run after onCreateView.
     */
    protected View        view;
    //项目的根布局
    protected ViewGroup   container;


    /**
     * Reset to 1 on every onCreateView, so a recreated view starts paging again from the first
     * page.
     */
    protected int curPage;//分页计数


    /**
     * Simple class name of the concrete subclass, assigned in onCreateView and null before it.
     */
    public String TAG;
    /**
     * Created lazily by showProgress and reused, so at most one dialog per fragment instance is
     * shown at a time.
     */
    private MyProgressDialog mProgressDialog;

    /**
     * The parent passed to onCreateView, which may be null.
     */
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * The host activity's content frame; getActivity() is null once the fragment is detached.
     */
    public View getActivityRootView() {
        return getActivity().findViewById(android.R.id.content);
    }

    /**
     * Host activity captured in onCreateView; the resource, inflate, intent and keyboard helpers
     * dereference it, so they fail if called before that point.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Captured before the subclass hooks run below, because initData and the others may use
        // helpers that need it.
        context = getActivity();

        this.container = container;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout params for the root.
        view = inflater.inflate(inflaterRootView(), container, false);

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        curPage = 1;

        TAG = this.getClass().getSimpleName();
        // The subclass hook runs after inflation, so it can already use findView.
        onCreateView();
        // initData runs in both branches; when there is no network the only difference is the
        // toast shown first.
        if(!NetWatchdogUtils.hasNet(getContext())){
            showCustomToast("网络未连接");
            initData();
        }else {
            initData();
        }
        initEventListeners();
        // Falls back to the default Fragment implementation only when no view was inflated.
        if (view != null) {
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup mirrors onCreateView: pending requests handed to OkGoUtils with this fragment
        // are cancelled and the EventBus subscription is removed.
        OkGoUtils.getInstance().cancleRequest(this);
        EventBusUtils.unregister(this);
        // A dialog still showing when the fragment is destroyed would keep its window attached to
        // a closing activity, so it is dismissed here.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    /**
     * Resolves through the captured context, so it is usable only after onCreateView.
     */
    public int getNewColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public String getNewStrirng(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * This and the three getters below return fixed message strings that callers pass to the error
     * and empty states.
     */
    public String getNetErrStrirng() {
        return context.getResources().getString(R.string.net_err);
    }

    public String getEmptyStrirng() {
        return context.getResources().getString(R.string.request_empty);
    }

    public String getRequestErrStrirng() {
        return context.getResources().getString(R.string.request_err);
    }

    public String getNoMoreStrirng() {
        return context.getResources().getString(R.string.no_more);
    }

    public void setStateBraTransparent(View mStatusbarView) {
        StatusBarUtil.immersive(this.getActivity());
        StatusBarUtil.setPaddingSmart(this.getActivity(), mStatusbarView);
    }

    /**
     * Same as the method above, with dark mode applied between immersive and the padding call.
     */
    public void setStateBraTransparentAndTextColorBlack(View mStatusbarView) {
        StatusBarUtil.immersive(this.getActivity());
        StatusBarUtil.darkMode(this.getActivity());
        StatusBarUtil.setPaddingSmart(this.getActivity(), mStatusbarView);
    }

    /**
     * A null parent means the root layout params in the XML are not applied to the returned view.
     */
    protected View inflate(@LayoutRes int id) {
        return inflate(id, null);
    }

    /**
     * With a non-null parent, LayoutInflater attaches the inflated view to it and returns the
     * parent rather than the new view.
     */
    protected View inflate(@LayoutRes int id, @Nullable ViewGroup parent) {
        return LayoutInflater.from(context).inflate(id, parent);
    }

    /**
     * The cast is unchecked, so a mismatched type only fails with ClassCastException where the
     * result is assigned.
     */
    protected <T extends View> T findView(int viewId) {
        return (T) view.findViewById(viewId);
    }

    protected void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        // Throws NullPointerException if the id is not inside the root view.
        findView(viewId).setOnClickListener(listener);
    }

    /**
     * Returns the host activity's intent; the overloads below build new intents from the captured
     * context instead.
     */
    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    protected Intent getIntent(Class<?> clazz) {
        return new Intent(context, clazz);
    }

    protected Intent getIntent(Class<?> clazz, int flags) {
        Intent intent = getIntent(clazz);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(flags);
        return intent;
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(getIntent(clazz));
    }

    protected void startActivity(Class<?> clazz, int flags) {
        startActivity(getIntent(clazz, flags));
    }

    protected void startActivityFinish(Class<?> clazz) {
        startActivity(clazz);
        // Finishes the host activity, not just this fragment.
        finish();
    }

    protected void startActivityFinish(Class<?> clazz, int flags) {
        startActivity(clazz, flags);
        finish();
    }


    protected boolean isLogin() {
        // Reads the cached login flag, defaulting to false when nothing was stored.
        return (Boolean) SPUtils.get(getActivity(), "isLogin", false);
    }

    protected void unLoginOpenLoginActivity() {
        startActivity(LoginActivity.class);
    }

    protected String getUserMobile() {
        // Session-scoped getters return an empty or default value while logged out, even if older
        // values are still stored; the image, name and device-id getters are not gated this way.
        if (isLogin()) {
            return (String) SPUtils.get(getActivity(), "mobile", "");
        } else {
            return "";
        }
    }

    protected String getUserId() {
        if (isLogin()) {
            return (String) SPUtils.get(getActivity(), "userId", "");
        } else {
            return "";
        }
    }

    protected String getUserImg() {
        return (String) SPUtils.get(getActivity(), "userImg", "");
    }

    protected String getUserName() {
        return (String) SPUtils.get(getActivity(), "username", "");
    }

    protected String getUserToken() {
        if (isLogin()) {
            return (String) SPUtils.get(getActivity(), "token", "");
        } else {
            return "";
        }
    }

    protected boolean getIsSuperCard() {
        if (isLogin()) {
            return (boolean) SPUtils.get(getActivity(), "IsSuperCard", false);
        } else {
            return false;
        }
    }

    protected boolean getIsVipMember() {
        if (isLogin()) {
            // Any non-zero stored level counts as VIP, for example level 2 gives true and the
            // default 0 gives false.
            return (int) SPUtils.get(getActivity(), "MemberLevel", 0) == 0 ? false : true;
        } else {
            return false;
        }
    }

    protected int getMemberLevel() {
        if (isLogin()) {
            return (int) SPUtils.get(getActivity(), "MemberLevel", 0);
        } else {
            return 0;
        }
    }

    protected String getMemberIntegral() {
        if (isLogin()) {
            return (String) SPUtils.get(getActivity(), "MemberIntegral", "");
        } else {
            return "";
        }
    }

    protected String getMemberCardName() {
        if (isLogin()) {
            return (String) SPUtils.get(getActivity(), "MemberCardName", "");
        } else {
            return "";
        }
    }


    protected String getMemberCardCardEndTime() {
        if (isLogin()) {
            return (String) SPUtils.get(getActivity(), "CardEndTime", "");
        } else {
            return "";
        }
    }

    protected String getUserAccount() {
        if (isLogin()) {
            return (String) SPUtils.get(getActivity(), "account", "");
        } else {
            return "";
        }
    }

    protected String getUserLoginMark() {
        // Reads the same "deviceId" key as getDeviceId below, so both return the same value.
        return (String) SPUtils.get(getActivity(), "deviceId", "");
    }

    protected String getDeviceId() {
        return (String) SPUtils.get(getActivity(), "deviceId", "");
    }

    protected void startLoginActivity() {
        // Same target as unLoginOpenLoginActivity, but builds the intent with the activity instead
        // of the captured context.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    protected void showCustomToast(String msg) {
        CustomToast.show(msg, Toast.LENGTH_SHORT);
    }

    protected void showCustomToastImg(String msg) {
        CustomToastImg.show(msg, Toast.LENGTH_SHORT);
    }

    protected void finish() {
        getActivity().finish();
    }

    protected void setResult(int resultCode) {
        // Reuses the host activity's current intent as the result data.
        setResult(resultCode, getIntent());
    }

    protected void setResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }

    protected void setIntent(Intent intent) {
        getActivity().setIntent(intent);
    }


    public void replaceChildFragment(@IdRes int containerViewId, Fragment fragment) {
        // Uses the child fragment manager for containers inside this fragment's own layout; the
        // overloads below use the manager that holds this fragment.
        replaceFragment(getChildFragmentManager(), containerViewId, fragment, false);
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        replaceFragment(containerViewId, fragment, false);
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment, boolean addToBack) {
        replaceFragment(getFragmentManager(), containerViewId, fragment, addToBack);
    }

    public void replaceFragment(FragmentManager fragmentManager, @IdRes int containerViewId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        if (addToBackStack) {
            // A back press then reverses the replacement instead of leaving the screen.
            transaction.addToBackStack(null);
        }
        // commit is asynchronous and throws IllegalStateException if called after the activity
        // saved its state.
        transaction.commit();
    }


    // 隐藏加载框
    public void dismissProgress() {
        // new Handler() binds to the calling thread's looper and throws on a thread without one,
        // which the catch absorbs; the zero delay defers the dismissal to a later message on that
        // looper.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 显示加载框
    public MyProgressDialog showProgress() {
        try {
            // Repeated calls reuse the same dialog and skip show() if it is already visible, so
            // dialogs never stack; any exception is logged and the dialog, possibly still null, is
            // returned.
            if (mProgressDialog == null) {
                mProgressDialog = new MyProgressDialog(getActivity());
            }

            if (!mProgressDialog.isShowing()) {
                // Cancelable, so the back key can close the dialog before dismissProgress is
                // called.
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mProgressDialog;
    }

    /**
     * 隐藏软件盘
     */
    public void hideInputMethod(EditText mAcEmail) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard unconditionally for the window the field belongs to.
        imm.hideSoftInputFromWindow(mAcEmail.getWindowToken(), 0);
    }

    /**
     * 显示软件盘
     */
    public void showInputMethod(EditText mAcEmail) {
        // Focus is requested first because the input method only shows for the view that holds
        // input focus.
        mAcEmail.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mAcEmail, 0);
    }

    /**
     * 异步线程
     *
     * @param runnable
     */
    protected void asyncThread(Runnable runnable) {
        // Starts a new, unpooled thread on each call; the runnable must not touch views, since
        // Android allows UI changes only on the main thread.
        new Thread(runnable).start();
    }

    protected DisplayMetrics getDisplayMetrics() {
        // Fragment.getResources throws IllegalStateException when the fragment is not attached to
        // an activity.
        return getResources().getDisplayMetrics();
    }

    protected int getWidthPixels() {
        return getDisplayMetrics().widthPixels;
    }

    protected int getHeightPixels() {
        return getDisplayMetrics().heightPixels;
    }


    /**
     * 显示默认错误页面
     *
     * @param layout
     * @param msg
     */
    public void showError(ProgressLinearLayout layout, String msg) {
        // Online, the caller's message appears with the generic icon. Offline, the network-error
        // string replaces msg, and retry posts a MessageEvent before calling initData again.
        if (NetWatchdogUtils.hasNet(getActivity())) {
            layout.showError(R.mipmap.ic_empty_defalt, msg,
                    "", "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
        } else {
            layout.showError(R.mipmap.ic_zw_no_net, getNetErrStrirng(),
                    "", "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBusUtils.post(new MessageEvent(10015));
                            initData();
                        }
                    });
        }
    }

    /**
     * 显示默认错误页面
     *
     * @param layout
     * @param msg
     */
    public void showErrorOpenLogin(ProgressLinearLayout layout, String msg) {
        // Same error layout, but the button opens the login screen instead of retrying.
        layout.showError(R.mipmap.ic_empty_defalt, msg,
                "", "点击登陆", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unLoginOpenLoginActivity();
                    }
                });
    }


    /**
     * 显示空页面
     *
     * @param layout
     * @param msg
     */
    public void showEmpty(ProgressLinearLayout layout, String msg) {
        // The empty third argument leaves the layout's secondary text blank.
        layout.showEmpty(R.mipmap.ic_empty_defalt, msg, "");
    }

    /**
     * 显示空页面
     *
     * @param layout
     * @param msg
     */
    public void showEmptyFilm(ProgressLinearLayout layout, String msg) {
        // Same as showEmpty, with a different placeholder image.
        layout.showEmpty(R.mipmap.ic_zw_film_empty, msg, "");
    }


    /**
     * 根布局  抽出来  无论是 重新布局 还是 首次布局  这个方法都会执行
     *
     * @return
     */
    @LayoutRes
    public abstract int inflaterRootView();


    //--------------------------EventBus粘性。普通都实现以下两个方法---------------------

    /**
     * EventBus粘性，在需要注册的地方添加以下方法。直接复制该方法，没有其他顾虑
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusReceiveSticky(MessageEvent event) {
    }

    /**
     * EventBus普通。在需要注册的地方添加以下方法。直接复制该方法，没有其他顾虑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceive(MessageEvent event) {
    }

    // END



}
