/*
 * Screen with three linked wheels for picking a province, city and district from the bundled
 * city.json asset, returning the choice to the caller. initView wires the wheels and buttons, then
 * initData parses the asset, and setProvince binds the province list, fills the dependent wheels
 * and restores the last confirmed names. Turning the province wheel reloads cities and resets them
 * to the first entry; turning the city wheel reloads districts. confirm packs the selected names
 * and codes into a TextBean and finishes with it as the result.
 */
package io.ralrotec.www.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.TextBean;
import io.ralrotec.www.utils.Utils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.view.addressselect.AreaWheelAdapter;
import io.ralrotec.www.view.addressselect.CityChooseBean;
import io.ralrotec.www.view.addressselect.CityWheelAdapter;
import io.ralrotec.www.view.addressselect.MyOnWheelChangedListener;
import io.ralrotec.www.view.addressselect.MyWheelView;
import io.ralrotec.www.view.addressselect.ProvinceWheelAdapter;

import java.util.List;

public class RegionSelectionActivity extends BaseActivity implements
        MyOnWheelChangedListener, View.OnClickListener {
    MyWheelView provinceWheel;
    MyWheelView cityWheel;
    MyWheelView districtWheel;
    /**
     * Passed to setResult as the result code, so callers check the returned code against this
     * value.
     */
    public static final int request_Code = 1920;

    /**
     * Parsed province tree: each province holds its cities and each city its districts. It stays
     * null until initData finds sendData.
     */
    private List<CityChooseBean.DataBean.SendDataBean> province = null;

    /**
     * Static, so the last confirmed names outlive this activity instance and preselect the wheels
     * the next time it opens in the same process; while empty, the restore is skipped.
     */
    private static String PROVINCE_NAME = "";
    private static String CITY_NAME = "";
    private static String AREA_NAME = "";

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_region_selection);
        initView();
    }

    @Override
    public void initEventListeners() {
    }

    public void initView() {
        provinceWheel = (MyWheelView) findView(R.id.province_wheel);
        cityWheel = (MyWheelView) findView(R.id.city_wheel);
        districtWheel = (MyWheelView) findView(R.id.district_wheel);

        provinceWheel.setVisibleItems(6);
        cityWheel.setVisibleItems(6);
        districtWheel.setVisibleItems(6);

        provinceWheel.setWheelBackground(R.drawable.xml_drawable_arc_top_white_5);
        cityWheel.setWheelBackground(R.drawable.xml_drawable_arc_top_white_5);
        districtWheel.setWheelBackground(R.drawable.xml_drawable_arc_top_white_5);

        provinceWheel.setBackgroundColor(getNewColor(R.color.white));
        cityWheel.setBackgroundColor(getNewColor(R.color.white));
        districtWheel.setBackgroundColor(getNewColor(R.color.white));

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        View view = findViewById(R.id.confirm_button);
        View viewCancel = findViewById(R.id.cancel_button);


        view.setOnClickListener(this);
        viewCancel.setOnClickListener(this);
        // initData runs last because it binds adapters and selects items on the wheels found
        // above.
        initData();
    }

    private void bindData() {
        ProvinceWheelAdapter provinceWheelAdapter = new ProvinceWheelAdapter(this, province);
        provinceWheel.setViewAdapter(provinceWheelAdapter);
        // Fills the city and district wheels to match the current province.
        updateCitiy();
        updateDistrict();
    }

    private void updateCitiy() {
        int p_current = provinceWheel.getCurrentItem();
        // The index comes from the wheel, so it must lie within province; a null or empty city
        // list leaves the city and district wheels as they were.
        List<CityChooseBean.DataBean.SendDataBean.CityBean> city = province.get(p_current).city;
        if (city != null && city.size() > 0) {
            cityWheel.setViewAdapter(new CityWheelAdapter(this, city));
            // The city resets to 0 before districts are rebuilt, since updateDistrict reads the
            // city wheel's current item.
            cityWheel.setCurrentItem(0);
            updateDistrict();
        }
    }

    private void updateDistrict() {
        int p_current = provinceWheel.getCurrentItem();
        // Assumes the current province has a city at the city wheel's index; a null or empty
        // district list leaves the district wheel unchanged.
        List<CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean> district = province.get(p_current).city.get(cityWheel.getCurrentItem()).district;
        if (district != null && district.size() > 0) {
            districtWheel.setViewAdapter(new AreaWheelAdapter(this, district));
            districtWheel.setCurrentItem(0);
        }
    }

    @Override
    public void initData() {
        String json = Utils.readAssert(this, "city.json");
        final CityChooseBean cityChooseBean = GsonUtil.parseJsonToBean(json, CityChooseBean.class);
        // Each level of the parsed JSON is null-checked; if any is missing, nothing is bound.
        if (cityChooseBean != null){
            CityChooseBean.DataBean data = cityChooseBean.data;
            if (data!= null){
                if (data.sendData != null) {
                    setProvince(data.sendData);
                    // The restore runs after binding because it selects items on wheels that need
                    // their adapters.
                    defaultValue(PROVINCE_NAME, CITY_NAME, AREA_NAME);
                }
            }
        }
    }


    public void setProvince(List<CityChooseBean.DataBean.SendDataBean> province) {
        this.province = province;
        bindData();
    }

    /**
     * Matching ignores case, and an empty name stops at that level: saved names A, B and an empty
     * district select the province and city, then return before the district loop. The district
     * list is scanned to the end, so a later duplicate name wins there.
     */
    public void defaultValue(String province_name, String city_name, String area_name) {
        if (TextUtils.isEmpty(province_name))
            return;
        for (int i = 0; i < province.size(); i++) {
            CityChooseBean.DataBean.SendDataBean sendDataBean = province.get(i);
            if (sendDataBean != null && sendDataBean.provinceName.equalsIgnoreCase(province_name)) {
                provinceWheel.setCurrentItem(i);
                if (TextUtils.isEmpty(city_name))
                    return;
                List<CityChooseBean.DataBean.SendDataBean.CityBean> city = sendDataBean.city;
                for (int j = 0; j < city.size(); j++) {
                    CityChooseBean.DataBean.SendDataBean.CityBean cityBean = city.get(j);
                    if (cityBean != null && cityBean.cityName.equalsIgnoreCase(city_name)) {
                        // Sets this province's cities explicitly before selecting j, so the index
                        // refers to the right list.
                        cityWheel.setViewAdapter(new CityWheelAdapter(this, city));
                        cityWheel.setCurrentItem(j);
                        if (TextUtils.isEmpty(area_name))
                            return;
                        List<CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean> district = cityBean.district;
                        for (int k = 0; k < district.size(); k++) {
                            CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean districtBean = district.get(k);
                            if (districtBean != null && districtBean.districtName.equalsIgnoreCase(area_name)) {
                                districtWheel.setViewAdapter(new AreaWheelAdapter(this, district));
                                districtWheel.setCurrentItem(k);
                            }
                        }
                    }
                }
            }
        }
    }

    private void confirm(){
        int p_current = provinceWheel.getCurrentItem();
        int c_current = cityWheel.getCurrentItem();
        int d_current = districtWheel.getCurrentItem();

        List<CityChooseBean.DataBean.SendDataBean.CityBean> city = null;
        List<CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean> district = null;
        String province_name = null;
        String city_name = null;
        String area_name = null;
        String province_code = null;
        String city_code = null;
        String area_code = null;
        // 获取省
        if (province != null && province.size() > p_current) {
            CityChooseBean.DataBean.SendDataBean sendDataBean = province.get(p_current);
            city = sendDataBean.city;
            province_name = sendDataBean.provinceName;
            province_code = sendDataBean.provinceCode;
        }
        // 获取市
        if (city != null && city.size() > c_current) {
            CityChooseBean.DataBean.SendDataBean.CityBean cityBean = city.get(c_current);
            district = cityBean.district;
            city_name = cityBean.cityName;
            city_code = cityBean.cityCode;
        }
        // 获取县
        if (district != null && district.size() > d_current) {
            CityChooseBean.DataBean.SendDataBean.CityBean.DistrictBean districtBean = district.get(d_current);
            area_name = districtBean.districtName;
            area_code = districtBean.districtCode;
        }
        TextBean textBean = new TextBean();
        // The district code doubles as the id, and the district name as the display string.
        textBean.setId(area_code);
        textBean.setProvinceCode(province_code);
        textBean.setCityCode(city_code);
        textBean.setDistrictCode(area_code);
        textBean.setString(area_name);
        textBean.setProvinceName(province_name);
        textBean.setDistrictName(area_name);
        textBean.setCityName(city_name);
        // A null name saved here makes the next defaultValue stop at that level, since
        // TextUtils.isEmpty treats null as empty.
        PROVINCE_NAME = province_name;
        CITY_NAME = city_name;
        AREA_NAME = area_name;
        Intent intent = new Intent();
        intent.putExtra("bean", textBean);
        setResult(request_Code, intent);
        finish();
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // District changes need no refresh because no other wheel depends on them.
        if (wheel == provinceWheel) {
            updateCitiy();
        } else if (wheel == cityWheel) {
            updateDistrict();
        } else if (wheel == districtWheel) {
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                confirm();
                break;
            case R.id.cancel_button:
                // Leaves without calling setResult here.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
