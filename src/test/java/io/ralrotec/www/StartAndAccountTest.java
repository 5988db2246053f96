/*
 * Covers app start and the member account: the splash screen's two outcomes, tab switching and the
 * back-press warning, loading upload settings after login, and SMS login. Tests that need a member
 * call `login`, whose stored session the login test checks directly.
 */
package io.ralrotec.www;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.activity.WelcomeActivity;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.PermissionUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.view.indicator.AlphaIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, tabs, SMS login. */
public class StartAndAccountTest extends AppTestBase {

    @Test
    public void splashCountsDownIntoMainWithTheServersHomeTabs() {
        // The splash finishes on its own and starts MainActivity. The home tab titles come from
        // the test server, so their appearance shows the main screen loaded them.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(welcome::isFinishing);
        Activity main = next(welcome, MainActivity.class);
        waitFor(() -> shownTexts(main.getWindow().getDecorView()).contains("长夜追光"));
        assertTrue(shownTexts(main.getWindow().getDecorView()).contains("电视剧"));
    }

    @Test
    public void splashClosesWhenStorageIsDenied() {
        // Denies storage, then feeds a denied result into the permission callback, since the
        // shadow does not deliver one itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtils.STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> shadowOf(welcome).getLastRequestedPermission() != null);
        int[] denied = new int[PermissionUtils.STORAGE.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode,
                PermissionUtils.STORAGE, denied);
        waitFor(welcome::isFinishing);
        // Reads every activity the splash started and requires each to have no component. No
        // explicit screen such as MainActivity may have been opened.
        for (Intent started; (started = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
    }

    @Test
    public void tabsSwitchAndOneBackOnlyWarns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        AlphaIndicator tabs = main.findViewById(R.id.alphaIndicator);
        // Tabs are clicked out of order, and the pager must follow each click.
        for (int i : new int[]{3, 1, 2, 0}) {
            tabs.getChildAt(i).performClick();
            waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
        }
        // A single back press only shows the warning toast; the activity stays open.
        main.onBackPressed();
        assertEquals("再按一次返回键退出", lastToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loggedInMainFetchesTheUploadSettings() {
        login("13800138000");
        // Clears the bucket first, so the wait can only pass once MainActivity has fetched it
        // again.
        BaseConfig.video_Bucket = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> BaseConfig.video_Bucket != null && !BaseConfig.video_Bucket.isEmpty());
        // The upload endpoint points at the test server's "/s3" path.
        assertEquals(server.base() + "/s3", BaseConfig.video_EndPoint);
    }

    @Test
    public void smsLoginStoresTheMembersSession() {
        // `login` returns the member id. The session is then stored in preferences as a login
        // flag, the phone number and a non-empty token.
        String id = login("13912345678");
        assertTrue(id.length() > 0);
        assertEquals(true, SPUtils.get(RuntimeEnvironment.getApplication(), "isLogin", false));
        assertEquals("13912345678", SPUtils.get(RuntimeEnvironment.getApplication(), "mobile", ""));
        assertTrue(((String) SPUtils.get(RuntimeEnvironment.getApplication(), "token", "")).length() > 0);
    }

    @Test
    public void loginChecksPhoneAndCodeInTheCodesOrder() {
        // Checks the login screen's validation order using both buttons: empty phone, malformed
        // phone (checked on the get-code button), then missing code.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.id_activity_login_edt_phone);
        login.findViewById(R.id.id_activity_login_btn).performClick();
        assertEquals("手机号码不能为空", lastToast());
        phone.setText("12345");
        login.findViewById(R.id.id_activity_login_get_msn).performClick();
        assertEquals("请输入正确的手机号码", lastToast());
        phone.setText("13700000000");
        login.findViewById(R.id.id_activity_login_btn).performClick();
        assertEquals("验证码不能为空", lastToast());
        ((EditText) login.findViewById(R.id.id_activity_login_edt_code)).setText("000000");
        login.findViewById(R.id.id_activity_login_btn).performClick();
        // The code is wrong, so the test waits for any toast other than the missing-code one. The
        // screen must stay open either way.
        waitFor(() -> "登录出错".equals(lastToast()) || !"验证码不能为空".equals(lastToast()));
        assertFalse(login.isFinishing());
    }
}
