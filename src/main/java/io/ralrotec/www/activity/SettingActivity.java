/*
 * Settings screen that sends its rows to other screens, clears the cache, logs out by overwriting
 * stored session values, and checks for and installs app updates. A version check runs on a worker
 * thread through OkGoUtils. On success it stores the package URL in mFilePath, and when the server
 * version compares higher it posts SHOW_UPDATE_DIALOG to handler, which shows the prompt on the
 * main thread. Accepting leads to downloadApk, which asks first when the device is not on Wi-Fi.
 * DownloadApk then fetches mFilePath while driving a progress dialog, and the file is installed
 * only if isSignedAsInstalledApp accepts it.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.VersionBean;
import io.ralrotec.www.config.ParamsConfig;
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
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CustomLeftCenterTextRightArrView;
import io.ralrotec.www.view.CustomProgressDialog;
import io.ralrotec.www.view.dialog.CustomAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {

    private CommonTitle commontitle;
    //账号与安全
    private CustomLeftCenterTextRightArrView cus_account;
    //收货地址
    private CustomLeftCenterTextRightArrView cus_address;
    //清除缓存
    private CustomLeftCenterTextRightArrView cus_cache_clear;
    //关于我们
    private CustomLeftCenterTextRightArrView cus_about_us;
    //更新包路径
    private String mFilePath;
    //总的缓存大小
    private String mTotalCacheSize;
    //退出登录
    private TextView tv_logout;

    //更新版本信息
    private CustomLeftCenterTextRightArrView cus_update_version;
    @Override
    public void onCreate() {
        // The layout must be inflated before initView, because findViewById on an uninflated
        // activity returns null for every row field.
        setContentView(R.layout.activity_setting);
        initView();
    }

    public void initView() {
        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        setStateBraTransparent(commontitle);
        cus_account = (CustomLeftCenterTextRightArrView) findViewById(R.id.cus_account);
        cus_address = (CustomLeftCenterTextRightArrView) findViewById(R.id.cus_address);
        cus_cache_clear = (CustomLeftCenterTextRightArrView) findViewById(R.id.cus_cache_clear);
        cus_about_us = (CustomLeftCenterTextRightArrView) findViewById(R.id.cus_about_us);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        cus_update_version = (CustomLeftCenterTextRightArrView) findViewById(R.id.cus_update_version);
    }

    @Override
    public void initData() {
        // Needs initView to have assigned cus_cache_clear, since setCacheSize writes the size text
        // onto that row.
        setCacheSize();
    }

    @Override
    public void initEventListeners() {
        // Every field used here is assigned in initView, so this must run after onCreate, or the
        // first setOnClickListener call throws NullPointerException.
        cus_account.setOnClickListener(this);
        cus_address.setOnClickListener(this);
        cus_cache_clear.setOnClickListener(this);
        cus_about_us.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        cus_update_version.setOnClickListener(this);
        commontitle.setOnTitleClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall to default and are ignored.
        switch (v.getId()) {
            case R.id.cus_account:
                Intent intent = new Intent(this, EditUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.cus_address:
                startActivity(new Intent(this, AddressListActivity.class));
                break;
            case R.id.cus_cache_clear:
                clearCache();
                break;
            case R.id.cus_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_logout:
                logoutClearData();
                break;
            case R.id.cus_update_version://版本信息
                // Each tap creates a new thread running CheckServerVersion, so repeated taps start
                // separate checks. The result comes back through the request callbacks, not
                // through this thread.
                Thread checkServerVersion = new Thread(new CheckServerVersion());
                checkServerVersion.start();
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        // Confirmation dialog whose message embeds mTotalCacheSize as last computed by
        // setCacheSize; the cancel listener is empty, so cancelling leaves the cache untouched.
        new CustomAlertDialog(getContext())
                .builder()
                .setTitle("\u63d0\u793a")
                .setMsg("\u5c06\u8981\u6e05\u9664" + mTotalCacheSize + "\u7f13\u5b58")
                .setCancleButton("\u53d6\u6d88", 14, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOkButton("\u786e\u5b9a", 14, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the isfirstStartApp preference together with the cache files.
                        SystemUtils.clearAllCache(getContext());
                        // The toast uses mTotalCacheSize before setCacheSize recomputes it, so it
                        // reports the amount just cleared, while the row is then updated to
                        // whatever size remains.
                        showCustomToast("\u5df2\u6e05\u9664" + mTotalCacheSize + "\u7f13\u5b58");
                        SPUtils.remove(getContext(), "isfirstStartApp");
                        setCacheSize();
                    }
                }).show();
    }

    /**
     * Gets the total cache size as display text, keeps it in mTotalCacheSize for the clear dialog,
     * and puts it on the row's right side. Any exception is only printed, leaving the previous
     * value and row text in place.
     */
    private void setCacheSize() {
        try {
            mTotalCacheSize = SystemUtils.getTotalCacheSize(getContext());
            cus_cache_clear.setRightText(mTotalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logoutClearData() {
        // Bottom-anchored confirmation; only the OK button changes anything.
        new CustomAlertDialog(getContext())
                .builderBottom()
                .setTitle("\u63d0\u793a")
                .setMsg("\u786e\u5b9a\u9000\u51fa\u8d26\u53f7?")
                .setCancleButton("\u53d6\u6d88", 14, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOkButton("\u786e\u5b9a", 14, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each session value is overwritten with false, empty text or 0 rather
                        // than removed, so later reads find the keys holding logged-out values.
                        SPUtils.put(getContext(), "isLogin", false);
                        SPUtils.put(getContext(), "account", "");
                        SPUtils.put(getContext(), "loginMark", "");
                        SPUtils.put(getContext(), "userId", "");
                        SPUtils.put(getContext(), "mobile", "");
                        SPUtils.put(getContext(), "token", "");
                        SPUtils.put(getContext(), "userImg", "");
                        SPUtils.put(getContext(), "username", "");
                        SPUtils.put(getContext(), "userImg", "");
                        SPUtils.put(getContext(), "IsSuperCard", false);
                        SPUtils.put(getContext(), "MemberCardName", "");
                        SPUtils.put(getContext(), "CardStartTime", "");
                        SPUtils.put(getContext(), "CardEndTime", "");
                        SPUtils.put(getContext(), "MemberIntegral", "");
                        SPUtils.put(getContext(), "MemberLevel", 0);
                        // Broadcasts a MessageEvent with code 10016 to EventBus subscribers before
                        // this screen closes.
                        EventBusUtils.post(new MessageEvent<>(10016));
                        finish();
                    }
                }).show();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * The title bar's right-side actions have no behaviour on this screen; both right callbacks
     * are empty.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }


    /**
     * Runnable started on a worker thread. It only issues the version request, and all results
     * arrive through the callback methods below.
     */
    private class CheckServerVersion implements Runnable {

        @Override
        public void run() {
            OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.i("S==" + s);
                    VersionBean versionBean = GsonUtil.parseJsonToBean(s, VersionBean.class);
                    // An unparsable reply or one without data ends quietly: no dialog, no toast,
                    // and mFilePath keeps any earlier value.
                    if (versionBean == null || versionBean.getData() == null) {
                        return;
                    }
                    // Stored before the comparison so that DownloadApk can read it if the user
                    // accepts the update prompt.
                    mFilePath = versionBean.getData().getFilePath();
                    String versionService = versionBean.getData().getVersionNo();
                    // Compared part by part, so "1.10.0" is newer than "1.9.9".
                    String versionLocal = AppUtils.getVersionName(SettingActivity.this);
                    LogUtils.i("versionService==" + versionService + "  /versionLocal==" + versionLocal);
                    // Only a strictly greater server version prompts; a compare result of 0 for
                    // equal versions falls to the up-to-date toast. The dialog goes through
                    // handler so it is built on the main thread, since this code does not fix
                    // which thread runs the callback.
                    if (AppUtils.compareVersion(versionService, versionLocal) > 0) {//服务端高于本地端
                        Message msg = Message.obtain();
                        msg.what = SHOW_UPDATE_DIALOG;
                        handler.sendMessage(msg);
                    } else {
                        showCustomToast("\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c");
                    }
                }

                @Override
                public void onError() {
                    // Error text travels in msg.obj so handler can show it as a toast on the main
                    // thread.
                    Message msg = Message.obtain();
                    msg.what = SHOW_ERROR;
                    msg.obj = "\u7f51\u7edc\u5f02\u5e38!\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u72b6\u51b5\u53ca\u8bbe\u7f6e\u4fe1\u606f";
                    handler.sendMessage(msg);
                }

                @Override
                public void onBefore() {
                    // onBefore and onAfter bracket the request, showing the progress indicator and
                    // then dismissing it.
                    showProgress();
                }

                @Override
                public void onAfter() {
                    dismissProgress();
                }
            }).getRequestHttps(getContext(), "/api/version/GetPackage?", ParamsConfig.getVersion("2"));
        }
    }

    //发现更新
    public static final int SHOW_UPDATE_DIALOG = 0;
    //网络异常
    public static final int SHOW_ERROR = 1;

    /**
     * Built during field initialisation, so the no-argument Handler binds to the thread
     * constructing the activity, the main thread, and messages posted from the request callbacks
     * are handled there. A what of 0 shows the update dialog, 1 shows msg.obj as a long toast, and
     * any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_UPDATE_DIALOG:
                    showUpdateDialog();
                    break;
                case SHOW_ERROR:
                    // Appending "" turns msg.obj into text, so a null obj would display as "null".
                    Toast.makeText(SettingActivity.this, msg.obj + "", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Cancelable update prompt: the negative button only dismisses, and the positive button hands
     * off to downloadApk.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("\u7248\u672c\u66f4\u65b0\u63d0\u793a");
        builder.setMessage("\u68c0\u67e5\u5230\u6709\u6700\u65b0\u7248\u672c,\u662f\u5426\u66f4\u65b0?");
        builder.setNegativeButton("\u6682\u4e0d\u66f4\u65b0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("\u7acb\u523b\u66f4\u65b0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk();
            }
        });
        builder.show();
    }

    /**
     * 显示当前网络是不是wifi
     */
    private void showWifiDialog() {
        // Shown when not on Wi-Fi. Cancelling dismisses, and continuing checks for a connection
        // before starting the same download as the Wi-Fi path.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("wifi\u63d0\u793a");
        builder.setMessage("\u5f53\u524d\u7f51\u7edc\u5728\u975ewifi\u72b6\u6001\u4e0b!");
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("\u571f\u8c6a\u8bf7\u7ee7\u7eed...", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final CustomProgressDialog cProgress = new CustomProgressDialog(SettingActivity.this);
                // Any connection type is accepted here. With none, a toast appears and no download
                // starts; the dialog has not been shown yet at this point.
                if (!NetUtils.isConnected(SettingActivity.this)) {
                    ToastUtils.showShort(SettingActivity.this, "\u7f51\u7edc\u5f02\u5e38!\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u72b6\u51b5\u53ca\u8bbe\u7f6e\u4fe1\u606f");
                    cProgress.dismiss();
                    return;
                }
                // Not cancelable by back press or outside touch, so the progress dialog stays up
                // until the download code dismisses it.
                cProgress.setProgressStyle(1);
                cProgress.setCancelable(false);
                cProgress.setCanceledOnTouchOutside(false);
                cProgress.show();
                new Thread(new DownloadApk(cProgress)).start();
            }
        });
        builder.show();
    }

    /**
     * 第一步 判断是不是wifi网络 如果是就直接下载更新 如果不是wifi网络 则进行提示
     */
    private void downloadApk() {
        // On Wi-Fi the download starts at once; otherwise showWifiDialog asks the user first.
        boolean wifi = NetWatchdogUtils.isWifi(this);
        if (wifi) {
            final CustomProgressDialog cProgress = new CustomProgressDialog(this);
            cProgress.setProgressStyle(1);
            cProgress.setCancelable(false);
            cProgress.setCanceledOnTouchOutside(false);
            cProgress.show();
            cProgress.setOnOkAndCancelListener(new CustomProgressDialog.OnOkAndCancelListener() {
                @Override
                public void onCancel(View v) {
                }
            });
            // The download runs on its own thread, and the progress dialog shown above is handed
            // to it so the callbacks can update and dismiss it.
            new Thread(new DownloadApk(cProgress)).start();
        } else {
            showWifiDialog();
        }

    }

    /**
     * Runnable that downloads the package from mFilePath and drives the progress dialog passed in
     * at construction.
     */
    private class DownloadApk implements Runnable {
        private CustomProgressDialog dialog;

        DownloadApk(CustomProgressDialog cProgress) {
            this.dialog = cProgress;
        }

        @Override
        public void run() {
            // Read at run time, so it uses the URL from the most recent successful version check.
            String apkUrl = mFilePath;
            // 100 is a placeholder maximum until the first progress callback replaces it with the
            // byte total.
            dialog.setMax(100);
            // Tagging with this runnable lets the request be cancelled through OkGo by that tag.
            OkGo.<File>get(apkUrl)//
                    .tag(this)//
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                            LogUtils.i("apk\u4e0b\u8f7d\u5b8c\u6210" + response.toString());
                            File file = response.body();
                            // Dismissed before verification, so the dialog is gone whether
                            // installation goes ahead or the package is rejected.
                            dialog.dismiss();//取消进度条
                            // A missing body or a failed signature check both show a toast and
                            // delete any downloaded file, so installApk is reached only for a
                            // package whose signatures match the installed app.
                            if (file == null || !isSignedAsInstalledApp(file)) {
                                ToastUtils.showLong(SettingActivity.this, "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25");
                                if (file != null) {
                                    file.delete();
                                }
                                return;
                            }
                            SystemUtils.installApk(getContext(), file);
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);
                            LogUtils.i("progress" + progress);
                            dialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\u65b0\u7248\u672c...");
                            // Max and progress are byte counts cast from long to int. For example,
                            // 5,000,000 of 20,000,000 bytes gives max 20000000 and progress
                            // 5000000, a quarter-full bar. Counts above Integer.MAX_VALUE would
                            // wrap when cast.
                            dialog.setMax((int) progress.totalSize);
                            dialog.setProgress((int) progress.currentSize);
                            // Connectivity is checked on every progress update. If it is lost, a
                            // toast is shown and the dialog is dismissed, but the request itself
                            // is not cancelled here.
                            if (!NetUtils.isConnected(SettingActivity.this)) {
                                ToastUtils.showLong(SettingActivity.this, "\u7f51\u7edc\u5f02\u5e38!\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u72b6\u51b5\u53ca\u8bbe\u7f6e\u4fe1\u606f");
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            // Errors are only logged here.
                            LogUtils.i("onError" + response.body());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Accepts the downloaded file only if it is the same package and carries the same signatures
     * as the running app; any exception, such as a failed package lookup, yields false.
     */
    private boolean isSignedAsInstalledApp(File apk) {
        try {
            PackageManager pm = getContext().getPackageManager();
            String packageName = getContext().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects a file that cannot be parsed, that names a different package, or that
            // carries no signatures.
            if (archive == null || !packageName.equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // An installed package reporting no signatures also gives false, so two empty sets can
            // never match.
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so order and repeats do not matter: archive {A,B}
            // against installed {B,A} passes, while {A} against {A,B} fails.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
