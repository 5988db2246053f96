/*
 * Lists the cinemas of a city and returns the tapped cinema's name and id to the caller with
 * result code 10048. On creation it asks for location permission. When the permission is granted,
 * it resolves the current city and the last known coordinates, falls back to the defaults in
 * replace, longitude and latitude, stores the values in BaseConfig and shows the city on the
 * chooser row. initData posts the row's city text to /api/dxCard/GetCinemas and fills the adapter.
 * Picking another city through MeituanSelectCityActivity (request 10040, result 10041) updates the
 * row and reloads the list.
 */
package io.ralrotec.www.activity;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.CinemaListAdapter;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.bean.CinemaListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.LocationUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.CustomLeftCenterTextRightArrView;
import io.ralrotec.www.view.address_index.MeituanSelectCityActivity;
import io.ralrotec.www.view.progress.ProgressLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择影院
 */
public class CinemaListActivity extends BasePermissionActivity implements CommonTitle.TitleOnClickListener, View.OnClickListener {

    private CustomLeftCenterTextRightArrView custom_city;
    private CommonTitle commontitle;
    private CinemaListAdapter mCinemaListAdapter;
    /**
     * Last non-null list from the server; item clicks index it by adapter position, so it has to
     * stay the same list that was handed to the adapter.
     */
    private List<CinemaListBean.DataBean> mDataBeanList;
    /**
     * City passed to the city picker. It is set only from the picker's result and never from the
     * located city, so the first time the picker opens it receives an empty string.
     */
    private String cityName = "";
    private ProgressLinearLayout progress;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_cinema_list);
        initView();
        onRequestPermissions(loction, REQUEST_CODE_PERMISSION, "请允许读取您的具体位置信息，方便提供城市定制化服务");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fallback city name and coordinates, kept when the location lookup yields no city or no last
     * known location.
     */
    private String replace = "南京";
    private double longitude = 118.8764;
    private double latitude = 32.092328;

    @Override
    public void requestPermissionsSuccrsListener(int requestCode) {
        super.requestPermissionsSuccrsListener(requestCode);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            LocationUtils locationUtils = new LocationUtils(getContext());
            String mLocationCilty = locationUtils.getLocationCity();
            Location mLocation = locationUtils.getLastKnownLocation();//获取经纬度
            if (mLocationCilty != null && !"".equals(mLocationCilty)) {
                // Drops the 市 character, so a located name that ends in it is stored and shown
                // without it.
                replace = mLocationCilty.replace("市", "");
            }

            if (mLocation != null) {
                longitude = mLocation.getLongitude();
                latitude = mLocation.getLatitude();
            }
            // Written only when the permission is granted; a refusal leaves these static
            // BaseConfig values as they were.
            BaseConfig.cityName = replace; //cityName定位到的城市
            BaseConfig.latText = longitude;
            BaseConfig.lonText = latitude;
            LogUtils.e("权限申请成功定位获取数据mLocationCilty==" + mLocationCilty + "//mLocation==" + mLocation);
            // The row's left text is what getCinemaList sends as the city keyword, so this sets
            // the city for the next request.
            custom_city.setLeftTitleText(BaseConfig.cityName);
        }
    }

    @Override
    public void requestPermissionsFaild(int requestCode) {
        super.requestPermissionsFaild(requestCode);
        LogUtils.e("定位失败--重新定位");
        // A refusal keeps the default city and does not ask again.
        LogUtils.e("requestPermissionsFaild");

    }



    private void initView() {
        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        setStateBraTransparent(commontitle);
        custom_city = (CustomLeftCenterTextRightArrView) findViewById(R.id.custom_city);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        progress = (ProgressLinearLayout) findViewById(R.id.progress);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);
        mCinemaListAdapter = new CinemaListAdapter(getContext());
        rv.setAdapter(mCinemaListAdapter);

    }

    @Override
    public void initEventListeners() {
        commontitle.setOnTitleClickListener(this);
        custom_city.setOnClickListener(this);
        mCinemaListAdapter.setOnItemClickListener(new CinemaListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                //传递影院名字
                String cinemaName = mDataBeanList.get(position).getCinemaName();
                // The result extras use the keys cinemaName and cinemaId, which
                // BindMemberCardActivity reads after checking for result 10048.
                String cinemaId = mDataBeanList.get(position).getCinemaId();
                Intent intent = new Intent();
                intent.putExtra("cinemaName", cinemaName);
                intent.putExtra("cinemaId", cinemaId);
                setResult(10048, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        LogUtils.e("initData");
        getCinemaList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_city:
                //跳转地址选择页面
                Intent intent = new Intent(this, MeituanSelectCityActivity.class);
                intent.putExtra("cityName", cityName);
                startActivityForResult(intent, 10040);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10040 && resultCode == 10041) {
            cityName = data.getStringExtra("cityName");
            custom_city.setLeftTitleText(cityName);
            // Reloads the list for the new city; getCinemaList reads the city from the row text
            // set just above, not from the cityName field.
            initData();
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {
        finish();
    }

    private void getCinemaList() {
        JSONObject object = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("cityNameKeyWord", custom_city.getLeftText());
            object.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("S==" + json);
                // The content view is restored before parsing, so a reply that fails to parse
                // still clears any earlier empty or error state and keeps the old rows.
                progress.showContent();
                CinemaListBean cinemaListBean = GsonUtil.parseJsonToBean(json, CinemaListBean.class);
                if (cinemaListBean != null && cinemaListBean.getData() != null) {
                    mDataBeanList = cinemaListBean.getData();
                    // An empty list shows the empty state, but the adapter still holds the rows
                    // from the previous load.
                    if (mDataBeanList.size() > 0) {
                        mCinemaListAdapter.setData(mDataBeanList);
                        mCinemaListAdapter.notifyDataSetChanged();
                    } else {
                        showEmpty(progress, getEmptyStrirng());
                    }

                }
            }

            @Override
            public void onError() {
                // A failed request shows the error state in the progress layout, and onAfter still
                // dismisses the progress dialog.
                showError(progress, getRequestErrStrirng());
            }

            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onAfter() {
                dismissProgress();
            }
        }).getRequestHttps(getContext(), "/api/dxCard/GetCinemas?", object.toString());
    }
}
