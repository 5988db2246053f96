/*
 * A form that creates a new receiving address or edits an existing one, chosen by whether a
 * dataBean extra was passed in. In edit mode initData copies the bean into the fields and the
 * region state. Otherwise the region is filled in by RegionSelectionActivity through request code
 * 206. The title's right text runs onCheck and then posts either an add or an update request, and
 * a successful response sets result 10011 and closes the screen. The province, city and county
 * codes and names are shared state, written by setUpdataData or onActivityResult and read by both
 * save methods.
 */
package io.ralrotec.www.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.bean.AddressListBean;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.bean.TextBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.RegularExpressionUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.RegionSelectionActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {

    private EditText et_username;
    private EditText et_phone;
    private TextView tv_address;
    private EditText et_input_street;
    private Switch switch_setDefault_address;
    /**
     * The codes default to empty strings and the names to null until setUpdataData or a region
     * pick assigns them.
     */
    private String provinceCode="";
    private String cityCode="";
    private String districtCode="";
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Set only in edit mode, and sent as the key of the record to update.
     */
    private String receiverAddressId;
    /**
     * Non-null means edit mode, and saveClick uses it to choose between update and add.
     */
    private AddressListBean.DataBean mDataBean;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_address_manage);
        initView();
    }

    @Override
    public void initData() {
        // This needs the views from initView to already exist, because setUpdataData writes into
        // them.
        mDataBean = (AddressListBean.DataBean) getIntent().getSerializableExtra("dataBean");
        if(mDataBean!=null){
            setUpdataData();
        }
    }

    private void initView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.commontitle);
        title.setOnTitleClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        et_input_street = (EditText) findViewById(R.id.et_input_street);
        switch_setDefault_address = (Switch) findViewById(R.id.switch_setDefault_address);
        setStateBraTransparent(title);
    }

    @Override
    public void initEventListeners() {

    }

    @Override
    public void onRightTvClick() {
     saveClick();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_address){
            startActivityForResult(new Intent(this, RegionSelectionActivity.class),206);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setUpdataData(){
        provinceCode = mDataBean.getProvinceId();
        cityCode = mDataBean.getCityId();
        districtCode = mDataBean.getCountyId();
        provinceName = mDataBean.getProvinceName();
        cityName = mDataBean.getCityName();
        districtName = mDataBean.getCountyName();

        et_username.setText(mDataBean.getConsignee());
        // Puts the cursor after the name, for example at index 4 for a four-character name.
        et_username.setSelection(mDataBean.getConsignee().length());
        et_phone.setText(mDataBean.getPhoneNum());
        et_input_street.setText(mDataBean.getAddress());
        receiverAddressId=mDataBean.getReceiverAddressId();
        // Here the names are joined without separators, but a region pick joins them with spaces.
        // This text is used only for display and for the non-empty check in onCheck; the request
        // sends the separate fields.
        tv_address.setText(mDataBean.getProvinceName()+mDataBean.getCityName()+ mDataBean.getCountyName());
        // A DefaultMark of "1" turns the switch on, and any other value, including null, leaves it
        // off.
        if("1".equals(mDataBean.getDefaultMark())){
            switch_setDefault_address.setChecked(true);
        }else {
            switch_setDefault_address.setChecked(false);
        }

    }

    /**
     * Posts the add request. Besides data, the body carries loginMark and token at the top level.
     * Only a response that parses counts as success; onError does nothing, so the form stays open
     * with its input for another try.
     */
    private void saveData(){
        JSONObject rootObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("MemberId", getUserId_2());     //用户ID
            dataObject.put("Consignee", et_username.getText().toString().trim());//收货人姓名
            dataObject.put("PhoneNum", et_phone.getText().toString().trim());//联系手机
            dataObject.put("ProvinceId", provinceCode);//省ID
            dataObject.put("ProvinceName", provinceName);//省名称
            dataObject.put("CityId", cityCode);//市ID
            dataObject.put("CityName", cityName);//市名称
            dataObject.put("CountyId", districtCode);//县ID
            dataObject.put("CountyName", districtName);//县名称
            dataObject.put("Address", et_input_street.getText().toString().trim());//详细地址
            dataObject.put("DefaultMark", switch_setDefault_address.isChecked() ? "1" : "0"); //默认地址，1为默认，0为非默认
            rootObject.put("data", dataObject);
            rootObject.put("loginMark",getUserLoginMark());
            rootObject.put("token",getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                RequestStateBean bean = GsonUtil.parseJsonToBean(response, RequestStateBean.class);
                if (bean != null) {
                    showCustomToastImg("保存成功");
                    Intent intent =new Intent();
                    setResult(10011,intent);
                    finish();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAfter() {

            }
        }).postRequest(getContext(), "/api/receiverAddress/AddAddress", rootObject.toString());
    }

    /**
     * Sends the same body as saveData, except that ReceiverAddressId takes the place of MemberId
     * to name the row to change. It posts to the update endpoint.
     */
    private void saveUpData(){
        JSONObject rootObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("ReceiverAddressId", receiverAddressId); //收货地址ID
            dataObject.put("Consignee", et_username.getText().toString().trim());//收货人姓名
            dataObject.put("PhoneNum", et_phone.getText().toString().trim());//联系手机
            dataObject.put("ProvinceId", provinceCode);//省ID
            dataObject.put("ProvinceName", provinceName);//省名称
            dataObject.put("CityId", cityCode);//市ID
            dataObject.put("CityName", cityName);//市名称
            dataObject.put("CountyId", districtCode);//县ID
            dataObject.put("CountyName", districtName);//县名称
            dataObject.put("Address", et_input_street.getText().toString().trim());//详细地址
            dataObject.put("DefaultMark", switch_setDefault_address.isChecked() ? "1" : "0"); //默认地址，1为默认，0为非默认
            rootObject.put("data", dataObject);
            rootObject.put("loginMark",getUserLoginMark());
            rootObject.put("token",getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("S==" + response);
                RequestStateBean bean = GsonUtil.parseJsonToBean(response, RequestStateBean.class);
                if (bean != null) {
                    showCustomToastImg("更新成功");
                    Intent intent =new Intent();
                    // Uses the same result code as an add, so the list screen refreshes either
                    // way.
                    setResult(10011,intent);
                    finish();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAfter() {

            }
        }).postRequest(getContext(), "/api/receiverAddress/UpdateAddress", rootObject.toString());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the region picker. When the picker returns no data, for example after the
        // user backs out, the previously chosen region is kept.
        if(requestCode==206){
            if(data!=null){
                // The picker's bean extra carries names and codes together. Each code is stored
                // with its name so that the saved body matches the region shown.
                TextBean bean = (TextBean) data.getSerializableExtra("bean");
                provinceName = bean.getProvinceName();
                cityName = bean.getCityName();
                districtName = bean.getDistrictName();
                tv_address.setText(provinceName+" "+cityName+" "+districtName);
                provinceCode = bean.getProvinceCode();
                cityCode = bean.getCityCode();
                districtCode = bean.getDistrictCode();
            }
        }
    }


    /**
     * Validation runs before either request, so a failed check sends nothing.
     */
    private void saveClick() {
        if(onCheck()){
            if(mDataBean!=null){
                saveUpData();
            }else {
                saveData();
            }

        }
    }

    /**
     * Checks the name, then that a phone number is present, then its format, then the region, then
     * the street. It stops at the first failure with a toast, so with an empty name and a bad
     * phone only the name message appears.
     */
    private boolean onCheck() {
        if(TextUtils.isEmpty(et_username.getText().toString().trim())){
            showCustomToast("请填写收货人姓名");
            return false;
        }
        if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
            showCustomToast("请填写联系电话");
            return false;
        }
        // The format is judged by RegularExpressionUtils.isMobile on the trimmed text, which is
        // the same trimmed value that the save methods send.
        if(!RegularExpressionUtils.isMobile(et_phone.getText().toString().trim())){
            showCustomToast("请填写正确的手机号码");
            return false;
        }
        if(TextUtils.isEmpty(tv_address.getText().toString().trim())){
            showCustomToast("请选择购机所在地");
            return false;
        }
        if(TextUtils.isEmpty(et_input_street.getText().toString().trim())){
            showCustomToast("请填写详细地址");
            return false;
        }

        return true;
    }

}
