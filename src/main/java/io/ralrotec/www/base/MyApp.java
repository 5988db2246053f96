/*
 * Process-wide setup. attachBaseContext installs MultiDex, then onCreate registers AppManager for
 * activity lifecycle events, starts InitService, sets BaseConfig to online mode and creates the
 * toast helpers. It then registers with the WeChat SDK, records whether this is the first launch
 * and starts the S3 TransferService. mWxApi is kept static for other classes and is null until
 * onCreate has run.
 */
package io.ralrotec.www.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.ralrotec.www.InitService;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.AppManager;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.view.CustomToast;
import io.ralrotec.www.view.CustomToastImg;

public class MyApp extends Application {
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so AppManager sees every activity, since no activity starts before
        // Application.onCreate returns.
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
        InitService.start(this);
        customInit();

        registerToWX();
        isFirstStartApp();

        // 启动上传下载的transferService
        getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));
    }


    // 解决安卓64k问题：
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in the secondary dex
        // files can be loaded.
        MultiDex.install(base);
    }

    private void registerToWX() {
        //第二个参数是指你应用在微信开放平台上的AppID
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 将该app注册到微信

        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

    private void isFirstStartApp() {
        // The flag is true only when the key is absent. The first launch writes true, and every
        // later launch overwrites it with false.
        if (!SPUtils.contains(getApplicationContext(), "isfirstStartApp")) {
            SPUtils.put(getApplicationContext(), "isfirstStartApp", true);
        } else {
            SPUtils.put(getApplicationContext(), "isfirstStartApp", false);
        }
    }

    public Context getAppContext() {
        return this.getApplicationContext();
    }

    /**
     * 上线时。请将BaseConfig.isTest = false; BaseConfig.onLine()
     */
    private void customInit() {
        BaseConfig.isTest = false;

        BaseConfig.onLine();
        CustomToast.getNewInstance(getApplicationContext());
        CustomToastImg.getNewInstance(getApplicationContext());
        // Logging is switched on no matter what isTest holds.
        LogUtils.setShowLog(true);
    }
}
