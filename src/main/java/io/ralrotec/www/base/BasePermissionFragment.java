/*
 * Fragment variant of the permission flow, with no GPS step. onRequestPermissions reports success
 * at once when every permission is held; otherwise it asks through EasyPermissions with this
 * fragment. onRequestPermissionsResult records the requested set, so success fires only when all
 * of them are granted; any refusal goes to requestPermissionsFaild. The lifecycle hooks are empty
 * and inflaterRootView returns 0, leaving layout and behaviour to subclasses.
 */
package io.ralrotec.www.base;

import android.support.annotation.NonNull;

import io.ralrotec.www.utils.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BasePermissionFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, BaseInterfaceFragment {
    public final String[] file = PermissionUtils.STORAGE_CAMERA;
    public final String[] loction = PermissionUtils.LOCATION;
    /**
     * Same value as in the activity variant, but here it gets no location-specific handling.
     */
    public int REQUEST_CODE_PERMISSION = 153;

    public final String[] chat = PermissionUtils.STORAGE_CAMERA_MICROPHONE;
    public int REQUEST_CODE_PERMISSION_CHAT = 2000;
    public int REQUEST_CODE_PERMISSION_CHAT_2 = 3000;

    //app开机权限申请拍照
    public static final int RC_CAMERA_AND_RECORD_AUDIO = 10000;

    /**
     * Permissions of the request whose result is being delivered.
     */
    private String[] resultPerms;

    //文件读取（类，拍照）
    public static final String FILE_TIPS = "请允许此功能读取你的相机和相册，用于上传文件";
    //定位
    public static final String LOCTION_TIPS = "请允许读取您的具体位置信息，方便提供城市定制化服务";
    //聊天吧
    public static final String CHAT_TIPS = "请允许读取您的麦克风用于语音对话，拍照权限、读取相册传输";

    /**
     * Subclasses must override this with a real layout, because BaseFragment.onCreateView inflates
     * whatever id it returns.
     */
    @Override
    public int inflaterRootView() {
        return 0;
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEventListeners() {

    }

    //进行权限申请
    public void onRequestPermissions(String[] perms, int code, String msg) {
        // True only if every permission in the array is already granted to the host activity.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            requestPermissionsSuccrsListener(code);
        } else {
            // Passing the fragment means the result is delivered to this fragment's
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, msg, code, perms);
        }
    }

    /**
     * 初始化权限  默认要有判断
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms contains only the granted subset, so success waits until the full requested set is
        // held; a null resultPerms skips the check.
        if (resultPerms != null && !EasyPermissions.hasPermissions(getActivity(), resultPerms)) {
            return;
        }
        requestPermissionsSuccrsListener(requestCode);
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
        // Called when any requested permission was refused, with the result's request code.
        requestPermissionsFaild(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a partial grant onPermissionsGranted reports nothing, so only
        // requestPermissionsFaild runs.
        resultPerms = permissions;
        // Runs after resultPerms is set, so the grant check above sees the whole request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
