/*
 * Drives ticket buying, coupons, member-card payment, VIP packages and the points mall under
 * Robolectric; the payment gateways never complete, so paid orders stay unpaid. Most tests log in
 * their own phone number, so the orders each one reads back are its own. openPay walks film
 * detail, buy and the pay screen; screens started for a result are built by nextForResult and
 * answered by giveBack, since Robolectric does not deliver results by itself. Order state is read
 * from the server through call(), not from the screens.
 */
package io.ralrotec.www;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import io.ralrotec.www.activity.AddressListActivity;
import io.ralrotec.www.activity.ExchangeRecordListActivity;
import io.ralrotec.www.activity.FilmDetailActivity;
import io.ralrotec.www.activity.GoodDetialActivity;
import io.ralrotec.www.activity.InputPswToastActivity;
import io.ralrotec.www.activity.IntegralMallActivity;
import io.ralrotec.www.activity.MemberInfoActivity;
import io.ralrotec.www.activity.MyOrderActivity;
import io.ralrotec.www.activity.PayToastActivity;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.pay.PayChooseActivity;
import io.ralrotec.www.utils.pay.PayChooseIntegralActivity;
import io.ralrotec.www.view.CouponListSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, paying, member-card password, VIP, points mall. Payments stay unpaid. */
@Config(qualifiers = "w360dp-h2000dp")
public class PayTest extends AppTestBase {

    /** The player binds its casting service; bound as the system would. */
    @Test
    public void couponFromTheServerLowersTheTotal() throws Exception {
        login("13711110001");
        PayChooseActivity pay = openPay("m2", "长夜追光");
        // This member starts with two usable coupons.
        assertTrue(texts(pay).contains("有2张优惠券可用"));
        pay.findViewById(R.id.ll_ticket).performClick();
        // The coupon list is started for a result, so it is built here and its result handed back
        // by giveBack.
        CouponListSelectActivity coupons = nextForResult(pay, CouponListSelectActivity.class);
        waitFor(() -> texts(coupons).contains("8.5折观影券"));
        tap(coupons.getWindow().getDecorView(), "8.5折观影券");
        coupons.findViewById(R.id.confirm_button).performClick();
        giveBack(pay, coupons);
        // The coupon is taken from one ticket's price, so adding a second ticket leaves the
        // discount at 5.33.
        pay.findViewById(R.id.iv_add_num).performClick();
        // 35.5 × 2 − 35.5 × 15 % (5.33) as the code computes it
        assertEquals("￥65.67", ((TextView) pay.findViewById(R.id.tv_price_all)).getText().toString());
        assertTrue(texts(pay).contains("5.33元"));
        // WeChat pay for 4 tickets: the gateway takes the order only with its own total, in whole fen.
        pay.findViewById(R.id.iv_add_num).performClick();
        pay.findViewById(R.id.iv_add_num).performClick();
        // Four tickets: 35.5 × 4 = 142.00, minus the same 5.33, gives 136.67.
        assertEquals("￥136.67", ((TextView) pay.findViewById(R.id.tv_price_all)).getText().toString());
        pay.findViewById(R.id.tv_buy).performClick();
        // Buying creates the order on the server before any gateway step.
        waitFor(() -> orders().length() == 1);
        // Lets the work queued after the order run before the toast is read.
        runPendingWork();
        // This toast would mean the gateway's total did not match the order's.
        assertNotEquals("支付金额与订单不符", lastToast());
        JSONObject order = orders().getJSONObject(0);
        assertEquals(4, order.getInt("OrderCount"));
        assertEquals(136.67, order.getDouble("OrderAmountTotal"), 0);
        // The stored coupon price is still one ticket's 15 %, not four tickets'.
        assertEquals(5.33, order.getDouble("CouponPrice"), 0);
    }

