/*
 * Robolectric tests for the personal tab and the screens it opens: purchase history, collections,
 * orders, coupons, viewing codes, cinema member cards and crowdfunding. Most tests log in with a
 * phone number no other test in the file uses, seed data by posting JSON to API paths through
 * call, and then drive the UI. They check shown texts, toasts, the clipboard and the intents a
 * screen records. Robolectric only records a started activity, so the tests build each next screen
 * by hand from its intent and pass results back with receiveResult. The helpers at the end seed
 * orders, pick pager tabs and find rows.
 */
package io.ralrotec.www;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.ILocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

import java.util.List;

import io.ralrotec.www.activity.BindMemberCardActivity;
import io.ralrotec.www.activity.CinemaListActivity;
import io.ralrotec.www.activity.CommonHistoryListActivity;
import io.ralrotec.www.activity.FilmDetailActivity;
import io.ralrotec.www.activity.MyCardPackageActivity;
import io.ralrotec.www.activity.MyChangeCardActivity;
import io.ralrotec.www.activity.MyMemberCardActivity;
import io.ralrotec.www.activity.MyOrderActivity;
import io.ralrotec.www.activity.OrderDetailActivity;
import io.ralrotec.www.activity.WebViewActivity;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.address_index.MeituanSelectCityActivity;
import io.ralrotec.www.view.indicator.AlphaIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab's lists, orders, coupons, viewing codes, cinema member cards, crowdfunding. */
public class PersonalListsTest extends AppTestBase {

    @Test
    public void personalTabShowsTheMembersStripsAndARowOpensItsFilm() throws Exception {
        // login returns the member id, which the seeding calls below send as MemberId or memberId.
        String id = login("13600000046");
        call("/api/Collect/Add", new JSONObject().put("MemberId", id).put("MovieId", "m3"));
        // A view record at progress 40 is expected to show in the view-history strip as the text
        // 已看40%.
        call("/api/ViewHistory/AddViewRecord", new JSONObject().put("MemberId", id).put("MovieId", "m4").put("ViewProgress", 40));
        // Type 1 at price 0 with an empty pay type is the paid free film of ordersOf, so it counts
        // as bought.
        order(id, "1", "m1", "山海之间", "0", "");
        MainActivity main = personalTab();
        RecyclerView bought = main.findViewById(R.id.rv_buy_history);
        // Only the id m3 was collected, so the title 星河彼岸 must come from the server's film data.
        // The wait lasts until all three strips are loaded, and the bought strip has exactly one
        // row.
        waitFor(() -> bought.getChildCount() == 1 && shownTexts(main.findViewById(R.id.rv_view_history)).contains("已看40%")
                && shownTexts(main.findViewById(R.id.rv_my_collect)).contains("星河彼岸"));
        assertTrue(shownTexts(bought).contains("山海之间"));
        // The click is only recorded, and filmOpened reads the movie id from the recorded intent.
        bought.getChildAt(0).performClick();
        assertEquals("m1", filmOpened(main));
    }

