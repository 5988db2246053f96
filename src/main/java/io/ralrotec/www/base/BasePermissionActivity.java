/*
 * Runtime-permission flow for activities, built on EasyPermissions. onRequestPermissions stores
 * the request code, then either reports success straight away when every permission is already
 * held, or asks through EasyPermissions. Results come back through onRequestPermissionsResult,
 * which records the requested set before EasyPermissions dispatches to onPermissionsGranted or
 * onPermissionsDenied. For REQUEST_CODE_PERMISSION the GPS provider must also be on; otherwise a
 * dialog offers either settings, which onActivityResult reopens until GPS is enabled, or cancel,
 * which stores fallback location values and still reports success. Subclasses override
 * requestPermissionsSuccrsListener and requestPermissionsFaild to react.
 */
package io.ralrotec.www.base;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.PermissionUtils;
import io.ralrotec.www.view.dialog.CustomAlertDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BasePermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BaseInterface {
    /**
     * Despite its name, this holds the storage permission set from PermissionUtils.
     */
    public final String[] phoneState = PermissionUtils.STORAGE;
    public final String[] file = PermissionUtils.STORAGE_CAMERA;
    public final String[] loction = PermissionUtils.LOCATION;
    /**
     * The only request code that adds the GPS check and the fallback dialog.
     */
    public int REQUEST_CODE_PERMISSION = 153;
    /**
     * Matched in onActivityResult to recognise a return from the location settings screen.
     */
    private int GPS_REQUEST_CODE = 10;

    public final String[] chat = PermissionUtils.STORAGE_CAMERA_MICROPHONE;
    public int REQUEST_CODE_PERMISSION_CHAT = 2000;

    public int REQUEST_CODE_PERMISSION_CHAT_2 = 3000;
    /**
     * Last code passed to onRequestPermissions; the dialog's cancel button and onActivityResult
     * report success under this value, not under a result's requestCode.
     */
    private int code;

    /**
     * Permissions of the request whose result is being delivered.
     */
    private String[] resultPerms;

    //手机设备
    public static final int PHONE_STATE = 1000;
    //app开机权限申请拍照
    public static final int RC_CAMERA_AND_RECORD_AUDIO = 10000;

    //申请权限失败：编辑地址打开应用权限
    public static final int RC_CAMERA_AND_RECORD_AUDIO_RIGHT = 10001;

    //资源读取
    public static final String STORAGE_CAMERA_TIPS = "请允许此读取手机存储权限";
    //文件读取（类，拍照）
    public static final String FILE_TIPS = "请允许此功能读取你的相机和相册，用于上传文件";
    //定位
    public static final String LOCTION_TIPS = "请允许读取您的具体位置信息，方便提供城市定制化服务";
    //聊天吧
    public static final String CHAT_TIPS = "请允许读取您的麦克风用于语音对话，拍照权限、读取相册传输";

    /**
     * Empty hook; besides subclass use it is called only from the already-granted location path in
     * onRequestPermissions.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initEventListeners() {

    }

    @Override
    public void onCreate() {

    }

    //进行权限申请
    public void onRequestPermissions(String[] perms, int code, String msg) {
        // Stored before branching, because the dialog and the settings round trip report success
        // later using this value.
        this.code = code;
        // True only if every permission in the array is already granted.
        if (EasyPermissions.hasPermissions(this.getContext(), perms)) {
            if (code == REQUEST_CODE_PERMISSION) {
                if (!getGpsState(getContext())) {
                    showTipsDialog();
                    LogUtils.e("有权限了,定位开关没打开显示提示");
                } else {
                    requestPermissionsSuccrsListener(code);
                    LogUtils.e("有权限了,定位开关也打开了");
                    // initData runs only on this already-granted path; the callback path in
                    // onPermissionsGranted does not call it.
                    initData();
                }
            } else {
                requestPermissionsSuccrsListener(code);
            }
        } else {
            // msg is the rationale text EasyPermissions can show before the system permission
            // prompt.
            EasyPermissions.requestPermissions(this, msg, code, perms);
        }
    }

    /**
     * 初始化权么
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms lists only the granted permissions, so the whole requested set is checked instead;
        // before any result has been recorded, resultPerms is null and the check is skipped.
        if (resultPerms != null && !EasyPermissions.hasPermissions(getContext(), resultPerms)) {
            return;
        }
        // Same GPS branching as onRequestPermissions, except initData is not called.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (!getGpsState(getContext())) {
                showTipsDialog();
                LogUtils.e("申请权限成功回调,定位开关没打开显示提示");
            } else {
                requestPermissionsSuccrsListener(requestCode);
                LogUtils.e("有权限了,定位开关也打开了");
            }
        } else {
            requestPermissionsSuccrsListener(requestCode);
        }
    }

    /**
     * 申请权限成功
     *
     * @param code
     */
    public void requestPermissionsSuccrsListener(int code) {
    }

    /**
     * 申请权限失败
     *
     * @param code
     */
    public void requestPermissionsFaild(int code) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Called when at least one requested permission was refused; the failure hook receives the
        // result's request code.
        requestPermissionsFaild(requestCode);
    }

    /**
     * 判断是否开启gps
     */
    public boolean getGpsState(Context context) {
        // Checks only the GPS provider, so a device with only network-based location enabled
        // counts as off.
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
    }

    /**
     * 定位权现实提示对话框
     */
    private void showTipsDialog() {
        new CustomAlertDialog(getContext())
                .builder()
                .setTitle("提示信息")
                .setMsg("当前应用缺少必要的定位权限，部分功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setCancleButton("取消", 0, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel stores zero coordinates and a default city in BaseConfig, then
                        // reports success anyway, so callers continue with fallback location data.
                        BaseConfig.latText = 0.0;
                        BaseConfig.lonText = 0.0;
                        BaseConfig.cityName = "南京";
                        requestPermissionsSuccrsListener(code);
                    }
                })
                .setOkButton("确定", 0, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAppSettings();
                    }
                })
                .show();
    }

    /**
     * 去打开gps
     */
    public void startAppSettings() {
        // Opened for a result so onActivityResult can check the GPS state when the user comes
        // back.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reopens settings every time the user returns with GPS still off; success is reported
        // only once it is on.
        if (requestCode == GPS_REQUEST_CODE) {
            if (!getGpsState(getContext())) {
                startAppSettings();
            } else {
                requestPermissionsSuccrsListener(code);
                LogUtils.e("onActivityResult开关打开成功");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls onPermissionsGranted for the granted permissions and
        // onPermissionsDenied for the denied ones. On a partial grant onPermissionsGranted
        // reports nothing, so only the failure listener runs.
        resultPerms = permissions;
        // Runs after resultPerms is set, so onPermissionsGranted can check the whole request
        // against it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
