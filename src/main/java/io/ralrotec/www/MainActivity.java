/*
 * Hosts the app's main screen: four fragment pages in a ViewPager with a bottom tab indicator,
 * plus a background check for a newer APK and a fetch of video upload parameters. initData starts
 * a worker thread that asks the server for its version. The callback posts a message to the
 * handler, which shows the update dialog on the main thread. Accepting the update checks for
 * Wi-Fi, asks again if needed, and then starts DownloadApk, which streams the file, drives a
 * progress dialog and hands the file to the installer. mFilePath links the version reply to the
 * download, and upload parameters go into static BaseConfig fields.
 */
package io.ralrotec.www;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.VersionBean;
import io.ralrotec.www.bean.VideoParamsBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.config.ParamsConfig;
import io.ralrotec.www.fragment.HomePageFragment;
import io.ralrotec.www.fragment.IntegralMallFragment;
import io.ralrotec.www.fragment.PersonalFragment;
import io.ralrotec.www.fragment.VipFilmListFragment;
import io.ralrotec.www.utils.AppManager;
import io.ralrotec.www.utils.AppUtils;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.ToastUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.net.NetUtils;
import io.ralrotec.www.utils.net.NetWatchdogUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.view.CustomProgressDialog;
import io.ralrotec.www.view.indicator.AlphaIndicator;
import io.ralrotec.www.view.indicator.AlphaView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    /**
     * Time of the last back press that only showed the exit hint. Starting at 0 means the first
     * press always shows the hint instead of exiting.
     */
    private long lastBackTime = 0;
    public ViewPager mViewPager;
    public MainAdapter mMainAdapter;
    /**
     * Tab views in page order. mMmm is the second tab: it is bound to R.id.shop but labelled with
     * title[1].
     */
    public AlphaView home,mMmm,mall, mine;
    public AlphaIndicator mAlphaIndicator;
    /**
     * Filled once in initVP. The adapter reads pages by index, so this order must match the title
     * and icon arrays and the tabs.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * title, iconSelected and iconNormal are parallel arrays indexed by tab position 0 to 3.
     */
    private String[] title = new String[]{"首页", "VIP", "商城", "我的"};
    private Integer[] iconSelected = new Integer[]{R.mipmap.ic_home_selected,R.mipmap.ic_vip_checked,  R.mipmap.ic_main_mall_select,R.mipmap.ic_mine_selected};
    private Integer[] iconNormal = new Integer[]{R.mipmap.ic_home_normal,R.mipmap.ic_vip_uncheck, R.mipmap.ic_main_mall_unselect,R.mipmap.ic_mine_normal};

    /**
     * Values for Message.what, handled by the handler below.
     */
    public static final int SHOW_UPDATE_DIALOG = 0;
    public static final int SHOW_ERROR = 1;
    public static final int CONNECT_TIMEOUT = 5000;

    /**
     * Runs on a plain worker thread started from initData. Results go through the handler so the
     * UI is only touched on the main thread.
     */
    private class CheckServerVersion implements Runnable {
        @Override
        public void run() {
            OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.i("S==" + s);
                    //json解析
                    VersionBean bean = GsonUtil.parseJsonToBean(s, VersionBean.class);
                    // If parsing returns null or the reply has no data, the check ends quietly and
                    // no message is sent.
                    if (bean != null && bean.getData() != null) {
                        // Kept in a field so DownloadApk can read it later, after the user accepts
                        // the update.
                        mFilePath = bean.getData().getFilePath(); //服务器apk下载路径
                        String versionService = bean.getData().getVersionNo();
                        String versionLocal = AppUtils.getVersionName(MainActivity.this); //本地apk版本号
                        LogUtils.i("versionService==" + versionService + "  /versionLocal==" + versionLocal);
                        // The dialog appears only when compareVersion returns a positive value. An
                        // equal or older server version shows nothing.
                        if (AppUtils.compareVersion(versionService, versionLocal) > 0) {
                            //弹出对话框,让用户决定是否升级
                            Message message = Message.obtain();
                            message.what = SHOW_UPDATE_DIALOG;
                            handler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void onError() {
                    // A failed request is reported through the handler, with the toast text
                    // carried in obj.
                    Message message = Message.obtain();
                    message.what = SHOW_ERROR;
                    message.obj="网络异常!请检查网络连接状况及设置信息";
                    handler.sendMessage(message);
                }

                @Override
                public void onAfter() {

                }
            }).getRequestHttps(getContext(), "/api/version/GetPackage?", ParamsConfig.getVersion("2"));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_UPDATE_DIALOG:
                    showUpdateDialog();
                    break;
                case SHOW_ERROR:
                    showCustomToast(msg.obj + "");
                    break;
            }
        }
    };
    private String mFilePath;

    @Override
    public void onCreate() {
        // The layout must be set before initView, because onFindViewById looks up views inside it.
        setContentView(R.layout.activity_main);
        initView();
        // 沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#171616"));
    }

    @Override
    public void onEventBusReceive(MessageEvent data) {
        super.onEventBusReceive(data);
        // An event with code 10015 fetches the upload parameters again, in addition to the call
        // made from initData for logged-in users.
        if (data.getCode() == 10015) {
            initVideoParams();
        }

    }

    private void initView() {
        onFindViewById();
        initVP();
    }

    private void onFindViewById() {
        home = (AlphaView) findViewById(R.id.home);
        mMmm = (AlphaView) findViewById(R.id.shop);
        mall = (AlphaView) findViewById(R.id.mall);
        mine = (AlphaView) findViewById(R.id.mine);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 with four pages keeps every fragment alive once it is created, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        setTab();
    }

    /**
     * Tab i gets title[i], iconNormal[i] and iconSelected[i].
     */
    private void setTab() {
        home.setText(title[0]);
        mMmm.setText(title[1]);
        mall.setText(title[2]);
        mine.setText(title[3]);

        home.setIconNormal(iconNormal[0]);
        home.setIconSelected(iconSelected[0]);

       mMmm.setIconNormal(iconNormal[1]);
        mMmm.setIconSelected(iconSelected[1]);

        mall.setIconNormal(iconNormal[2]);
        mall.setIconSelected(iconSelected[2]);

        mine.setIconNormal(iconNormal[3]);
        mine.setIconSelected(iconSelected[3]);
    }

    private void initVP() {

        fragments.add(new HomePageFragment());//首页
        fragments.add(VipFilmListFragment.newInstance("", true));//VIP
        fragments.add(IntegralMallFragment.newInstance("", true));//商城
        fragments.add(new PersonalFragment());//"我的"
        // The adapter is created after the list is filled, because getCount and getItem read
        // fragments directly.
        mMainAdapter = new MainAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMainAdapter);
        mAlphaIndicator = (AlphaIndicator) findViewById(R.id.alphaIndicator);
        // Connects the bottom tabs to the pager after the adapter is set, so the tabs correspond
        // to the four pages.
        mAlphaIndicator.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every page change broadcasts an event with code 10024, whichever page was
                // chosen.
                EventBusUtils.post(new MessageEvent<>(10024));


                // All three branches apply the same light-icon style and color, so the status bar
                // looks the same on every page.
                if (position == 0) {
                    StatusBarUtil.setStatusBarDarkTheme(MainActivity.this, false);
                    StatusBarUtil.setStatusBarColor(MainActivity.this, Color.parseColor("#171616"));
                } else if (position == 1) {
                    StatusBarUtil.setStatusBarDarkTheme(MainActivity.this, false);
                    StatusBarUtil.setStatusBarColor(MainActivity.this, Color.parseColor("#171616"));
                } else {
                    StatusBarUtil.setStatusBarDarkTheme(MainActivity.this, false);
                    StatusBarUtil.setStatusBarColor(MainActivity.this, Color.parseColor("#171616"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // A null device id leaves the stored "deviceId" preference unchanged.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId != null) {
            SPUtils.put(getContext(), "deviceId", deviceId);
        }

        // Upload parameters are fetched here only for a logged-in user. Otherwise they wait for an
        // event with code 10015.
        if (isLogin()){
            initVideoParams();
        }
        // The version check runs on its own thread each time initData is called.
        new Thread(new CheckServerVersion()).start();

    }

    private void initVideoParams() {
        // The request body carries loginmark, token and an empty data object. If put throws, the
        // error is printed and the request is still sent with whatever keys were already added.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject.put("loginmark", getUserLoginMark());
            jsonObject.put("token", getUserToken());
            jsonObject.put("data", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                VideoParamsBean bean = GsonUtil.parseJsonToBean(s, VideoParamsBean.class);
                if (bean!=null && bean.getData()!=null) {
                    // Each null field becomes "", so code reading BaseConfig gets empty strings
                    // instead of null.
                    BaseConfig.video_AccessKeyId = bean.getData().getAccessKeyId()==null?"":bean.getData().getAccessKeyId();
                    BaseConfig.video_AccessKeySecret = bean.getData().getAccessKeySecret()==null?"":bean.getData().getAccessKeySecret();
                    BaseConfig.video_Bucket = bean.getData().getBucket()==null?"":bean.getData().getBucket();
                    BaseConfig.video_EndPoint = bean.getData().getEndPoint()==null?"":bean.getData().getEndPoint();
                } else {
                    BaseConfig.video_AccessKeyId = "";
                    BaseConfig.video_AccessKeySecret = "";
                    BaseConfig.video_Bucket = "";
                    BaseConfig.video_EndPoint = "";
                }
            }

            @Override
            public void onError() {
                // A failed request also clears all four values, the same as a reply without data.
                BaseConfig.video_AccessKeyId = "";
                BaseConfig.video_AccessKeySecret = "";
                BaseConfig.video_Bucket = "";
                BaseConfig.video_EndPoint = "";
            }

            @Override
            public void onAfter() {

            }
        }).getRequestHttps(this, "/api/AWSS3/getUploadParams?", jsonObject.toString());
    }

    @Override
    public void initEventListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, presses at 10000 and 11500 differ by 1500,
        // so the second one exits. Presses at 10000 and 12500 differ by 2500, so the hint shows
        // again and lastBackTime moves to 12500.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackTime) > 2000) {
            showCustomToast("再按一次返回键退出");
            lastBackTime = currentTime;
        } else {
            super.onBackPressed();
            // After the normal back handling, AppManager is asked to exit the app, and then the
            // process is ended.
            AppManager.getAppManager().AppExit(this, true);
            System.exit(0);
        }
    }

    /**
     * 显示wifi确认对话框
     */
    private void showWifiDialog() {
        // This is the second confirmation, reached from downloadApk when the device is not on
        // Wi-Fi.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("wifi提示");
        builder.setMessage("当前网络在非wifi状态下!");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("土豪请继续...", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final CustomProgressDialog progressDialog = new CustomProgressDialog(MainActivity.this);
                // With no connection the dialog is never shown and no download starts. The user
                // only sees the toast.
                if (!NetUtils.isConnected(MainActivity.this)) {
                    ToastUtils.showShort(MainActivity.this, "网络异常!请检查网络连接状况及设置信息");
                    progressDialog.dismiss();
                    return;
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // On this path the progress dialog can be cancelled, unlike the Wi-Fi path in
                // downloadApk.
                progressDialog.setCancelable(true);
                progressDialog.show();
                //下载文件
                new Thread(new DownloadApk(progressDialog)).start();
            }
        });
        builder.show();
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("版本更新提示");
        builder.setMessage("检查到有最新版本,是否更新?");
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk();
            }
        });
        builder.show();
    }

    //下载apk并安装
    private void downloadApk() {
        /**
         * 防止土豪在移动流量情况下面调用不必要的流量消耗: 监测当前网络，并且wifi情况下才进行下载.
         */
        if (NetWatchdogUtils.isWifi(this)) {
            // On Wi-Fi the download starts at once, behind a dialog that cannot be cancelled.
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
            //下载文件
            new Thread(new DownloadApk(progressDialog)).start();
        } else {
            showWifiDialog();  //弹出二次确认对框。
        }
    }

    //下载apk并安装
    private class DownloadApk implements Runnable {
        /**
         * This dialog belongs to one download. It is dismissed on success, on error, or when
         * connectivity is lost during progress.
         */
        private CustomProgressDialog progressDialog;

        DownloadApk(CustomProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void run() {
            // Reads mFilePath, which is set in CheckServerVersion. This runnable starts only from
            // the update dialog, and that dialog is shown only after mFilePath has been assigned.
            String url = mFilePath;
            // 100 is only a starting maximum. The first progress report replaces it with the total
            // byte count.
            progressDialog.setMax(100);
            // The request is tagged with this runnable instance.
            GetRequest getRequest = OkGo.<File>get(url).tag(this);
            getRequest.execute(new FileCallback() {
                @Override
                public void onSuccess(Response<File> response) {
                    LogUtils.i("apk下载完成" + response.toString());
                    File file = response.body();
                    progressDialog.dismiss();
                    // The downloaded file goes to SystemUtils for installation once the dialog is
                    // closed.
                    SystemUtils.installApk(getContext(), file);
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    LogUtils.i("progress" + progress);
                    progressDialog.setMessage("正在下载新版本...");
                    // Max and progress use byte counts. For example, 5242880 of 10485760 bytes
                    // fills half the bar.
                    progressDialog.setMax((int) (progress.totalSize));
                    progressDialog.setProgress((int) progress.currentSize);
                    // Connectivity is checked on every progress report. A lost connection closes
                    // the dialog and shows a long toast.
                    if (!NetUtils.isConnected(MainActivity.this)) {
                        ToastUtils.showLong(MainActivity.this, "网络异常!请检查网络连接状况及设置信息");
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    LogUtils.i("onError" + response.body() + "");
                    // A failed download closes the dialog after logging the response body. No
                    // message is shown to the user.
                    progressDialog.dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }
    }

    /**
     * Serves the prebuilt fragments list to the pager. It creates no fragments itself.
     */
    public class MainAdapter extends FragmentPagerAdapter {

        private MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to the home, VIP, mall and personal fragments added in initVP.
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