    @Test
    public void purchaseHistoryListsThePaidFilmOrdersAndOpensTheFilm() throws Exception {
        String id = login("13600000047");
        // Ten more free orders follow, so this oldest one lands beyond the first page of ten.
        order(id, "1", "m1", "山海之间", "0", "");
        for (int i = 0; i < 10; i++) {
            order(id, "1", "m4", "小城笑事", "0", "");
        }
        // This unpaid order, with pay type 1, is left out of purchase history, which is why the
        // list stops at eleven rather than twelve.
        order(id, "1", "m2", "长夜追光", "35.5", "1");
        MainActivity main = personalTab();
        main.findViewById(R.id.group_title_buying_history).performClick();
        CommonHistoryListActivity list = next(main, CommonHistoryListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        // The first page holds ten items out of the eleven paid orders.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(shownTexts(rv).contains("小城笑事"));
        // Dragging the refresh layout up by 2000 pixels pulls the next page, which adds the one
        // remaining order.
        drag(list.findViewById(R.id.smart_refresh), rv, -2000);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // The list is newest first, so the first order placed sits last at position 10. positionOf
        // binds rows off screen, so the row does not have to be visible.
        assertEquals(10, positionOf(rv, "山海之间"));
        rv.getChildAt(0).performClick();
        // Row 0 is one of the newest orders, all of which are m4.
        assertEquals("m4", filmOpened(list));
    }

    @Test
    public void collectionListsTheCollectedFilmsAndOpensOne() throws Exception {
        String id = login("13600000048");
        call("/api/Collect/Add", new JSONObject().put("MemberId", id).put("MovieId", "m5"));
        // m6 is collected after m5, and the list shows newest first.
        call("/api/Collect/Add", new JSONObject().put("MemberId", id).put("MovieId", "m6"));
        MainActivity main = personalTab();
        main.findViewById(R.id.group_title_my_collect).performClick();
        CommonHistoryListActivity list = next(main, CommonHistoryListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 2);
        List<String> texts = shownTexts(rv);
        assertTrue(texts.indexOf("归途") < texts.indexOf("雾中行"));
        // The second row is m5, the earlier collection.
        rv.getChildAt(1).performClick();
        assertEquals("m5", filmOpened(list));
    }

    @Test
    public void myOrdersSplitIntoAllUnpaidAndToBeReceived() throws Exception {
        MyOrderActivity orders = ordersOf(login("13600000049"));
        // The All tab holds the three orders that ordersOf seeded.
        assertEquals(3, tabRows(orders, 0).getAdapter().getItemCount());
        TabLayout tabs = orders.findViewById(R.id.tab_layout);
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
        List<String> unpaid = shownTexts(tabRows(orders, 1));
        // The total is 35.5 × OrderCount 2 = 71.0.
        assertTrue(unpaid.contains("等待买家付款") && unpaid.contains("长夜追光") && unpaid.contains("合计: ¥71.0"));
        assertEquals(1, tabRows(orders, 1).getAdapter().getItemCount());
        // The third tab holds only the goods order and none of the film orders.
        assertTrue(shownTexts(tabRows(orders, 2)).contains("电影主题帆布包"));
        assertEquals(1, tabRows(orders, 2).getAdapter().getItemCount());
        // The check is repeated after switching tabs, to show that visiting other pages leaves the
        // All list's count unchanged.
        assertEquals(3, tabRows(orders, 0).getAdapter().getItemCount());
    }

    @Test
    public void anOrderRowOpensItsDetail() throws Exception {
        MyOrderActivity orders = ordersOf(login("13600000050"));
        RecyclerView unpaid = tabRows(orders, 1);
        // Only the ll_click_to_detail area of the row opens the detail.
        unpaid.getChildAt(0).findViewById(R.id.ll_click_to_detail).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        List<String> texts = shownTexts(detail.getWindow().getDecorView());
        // The detail writes the price as "¥ 71.0" with a space, unlike the list's "合计: ¥71.0". The
        // shown texts serve as the failure message.
        assertTrue(texts.toString(), texts.contains("长夜追光") && texts.contains("待付款") && texts.contains("¥ 71.0"));
    }

    @Test
    public void copyingAnOrderNumberPutsItOnTheClipboard() throws Exception {
        MyOrderActivity orders = ordersOf(login("13600000051"));
        View row = tabRows(orders, 0).getChildAt(0);
        // The number is trimmed because the row's text may carry padding.
        String no = ((TextView) row.findViewById(R.id.tv_tracking_num)).getText().toString().trim();
        row.findViewById(R.id.ll_click_copy).performClick();
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        // The legacy getText form of the clipboard must equal the shown number exactly.
        assertEquals(no, clip.getText().toString());
        assertTrue(no.length() > 14);
    }

    @Test
    public void cancellingAnUnpaidOrderDropsItFromEveryList() throws Exception {
        MyOrderActivity orders = ordersOf(login("13600000052"));
        RecyclerView all = tabRows(orders, 0);
        View unpaid = null;
        for (int i = 0; i < all.getChildCount(); i++) {
            // The loop keeps the last row whose cancel button is visible. Among the seeded orders
            // only the unpaid film is expected to show one.
            if (all.getChildAt(i).findViewById(R.id.tv_cancle).getVisibility() == View.VISIBLE) {
                unpaid = all.getChildAt(i);
            }
        }
        unpaid.findViewById(R.id.tv_cancle).performClick();
        // The cancel asks for confirmation, and the positive button of the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        // The All list drops from three orders to two once the server has cancelled the order.
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        assertEquals("取消成功", lastToast());
        assertFalse(shownTexts(all).contains("长夜追光"));
        RecyclerView unpaidTab = tabRows(orders, 1);
        assertEquals(0, unpaidTab.getAdapter().getItemCount());
        // The empty text is searched across the whole pager, since the emptied unpaid page sits
        // inside it.
        assertTrue(shownTexts(orders.findViewById(R.id.viewPager)).contains("暂无数据"));
    }

    @Test
    public void cancellingFromTheDetailRefreshesTheListAndASecondCancelFails() throws Exception {
        MyOrderActivity orders = ordersOf(login("13600000152"));
        RecyclerView unpaid = tabRows(orders, 1);
        unpaid.getChildAt(0).findViewById(R.id.ll_click_to_detail).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        // A second detail screen is built from the same intent before the cancel, so it still
        // shows the order as unpaid.
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, detail.getIntent()).setup().get();
        detail.findViewById(R.id.tv_cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        // A successful cancel finishes the detail screen.
        waitFor(detail::isFinishing);
        View unpaidPage = ((FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewPager)).getAdapter()).getItem(1).getView();
        // The list under the detail screen is expected to reload its unpaid page on its own until
        // the page shows the empty text.
        waitFor(() -> shownTexts(unpaidPage).contains("暂无数据"));
        again.findViewById(R.id.tv_cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        // Cancelling the now-cancelled order from the stale screen fails on the server, and the
        // screen stays open.
        waitFor(() -> "取消失败".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void couponsShowInTheirThreeTabs() {
        login("13600000053");
        // Menu position 1 is the card package.
        MyCardPackageActivity cards = menu(1, MyCardPackageActivity.class);
        List<String> unused = shownTexts(tabRows(cards, 0));
        // The unused tab lists both coupons along with their face values 10.0 and 8.5.
        assertTrue(unused.contains("10元观影券") && unused.contains("8.5折观影券") && unused.contains("10.0") && unused.contains("8.5"));
        assertTrue(shownTexts(tabRows(cards, 2)).contains("5元新人券"));
        // Tab 1, the used tab, starts empty, and tab 2 holds the other coupon.
        assertEquals(0, tabRows(cards, 1).getAdapter().getItemCount());
    }

    @Test
    public void usingACouponMovesItToUsed() {
        login("13600000054");
        MyCardPackageActivity cards = menu(1, MyCardPackageActivity.class);
        RecyclerView unused = tabRows(cards, 0);
        // The coupon's text is read before use, so it can be matched on the used tab afterwards.
        String name = ((TextView) unused.getChildAt(0).findViewById(R.id.tv_card_info)).getText().toString();
        assertEquals(View.VISIBLE, unused.getChildAt(0).findViewById(R.id.tv_use_now).getVisibility());
        unused.getChildAt(0).findViewById(R.id.tv_use_now).performClick();
        // Using the coupon drops the unused list from two coupons to one.
        waitFor(() -> unused.getAdapter().getItemCount() == 1);
        assertEquals("使用成功", lastToast());
        assertTrue(shownTexts(tabRows(cards, 1)).contains(name));
    }

    @Test
    public void viewingCodesCountInTheTabTitlesAndCopy() throws Exception {
        String id = login("13600000055");
        // The code is fetched straight from the API with Flag 0. The response nests the list as
        // data.data, and the first entry is taken.
        String code = new JSONObject(call("/api/discount/GetMyViewCode", new JSONObject().put("MemberId", id).put("Flag", "0")))
                .getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("ViewingCode");
        MyChangeCardActivity codes = menu(6, MyChangeCardActivity.class);
        TabLayout tabs = codes.findViewById(R.id.tab_layout);
        // Tab titles carry counts, and the wait lasts until the server answer fills in one unused
        // code and one expired code.
        waitFor(() -> tabs.getTabAt(0).getText().toString().equals("未使用(1)")
                && tabs.getTabAt(1).getText().toString().equals("已过期(1)"));
        // The code is shown in groups joined by " - ": a code ABCDEFGHIJKL reads "ABCD - EFGH -
        // IJKL".
        assertTrue(shownTexts(tabRows(codes, 0)).contains(code.substring(0, 4) + " - " + code.substring(4, 8) + " - " + code.substring(8)));
        tabRows(codes, 0).getChildAt(0).findViewById(R.id.tv_click_copy).performClick();
        ClipboardManager clip = (ClipboardManager) codes.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare code, without the separators.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        tabRows(codes, 1).getChildAt(0).findViewById(R.id.tv_click_copy_out_time).performClick();
        // An expired code is not copied, and a toast says so instead.
        assertEquals("此观影券已过期", lastToast());
    }

    @Test
    public void memberCardsListTheCardsBoundToTheMember() throws Exception {
        String id = login("13600000056");
        // The card is bound through the API with an empty cid, before the screen opens.
        call("/api/dxCard/TiedCard", new JSONObject().put("memberId", id).put("cardNo", "6200009999").put("password", "888888").put("cid", ""));
        // Menu position 5 is the member cards screen.
        MyMemberCardActivity cards = menu(5, MyMemberCardActivity.class);
        RecyclerView rv = cards.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 1);
        List<String> texts = shownTexts(rv);
        // The number is shown in groups of 4, 4 and 2, so 6200009999 reads "6200 0099 99". The
        // balance and expiry date come from the server.
        assertTrue(texts.contains("6200 0099 99") && texts.contains("余额: 300.00") && texts.contains("有效期: 2031-01-31"));
    }

    @Test
    public void bindingAKnownCardWithItsPasswordAddsItToTheList() {
        login("13600000057");
        MyMemberCardActivity cards = menu(5, MyMemberCardActivity.class);
        cards.findViewById(R.id.rl_add_click).performClick();
        // The add button starts the bind screen for a result. The request is taken from the shadow
        // so that its intent can build that screen.
        ShadowActivity.IntentForResult request = shadowOf(cards).getNextStartedActivityForResult();
        BindMemberCardActivity bind = Robolectric.buildActivity(BindMemberCardActivity.class, request.intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_member_card_num)).setText("6200005678");
        ((EditText) bind.findViewById(R.id.et_member_card_password)).setText("654321");
        bind.findViewById(R.id.id_bind).performClick();
        // A successful bind finishes the screen.
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", lastToast());
        // The bind result is handed back by hand, which makes the card list reload.
        shadowOf(cards).receiveResult(request.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        RecyclerView rv = cards.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 1);
        assertTrue(shownTexts(rv).contains("6200 0056 78"));
    }

    @Test
    public void bindChecksNumberAndPasswordAndAnUnknownCardAsksForTheCinema() {
        login("13600000157");
        // This screen is built with no intent, straight rather than from the card list.
        BindMemberCardActivity bind = Robolectric.buildActivity(BindMemberCardActivity.class).setup().get();
        View picker = bind.findViewById(R.id.custom_city);
        // The checks run in order: an empty number is refused before the password is looked at,
        // and both are refused without a server call.
        bind.findViewById(R.id.id_bind).performClick();
        assertEquals("会员卡号不能为空", lastToast());
        ((EditText) bind.findViewById(R.id.et_member_card_num)).setText("6200000000");
        bind.findViewById(R.id.id_bind).performClick();
        assertEquals("会员卡密码不能为空", lastToast());
        ((EditText) bind.findViewById(R.id.et_member_card_password)).setText("111111");
        bind.findViewById(R.id.id_bind).performClick();
        // A number and password the server does not know reveal the cinema picker.
        waitFor(() -> picker.getVisibility() == View.VISIBLE);
        assertEquals("未找到该卡，请选择所属影城", lastToast());
        bind.findViewById(R.id.id_bind).performClick();
        // Once the picker is shown, binding needs a chosen cinema.
        assertEquals("请选择影院", lastToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void cinemaListFollowsTheChosenCityAndReturnsTheTappedCinema() {
        login("13600000058");
        BindMemberCardActivity bind = Robolectric.buildActivity(BindMemberCardActivity.class).setup().get();
        View picker = bind.findViewById(R.id.custom_city);
        ((EditText) bind.findViewById(R.id.et_member_card_num)).setText("6200007777");
        ((EditText) bind.findViewById(R.id.et_member_card_password)).setText("123456");
        bind.findViewById(R.id.id_bind).performClick();
        waitFor(() -> picker.getVisibility() == View.VISIBLE);
        // gpsOn runs before the picker is tapped, so the cinema list sees location providers as
        // enabled.
        gpsOn();
        picker.performClick();
        ShadowActivity.IntentForResult toCinemas = shadowOf(bind).getNextStartedActivityForResult();
        CinemaListActivity cinemas = Robolectric.buildActivity(CinemaListActivity.class, toCinemas.intent).setup().get();
        // The cinema list is expected to start empty for its first city, with 南京 shown on its city
        // button.
        waitFor(() -> shownTexts(cinemas.getWindow().getDecorView()).contains("暂无数据"));
        assertTrue(shownTexts(cinemas.findViewById(R.id.custom_city)).toString(), shownTexts(cinemas.findViewById(R.id.custom_city)).contains("南京"));
        cinemas.findViewById(R.id.custom_city).performClick();
        ShadowActivity.IntentForResult toCities = shadowOf(cinemas).getNextStartedActivityForResult();
        MeituanSelectCityActivity cities = Robolectric.buildActivity(MeituanSelectCityActivity.class, toCities.intent).setup().get();
        RecyclerView rv = cities.findViewById(R.id.rv);
        // positionOf finds 杭州 in the adapter even when its row is off screen. The list then
        // scrolls there and waits for layout to create the holder before clicking it.
        int at = positionOf(rv, "杭州");
        rv.scrollToPosition(at);
        waitFor(() -> rv.findViewHolderForAdapterPosition(at) != null);
        rv.findViewHolderForAdapterPosition(at).itemView.performClick();
        // Picking a city finishes the city screen with a result, which is handed back to the
        // cinema list below.
        assertTrue(cities.isFinishing());
        shadowOf(cinemas).receiveResult(toCities.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        RecyclerView list = cinemas.findViewById(R.id.rv);
        // After the city change the list reloads with two cinemas.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("钱江国际影城", ((TextView) list.getChildAt(1).findViewById(R.id.tv_cinema_name)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping a cinema sets the cinema screen's result, which is forwarded to the bind screen
        // and shown on the picker.
        shadowOf(bind).receiveResult(toCinemas.intent, shadowOf(cinemas).getResultCode(), shadowOf(cinemas).getResultIntent());
        assertTrue(shownTexts(picker).contains("钱江国际影城"));
        bind.findViewById(R.id.id_bind).performClick();
        // With a cinema chosen, the server still has no such card at that cinema.
        waitFor(() -> "该影城没有此会员卡".equals(lastToast()));
    }

    @Test
    public void crowdfundingOpensTheWebPageWithTheMemberId() {
        String id = login("13600000059");
        // Menu position 4 opens a web view for crowdfunding.
        WebViewActivity web = menu(4, WebViewActivity.class);
        // The member id is appended as the last query parameter of the loaded URL.
        assertEquals("http://ys.cinema.example/myzhongchou/#/home?memberId=" + id,
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(shownTexts(web.getWindow().getDecorView()).contains("我的众筹"));
    }

    @Test
    public void loggedOutThePersonalStripsShowTheirEmptyTextsAndTheMenuAsksForLogin() {
        // No login here, so the strips show their empty texts.
        MainActivity main = personalTab();
        waitFor(() -> shownTexts(main.findViewById(R.id.progress_buy_history)).contains("暂无购买记录")
                && shownTexts(main.findViewById(R.id.progress_my_collect)).contains("暂无收藏记录")
                && shownTexts(main.findViewById(R.id.progress_view_history)).contains("暂无观看记录"));
        ((RecyclerView) main.findViewById(R.id.rv_menu)).getChildAt(0).performClick();
        // next is expected to find the login screen as the started activity, in place of orders.
        next(main, io.ralrotec.www.activity.LoginActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** The phone's location switch on: the platform asks the location service, which answers every provider enabled. */
    private static void gpsOn() {
        // A dynamic proxy is registered as the location binder. Every method returning boolean
        // answers true, and all others return null, so no location object is supplied.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, (ILocationManager) Proxy.newProxyInstance(
                ILocationManager.class.getClassLoader(), new Class<?>[]{ILocationManager.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null));
    }

    /** The film the activity opened (not started here: the film screen binds the casting service). */
    private static String filmOpened(Activity from) {
        // The next started intent is taken off the shadow's queue, so each call consumes one
        // intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(FilmDetailActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("movieId");
    }

    /** Taps the personal menu entry at the position and starts the screen it opens. */
    private static <T extends Activity> T menu(int position, Class<T> type) {
        // Each call opens a fresh personal tab, and the position is the child index of the visible
        // menu rows.
        MainActivity main = personalTab();
        ((RecyclerView) main.findViewById(R.id.rv_menu)).getChildAt(position).performClick();
        return next(main, type);
    }

    /** A paid free film, an unpaid film and a paid parcel of goods, then my orders from the menu. */
    private static MyOrderActivity ordersOf(String id) throws Exception {
        order(id, "1", "m1", "山海之间", "0", "");
        // The unpaid order sets OrderCount 2, which gives the 71.0 total the tests expect.
        call("/api/Order/CreatePublicOrder", new JSONObject().put("MemberId", id).put("OrderType", "1").put("ProductId", "m2")
                .put("ProductName", "长夜追光").put("ProductPrice", "35.5").put("OrderPrice", "35.5").put("OrderCount", 2).put("PayType", "1"));
        // The goods order uses OrderType 3 with ProductType 1 and an empty pay type, and ends up
        // on the third orders tab.
        call("/api/Order/CreatePublicOrder", new JSONObject().put("MemberId", id).put("OrderType", "3").put("ProductId", "g3")
                .put("ProductName", "电影主题帆布包").put("ProductType", "1").put("ProductPrice", "0").put("PayType", ""));
        return menu(0, MyOrderActivity.class);
    }

    /**
     * Seeds an order with OrderPrice equal to ProductPrice and no OrderCount.
     */
    private static void order(String id, String type, String product, String name, String price, String payType) throws Exception {
        call("/api/Order/CreatePublicOrder", new JSONObject().put("MemberId", id).put("OrderType", type).put("ProductId", product)
                .put("ProductName", name).put("ProductPrice", price).put("OrderPrice", price).put("PayType", payType));
    }

    /** Shows the pager's tab and returns its list once loaded. */
    private static RecyclerView tabRows(AppCompatActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The tab is shown first, so its page gets created and loads its data.
        pager.setCurrentItem(tab);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> page.getView() != null);
        RecyclerView rv = page.getView().findViewById(R.id.rv);
        // The wait ends on either rows or the empty text, so an empty tab returns a list with no
        // children instead of timing out.
        waitFor(() -> rv.getChildCount() > 0 || shownTexts(page.getView()).contains("暂无数据"));
        return rv;
    }

    /** The adapter position of the row that shows the text. */
    private static int positionOf(RecyclerView rv, String text) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // A throwaway holder is created and bound for each position in turn, leaving the
            // list's own children untouched. The first match wins.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            if (shownTexts(holder.itemView).contains(text)) {
                return p;
            }
        }
        // The assertion fails when no position shows the text.
        throw new AssertionError(text + " not listed");
    }
}
