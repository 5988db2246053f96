/*
 * Drives the settings screens end to end under Robolectric, logging in first where a member is
 * needed. The tests cover adding, editing and deleting shipping addresses, picking an address for
 * a mall order, clearing the cache, and the about page. Each screen is reached by clicking through
 * from MainActivity, and the started activity is fetched with `next`. Results go back to the
 * caller through `returnResult`, which stands in for the system's result delivery. The private
 * helpers at the end share no state; each works only on the views and activities passed to it.
 */
package io.ralrotec.www;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import io.ralrotec.www.activity.AboutUsActivity;
import io.ralrotec.www.activity.AddressListActivity;
import io.ralrotec.www.activity.AddressManageActivity;
import io.ralrotec.www.activity.GoodDetialActivity;
import io.ralrotec.www.activity.SettingActivity;
import io.ralrotec.www.bean.TextBean;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.pay.PayChooseIntegralActivity;
import io.ralrotec.www.view.CustomLeftCenterTextRightArrView;
import io.ralrotec.www.view.RegionSelectionActivity;
import io.ralrotec.www.view.addressselect.MyWheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, picking one for a mall order, clearing the cache, about us. */
public class SettingsTest extends AppTestBase {

    /**
     * Uses a fresh phone number so the address list starts empty. The test then fills the editor
     * one field at a time, and each save attempt must name the first field still missing.
     */
    @Test
    public void addAddressChecksEachFieldInOrderThenTheListShowsIt() {
        login("13700000060");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.cus_address).performClick();
        AddressListActivity list = next(settings, AddressListActivity.class);
        // The empty-state text proves this account has no addresses before one is added, so the
        // later row can only be the new one.
        waitFor(() -> shownTexts(list.getWindow().getDecorView()).contains("空空如也"));
        list.findViewById(R.id.toolbar_right_tv).performClick();
        AddressManageActivity manage = next(list, AddressManageActivity.class);
        View save = manage.findViewById(R.id.toolbar_right_tv);
        save.performClick();
        // One save button is pressed repeatedly. The expected toasts fix the order of the checks:
        // name, then phone present, then phone format, then region, then street.
        assertEquals("请填写收货人姓名", lastToast());
        type(manage, R.id.et_username, "李四");
        save.performClick();
        assertEquals("请填写联系电话", lastToast());
        // The number has eleven digits but starts with 12, so it fails the format check rather
        // than the presence check.
        type(manage, R.id.et_phone, "12345678901");
        save.performClick();
        assertEquals("请填写正确的手机号码", lastToast());
        type(manage, R.id.et_phone, "13911112222");
        save.performClick();
        assertEquals("请选择购机所在地", lastToast());
        manage.findViewById(R.id.tv_address).performClick();
        RegionSelectionActivity region = next(manage, RegionSelectionActivity.class);
        // Wheel positions 2, 2 and 1 are expected to yield the region text asserted below. The
        // province is turned first because the city and district wheels follow it.
        turn(region.findViewById(R.id.province_wheel), 2);
        turn(region.findViewById(R.id.city_wheel), 2);
        turn(region.findViewById(R.id.district_wheel), 1);
        region.findViewById(R.id.confirm_button).performClick();
        // The region picker has finished with its choice, but the editor only sees it once the
        // result is delivered by hand.
        returnResult(manage, region);
        assertEquals("江苏省 苏州市 吴中区", ((TextView) manage.findViewById(R.id.tv_address)).getText().toString());
        save.performClick();
        assertEquals("请填写详细地址", lastToast());
        type(manage, R.id.et_input_street, "人民路1号");
        ((Switch) manage.findViewById(R.id.switch_setDefault_address)).setChecked(true);
        save.performClick();
        // Saving goes through the server, so the toast is read only after the editor finishes.
        waitFor(manage::isFinishing);
        assertEquals("保存成功", lastToast());
        returnResult(list, manage);
        waitFor(() -> shownTexts(list.getWindow().getDecorView()).contains("收货人: 李四"));
        List<String> shown = shownTexts(list.findViewById(R.id.rv));
        // The list line joins province, city and street without the district, unlike the editor's
        // space-separated region text.
        assertTrue(shown.toString(), shown.contains("江苏省苏州市人民路1号"));
        assertTrue(shown.contains("13911112222"));
    }

    /**
     * Edits an existing address and checks that it is replaced in the list rather than added
     * again.
     */
    @Test
    public void editedAddressIsSavedAndListed() {
        login("13700000061");
        AddressListActivity list = openAddressList();
        addAddress(list, "王五", "13922223333", "中山路2号");
        row(list, 0).findViewById(R.id.ll_edit).performClick();
        AddressManageActivity manage = next(list, AddressManageActivity.class);
        assertEquals("王五", ((EditText) manage.findViewById(R.id.et_username)).getText().toString());
        type(manage, R.id.et_username, "王六");
        type(manage, R.id.et_input_street, "中山路8号");
        manage.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor(manage::isFinishing);
        assertEquals("更新成功", lastToast());
        returnResult(list, manage);
        waitFor(() -> shownTexts(list.findViewById(R.id.rv)).contains("收货人: 王六"));
        // All three values matching once each means there is exactly one row. If the edit had
        // added a second row, the unchanged phone number would match twice and the count would be
        // 4.
        assertEquals(3, shownTexts(list.findViewById(R.id.rv)).stream().filter(t -> t.endsWith("中山路8号")
                || t.equals("收货人: 王六") || t.equals("13922223333")).count());
    }

    /**
     * Deletes the only address and checks both the open list and a freshly opened one. The fresh
     * list can only be empty if the server dropped the address too.
     */
    @Test
    public void deletedAddressIsGoneFromTheListAndTheServer() {
        login("13700000062");
        AddressListActivity list = openAddressList();
        addAddress(list, "赵七", "13933334444", "解放路3号");
        row(list, 0).findViewById(R.id.ll_delete).performClick();
        // Deletion goes through the server, so the adapter is inspected only after the success
        // toast.
        waitFor(() -> "删除成功!".equals(lastToast()));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(shownTexts(list.getWindow().getDecorView()).contains(list.getString(R.string.request_empty)));
        // A new list loads from the server again, so its empty-state text shows the delete was
        // stored there.
        AddressListActivity reopened = openAddressList();
        waitFor(() -> shownTexts(reopened.getWindow().getDecorView()).contains("空空如也"));
    }

    /**
     * Adds one address, then buys a mall item and picks that address from the list the payment
     * screen opens.
     */
    @Test
    public void mallOrderTakesTheAddressPickedFromTheList() {
        login("13800138000");
        addAddress(openAddressList(), "张三", "13944445555", "长安街4号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        View mall = main.fragments.get(2).getView();
        RecyclerView goods = mall.findViewById(R.id.rv);
        // Goods arrive from the server. The test waits for more than one row and then scrolls to
        // the end so the wanted item gets bound to a view.
        waitFor(() -> goods.getAdapter().getItemCount() > 1);
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        waitFor(() -> shownTexts(mall).contains("电影主题帆布包"));
        // Clears started intents left over from building MainActivity, so `next` finds the detail
        // screen the following click starts.
        drain();
        clickText(mall, "电影主题帆布包");
        Activity detail = next(main, GoodDetialActivity.class);
        detail.findViewById(R.id.tv_buy).performClick();
        Activity pay = next(detail, PayChooseIntegralActivity.class);
        pay.findViewById(R.id.custom_choose_address).performClick();
        AddressListActivity list = next(pay, AddressListActivity.class);
        // Exactly one attached row means only the address added above is listed.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv)).getChildCount() == 1);
        row(list, 0).performClick();
        // In this flow, tapping a row must finish the list with result code 10023, which the
        // payment screen then receives.
        assertEquals(10023, shadowOf(list).getResultCode());
        returnResult(pay, list);
        assertTrue(shownTexts(pay.findViewById(R.id.custom_choose_address)).toString(),
                shownTexts(pay.findViewById(R.id.custom_choose_address)).stream().anyMatch(t -> t.endsWith("长安街4号")));
    }

    /**
     * Puts one file of known size in an otherwise empty cache. Cancelling the dialog keeps the
     * file; confirming deletes it, updates the shown size, and removes a stored preference.
     */
    @Test
    public void clearingTheCacheAfterConfirmationEmptiesItAndShowsTheNewSize() throws Exception {
        login("13700000064");
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Empties the cache directory. Any subdirectory would fail the assertion, because only
        // plain files are deleted.
        for (File f : cache.listFiles()) {
            assertTrue(f.isFile() && f.delete());
        }
        // Stores a key so the test can later check that clearing the cache removes it.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isfirstStartApp", false);
        // 3072 bytes is 3072 / 1024 = 3 KB, which the row shows as "3.00KB".
        Files.write(new File(cache, "piece").toPath(), new byte[3072]);
        SettingActivity settings = openSettings();
        CustomLeftCenterTextRightArrView row = settings.findViewById(R.id.cus_cache_clear);
        assertEquals("3.00KB", row.getRightText());
        row.performClick();
        // The negative button must leave the file in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_neg).performClick();
        assertEquals(1, cache.listFiles().length);
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("\u5c06\u8981\u6e05\u9664" + "3.00KB" + "\u7f13\u5b58"));
        // Both the dialog text and the toast embed the size computed before clearing.
        dialog.findViewById(R.id.btn_alert_pos).performClick();
        assertEquals("\u5df2\u6e05\u9664" + "3.00KB" + "\u7f13\u5b58", lastToast());
        assertEquals(0, cache.listFiles().length);
        // After clearing, the size shows in a different format, "0K", rather than "0.00KB".
        assertEquals("0K", row.getRightText());
        // The preference key is gone, not reset to a value, so clearing the cache also clears
        // stored preferences.
        assertFalse(SPUtils.contains(RuntimeEnvironment.getApplication(), "isfirstStartApp"));
    }

    /**
     * With no companion app installed, the link falls back to a view intent for a fixed web
     * address.
     */
    @Test
    public void aboutUsShowsTheVersionAndLinksToTheCompanionAppsPage() throws Exception {
        login("13700000065");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.cus_about_us).performClick();
        Activity about = next(settings, AboutUsActivity.class);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The shown version is the package's versionName with a "v" prefix.
        assertEquals("v" + version, ((TextView) about.findViewById(R.id.tv_app_version_name)).getText().toString());
        about.findViewById(R.id.tv_jump_other_app).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.cinema-app.example/app", link.getDataString());
    }

    /**
     * Needs no login. The test checks the codes the picker returns, that it reopens at the last
     * confirmed wheel positions, and that cancelling leaves the shown region unchanged.
     */
    @Test
    public void regionPickerReturnsTheCodesStartsAtTheLastChoiceAndCancelKeepsIt() {
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        TextView shown = manage.findViewById(R.id.tv_address);
        manage.findViewById(R.id.tv_address).performClick();
        RegionSelectionActivity region = next(manage, RegionSelectionActivity.class);
        turn(region.findViewById(R.id.province_wheel), 4);
        turn(region.findViewById(R.id.city_wheel), 1);
        turn(region.findViewById(R.id.district_wheel), 3);
        region.findViewById(R.id.confirm_button).performClick();
        // The picker returns its choice as a serialized TextBean under the "bean" extra, carrying
        // a code for each of the three levels.
        TextBean bean = (TextBean) shadowOf(region).getResultIntent().getSerializableExtra("bean");
        assertEquals("440000 440300 440306", bean.getProvinceCode() + " " + bean.getCityCode() + " " + bean.getDistrictCode());
        returnResult(manage, region);
        assertEquals("广东省 深圳市 宝安区", shown.getText().toString());
        manage.findViewById(R.id.tv_address).performClick();
        RegionSelectionActivity again = next(manage, RegionSelectionActivity.class);
        // The editor passes the last choice back in, so each wheel starts where it was confirmed.
        assertEquals(4, ((MyWheelView) again.findViewById(R.id.province_wheel)).getCurrentItem());
        assertEquals(1, ((MyWheelView) again.findViewById(R.id.city_wheel)).getCurrentItem());
        assertEquals(3, ((MyWheelView) again.findViewById(R.id.district_wheel)).getCurrentItem());
        // The province wheel is moved before cancelling to prove that a cancelled change is not
        // applied.
        turn(again.findViewById(R.id.province_wheel), 0);
        again.findViewById(R.id.cancel_button).performClick();
        returnResult(manage, again);
        assertEquals("广东省 深圳市 宝安区", shown.getText().toString());
    }

    /**
     * Registers a package under the companion app's name. The same link then launches that app
     * with a main-action intent instead of opening the web page.
     */
    @Test
    public void companionLinkStartsTheCompanionAppWhenItIsInstalled() {
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.kokozu.ralrotec";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_jump_other_app).performClick();
        Intent launch = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.kokozu.ralrotec", launch.getComponent().getPackageName());
    }

    /**
     * Opens the address list from settings for the member already logged in.
     */
    private static AddressListActivity openAddressList() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.cus_address).performClick();
        AddressListActivity list = next(settings, AddressListActivity.class);
        // The account may or may not have addresses. The method waits for either the empty-state
        // text or at least one loaded row.
        waitFor(() -> shownTexts(list.getWindow().getDecorView()).contains("空空如也")
                || ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        return list;
    }

    /** Adds an address through the editor with whatever region the picker offers first. */
    private static void addAddress(AddressListActivity list, String name, String phone, String street) {
        list.findViewById(R.id.toolbar_right_tv).performClick();
        AddressManageActivity manage = next(list, AddressManageActivity.class);
        type(manage, R.id.et_username, name);
        type(manage, R.id.et_phone, phone);
        type(manage, R.id.et_input_street, street);
        manage.findViewById(R.id.tv_address).performClick();
        RegionSelectionActivity region = next(manage, RegionSelectionActivity.class);
        // Confirms without turning any wheel, so the region is whatever each wheel shows first.
        region.findViewById(R.id.confirm_button).performClick();
        returnResult(manage, region);
        manage.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor(manage::isFinishing);
        returnResult(list, manage);
        // Waits until the list, reloaded from the server, shows a row with this name. Callers can
        // then rely on the row being present.
        waitFor(() -> shownTexts(list.findViewById(R.id.rv)).contains("收货人: " + name));
    }

    /**
     * `findViewByPosition` returns null for a position that isn't laid out, so callers use
     * positions already on screen.
     */
    private static View row(AddressListActivity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.rv)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads and discards each pending started-activity intent until the queue is empty.
     */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Clicks the nearest clickable view that holds the given text. */
    private static boolean clickText(View v, String text) {
        // Compares with `contentEquals` so styled text still matches the plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // The text view itself is often not clickable. The loop climbs the parents to the
            // first one with a click listener and returns that click's result.
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p.performClick();
                }
            }
        }
        // Searches children depth-first in layout order and stops at the first successful click.
        // It returns false when no view both matches and has a clickable ancestor.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens settings through the personal tab's toolbar button, which must become visible before
     * it can be clicked.
     */
    private static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        // The condition is always true. This call only gives the tab switch a pass through
        // `waitFor` before fragment 3's view is read.
        waitFor(() -> true);
        View personal = main.fragments.get(3).getView();
        View settingsButton = personal.findViewById(R.id.common_title).findViewById(R.id.toolbar_right_btn);
        // The settings button is hidden at first and waited on until it shows.
        waitFor(() -> settingsButton.getVisibility() == View.VISIBLE);
        // Clears earlier started intents so `next` returns SettingActivity.
        drain();
        settingsButton.performClick();
        return next(main, SettingActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Drags the wheel a few pixels at a time until the given item is the current one. */
    private static void turn(MyWheelView wheel, int item) {
        // Presses near the bottom edge and drags in 3-pixel steps until the wheel reports the
        // wanted item, then releases.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() - 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Dragging up (negative step) moves to higher items. For example, going from item 0 to
        // item 2 lowers y by 3 each move until item 2 is current.
        int step = wheel.getCurrentItem() < item ? -3 : 3;
        // The 5000-pixel cap bounds the loop if the item is never reached. The assertion after
        // release then fails.
        while (wheel.getCurrentItem() != item && Math.abs(y) < 5000) {
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // An item equal to the start position needs no move events, only press and release.
        assertEquals(item, wheel.getCurrentItem());
    }

    /** Hands the result the finished activity set back to the activity that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished activity must already be finishing, which confirms it has set its result.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // The condition is always true. This call only lets the caller's result handling run
        // through `waitFor` before the caller's views are read.
        waitFor(() -> true);
    }
}
