/*
 * Splash screen that waits for permissions and for InitService to finish initializing, then
 * fetches and fades in a start-screen image. initData posts message 100 to the handler, which
 * polls every 10 ms until InitService.isInit is true and then calls getWelcomeData. Network, cache
 * or error results all go to setRequestData, whose image opens its jump URL in WebViewActivity2
 * when tapped. onResume requests permissions with code 1000. Success starts a 5-second countdown
 * that shows the skip button on its first tick and opens MainActivity at the end; denial closes
 * the screen. Tapping view_click skips straight to MainActivity, and onStop cancels the countdown.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.synoza.videoplayer.util.NavUtils;

import io.ralrotec.www.InitService;
import io.ralrotec.www.MainActivity;
import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.bean.WelcomeBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BasePermissionActivity {

    LinearLayout btFinish;
    ImageView iv_qidong;
    TextView time;
    View view_click;
    LinearLayout welcomeGetLl, ll_qidong;
    private CountDownTimerUtils1 mCountDownTimerUtils;
    private View decorView;
    private boolean islogin, isfirst;//之前是否登陆，是否是第一次安装后打开

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_welcome);
        view_click = findView(R.id.view_click);
        iv_qidong = (ImageView) findView(R.id.iv_qidong);
        time = (TextView) findView(R.id.time);
        welcomeGetLl = (LinearLayout) findView(R.id.ll_welcome_get);
        ll_qidong = (LinearLayout) findView(R.id.ll_qidong);
        btFinish = (LinearLayout) findViewById(R.id.bt_finish);
        decorView = getWindow().getDecorView();
        setStateBraTransparent(welcomeGetLl);
        // The field's current value, false at this point, is the default when the key is absent;
        // the result is cast to boolean.
        isfirst = (boolean) SPUtils.get(this, "isfirstStartApp", isfirst);
        islogin = (boolean) SPUtils.get(this, "isLogin", islogin);
        // 5000 ms total with a tick every 1000 ms; the countdown does not run until the permission
        // callback starts it.
        mCountDownTimerUtils = new CountDownTimerUtils1(time, 5000, 1000);
        init();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccrsListener(int requestCode) {
        super.requestPermissionsSuccrsListener(requestCode);
        // Only the request code passed in onResume starts the countdown.
        if (requestCode == 1000) {
            mCountDownTimerUtils.start();
        }
    }

    @Override
    public void requestPermissionsFaild(int requestCode) {
        super.requestPermissionsFaild(requestCode);
        // A denied request closes the app's entry screen without ever opening MainActivity.
        finish();
    }

    @Override
    public void initData() {
        handler.sendEmptyMessage(100);
    }

    @Override
    public void initEventListeners() {
        view_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("点击跳过按钮--跳转首页--隐藏按钮");
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                // The skip button is hidden before finishing so it does not show during the
                // transition.
                btFinish.setVisibility(View.GONE);
                finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Polls by reposting message 100 every 10 ms. For example, if init finishes 35 ms
            // after the first post, this branch runs on roughly the fourth or fifth pass, and
            // removeMessages drops any repeat still queued.
            if (InitService.isInit) {
                getWelcomeData();
                handler.removeMessages(100);
                LogUtils.i("okgo初始化完成");
            } else {
                handler.sendEmptyMessageDelayed(100, 10);
                LogUtils.i("okgo初始化未完成");
            }
        }
    };

    //倒计时功能
    private class CountDownTimerUtils1 extends CountDownTimer {
        private TextView mTextView;

        /**
         * @param textView          The TextView
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private CountDownTimerUtils1(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // hasRun is an activity field, so the skip button is made visible only on the first
            // tick, even across ticks of a restarted timer.
            if (!hasRun) {
                btFinish.setVisibility(View.VISIBLE);
                hasRun = true;
            }
            LogUtils.i("调用onTick方法--显示按钮");
            // Integer division: 4999 ms remaining displays as 4, 3999 ms as 3.
            mTextView.setText("跳过广告" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            LogUtils.i("调用倒计时完成方法--跳转主页");
            // Reached only if the countdown was not cancelled by onStop or cut short by the skip
            // or back paths.
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps a running countdown from opening MainActivity after the user has left this screen.
        mCountDownTimerUtils.cancel();
    }

    private boolean hasRun = false;

    private void init() {
        // 全面屏全屏显示
        if (Build.VERSION.SDK_INT >= 19) {
            // 是否有NavBar
            if (NavUtils.checkDeviceHasNavigationBar(getContext())) {
                // Immersive sticky hides the status and navigation bars, and a swipe reveals them
                // only briefly; this applies only on API 19+ devices reported to have a navigation
                // bar.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the permission check, and the countdown start
        // on success, repeat each time.
        onRequestPermissions(phoneState, 1000, "请允许此读取手机存储权限");
    }


    /**
     * 监听点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断按下的是否是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the splash without starting MainActivity; onStop then cancels the
            // countdown.
            finish();// 结束本Activity
            LogUtils.i("7");
            return true;
        }
        LogUtils.i("8");
        return super.onKeyDown(keyCode, event);
    }

    private void getWelcomeData() {
        // The request body is {"data":{}}, an empty data object wrapped under "data".
        JSONObject jsonData_json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData_json.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonCacheCallback() {
            //有新的数据返回
            @Override
            public void onSuccess(String json) {
                LogUtils.i("S==" + json);
                WelcomeBean welcomeBean = GsonUtil.parseJsonToBean(json, WelcomeBean.class);
                // A response missing data or adFirstScreen never calls setRequestData, so the
                // start image stays hidden.
                if (welcomeBean != null && welcomeBean.getData() != null && welcomeBean.getData().getAdFirstScreen() != null) {
                    WelcomeBean.DataBean.AdFirstScreenBean adFirstScreen = welcomeBean.getData().getAdFirstScreen();
                    String picData = adFirstScreen.getPicData();
                    String jumpUrl = adFirstScreen.getJumpUrl();
                    setRequestData(picData, jumpUrl);
                }
            }

            //返回的cache不为空
            @Override
            public void onCacheSuccess(String json) {
                WelcomeBean welcomeBean = GsonUtil.parseJsonToBean(json, WelcomeBean.class);
                if (welcomeBean != null && welcomeBean.getData() != null && welcomeBean.getData().getAdFirstScreen() != null) {
                    WelcomeBean.DataBean.AdFirstScreenBean adFirstScreen = welcomeBean.getData().getAdFirstScreen();
                    String picData = adFirstScreen.getPicData();
                    // Cached results pass an empty jump URL, so tapping a cached image opens
                    // WebViewActivity2 with "".
                    setRequestData(picData, "");
                }
            }

            @Override
            public void onError() {
                setRequestData("", "");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        }).getRequestHttpsCache(getContext(), "/api/Public/GetAppStartFiles?", jsonData_json.toString());
    }

    //显示启动图,点击后打开H5页面
    private void setRequestData(String json, String url) {
        // Alpha is zeroed before the view becomes visible so the 1000 ms fade starts from
        // transparent. If both the cache and network callbacks fire, the second call restarts the
        // fade and replaces the click target. setListener(null) clears any listener left on the
        // view's reused animator.
        ll_qidong.setAlpha(0);
        ll_qidong.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(getContext(), json, iv_qidong);
        LogUtils.i("setDataWhenError--默认启动图显示");
        ll_qidong.animate().alpha(1).setDuration(1000).setListener(null);
        ll_qidong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity2 webViewActivity = new WebViewActivity2();
                webViewActivity.openActivity(getContext(), url, "");
            }
        });
    }
}