    @Test
    public void wechatAndAlipayEndUnpaid() {
        login("13711110002");
        PayChooseActivity pay = openPay("m2", "长夜追光");
        pay.findViewById(R.id.tv_buy).performClick();
        // The first buy uses the default WeChat row and leaves one unpaid order.
        waitFor(() -> orderStates("13711110002").size() == 1);
        // Waits out ButtonUtils' click delay so the second buy tap is not dropped as a repeat
        // click.
        sleep(io.ralrotec.www.utils.ButtonUtils.MIN_CLICK_DELAY_TIME);
        choosePay(pay, "支付宝支付");
        pay.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> "支付失败!".equals(lastToast()));
        assertFalse(pay.isFinishing());
        // Each attempt made its own order and both stay unpaid.
        assertEquals("[待付款, 待付款]", orderStates("13711110002").toString());
        // Nothing was paid, so the detail screen still offers to buy.
        assertTrue(openDetail("m2", "长夜追光").findViewById(R.id.tv_buy).getVisibility() == View.VISIBLE);
    }

    @Test
    public void zeroTotalIsBoughtAtOnce() {
        login("13711110003");
        PayChooseActivity pay = openPay("m7", "一刻钟");
        pay.findViewById(R.id.ll_ticket).performClick();
        CouponListSelectActivity coupons = nextForResult(pay, CouponListSelectActivity.class);
        tap(coupons.getWindow().getDecorView(), "10元观影券");
        coupons.findViewById(R.id.confirm_button).performClick();
        giveBack(pay, coupons);
        // The 10-yuan coupon covers this film's price, so the total is 0.0 and the payment rows
        // are hidden.
        assertEquals("￥0.0", ((TextView) pay.findViewById(R.id.tv_price_all)).getText().toString());
        assertFalse(texts(pay).contains("微信支付"));
        pay.findViewById(R.id.tv_buy).performClick();
        // A zero total is bought without a gateway and the pay screen closes.
        waitFor(pay::isFinishing);
        assertEquals("购买成功", lastToast());
        // After a successful purchase the detail screen hides the buy button.
        assertTrue(openDetail("m7", "一刻钟").findViewById(R.id.tv_buy).getVisibility() != View.VISIBLE);
    }

    @Test
    public void existingOrderIsPaidFromTheOrderListAndStaysUnpaid() {
        login("13711110004");
        PayChooseActivity pay = openPay("m3", "星河彼岸");
        pay.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> orderStates("13711110004").size() == 1);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> texts(orders).contains("星河彼岸"));
        // The pay button is looked up among the visible views only, so hidden copies in the list
        // are skipped.
        View payButton = find(orders.getWindow().getDecorView(), R.id.tv_pay);
        payButton.performClick();
        PayToastActivity toast = next(orders, PayToastActivity.class);
        waitFor(() -> texts(toast).contains("支付宝支付"));
        // The pay sheet shows the order's amount.
        assertTrue(texts(toast).contains("¥ 25.0"));
        choosePay(toast, "支付宝支付");
        toast.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付失败!".equals(lastToast()));
        assertEquals("[待付款]", orderStates("13711110004").toString());
    }

    @Test
    public void memberCardPasswordIsSentAndTheServerRefusesIt() throws Exception {
        login("13711110005");
        // The card is bound through the server, not through the card screens.
        bindCard("6200001234", "123456");
        PayChooseActivity pay = openPay("m2", "长夜追光");
        choosePay(pay, "会员卡支付");
        pay.findViewById(R.id.tv_buy).performClick();
        InputPswToastActivity psw = nextForResult(pay, InputPswToastActivity.class);
        ((EditText) psw.findViewById(R.id.vc_et)).setText("123456");
        psw.findViewById(R.id.tv_confirm).performClick();
        giveBack(pay, psw);
        // The entered password reaches the server, which refuses it; the screen stays and the
        // order stays unpaid.
        waitFor(() -> "影城会员卡支付暂不可用，请选择其他支付方式".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals("[待付款]", orderStates("13711110005").toString());
    }

    @Test
    public void closingThePasswordBoxHandsNoPasswordBack() throws Exception {
        login("13711110008");
        bindCard("6200009999", "888888");
        PayChooseActivity pay = openPay("m2", "长夜追光");
        choosePay(pay, "会员卡支付");
        pay.findViewById(R.id.tv_buy).performClick();
        InputPswToastActivity psw = nextForResult(pay, InputPswToastActivity.class);
        ((EditText) psw.findViewById(R.id.vc_et)).setText("888888");
        // The close button finishes the box without handing back the password typed into it.
        psw.findViewById(R.id.iv_close).performClick();
        assertTrue(psw.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(psw).getResultCode());
    }

    @Test
    public void cardIsOfferedOnlyWhileItsBalanceCoversTheTotal() throws Exception {
        login("13711110006");
        bindCard("6200005678", "654321");
        PayChooseActivity pay = openPay("t2", "城南旧梦");
        assertTrue(texts(pay).contains("会员卡支付"));
        pay.findViewById(R.id.iv_add_num).performClick();
        // Two tickets cost 24.0, so one costs 12.0; the card row shows at 12.0 and goes once the
        // total reaches 24.0.
        assertEquals("￥24.0", ((TextView) pay.findViewById(R.id.tv_price_all)).getText().toString());
        assertFalse(texts(pay).contains("会员卡支付"));
    }

    @Test
    public void vipPackagesFromTheServerAreOrderedUnpaid() {
        login("13711110007");
        MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        TabLayout tabs = info.findViewById(R.id.tab_layout);
        // Waits for both the three tabs and the package list, which load from the server.
        waitFor(() -> tabs.getTabCount() == 3 && texts(info).contains("白银年卡"));
        assertEquals("钻石会员", tabs.getTabAt(2).getText().toString());
        tap(info.getWindow().getDecorView(), "白银年卡");
        // Tapping a package puts its price into the pay button's label.
        assertTrue(texts(info).contains("立即支付 258.0元>"));
        choosePay(info, "支付宝支付");
        info.findViewById(R.id.tv_pay_now).performClick();
        waitFor(() -> "支付失败!".equals(lastToast()));
        assertEquals("[待付款]", orderStates("13711110007").toString());
    }

    @Test
    public void mallTabShowsThePointsAndGoodsByCategory() {
        login("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        waitFor(() -> texts(main).contains("电影主题帆布包"));
        List<String> shown = texts(main);
        // The member's point balance is shown as a plain number.
        assertTrue(shown.contains("500"));
        // Each category header comes before its goods.
        assertTrue(shown.indexOf("虚拟商品") < shown.indexOf("10元观影券"));
        assertTrue(shown.indexOf("实物商品") < shown.indexOf("电影主题帆布包"));
    }

    @Test
    public void goodsDetailShowsTheServersItem() {
        login("13711110009");
        GoodDetialActivity detail = openGood("观影码");
        List<String> shown = texts(detail);
        // A mall item's price is shown as money plus points.
        assertTrue(shown.contains("￥5.0 + 100积分"));
        assertTrue(shown.contains("金额：5.0元"));
        assertTrue(shown.contains("2030-12-31"));
        assertTrue(shown.contains("立即购买"));
    }

    @Test
    public void physicalItemIsRedeemedToAPickedAddressAndThePointsDrop() throws Exception {
        login("13800138001");
        addAddress("张三", "文三路88号");
        IntegralMallActivity mall = openMall();
        // The balance is read before redeeming so the drop can be checked against it.
        int before = Integer.parseInt(((TextView) find(mall.getWindow().getDecorView(), R.id.tv_current_integral)).getText().toString());
        GoodDetialActivity detail = openGood(mall, "电影主题帆布包");
        detail.findViewById(R.id.tv_buy).performClick();
        PayChooseIntegralActivity pay = next(detail, PayChooseIntegralActivity.class);
        waitFor(() -> texts(pay).contains("450.0积分"));
        pay.findViewById(R.id.tv_buy).performClick();
        // Buying a physical item with no address chosen is refused with a toast.
        assertEquals("请选择收货地址", lastToast());
        pay.findViewById(R.id.custom_choose_address).performClick();
        AddressListActivity addresses = nextForResult(pay, AddressListActivity.class);
        waitFor(() -> texts(addresses).contains("收货人: 张三"));
        tap(addresses.getWindow().getDecorView(), "收货人: 张三");
        // The address list's result gives the pay screen its address.
        giveBack(pay, addresses);
        assertTrue(String.join("", texts(pay)).contains("文三路88号"));
        pay.findViewById(R.id.tv_buy).performClick();
        waitFor(pay::isFinishing);
        assertEquals("兑换成功", lastToast());
        // The mall screen is still alive, and its balance falls by the item's 450 points.
        waitFor(() -> ((TextView) find(mall.getWindow().getDecorView(), R.id.tv_current_integral)).getText().toString()
                .equals("" + (before - 450)));
    }

    @Test
    public void redeemingChecksStockAndPointsFirst() {
        login("13711110010");
        GoodDetialActivity detail = openGood("电影主题帆布包");
        detail.findViewById(R.id.tv_buy).performClick();
        PayChooseIntegralActivity pay = next(detail, PayChooseIntegralActivity.class);
        String notEnough = pay.getString(R.string.integral_not_enough);
        waitFor(() -> texts(pay).contains(notEnough));
        // The stock count is read from the screen's own "库存: " text.
        String stock = ((TextView) pay.findViewById(R.id.tv_film_info)).getText().toString().replace("库存: ", "");
        // Starting from one, stock taps try to reach stock + 1: with a stock of 3, taps go 1 to 2,
        // 2 to 3, and the third is refused, so the count stays 3.
        for (int i = 0; i < Integer.parseInt(stock); i++) {
            pay.findViewById(R.id.iv_add_num).performClick();
        }
        assertEquals("库存不足", lastToast());
        assertEquals(stock, ((TextView) pay.findViewById(R.id.tv_num)).getText().toString());
        pay.findViewById(R.id.tv_buy).performClick();
        // Buying is refused for lack of points and the screen stays open.
        assertEquals(notEnough, lastToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void exchangeRecordsListTheRedeemedItems() {
        login("13800138001");
        IntegralMallActivity mall = openMall();
        GoodDetialActivity detail = openGood(mall, "10元观影券");
        detail.findViewById(R.id.tv_buy).performClick();
        PayChooseIntegralActivity pay = next(detail, PayChooseIntegralActivity.class);
        // Waits for the item's point price to load before buying.
        waitFor(() -> texts(pay).contains("200.0积分"));
        pay.findViewById(R.id.tv_buy).performClick();
        waitFor(pay::isFinishing);
        find(mall.getWindow().getDecorView(), R.id.tv_click_record).performClick();
        ExchangeRecordListActivity records = next(mall, ExchangeRecordListActivity.class);
        waitFor(() -> texts(records).contains("10元观影券"));
    }

    // ---- helpers

    private static List<String> texts(Activity a) {
        // Runs the main looper's pending work so the texts read include the latest updates.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shownTexts(a.getWindow().getDecorView());
    }

    /** The film's detail screen, loaded. */
    private static FilmDetailActivity openDetail(String movieId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class).putExtra("movieId", movieId);
        FilmDetailActivity detail = Robolectric.buildActivity(FilmDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(detail).contains(name));
        return detail;
    }

    /** Film detail, buy, and the pay screen with its options loaded. */
    private static PayChooseActivity openPay(String movieId, String name) {
        FilmDetailActivity detail = openDetail(movieId, name);
        detail.findViewById(R.id.tv_buy).performClick();
        PayChooseActivity pay = next(detail, PayChooseActivity.class);
        // Waits for both the payment rows and the coupon line, which load separately.
        waitFor(() -> texts(pay).contains("微信支付") && String.join("", texts(pay)).contains("优惠券可用"));
        return pay;
    }

    private static IntegralMallActivity openMall() {
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
        waitFor(() -> texts(mall).contains("电影主题帆布包"));
        return mall;
    }

    private static GoodDetialActivity openGood(String name) {
        return openGood(openMall(), name);
    }

    private static GoodDetialActivity openGood(Activity mall, String name) {
        tap(mall.getWindow().getDecorView(), name);
        return next(mall, GoodDetialActivity.class);
    }

    /** Picks the payment row with that name. */
    private static void choosePay(Activity a, String name) {
        View label = findText(a.getWindow().getDecorView(), name);
        ((View) label.getParent()).findViewById(R.id.ll_checked).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the clickable view that holds the text. */
    private static void tap(View root, String text) {
        View v = findText(root, text);
        // Climbs from the text to the nearest ancestor that has a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first visible view with the id. */
    private static View find(View v, int id) {
        // Invisible subtrees are skipped whole, so a hidden view with the id never matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), id);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Starts the screen that the given one started for a result (the started ones before it are passed over). */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> type) {
        // A one-element array lets the polling lambda hand the matched intent out.
        Intent[] started = {null};
        waitFor(() -> {
            // Each poll takes one intent off the for-result queue, so earlier ones of other types
            // are passed over and lost.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null && type.getName().equals(started[0].getComponent().getClassName());
        });
        // The matched intent builds the child screen, so it sees the extras the parent sent.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void giveBack(Activity from, Activity child) {
        // The child must have called finish before its result is handed back.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent as the system would on return.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The states of the member's orders as the order list's server call answers them. */
    private static List<String> orderStates(String phone) {
        List<String> out = new java.util.ArrayList<>();
        org.json.JSONArray list = orders();
        for (int i = 0; i < list.length(); i++) {
            // optString gives the empty string for an order without a status message.
            out.add(list.optJSONObject(i).optString("OrderStatusMsg"));
        }
        return out;
    }

    /** The logged-in member's orders as the order list's server call answers them, newest first. */
    private static org.json.JSONArray orders() {
        try {
            // Rows 100 on page 1 fetches up to 100 orders in one call; empty strings leave the
            // status, logistics and type filters unset.
            return new JSONObject(call("/api/Order/GetPublicOrderList?", member()
                    .put("OrderStatus", "").put("LogisticsStatus", "").put("OrderType", "").put("Rows", 100).put("Page", 1)
                    .put("Sidx", ""))).getJSONObject("data").getJSONArray("list");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bindCard(String cardNo, String password) throws org.json.JSONException {
        // Binds the card straight through the server for the logged-in member.
        call("/api/dxCard/TiedCard?", member().put("cardNo", cardNo).put("password", password));
    }

    private static void addAddress(String consignee, String address) throws org.json.JSONException {
        // Adds a default address for the logged-in member through the server.
        call("/api/receiverAddress/AddAddress", member().put("Consignee", consignee).put("PhoneNum", "13800138001")
                .put("ProvinceName", "浙江省").put("CityName", "杭州市").put("CountyName", "西湖区").put("Address", address)
                .put("DefaultMark", "1"));
    }

    /** Request data naming the logged-in member. */
    private static JSONObject member() throws org.json.JSONException {
        String id = (String) io.ralrotec.www.utils.SPUtils.get(RuntimeEnvironment.getApplication(), "userId", "");
        // The member id goes under both key spellings, so endpoints reading either one find it.
        return new JSONObject().put("MemberId", id).put("memberId", id);
    }
}
