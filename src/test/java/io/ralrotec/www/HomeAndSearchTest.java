/*
 * Drives the home screen and the screens it opens under Robolectric, asserting what each screen
 * shows from the server's data and which activity and extras each tap starts. Most tests build
 * MainActivity through home(), wait for the loaded sections to show in the view tree, tap views by
 * their shown text and read the next started intent. The helpers at the end find views by type or
 * text, type a keyword and press Enter, place the phone at a GPS position, and post view records
 * before the history screen is opened. FILMS turns a screen's shown texts into its film names in
 * order. The @Before media provider gives every clip a duration, so inline players can start.
 */
package io.ralrotec.www;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.lang.reflect.Proxy;

import cn.synoza.videoplayer.player.IjkVideoView;
import cn.synoza.videoplayer.player.VideoViewManager;
import io.ralrotec.www.activity.CommonHistoryListActivity;
import io.ralrotec.www.activity.FilmAllListActivity;
import io.ralrotec.www.activity.FilmDetailActivity;
import io.ralrotec.www.activity.FilmFilterAllListActivity;
import io.ralrotec.www.activity.FilmFilterVipListActivity;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.activity.SearchDefaltActivity;
import io.ralrotec.www.activity.SearchDefaltVideoActivity;
import io.ralrotec.www.activity.SearchDefaltZhongChouActivity;
import io.ralrotec.www.activity.WebViewActivity2;
import io.ralrotec.www.activity.WebViewActivityForDetail;
import io.ralrotec.www.config.ParamsConfig;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.utils.pay.PayChooseActivity;
import io.ralrotec.www.view.indicator.AlphaIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, companion app, filters, search, self-media feed, crowdfunding, history, VIP tab. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeAndSearchTest extends AppTestBase {
    /**
     * films() keeps only the shown texts found in this list, so order assertions compare film
     * titles alone and ignore the labels, buttons and headers around them.
     */
    private static final List<String> FILMS = Arrays.asList("山海之间", "长夜追光", "星河彼岸", "小城笑事", "雾中行", "归途",
            "青春纪事", "城南旧梦", "一刻钟", "远山来信", "夜航船");

    /** Every media URL plays for four seconds, as the seed's self-media clips last. */
    @Before
    public void media() {
        // The provider is asked for every data source, and MediaInfo(4000, 0) gives a 4000 ms
        // duration with no preparation delay, so a started player can report isPlaying after the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    @Test
    public void homeTabsShowTheServersSectionsAndOpenTheirItems() {
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        // home() has already waited for the last section header, so the tab titles and the
        // server's section headers are all in the tree by now.
        assertTrue(shownTexts(root).containsAll(Arrays.asList("推荐", "电影", "电视剧", "自媒体", "包场众筹", "院线新片", "热播剧集")));
        // ll_one is a fixed slot on the home page, and the server's data puts film t1 in it.
        root.findViewById(R.id.ll_one).performClick();
        assertEquals("t1", started(main, FilmDetailActivity.class).getStringExtra("movieId"));
        click(root, "雾中行");
        assertEquals("m5", started(main, FilmDetailActivity.class).getStringExtra("movieId"));
        // The banner's pager may have scrolled by itself; only the child whose left edge equals
        // the pager's scroll offset is the page on screen, so that is the one clicked.
        ViewPager banner = firstOf(root.findViewById(R.id.banner), ViewPager.class);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        // The banner cycles through three films, so the expected id is picked by the current item
        // mod 3: at item 4, 4 % 3 = 1 selects "m1".
        assertEquals(Arrays.asList("m2", "m1", "m3").get(banner.getCurrentItem() % 3),
                started(main, FilmDetailActivity.class).getStringExtra("movieId"));

        // This is the home fragment's inner pager, not the bottom tab bar.
        ViewPager pages = homePages(main);
        click(root, "院线新片");
        // The tab tap changes the page after the click is handled, so the test waits for page 1
        // before it jumps to page 2.
        waitFor(() -> pages.getCurrentItem() == 1);
        pages.setCurrentItem(2);
        waitFor(() -> shownTexts(root).contains("影城活动"));
        click(root, "影城活动");
        // The event link opens WebViewActivity2 with a URL built on the test server's base
        // address.
        assertEquals(server.base() + "/files/page/cinema-event.html", started(main, WebViewActivity2.class).getStringExtra("url"));
        click(root, "精选剧集");
        Intent filter = started(main, FilmFilterAllListActivity.class);
        // The section passes its recommend type and its own title on to the filter screen.
        assertEquals("2", filter.getStringExtra("RecommendType"));
        assertEquals("精选剧集", filter.getStringExtra("recommendName"));
    }

    @Test
    public void homePullToRefreshReloadsAfterAFailedLoad() {
        MainActivity main = home();
        View root = main.getWindow().getDecorView();
        // NEW_URLS is a public static base address; it is saved here so it can be put back before
        // the retry.
        String live = io.ralrotec.www.config.BaseConfig.NEW_URLS;
        // Points requests at a local port the test expects to refuse, so the pull-down reload
        // fails.
        io.ralrotec.www.config.BaseConfig.NEW_URLS = "http://127.0.0.1:1";
        View channel = root.findViewById(R.id.smart_refresh);
        // A positive drag distance pulls the refresh layout down to reload; the other tests drag
        // by a negative distance to load the next page.
        drag(channel, root.findViewById(R.id.rv_new), 2000);
        waitFor(() -> shownTexts(root).contains("点击重试"));
        // After the failed load the retry view replaces the content, so the section header is
        // gone.
        assertFalse(shownTexts(root).contains("院线新片"));
        // The base address is restored before the retry tap; that is what lets the retry load the
        // sections again.
        io.ralrotec.www.config.BaseConfig.NEW_URLS = live;
        click(root, "点击重试");
        waitFor(() -> shownTexts(root).contains("院线新片"));
    }

    @Test
    public void companionAppStartsWhenInstalledElseItsPageOpens() {
        MainActivity main = home();
        // The same button either launches the companion app or opens its web page, chosen by
        // whether the app's package is installed.
        View jump = main.findViewById(R.id.ll_jump_third_app);
        jump.performClick();
        // With no package installed, the tap sends an ACTION_VIEW intent for the app's page.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.cinema-app.example/app", page.getDataString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.kokozu.ralrotec";
        // Installing the package in the shadow package manager turns the same tap into an explicit
        // start of the app's launcher activity.
        shadowOf(main.getPackageManager()).installPackage(app);
        jump.performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals("com.leying365.custom.ui.activity.LauncherActivity", start.getComponent().getClassName());
    }

    @Test
    public void filterLabelsAndSortReloadTheListFromTheServer() {
        MainActivity main = home();
        main.findViewById(R.id.tv_filter).performClick();
        FilmFilterAllListActivity filter = next(main, FilmFilterAllListActivity.class);
        View grid = filter.findViewById(R.id.rv);
        // Unfiltered, the grid shows all 11 films in the server's default order.
        waitFor(() -> films(grid).size() == 11);
        assertEquals(Arrays.asList("雾中行", "长夜追光", "城南旧梦", "星河彼岸", "青春纪事", "山海之间", "小城笑事", "归途", "远山来信",
                "一刻钟", "夜航船"), films(grid));
        // Each label tap reloads the grid from the server: the genre label narrows 11 films to 7,
        // the sort reorders those 7, and the 类型 entry clears the genre, bringing back 11 under the
        // new sort with 星河彼岸 first.
        click(filter.findViewById(R.id.rv_top), "剧情");
        waitFor(() -> films(grid).size() == 7);
        click(filter.findViewById(R.id.rv_top), "评分最高");
        // The count stays 7 when only the sort changes, so the wait is on the first film instead.
        waitFor(() -> films(grid).get(0).equals("城南旧梦"));
        assertEquals(Arrays.asList("城南旧梦", "山海之间", "青春纪事", "雾中行", "远山来信", "归途", "一刻钟"), films(grid));
        click(filter.findViewById(R.id.rv_top), "类型");
        waitFor(() -> films(grid).size() == 11);
        assertEquals("星河彼岸", films(grid).get(0));
        // A negative drag pulls up to load the next page; with all 11 already shown the server has
        // none, so the toast appears and the count stays 11.
        drag(filter.findViewById(R.id.smart_refresh), grid, -2000);
        waitFor(() -> "没有更多了".equals(lastToast()));
        assertEquals(11, films(grid).size());
        click(grid, "小城笑事");
        assertEquals("m4", started(filter, FilmDetailActivity.class).getStringExtra("movieId"));
    }

    @Test
    public void searchFindsTheServersFilmsAndKeepsTheKeywordAsAChip() {
        MainActivity main = home();
        main.findViewById(R.id.rl_click_search).performClick();
        SearchDefaltActivity search = next(main, SearchDefaltActivity.class);
        View results = search.findViewById(R.id.rv_search_list);
        // enter() waits one second before pressing Enter, so the debounce does not swallow the
        // key.
        enter(search, "林远");
        waitFor(() -> films(results).size() == 2);
        // The keyword matches two of the films, listed in the server's order.
        assertEquals(Arrays.asList("山海之间", "归途"), films(results));
        EditText box = search.findViewById(R.id.et_search);
        // Clearing the box brings back the history chips in place of the results.
        box.setText("");
        View chips = search.findViewById(R.id.history_flowlayout);
        assertEquals(Collections.singletonList("林远"), shownTexts(chips));
        // The history is kept in preferences under "listStr" as a JSON array of keywords, so it
        // outlives the screen.
        assertEquals(Collections.singletonList("林远"), new com.google.gson.Gson().fromJson(
                (String) SPUtils.get(search, "listStr", ""), List.class));
        click(chips, "林远");
        // Tapping a chip runs its search again; the wait also needs the results list to be shown
        // again.
        waitFor(() -> results.isShown() && films(results).size() == 2);
        click(results, "归途");
        assertEquals("m6", started(search, FilmDetailActivity.class).getStringExtra("movieId"));
        box.setText("");
        search.findViewById(R.id.rl_delete).performClick();
        assertEquals(0, ((ViewGroup) chips).getChildCount());
        // After the delete button, the stored value is the empty string, so the default "x" does
        // not come back.
        assertEquals("", SPUtils.get(search, "listStr", "x"));
        box.requestFocus();
        // A plain key press, sent with the box focused, must still reach the box; only Enter
        // starts a search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a", box.getText().toString());
    }

    @Test
    public void selfMediaSearchListsTheServersVideosAndPlaysThemInline() {
        MainActivity main = home();
        // Page 3 is the self-media feed; on it the shared search button opens the video search.
        homePages(main).setCurrentItem(3);
        waitFor(() -> shownTexts(main.getWindow().getDecorView()).contains("影院幕后"));
        // The same rl_click_search button starts a different search screen for each home page:
        // SearchDefaltActivity from the first, SearchDefaltVideoActivity here,
        // SearchDefaltZhongChouActivity from page 4.
        main.findViewById(R.id.rl_click_search).performClick();
        SearchDefaltVideoActivity search = next(main, SearchDefaltVideoActivity.class);
        View results = search.findViewById(R.id.rv_search_list);
        enter(search, "西湖");
        waitFor(() -> shownTexts(results).contains("西湖的清晨"));
        // The results hold only the videos that match the keyword.
        assertFalse(shownTexts(results).contains("影院幕后"));
        IjkVideoView player = results.findViewById(R.id.video_player);
        player.findViewById(R.id.start_play).performClick();
        waitFor(player::isPlaying);
        // VideoViewManager keeps the one current player; the inline player registers itself there
        // when it starts.
        assertEquals(player, VideoViewManager.instance().getCurrentVideoPlayer());
    }

    @Test
    public void selfMediaFeedPlaysInlineAndStopsWhenTheTabChanges() {
        MainActivity main = home();
        homePages(main).setCurrentItem(3);
        View root = main.getWindow().getDecorView();
        waitFor(() -> shownTexts(root).contains("影院幕后"));
        assertTrue(shownTexts(root).containsAll(Arrays.asList("西湖的清晨", "影院幕后")));
        IjkVideoView player = root.findViewById(R.id.video_player);
        player.findViewById(R.id.start_play).performClick();
        waitFor(player::isPlaying);
        ((AlphaIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(1).performClick();
        // Tapping the bottom bar's second tab must pause the feed's player.
        waitFor(() -> !player.isPlaying());
    }

    @Test
    public void crowdfundingTabLoadsItsPageWithTheLocationAndPaysThroughThePayScreen() throws Exception {
        // The position has to be set before MainActivity is built, so it is already in place when
        // the crowdfunding tab builds its page URL.
        locate(30.27, 120.13);
        MainActivity main = home();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        // Selecting the TabLayout's fifth tab moves the inner pager to the same index.
        assertEquals(4, homePages(main).getCurrentItem());
        WebView web = main.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        waitFor(() -> shadow.getLastLoadedUrl() != null);
        // The page URL carries the longitude and the latitude given to locate(), under the query
        // keys the code uses, followed by a city.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(
                "http://ys.cinema-app.example/zhongchou/#/home?lng=120.13&lag=30.27&city=南京&"));
        // "app" is the name the page's script interface is registered under; calling beginToPay
        // through reflection does what the page's script would.
        Object js = shadow.getJavascriptInterface("app");
        String product = "{\"ProductId\":\"cf1\",\"ProductName\":\"长夜追光\",\"ProductPrice\":\"45.00\",\"ProductImg\":\"/img/m2-poster.png\"}";
        // While logged out, beginToPay starts the login screen instead of paying.
        js.getClass().getMethod("beginToPay", String.class).invoke(js, product);
        started(main, LoginActivity.class);
        login("13800138000");
        js.getClass().getMethod("beginToPay", String.class).invoke(js, product);
        Intent pay = started(main, PayChooseActivity.class);
        // The crowdfunding payment reaches the pay screen with order type "4".
        assertEquals("4", pay.getStringExtra("orderType"));

        // The AgentWeb version of the tab, held the way HomePageFragment holds its last page.
        io.ralrotec.www.fragment.WebViewFragmentNew agentTab = io.ralrotec.www.fragment.WebViewFragmentNew.newInstance(
                "http://ys.cinema-app.example/zhongchou/#/home?", false);
        // commitNow attaches the fragment at once, so its view exists for the lines below.
        main.getSupportFragmentManager().beginTransaction().add(agentTab, "agent").commitNow();
        agentTab.setUserVisibleHint(true);
        // After the bus event with code 10035, the fragment's web view is expected to load a URL
        // carrying the phone's longitude.
        io.ralrotec.www.utils.EventBusUtils.post(new io.ralrotec.www.utils.MessageEvent<>(10035));
        // The web view sits inside the fragment's view with no known id, so it is found by type.
        WebView agentWeb = firstOf(agentTab.getView(), WebView.class);
        waitFor(() -> agentWeb != null && shadowOf(agentWeb).getLastLoadedUrl() != null);
        assertTrue(shadowOf(agentWeb).getLastLoadedUrl(), shadowOf(agentWeb).getLastLoadedUrl().contains("120.13"));
    }

    @Test
    public void crowdfundingSearchListsOpenScreeningsWithDistanceAndOpensTheirPage() throws Exception {
        locate(30.27, 120.13);
        MainActivity main = home();
        homePages(main).setCurrentItem(4);
        WebView web = main.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        main.findViewById(R.id.rl_click_search).performClick();
        SearchDefaltZhongChouActivity search = next(main, SearchDefaltZhongChouActivity.class);
        View results = search.findViewById(R.id.rv_search_list);
        // An empty keyword lists the screenings without filtering by name.
        enter(search, "");
        // Each row shows the sign-up count and the target, joined by a bar.
        waitFor(() -> shownTexts(results).contains("12人报名|目标30人"));
        List<String> shown = shownTexts(results);
        // The distance comes from the phone's position set by locate(); 0.0km is what the row
        // shows for the first cinema.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("西湖星光影城", "0.0km", "钱江国际影城", "28人报名|目标40人")));
        assertFalse(shown.contains("外滩电影城"));
        click(results, "西湖星光影城");
        WebViewActivityForDetail detail = next(search, WebViewActivityForDetail.class);
        WebView page = detail.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(page);
        // Robolectric does not run page loading, so onPageFinished is called here by hand; the
        // client then loads a javascript: URL that hands the film data to the page.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:getFilmData("));
        assertTrue(shadow.getLastLoadedUrl().contains("长夜追光"));
        // Logging in after the screen is open is enough; the next beginToPay goes straight to the
        // pay screen.
        login("13800138000");
        Object js = shadow.getJavascriptInterface("app");
        js.getClass().getMethod("beginToPay", String.class).invoke(js,
                "{\"ProductId\":\"cf1\",\"ProductName\":\"长夜追光\",\"ProductPrice\":\"45.00\",\"ProductImg\":\"\"}");
        assertEquals("4", started(detail, PayChooseActivity.class).getStringExtra("orderType"));
    }

    @Test
    public void watchHistoryListsTheServersRecordsAndOpensTheFilm() {
        // login() gives the member id that each view record is posted under.
        String id = login("13800138000");
        // Eleven records are posted; the list shows the newest first, so m3, posted last, leads,
        // and m1, posted first, is eleventh.
        for (String film : Arrays.asList("m1", "m2", "m4", "m5", "m6", "m7", "m8", "m9", "t1", "t2", "m3")) {
            watched(id, film);
        }
        MainActivity main = home();
        main.findViewById(R.id.iv_clock).performClick();
        CommonHistoryListActivity history = next(main, CommonHistoryListActivity.class);
        RecyclerView list = history.findViewById(R.id.rv);
        // The first page holds 10 of the 11 records; one pull-up brings the eleventh and a second
        // finds none.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("星河彼岸", films(list).get(0));
        drag(history.findViewById(R.id.smart_refresh), list, -2000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("山海之间", films(list).get(10));
        drag(history.findViewById(R.id.smart_refresh), list, -2000);
        waitFor(() -> "没有更多了".equals(lastToast()));
        assertEquals(11, list.getAdapter().getItemCount());
        click(list, "山海之间");
        assertEquals("m1", started(history, FilmDetailActivity.class).getStringExtra("movieId"));
    }

    @Test
    public void vipTabGroupsTheServersVipFilmsAndMoreOpensTheFilter() {
        MainActivity main = home();
        ((AlphaIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(1).performClick();
        // The VIP tab's content is read from its fragment's own view.
        View root = fragmentView(main, io.ralrotec.www.fragment.VipFilmListFragment.class);
        waitFor(() -> shownTexts(root).contains("城南旧梦"));
        List<String> shown = shownTexts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("星河彼岸", "雾中行", "更多精彩 >")));
        // Only VIP films are grouped on this tab, so a non-VIP film must not show.
        assertFalse(shown.contains("山海之间"));
        click(root, "星河彼岸");
        assertEquals("m3", started(main, FilmDetailActivity.class).getStringExtra("movieId"));
        click(root, "更多精彩 >");
        Intent more = started(main, FilmFilterVipListActivity.class);
        // More opens the VIP filter with recommend type "1".
        assertEquals("1", more.getStringExtra("RecommendType"));
    }

    @Test
    public void vipFilterReloadsWithTheChosenLabels() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FilmFilterVipListActivity.class)
                .putExtra("RecommendType", "1").putExtra("recommendName", "VIP电影");
        FilmFilterVipListActivity filter = Robolectric.buildActivity(FilmFilterVipListActivity.class, start).setup().get();
        View grid = filter.findViewById(R.id.rv);
        waitFor(() -> films(grid).size() == 2);
        // Without a label, the grid shows the two VIP films in the server's order.
        assertEquals(Arrays.asList("雾中行", "星河彼岸"), films(grid));
        click(filter.findViewById(R.id.rv_top), "美国");
        // The region label narrows the two VIP films to one.
        waitFor(() -> films(grid).size() == 1);
        assertEquals("星河彼岸", films(grid).get(0));
    }

    @Test
    public void screensNothingStartsOpenAsTheManifestWould() {
        // Each screen below is built straight from its intent, with no tap leading to it.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), FilmAllListActivity.class)
                .putExtra("RecommendType", "1").putExtra("recommendName", "全部电影");
        FilmAllListActivity list = Robolectric.buildActivity(FilmAllListActivity.class, all).setup().get();
        // The full list shows 9 of the films and leaves 青春纪事 out.
        waitFor(() -> films(list.getWindow().getDecorView()).size() == 9);
        assertFalse(films(list.getWindow().getDecorView()).contains("青春纪事"));
        assertTrue(shownTexts(list.getWindow().getDecorView()).contains("全部电影"));
        Activity zhongchou = Robolectric.buildActivity(io.ralrotec.www.activity.MyZhongChouActivity.class).setup().get();
        assertTrue(shownTexts(zhongchou.getWindow().getDecorView()).contains("我的众筹"));
        // Building this screen through setup without an exception is all this line checks.
        Robolectric.buildActivity(io.ralrotec.www.activity.JumpThirdAppActivity.class).setup();
        Activity orders = Robolectric.buildActivity(io.ralrotec.www.activity.ManageVPActivity.class).setup().get();
        assertTrue(shownTexts(orders.getWindow().getDecorView()).containsAll(Arrays.asList("全部订单", "待付款", "待收货")));
        // The toolbar's right-hand text puts the order list into edit mode, which shows the bottom
        // buttons.
        orders.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_bottom_btn).getVisibility());
        login("13800138000");
        Activity safe = Robolectric.buildActivity(io.ralrotec.www.activity.UserSafeAndAccountActivity.class).setup().get();
        // The phone number is shown with its middle four digits masked: 13800138000 becomes
        // 138****8000.
        assertTrue(shownTexts(safe.getWindow().getDecorView()).toString(), shownTexts(safe.getWindow().getDecorView()).contains("138****8000"));
        Intent blur = new Intent(RuntimeEnvironment.getApplication(), io.ralrotec.www.activity.FilmDetailActivityBlurBg.class)
                .putExtra("movieId", "m4").putExtra("historyViewTime", "");
        Activity detail = Robolectric.buildActivity(io.ralrotec.www.activity.FilmDetailActivityBlurBg.class, blur).setup().get();
        // Either the whole synopsis as one text or any shown text containing 茶餐厅 satisfies the
        // wait.
        waitFor(() -> shownTexts(detail.getWindow().getDecorView()).contains("茶餐厅里一天之内发生的各种趣事。")
                || shownTexts(detail.getWindow().getDecorView()).toString().contains("茶餐厅"));
        Intent stills = new Intent(RuntimeEnvironment.getApplication(), io.ralrotec.www.view.touchscaleimg.TouchScaleImgActivityBlurBg.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("/img/m4-still1.png", "/img/m4-still2.png")))
                .putExtra("position", 1);
        Activity photos = Robolectric.buildActivity(io.ralrotec.www.view.touchscaleimg.TouchScaleImgActivityBlurBg.class, stills).setup().get();
        // Position 1 of the two images is shown counted from one, as "2/2".
        assertTrue(shownTexts(photos.getWindow().getDecorView()).toString(), shownTexts(photos.getWindow().getDecorView()).contains("2/2"));
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity with the home tab's recommendations loaded. */
    private static MainActivity home() {
        // setup() runs create, start and resume; the last section header is the sign that the
        // recommendations have loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownTexts(main.getWindow().getDecorView()).contains("热播剧集"));
        return main;
    }

    /** The home tab's own pager (推荐, the categories, 自媒体, 包场众筹). */
    private static ViewPager homePages(MainActivity main) {
        return fragmentView(main, io.ralrotec.www.fragment.HomePageFragment.class).findViewById(R.id.viewPager);
    }

    /** The view of one of the main screen's tabs. */
    private static View fragmentView(MainActivity main, Class<?> tab) {
        // The first fragment of the given type wins; no match fails the test at once instead of
        // returning null.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * Depth-first, checking a view before its children; returns null when nothing in the tree has
     * the type.
     */
    private static <T extends View> T firstOf(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent of the last activity started from the given one, checked to be of the given class. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class names are compared so that no started activity fails as null against the
        // expected name; each getNextStartedActivity call takes that intent off the queue, so
        // calls read started activities one by one.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the shown text as a user does: the nearest view that listens for clicks. */
    private static void click(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + shownTexts(root));
        }
        // Shown text usually sits in a child of the clickable row, so the walk climbs to the
        // nearest ancestor with a click listener, stopping at the top of the view tree.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // A condition that is already true still gives waitFor one pass, so the work the click
        // posts runs before the caller looks.
        waitFor(() -> true);
    }

    /** The seed's film names the view shows, in order. */
    private static List<String> films(View root) {
        List<String> out = new ArrayList<>();
        for (String s : shownTexts(root)) {
            if (FILMS.contains(s)) {
                out.add(s);
            }
        }
        return out;
    }

    /** Types a keyword and presses Enter (the screens debounce Enter by one second). */
    private static void enter(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        try {
            // One second is the debounce window the search screens keep for Enter.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Both the down and the up event are sent, as a real key press sends them.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The phone's position, with the location switch on (Geocoder names no city here). */
    private static void locate(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The shadow manager reports the GPS provider on and returns this fix; the binder proxy
        // below answers every boolean-returning call with true and every other call with null.
        shadowOf(lm).simulateLocation(here);
        // The location switch as Settings.Secure asks the location service for it: on.
        ShadowServiceManager.addBinderService(android.content.Context.LOCATION_SERVICE, ILocationManager.class,
                (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(), new Class<?>[]{ILocationManager.class},
                        (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null));
    }

    /** A view record as the film detail screen sends it after watching. */
    private static void watched(String memberId, String movieId) {
        // A one-element array lets the anonymous callback set the flag the waiting lambda reads.
        boolean[] done = {false};
        // Only onAfter sets the flag, so the wait ends once the client calls onAfter for this
        // request.
        OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            public void onSuccess(String json) {
            }

            public void onError() {
            }

            public void onBefore() {
            }

            public void onAfter() {
                done[0] = true;
            }
        }).postRequest(RuntimeEnvironment.getApplication(), "/api/ViewHistory/AddViewRecord",
                ParamsConfig.saveView(movieId, memberId, "a-" + movieId, "", "", "", "30",
                        (String) SPUtils.get(RuntimeEnvironment.getApplication(), "deviceId", ""),
                        (String) SPUtils.get(RuntimeEnvironment.getApplication(), "token", "")));
        // The record must be on the server before the test opens the history list.
        waitFor(() -> done[0]);
    }
}
