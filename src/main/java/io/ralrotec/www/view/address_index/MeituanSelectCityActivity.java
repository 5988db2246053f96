/*
 * Shows a city picker: a header with the current city and the located city, then an alphabetically
 * sorted list of every city in the bundled allcity.json asset, with a side index bar and sticky
 * letter titles. onCreate builds the empty list, the header adapter, the decoration and the index
 * bar. The city rows arrive later through initDatas, which runs once the location permission is
 * granted or refused. A grant first swaps the default city name and coordinates for the device's
 * and stores them in BaseConfig. Tapping the located city or any list row hands its name and code
 * back to the caller and finishes.
 */
package io.ralrotec.www.view.address_index;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.bean.AllCitysBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.LocationUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.Utils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.recycler.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MeituanSelectCityActivity extends BasePermissionActivity implements CommonTitle.TitleOnClickListener {

    private Context mContext;
    private RecyclerView mRv;
    private MeituanAdapter mAdapter;
    private LinearLayoutManager mManager;

    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;


    /**
     * Everything the index bar and sticky titles read: the located-city header entry first, then
     * the sorted body rows.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<MeituanHeaderBean> mHeaderDatas;
    /**
     * Null until initDatas first runs, so the body adapter is created with null and only gets the
     * real list through setDatas.
     */
    private List<MeiTuanBean> mBodyDatas;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private LocationUtils mLocationUtils;
    private String mLocationCilty = null;
    private Location mLocation = null;
    /**
     * Default city name, used when location is refused or yields no city name; it is matched
     * against the asset's city names.
     */
    private String replace = "南京";
    /**
     * Stays 0 when no city in the asset has a name equal to replace.
     */
    private int locationCityCode = 0;
    /**
     * Default coordinates, overwritten only when a last known location exists.
     */
    private double longitude = 118.87640000;
    private double latitude = 32.09232800;
    private boolean mLocationDenied = false;


    /**
     * The permission is requested on every resume until it is refused, so the city list and the
     * located city reload each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mLocationDenied) {
            onRequestPermissions(loction, REQUEST_CODE_PERMISSION, "请允许读取您的具体位置信息，方便提供城市定制化服务");
        }
    }

    @Override
    public void requestPermissionsSuccrsListener(int requestCode) {
        super.requestPermissionsSuccrsListener(requestCode);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            //城市-位置
            mLocationUtils = new LocationUtils(getContext());
            mLocationCilty = mLocationUtils.getLocationCity();//城市名字
            mLocation = mLocationUtils.getLastKnownLocation();
            if (mLocationCilty != null && !"".equals(mLocationCilty)) {
                // Strips 市 so that, for example, 南京市 becomes 南京 and can match the asset's names; a
                // null or empty city keeps the current value.
                replace = mLocationCilty.replace("市", "");
            }
            if (mLocation != null) {
                longitude = mLocation.getLongitude();
                latitude = mLocation.getLatitude();
            }


            // Publishes the chosen city and coordinates in static config fields for other screens
            // to read.
            BaseConfig.cityName = replace;
            BaseConfig.latText = longitude;
            BaseConfig.lonText = latitude;

            LogUtils.e("权限申请成功定位获取数据mLocationCilty==" + mLocationCilty + "//mLocation==" + mLocation);

            String mJson = Utils.readAssert(MeituanSelectCityActivity.this, "allcity.json");
            AllCitysBean allCitysBean = GsonUtil.parseJsonToBean(mJson, AllCitysBean.class);
            List<AllCitysBean.DataBean.CitiesBean> mCities = allCitysBean.getData().getCities();
            // The scan has no break, so if two entries shared the name, the id of the last one
            // would be kept.
            for (int i = 0; i < mCities.size(); i++) {
                if (mCities.get(i).getName().equals(replace)) {
                    locationCityCode = mCities.get(i).getId();
                }
            }


            initDatas(mCities);

        }
    }

    @Override
    public void requestPermissionsFaild(int requestCode) {
        super.requestPermissionsFaild(requestCode);
        LogUtils.e("定位失败--重新定位");
        // A refusal loads the city list with the default city and does not ask again.
        mLocationDenied = true;
        // Same parse and lookup as the granted path; replace keeps whatever value it already
        // holds, the default unless an earlier grant changed it.
        List<AllCitysBean.DataBean.CitiesBean> mCities = GsonUtil.parseJsonToBean(Utils.readAssert(MeituanSelectCityActivity.this, "allcity.json"), AllCitysBean.class).getData().getCities();
        for (int i = 0; i < mCities.size(); i++) {
            if (mCities.get(i).getName().equals(replace)) {
                locationCityCode = mCities.get(i).getId();
            }
        }
        initDatas(mCities);
        LogUtils.e("requestPermissionsFaild");
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_meituan);
        // Supplied by the caller and used only for the text of the top header.
        String cityName = getIntent().getStringExtra("cityName");
        mContext = this;

        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.common_title);
        commonTitle.setOnTitleClickListener(this);
        setStateBraTransparent(commonTitle);

        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        //indexBar
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();

        //模拟正在定位数据
        List<String> locationCityList = new ArrayList<>();
        locationCityList.add("定位中");
        // The single header bean has an empty city list and the index tag 定; initDatas later fills
        // that list with the located city.
        mHeaderDatas.add(new MeituanHeaderBean(new ArrayList<MeituanHeaderBean.CitiesBean>(), "定位城市", "定"));
        // The header bean goes into the source list first, so the index bar and titles list it
        // ahead of the sorted body.
        mSourceDatas.addAll(mHeaderDatas);

        //设置 Header
        mAdapter = new MeituanAdapter(this, R.layout.meituan_item_select_city, mBodyDatas);
        // Binds the two header layouts: plain text for the current city, and a nested grid for the
        // located city.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(final ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.meituan_item_header_top:
                        MeituanTopHeaderBean data = (MeituanTopHeaderBean) o;
                        holder.setText(R.id.tvCurrent, data.getTxt());
                        break;
                    //如果设置了不止一个HeadView的情况 这里可以通过判断(layoutId == R.layout.headerView)

                    case R.layout.meituan_item_header:
                        MeituanHeaderBean headerBean = (MeituanHeaderBean) o;
                        RecyclerView rvCity = (RecyclerView) holder.getView(R.id.rvCity);
                        // A new grid adapter is built on every bind from the bean's current list,
                        // so rebinding after initDatas shows the located city.
                        CommonAdapter<MeituanHeaderBean.CitiesBean> headerAdapter = new CommonAdapter<MeituanHeaderBean.CitiesBean>(mContext, R.layout.meituan_item_header_item, headerBean.getCityList()) {


                            @Override
                            public void convert(ViewHolder holder, final MeituanHeaderBean.CitiesBean returnCity) {
                                holder.setText(R.id.tvName, returnCity.getName());
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (returnCity != null) {
                                            String cityName = returnCity.getName();
                                            String cityCode = returnCity.getId() + "";
                                            chooseCityAndFinishActivity(cityName, cityCode);

                                        }
                                    }
                                });
                            }
                        };
                        // Three columns; each cell returns its city through the same exit as a
                        // body row.
                        rvCity.setAdapter(headerAdapter);
                        rvCity.setLayoutManager(new GridLayoutManager(mContext, 3));
                        break;
                }
            }
        };
        // Header position 0 holds the current-city text and position 1 the located-city grid,
        // backed by the same bean kept in mHeaderDatas.
        mHeaderAdapter.setHeaderView(0, R.layout.meituan_item_header_top, new MeituanTopHeaderBean("当前：" + cityName));
        mHeaderAdapter.setHeaderView(1, R.layout.meituan_item_header, mHeaderDatas.get(0));
        mRv.setAdapter(mHeaderAdapter);

        // The header count given here subtracts the header beans that also sit in mSourceDatas:
        // with 2 header views and 1 bean, only 1 view is skipped, so the located-city header gets
        // its own sticky title and index letter.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        mRv.addItemDecoration(new DividerItemDecoration(mContext, 1));

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        // Uses the same header count, so index positions line up with the adapter's rows.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());
    }

    private void chooseCityAndFinishActivity(final String cityName, final String cityCode) {
        //带回选择数据
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityCode", cityCode);
        // Callers must check for result code 10041; both extras are strings, the code being the
        // numeric id turned into text.
        MeituanSelectCityActivity.this.setResult(10041, intent);
        MeituanSelectCityActivity.this.finish();
    }

    @Override
    public void initEventListeners() {
        mAdapter.setOnItemClickListener(new OnItemClickListener<MeiTuanBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, MeiTuanBean o, int position) {
                // The position indexes mBodyDatas directly, which relies on the body adapter
                // holding that same sorted list.
                if (mBodyDatas != null) {
                    String city = mBodyDatas.get(position).getCity();
                    String cityCode = mBodyDatas.get(position).getCityCode();
                    chooseCityAndFinishActivity(city, cityCode);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, MeiTuanBean o, int position) {
                return false;
            }
        });
    }

    /**
     * 组织数据源
     */
    private void initDatas(List<AllCitysBean.DataBean.CitiesBean> data) {
        //移除上次加入的城市数据，避免重复
        if (mBodyDatas != null) {
            // initDatas runs on every resume while permission is granted, so the previous rows are
            // removed first to keep mSourceDatas from holding each city twice; the header entry
            // stays.
            mSourceDatas.removeAll(mBodyDatas);
        }
        mBodyDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MeiTuanBean meiTuanBean = new MeiTuanBean();
            meiTuanBean.setCity(data.get(i).getName());
            meiTuanBean.setCityCode(data.get(i).getId() + "");
            mBodyDatas.add(meiTuanBean);

        }

        //先排序
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mAdapter.setDatas(mBodyDatas);
        mHeaderAdapter.notifyDataSetChanged();
        // Appended after the header bean, keeping the header-first order the index bar and titles
        // expect.
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setmSourceDatas(mSourceDatas)//设置数据
                .invalidate();
        // The decoration gets the rebuilt list so its letter titles match the new rows.
        mDecoration.setmDatas(mSourceDatas);

        //更新heaeder定位城市信息
        MeituanHeaderBean headBean = mHeaderDatas.get(0);
        List<MeituanHeaderBean.CitiesBean> cityList = headBean.getCityList();
        cityList.clear();
        cityList.add(new MeituanHeaderBean.CitiesBean(locationCityCode, "", replace));
        // Refreshes the rows from adapter position 1 onward so the header grid rebinds with the
        // new entry.
        mHeaderAdapter.notifyItemRangeChanged(1, 3);

    }

    @Override
    public void initData() {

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

    }

}
