package io.ralrotec.www.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.ralrotec.www.base.MyApp;

import java.util.Map;

/**
 * Starts a payment in the Alipay or WeChat app. The Alipay result comes back to the listener on
 * the main thread; the WeChat result arrives in WXPayEntryActivity.
 */
public class PayHelper {

    private static PayHelper sPayHelper;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IPayListener mIPayListener;

    public static PayHelper getInstance(Context context) {
        if (sPayHelper == null) {
            sPayHelper = new PayHelper();
        }
        return sPayHelper;
    }

    public void setIPayListener(IPayListener iPayListener) {
        mIPayListener = iPayListener;
    }

    /**
     * Pays the signed order string with the Alipay SDK. PayTask blocks, so it runs on its own
     * thread; resultStatus "9000" is success, anything else (cancelled, failed, no app) a failure.
     */
    public void AliPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean success = result != null && TextUtils.equals(result.get("resultStatus"), "9000");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIPayListener == null) {
                            return;
                        }
                        if (success) {
                            mIPayListener.onSuccess();
                        } else {
                            mIPayListener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hands the server's prepay order to the WeChat app.
     */
    public void WexPay(WXBean.DataBean data) {
        if (data == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        MyApp.mWxApi.sendReq(req);
    }

    public interface IPayListener {
        void onSuccess();

        void onFail();
    }
}
