/*
 * Runs runtime permission requests through EasyPermissions and, for the location request code,
 * also requires the GPS provider to be on before it reports success. onRequestPermissions either
 * reports success at once when the permissions are already held, or asks the system. The answer
 * comes back through onRequestPermissionsResult, which hands it to EasyPermissions, which in turn
 * calls onPermissionsGranted or onPermissionsDenied. Subclasses override
 * requestPermissionsSuccrsListener and requestPermissionsFaild to react. The field code keeps the
 * last request code, so the GPS dialog's cancel button and the return from the location settings
 * screen can report success for the right request.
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

/**
 * Fragment基类
 */
public class BasePermissionLazyLoadFragment extends LazyLoadFragment implements EasyPermissions.PermissionCallbacks, BaseInterfaceFragment {
    @Override
    public void initEventListeners() {
    }

    @Override
    public void onCreateView() {

    }

    @Override
    protected void initLazyLoadData() {
    }

    @Override
    public int inflaterRootView() {
        return 0;
    }

    public static final int RC_CAMERA_AND_RECORD_AUDIO = 10000;
    /**
     * Last request code passed to onRequestPermissions, read later by the GPS dialog's cancel
     * button and by onActivityResult, which have no request code of their own.
     */
    private int code;

    /**
     * Permissions of the request whose result is being delivered.
     */
    private String[] resultPerms;

    public final String[] file = PermissionUtils.STORAGE_CAMERA; // 存储读写权限、拍照权限
    public final String[] loction = PermissionUtils.LOCATION; // 定位权限
    /**
     * The only request code that triggers the extra GPS-switch check, both here and in
     * onPermissionsGranted.
     */
    public int REQUEST_CODE_PERMISSION = 153;
    /**
     * Marks the return from the system location settings screen in onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10;
    public static final String FILE_TIPS = "请允许此功能读取你的相机和相册，用于上传文件";
    public static final String LOCTION_TIPS = "请允许读取您的具体位置信息，方便提供城市定制化服务";

    public final String[] chat = PermissionUtils.STORAGE_CAMERA_MICROPHONE; // 存储读写权限、拍照权限、麦克风权限
    public static final String CHAT_TIPS = "请允许读取您的麦克风用于语音对话，拍照权限、读取相册传输";
    /**
     * The chat codes get no special handling and go straight to the success listener once granted.
     */
    public int REQUEST_CODE_PERMISSION_CHAT = 2000;
    public int REQUEST_CODE_PERMISSION_CHAT_2 = 3000;

    /**
     * 发起权限申请
     *
     * @param perms       申请的权限列表
     * @param requestCode 请求码,可以根据不同值进行访求
     * @param rationale   提示
     */
    public void onRequestPermissions(String perms[], int requestCode, String rationale) {
        // Stored before any branch, because the dialog and settings paths may finish the request
        // much later.
        code = requestCode;
        if (EasyPermissions.hasPermissions(getActivity(), perms)) { // 检测是否有这些权限
            LogUtils.e("有权限了");
            if (requestCode == REQUEST_CODE_PERMISSION) { // 如果有权限，还需要拿到定位信息，判断有没有打开定位开关
                if (!getGpsState(getActivity())) { // 如果为FALSE，手机gps没开启
                    showTipsDialog();
                    LogUtils.e("有权限了,定位开关没打开显示提示");
                } else { // ture打开了
                    requestPermissionsSuccrsListener(requestCode);
                    LogUtils.e("有权限了,定位开关也打开了");
                }
            } else {
                requestPermissionsSuccrsListener(requestCode);
            }
        } else {// 否则发起申请
            // Nothing is reported here; the outcome arrives asynchronously via
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);//this 可以改成你能拿到的Fragment或者Activity
            LogUtils.e("没有权限去申请权限");
        }
    }

    // ------------------------------------------ 下面是权限申请回调代码(无权限时) --------------------------------------
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) /*权限申请成功回调 */ {
        // resultPerms holds the full set from the latest system result, so any permission still
        // missing stops the success path; it is null only before the first result arrives, and
        // then the check is skipped.
        if (resultPerms != null && !EasyPermissions.hasPermissions(getActivity(), resultPerms)) {
            return;
        }
        if (requestCode == REQUEST_CODE_PERMISSION) { // 如果有权限，还需要拿到定位信息，判断有没有打开定位开关
            if (!getGpsState(getActivity())) { // 如果为FALSE，手机gps没开启
                showTipsDialog();
                LogUtils.e("申请权限成功回调,定位开关没打开显示提示");
            } else { // ture打开了
                requestPermissionsSuccrsListener(requestCode);
                LogUtils.e("有权限了,定位开关也打开了");
            }
        } else {
            requestPermissionsSuccrsListener(requestCode);
        }
    }

    /**
     * Hook for subclasses; it also runs after the GPS dialog is cancelled, with fallback location
     * values already written.
     */
    public void requestPermissionsSuccrsListener(int resposeCode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) /*  权限申请失败回调  */ {
        requestPermissionsFaild(requestCode);
        LogUtils.e("申请权限失败回调");
    }

    /**
     * Hook for subclasses, called with the request code of the denied request.
     */
    public void requestPermissionsFaild(int resposeCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied. On a partial grant onPermissionsGranted reports nothing, so only
        // the failure listener runs.
        resultPerms = permissions;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        LogUtils.e("申请权限结果");
    }

    // ----------------------------------- 检测手机是否打开Gps定位信息 ------------------------------
    public boolean getGpsState(Context context) {
        //获取定位服务
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
    }

    /**
     * 没有打开gps开关时的弹窗提示
     */
    private void showTipsDialog() {
        // Cancel writes fallback coordinates of 0, 0 and a default city into BaseConfig, then
        // reports success for the stored code so the caller can go on without GPS; OK opens the
        // location settings instead.
        new CustomAlertDialog(getActivity())
                .builder()
                .setTitle("提示信息")
                .setMsg("当前应用缺少必要的定位权限，部分功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setCancleButton("取消", 0, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseConfig.latText = 0;
                        BaseConfig.lonText = 0;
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
     * 去检测用户手机gps
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started from the fragment so that the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, GPS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; the GPS state is read again instead, and settings reopen
        // each time the user comes back without turning GPS on.
        if (requestCode == GPS_REQUEST_CODE) {//设置gps界面返回
            if (!getGpsState(getActivity())) {
                startAppSettings();
            } else {
                requestPermissionsSuccrsListener(code);
                LogUtils.e("onActivityResult" + "开关打开成功");
            }
        }
    }
}
