/*
 * Receives WeChat payment results. It builds its own API instance and passes it the launching
 * intent, plus any later intent delivered to the running activity. onResp then turns the result
 * code into a toast, success events and closing the activity.
 */
package io.ralrotec.www.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.view.CustomToastImg;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate() {

        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent to the newest intent before that result is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int code = resp.errCode;
        String transaction = resp.transaction;
        String errStr = resp.errStr;
        // A code of 0 posts two events after the toast; -1 and -2 only show a toast. A code
        // outside these three matches no branch, so the activity is not finished.
        if (code == 0) {
            CustomToastImg.show("支付成功!", 1);
            EventBusUtils.post(new MessageEvent<>(10012));
            EventBusUtils.post(new MessageEvent<>(10032));
            finish();
        }
        if (code == -1) {
            CustomToastImg.show("支付失败!", 1);
            finish();
        }
        if (code == -2) {
            showCustomToast("用户取消支付");
            finish();
        }
    }

    @Override
    public void initEventListeners() {

    }

    @Override
    public void initData() {

    }
}
