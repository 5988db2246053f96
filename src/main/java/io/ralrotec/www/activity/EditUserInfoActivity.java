/*
 * Lets the signed-in member view and edit their profile: name, sex, birthday, signature and
 * avatar. On start the avatar is drawn from the stored image address, and getUserData fetches the
 * member record, which setUserData copies into the views and into the sex and birthday fields.
 * Choosing an avatar asks for permission, opens a single-image clip picker, shows the chosen file
 * and uploads it at once; the returned address is kept in mUserImgUrl. The title's right text
 * triggers upDataUserInfo, which sends every field back and closes the screen on success, so the
 * avatar upload must finish before saving for its address to be included.
 */
package io.ralrotec.www.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.base.BasePermissionActivity;
import io.ralrotec.www.bean.RequestStateBean;
import io.ralrotec.www.bean.UserInfoBean;
import io.ralrotec.www.utils.DateUtil;
import io.ralrotec.www.utils.ImageSelectorOpenUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.Utils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.gson.GsonUtil;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.CircleImageView;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.dialog.CustomAlertDialog;
import io.ralrotec.www.view.timeselect.TimePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfoActivity extends BasePermissionActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {
    /**
     * Sex code sent to the server: "0" for 男 and "1" for 女, as set by the chooser; replaced by the
     * server's value once the profile loads.
     */
    private String sex = "0";
    /**
     * Birthday string sent on save; stays empty until the server returns one or the user picks a
     * date.
     */
    private String birthday = "";
    /**
     * Address returned by the avatar upload; null until an upload succeeds, and org.json's put
     * with a null value drops MemberHeadImg from the save request.
     */
    private String mUserImgUrl;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_edit_user_info);
        initView();
    }

    private CommonTitle commontitle;
    private CircleImageView iv_user_icon;
    private EditText et_username;
    private TextView tv_sex; /*性别*/
    private TextView tv_birthday; /*生日*/
    private EditText et_info; /*签名*/
    /**
     * Built once in initSeletorTime and reused by each tap on the birthday row.
     */
    private TimePickerView mPickerView;

    private void initView() {
        commontitle = (CommonTitle) findViewById(R.id.commontitle);
        iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);
        et_username = (EditText) findViewById(R.id.et_username);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_info = (EditText) findViewById(R.id.et_info);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The phone row is filled only when the layout has it, and the number is passed through
        // Utils.dealNumbers rather than shown raw.
        if (tv_phone != null) {
            tv_phone.setText(Utils.dealNumbers(getUserMobile()));
        }


        //状态栏透明和间距处理
        setStateBraTransparent(commontitle);
        // The picker is created here so it exists before the first birthday tap calls show().
        initSeletorTime();
    }

    @Override
    public void initData() {
        String userImg = getUserImg();
        ImageLoadUtils.loadCircleImage(getContext(), userImg, R.mipmap.ic_empty_defalt,
                R.mipmap.ic_empty_defalt, iv_user_icon);
        getUserData();
    }

    @Override
    public void initEventListeners() {
        iv_user_icon.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        commontitle.setOnTitleClickListener(this);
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
        upDataUserInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_icon:  //点击头像
                // Request code 10000 is matched in requestPermissionsSuccrsListener, which opens
                // the image picker only once the permissions are granted.
                onRequestPermissions(file, 10000, "请允许此功能读取你的相机和相册，用于上传文件");
                break;
            case R.id.tv_sex:
                chooseSex();
                break;
            case R.id.tv_birthday:
                // Both text fields give up the keyboard before the date picker opens.
                SystemUtils.hideInputMethod(getContext(), et_info);
                SystemUtils.hideInputMethod(getContext(), et_username);
                mPickerView.show();
                break;

            default:
                break;
        }

    }

    private void chooseSex() {
        SystemUtils.hideInputMethod(getContext(), et_info);
        SystemUtils.hideInputMethod(getContext(), et_username);
        new CustomAlertDialog(getContext())
                .builderBottomSelect().setMsg("请选择")
                .setOkButton("男", 14, "", "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The label shown comes from the tag of the clicked button, while
                                // the stored code is fixed in each listener.
                                String text = (String) v.getTag();
                                tv_sex.setText(text);
                                // "0" is the same value setUserData maps back to 男; any other code
                                // is shown as 女.
                                sex = "0";
                            }
                        })
                .setCancleButton("女", 14, "", "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String text = (String) v.getTag();
                                tv_sex.setText(text);
                                sex = "1";
                            }
                        }).show();

    }


    /* 时间选择器 */
    private void initSeletorTime() {
        // Year-month-day picker that opens on today's date, with non-cyclic wheels and cancelable.
        mPickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, "person", "jinrong");
        mPickerView.setTime(new Date());
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(true);
        //时间选择后回调
        mPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // DateUtil.getTime formats the picked date; the same string is both shown and kept
                // for upDataUserInfo.
                String time = DateUtil.getTime(date);
                tv_birthday.setText(time);
                birthday = time;
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccrsListener(int requestCode) {
        super.requestPermissionsSuccrsListener(requestCode);
        if (requestCode == 10000) {
            // Request code 205 is matched in onActivityResult to read the clipped image.
            ImageSelectorOpenUtils.openSingleClip(mActivity, 205);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent, as when the picker returns nothing, no preview or upload happens.
        if (requestCode == 205 && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used. The preview is drawn before the upload starts,
            // so it shows even if the upload fails.
            if (pathList != null && pathList.size() > 0) {
                String path = pathList.get(0);
                ImageLoadUtils.loadCircleImage(getContext(), path, R.mipmap.ic_empty_defalt,
                        R.mipmap.ic_empty_defalt, iv_user_icon);
                imgUpLoad(new File(path));
            }
        }
    }


    /********************************请求数据***********************************/

    private void getUserData() {
        // Request body shape is {data:{MemberId}, loginMark, token}; a JSONException is only
        // printed and the request is still sent with whatever was added.
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("MemberId", getUserId_2());
            root.put("data", data);
            root.put("loginMark", getUserLoginMark());
            root.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                UserInfoBean userInfoBean = GsonUtil.parseJsonToBean(s, UserInfoBean.class);
                // A reply that does not parse, or has no data, leaves the views as they are;
                // onError does nothing.
                if (userInfoBean != null && userInfoBean.getData() != null) {
                    UserInfoBean.DataBean data = userInfoBean.getData();
                    setUserData(data);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }
        }).getRequestHttps(getContext(), "/api/member/GetMember?", root.toString());


    }

    /* 设置用户信息  */
    private void setUserData(UserInfoBean.DataBean data) {
        if (data != null) {
            // The server value is turned into text; any code other than "0" is shown as 女.
            sex = data.getSex() + "";
            if ("0".equals(sex)) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
            // The server's birthday is kept as-is, so saving without picking a new date sends it
            // back unchanged.
            birthday = data.getBirthday();
            tv_birthday.setText(birthday);
            String personalizedSignature = data.getPersonalizedSignature();
            et_info.setText(personalizedSignature);
            String memberRealName = data.getMemberRealName();
            et_username.setText(memberRealName);
            // The real name is also stored through SPUtils under the "username" key, the same key
            // the save path writes.
            SPUtils.put(getContext(), "username", memberRealName);
        }

    }


    /**
     * Posts the file together with the same member, token and loginMark body used by the other
     * requests.
     */
    private void imgUpLoad(File file) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("MemberId", getUserId_2());
            jsonObject.put("data", data);
            jsonObject.put("token", getUserToken());
            jsonObject.put("loginMark", getUserLoginMark());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                RequestStateBean fileBean = GsonUtil.parseJsonToBean(s, RequestStateBean.class);
                if (fileBean != null) {
                    // The server's data field is taken as the new avatar address, used later as
                    // MemberHeadImg, and also stored under the "userImg" key.
                    mUserImgUrl = fileBean.getData();
                    SPUtils.put(getContext(), "userImg", mUserImgUrl);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }
        }).postRequestFile(getContext(), "/api/upload/FileUpload",
                file, jsonObject.toString());


    }

    /**
     * Sends every field in one update: name and signature are read trimmed from the views, sex and
     * birthday from the fields, account and mobile from the stored user, and the receiving address
     * as an empty string.
     */
    private void upDataUserInfo() {
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("MemberId", getUserId_2());
            data.put("MemberAccount", getUserAccount());
            data.put("MemberRealName", et_username.getText().toString().trim());
            data.put("MemberMobile", getUserMobile());
            data.put("MemberHeadImg", mUserImgUrl);
            data.put("ReceivingAddress", "");
            data.put("Sex", sex);
            data.put("Birthday", birthday);
            data.put("PersonalizedSignature", et_info.getText().toString().trim());

            root.put("data", data);
            root.put("loginMark", getUserLoginMark());
            root.put("token", getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("S==" + s);
                // On success the trimmed name is stored under "username" before the screen closes;
                // on failure the screen stays open with no message.
                showCustomToastImg("保存成功");
                SPUtils.put(getContext(), "username", et_username.getText().toString().trim());
                finish();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }
        }).postRequest(getContext(), "/api/member/UpdateMember", root.toString());
    }
}
