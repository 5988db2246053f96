/*
 * Presenter for the buying-record list. It keeps a Context for preference lookups and requests,
 * and receives its BuyingRecordListView through attachView. getBuyingData builds a JSON body whose
 * data object asks for 10 rows of page 1 for the member id stored under userId. It then sends that
 * body to the order-list endpoint through OkGoUtils.
 */
package io.ralrotec.www.activity.service.presenter;

import android.content.Context;

import io.ralrotec.www.activity.service.Presenter;
import io.ralrotec.www.activity.service.View;
import io.ralrotec.www.activity.service.view.BuyingRecordListView;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyingRecordListPresenter implements Presenter {
    private Context mContext;
    private BuyingRecordListView mBuyingRecordListView;

    public BuyingRecordListPresenter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The view is cast to BuyingRecordListView, so passing any other View type throws
     * ClassCastException.
     */
    @Override
    public void attachView(View view) {
        this.mBuyingRecordListView = (BuyingRecordListView) view;
    }

    private void getBuyingData() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("rows", "10");
            data.put("page", "1");
            data.put("Sidx", "");
            data.put("sord", "");
            data.put("MemberId", getUserId());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        }).getRequestHttps(mContext, "/api/Order/GetOrderList?", jsonObject.toString());
    }


    /**
     * Reads the userId preference through SPUtils and falls back to an empty string when nothing
     * is stored; the cast requires the stored value to be a String.
     */
    private String getUserId() {
        return (String) SPUtils.get(mContext, "userId", "");
    }
}
