/*
 * Robolectric tests that drive the app's update, personal tab, third-party login, phone binding
 * and profile screens against the test server field inherited from AppTestBase. Each test builds
 * activities, clicks their views, and uses waitFor for asynchronous work. It then checks toasts,
 * dialogs, started intents and values stored through SPUtils. Helpers at the end fake third-party
 * answers: a WeChat response goes straight to WXEntryActivity.onResp, and an Alipay result is
 * posted to LoginHelper's private handler by reflection. Tests that change the server's version
 * put back "0" in finally so the change does not carry into later tests.
 */
package io.ralrotec.www;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import imageselector.ImageSelectorActivity;
import io.ralrotec.www.activity.BindPhoneActivity;
import io.ralrotec.www.activity.EditUserInfoActivity;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.activity.LoginBindPhoneActivity;
import io.ralrotec.www.activity.SettingActivity;
import io.ralrotec.www.bean.ThirdUserInfoBean;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.pay.LoginHelper;
import io.ralrotec.www.view.indicator.AlphaIndicator;
import io.ralrotec.www.wxapi.WXEntryActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update, personal tab, third-party login, bind phone, account. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void newerVersionOnStartIsDownloadedWithProgressAndHandedToTheInstaller() {
        // A version above the app's own is set before MainActivity starts, because the update
        // check tested here runs during startup.
        server.version("1.0.1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("检查到有最新版本,是否更新?", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != update);
            AlertDialog notWifi = (AlertDialog) ShadowDialog.getLatestDialog();
            // A second confirmation with its own positive button appears here. The settings test
            // avoids it by reporting an active Wi-Fi connection.
            assertEquals("土豪请继续...", notWifi.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            notWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            Intent[] install = new Intent[1];
            // started() drains the started-activity queue until an ACTION_VIEW intent appears, so
            // other intents started meanwhile are consumed.
            waitFor(() -> (install[0] = started(Intent.ACTION_VIEW)) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("io.ralrotec.www.fileprovider", install[0].getData().getAuthority());
            // The downloaded file is found under the "download" external files directory by the
            // last path segment of the content URI.
            File apk = new File(main.getExternalFilesDir("download"), install[0].getData().getLastPathSegment());
            assertTrue(apk.length() > 0);
            // When finished, the progress dialog's maximum and progress both equal the file's
            // length, and the dialog is no longer showing.
            assertEquals(apk.length(), progress.getMax());
            assertEquals(apk.length(), progress.getProgress());
            assertFalse(progress.isShowing());
        } finally {
            server.version("0");
        }
    }

    @Test
    public void settingsCheckSaysAnEqualVersionIsCurrentAndDeletesAnApkNotSignedAsTheApp() {
        // The same version as the app must produce the escaped toast rather than any dialog.
        server.version("1.0.0");
        try {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            setting.findViewById(R.id.cus_update_version).performClick();
            waitFor(() -> "\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c".equals(lastToast()));
            // Compared part by part: the joined digits of 0.9.10 (910) would beat 1.0.0 (100).
            server.version("0.9.10");
            // The earlier toast is cleared so the wait below can only succeed on a new one.
            ShadowToast.reset();
            setting.findViewById(R.id.cus_update_version).performClick();
            waitFor(() -> "\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c".equals(lastToast()));
            server.version("1.0.1");
            ConnectivityManager cm = (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With an active connected Wi-Fi network, a single confirmation leads straight to the
            // download.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            setting.findViewById(R.id.cus_update_version).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // Per the test's name, the downloaded package is not signed as the app. The escaped
            // toast must appear, no install intent may follow, and the download directory must end
            // up empty.
            waitFor(() -> "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25".equals(lastToast()));
            assertNull(started(Intent.ACTION_VIEW));
            File dir = setting.getExternalFilesDir("download");
            assertEquals(0, dir.list().length);
        } finally {
            server.version("0");
        }
    }

    @Test
    public void personalTabShowsTheMembersSummaryFromTheServer() {
        login("13800138000");
        MainActivity main = personalTab();
        View root = main.getWindow().getDecorView();
        waitFor(() -> shownTexts(root).contains("影迷小张"));
        assertTrue(shownTexts(root).contains("(138****8000)"));
        assertTrue(shownTexts(root).contains("升级VIP享受更多优惠!点击购买!"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_click_login).getVisibility());
        // The member's points, shown in the summary, are also stored under MemberIntegral.
        waitFor(() -> "500".equals(SPUtils.get(main, "MemberIntegral", "")));
    }

    @Test
    public void weChatLoginWithoutTheAppSaysSoAndAnAuthCodeLeadsANewMemberToBindAPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_activity_login_wx).performClick();
        // The toast is checked with no wait, so the message must be shown during the click itself.
        assertEquals("手机中没有安装微信客户端!", lastToast());
        WXEntryActivity wx = weChatAuth("wx-code-5", BaseResp.ErrCode.ERR_OK);
        waitFor(wx::isFinishing);
        BindPhoneActivity bind = next(wx, BindPhoneActivity.class);
        ThirdUserInfoBean.DataBean.UserInfoBean user =
                (ThirdUserInfoBean.DataBean.UserInfoBean) bind.getIntent().getSerializableExtra("dataBean");
        // A new member's id from the server begins with "m-", and the empty mobile number is why
        // the bind screen is opened.
        assertTrue(user.getId().startsWith("m-"));
        assertEquals("", user.getMemberMobile());
        // Authorising alone does not log in: isLogin stays false until a phone is bound.
        assertEquals(false, SPUtils.get(wx, "isLogin", false));
    }

    @Test
    public void alipayLoginWithoutTheAppIsCancelledAndAnAuthResultLeadsToBindAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The static helper is cleared before the click, so the helper LoginHelper.getInstance
        // returns afterwards starts without state from earlier tests; its mUserId1 must read
        // "guest".
        resetLoginHelper();
        login.findViewById(R.id.id_activity_login_qq).performClick();
        LoginHelper helper = LoginHelper.getInstance(login);
        waitFor(() -> "授权取消".equals(lastToast()));
        assertEquals("guest", field(helper, "mUserId1"));
        handAlipayResult(helper, "9000", "success=true&result_code=200&auth_code=ali-code-6");
        Intent[] bind = new Intent[1];
        waitFor(() -> (bind[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(BindPhoneActivity.class.getName(), bind[0].getComponent().getClassName());
        // The stored refresh token must be "rt-" followed by the id of the user handed to the bind
        // screen.
        assertEquals("rt-" + ((ThirdUserInfoBean.DataBean.UserInfoBean) bind[0].getSerializableExtra("dataBean")).getId(),
                SPUtils.get(login, "Refreshtoken", ""));
    }

    @Test
    public void bindingAPhoneAfterWeChatLoginLogsInAndTheNextWeChatLoginNeedsNoBinding() {
        WXEntryActivity wx = weChatAuth("wx-code-7", BaseResp.ErrCode.ERR_OK);
        waitFor(wx::isFinishing);
        BindPhoneActivity bind = next(wx, BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13700000007");
        bind.findViewById(R.id.sbtn).performClick();
        LoginBindPhoneActivity code = next(bind, LoginBindPhoneActivity.class);
        // The code the server issued for the number is read back and typed in. Entering it
        // completes the binding with no button press.
        waitFor(() -> server.smsCode("13700000007") != null);
        ((EditText) code.findViewById(R.id.vc_et)).setText(server.smsCode("13700000007"));
        waitFor(code::isFinishing);
        assertEquals("绑定成功", lastToast());
        assertTrue(bind.isFinishing());
        assertEquals(true, SPUtils.get(code, "isLogin", false));
        assertEquals("13700000007", SPUtils.get(code, "mobile", ""));
        String userId = (String) SPUtils.get(code, "userId", "");
        assertTrue(((String) SPUtils.get(code, "token", "")).length() > 0);

        // The token is cleared so the second login must fetch a new one. Because the same code now
        // maps to a bound member, the same userId returns and no activity is started.
        SPUtils.put(code, "token", "");
        WXEntryActivity again = weChatAuth("wx-code-7", BaseResp.ErrCode.ERR_OK);
        waitFor(again::isFinishing);
        assertEquals(userId, SPUtils.get(again, "userId", ""));
        assertTrue(((String) SPUtils.get(again, "token", "")).length() > 0);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheSessionAndThePersonalTabOffersLoginAgain() {
        login("13700000008");
        MainActivity main = personalTab();
        waitFor(() -> main.findViewById(R.id.ll_login_show).getVisibility() == View.VISIBLE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        // The positive button of the confirmation dialog performs the logout, which empties token
        // and userId and makes the personal tab show the login entry again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(false, SPUtils.get(setting, "isLogin", true));
        assertEquals("", SPUtils.get(setting, "token", "x"));
        assertEquals("", SPUtils.get(setting, "userId", "x"));
        waitFor(() -> main.findViewById(R.id.ll_click_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_login_show).getVisibility());
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() {
        login("13700000009");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.cus_account).performClick();
        EditUserInfoActivity edit = next(setting, EditUserInfoActivity.class);
        // The profile screen first shows a server-side default name built from the phone's last
        // four digits.
        waitFor(() -> "用户0009".equals(((EditText) edit.findViewById(R.id.et_username)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_username)).setText("周末影迷");
        edit.findViewById(R.id.tv_sex).performClick();
        // The negative button of the sex dialog chooses the value that the reopened screen later
        // shows in tv_sex.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_neg).performClick();
        edit.findViewById(R.id.tv_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        ((NumberPicker) wheels.get(0)).setValue(1995);
        ((NumberPicker) wheels.get(1)).setValue(6);
        ((NumberPicker) wheels.get(2)).setValue(18);
        textView(picker.getWindow().getDecorView(), "确定").performClick();
        ((EditText) edit.findViewById(R.id.et_info)).setText("只看好片");
        edit.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor(edit::isFinishing);
        assertEquals("保存成功", lastToast());
        assertEquals("周末影迷", SPUtils.get(edit, "username", ""));

        // A fresh screen loads the profile again, showing that the edits were saved and not just
        // kept in the old activity.
        EditUserInfoActivity again = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        waitFor(() -> "周末影迷".equals(((EditText) again.findViewById(R.id.et_username)).getText().toString()));
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1995-06-18", ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals("只看好片", ((EditText) again.findViewById(R.id.et_info)).getText().toString());
    }

    @Test
    public void pickedAvatarIsUploadedAndKeptWithTheProfile() throws Exception {
        login("13700000010");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        edit.findViewById(R.id.iv_user_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File image = new File(edit.getCacheDir(), "picked.jpg");
        byte[] bytes = "picked image bytes".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        // The picker's answer is delivered as an activity result holding the path of a file
        // written in the cache directory.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(image.getPath()))));
        // The stored avatar URL must point into the server's upload area, and fetching it must
        // return exactly the bytes written.
        waitFor(() -> ((String) SPUtils.get(edit, "userImg", "")).startsWith(server.base() + "/files/upload/"));
        String url = (String) SPUtils.get(edit, "userImg", "");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
        edit.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor(edit::isFinishing);
        // The local avatar is cleared before logging in again, so its return proves the URL was
        // kept with the server-side profile.
        SPUtils.put(edit, "userImg", "");
        login("13700000010");
        assertEquals(url, SPUtils.get(edit, "userImg", ""));
    }

    @Test
    public void dailySignInAddsPointsAndHidesTheButton() {
        login("13700000011");
        MainActivity main = personalTab();
        View signIn = main.findViewById(R.id.rl_click_sign_in);
        waitFor(() -> signIn.getVisibility() == View.VISIBLE);
        signIn.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_num) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // The sign-in dialog reports 5 points, and the stored MemberIntegral becomes "5".
        assertEquals("5", ((TextView) done.findViewById(R.id.txt_num)).getText().toString());
        done.findViewById(R.id.btn_ok).performClick();
        assertEquals(View.GONE, signIn.getVisibility());
        waitFor(() -> "5".equals(SPUtils.get(main, "MemberIntegral", "")));
    }

    @Test
    public void refusedThirdPartyAuthorisationsShowTheirMessages() throws Exception {
        // A cancelled WeChat authorisation with an empty code shows the failure toast and finishes
        // the activity at once, with no wait.
        WXEntryActivity wx = weChatAuth("", BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("登录失败", lastToast());
        assertTrue(wx.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        resetLoginHelper();
        LoginHelper helper = LoginHelper.getInstance(login);
        // Status "4000" is not the success status used earlier ("9000"). The failure toast must
        // include the auth code, and the bind screen must not open.
        handAlipayResult(helper, "4000", "result_code=202&auth_code=ali-x");
        assertEquals("授权失败_authCode:ali-x", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void bindPhoneChecksTheNumberAndAWrongCodeFails() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        bind.findViewById(R.id.sbtn).performClick();
        assertEquals("手机号码不能为空", lastToast());
        ((EditText) bind.findViewById(R.id.et_phone)).setText("1370000");
        bind.findViewById(R.id.sbtn).performClick();
        assertEquals("请输入正确的手机号码", lastToast());
        assertNull(shadowOf(bind).getNextStartedActivity());
        // The code screen is opened directly with the number in "mobileNo", and it requests the
        // SMS code on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindPhoneActivity.class)
                .putExtra("mobileNo", "13700000012");
        LoginBindPhoneActivity code = Robolectric.buildActivity(LoginBindPhoneActivity.class, intent).setup().get();
        waitFor(() -> server.smsCode("13700000012") != null);
        ((EditText) code.findViewById(R.id.vc_et)).setText("000000".equals(server.smsCode("13700000012")) ? "111111" : "000000");
        waitFor(() -> "绑定失败".equals(lastToast()));
        // A wrong code keeps the screen open and leaves the user logged out.
        assertFalse(code.isFinishing());
        assertEquals(false, SPUtils.get(code, "isLogin", false));
    }

    // ---------------------------------------------------------------- helpers

    /** The activity WeChat would open with its answer to the login request. */
    private static WXEntryActivity weChatAuth(String code, int errCode) {
        // Builds the WeChat callback activity and calls onResp directly, as the WeChat app would
        // after the login request.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        wx.onResp(resp);
        return wx;
    }

    /** What Alipay's AuthTask hands back, delivered the way LoginHelper's auth thread delivers it. */
    private static void handAlipayResult(LoginHelper helper, String status, String result) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", result);
        Handler handler = (Handler) field(helper, "mHandler");
        handler.sendMessage(Message.obtain(handler, 10086, map));
        // The wait uses a condition that is already true.
        waitFor(() -> true);
    }

    private static void resetLoginHelper() throws Exception {
        Field f = LoginHelper.class.getDeclaredField("sLoginHelper");
        f.setAccessible(true);
        // Clears the static sLoginHelper so the next getInstance call cannot return a helper that
        // holds state from another test.
        f.set(null, null);
    }

    private static Object field(Object target, String name) {
        try {
            // getDeclaredField searches only the target's own class, so an inherited field is not
            // found. Reflection failures are rethrown as IllegalStateException.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next started activity with this action, skipping others. */
    private static Intent started(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // Intents that do not match are taken off the queue and lost. Null means the queue ran out
        // first.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Depth-first search in layout order, including the root itself when it matches the type.
     */
    private static List<View> views(View v, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    private static View textView(View root, String text) {
        for (View v : views(root, TextView.class)) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        // A missing text fails the test with the text in the message.
        throw new AssertionError("no view shows " + text);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream, copying only the n bytes filled
        // each time.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
