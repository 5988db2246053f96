package io.ralrotec.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.fourthline.cling.standin.StandInRenderer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.synoza.videoplayer.widget.VideoView;
import io.ralrotec.www.activity.CommentToastActivity;
import io.ralrotec.www.activity.CommonHistoryListActivity;
import io.ralrotec.www.activity.FilmDetailActivity;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.activity.MemberInfoActivity;
import io.ralrotec.www.activity.WebViewActivity2;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.pay.PayChooseActivity;
import io.ralrotec.www.view.starbar.StarBar;
import io.ralrotec.www.view.touchscaleimg.PhotoView;
import io.ralrotec.www.view.touchscaleimg.TouchScaleImgActivity;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Film detail, watching, casting, danmaku, collect, rate, comment, stills, history, buy. */
public class FilmDetailTest extends AppTestBase {
    /**
     * Static, so it keeps counting across the test methods of one run and no two logins share a
     * phone number or an SMS code.
     */
    private static int phones;
    /**
     * Filled by the create listener in creation order; playing reads the last entry, so the most
     * recently made player is the one asserted on.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Replaced by every call to open; tests that need to pause, stop or destroy a screen must do
     * so before opening the next one.
     */
    private ActivityController<FilmDetailActivity> controller;

    /** Every media URL plays: the start ad 15 s, anything else as long as the seed's films (118 min). */
    @Before
    public void everyMediaPlays() {
        // The ad's data source is built once so the provider below can tell it apart by equals
        // from every other URL.
        DataSource ad = DataSource.toDataSource(media("ad-pre.wav"));
        // Durations in ms with no preparation delay: 15000 for the start ad and 118 × 60000 =
        // 7,080,000 for anything else.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(ad) ? 15000 : 118 * 60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        StandInRenderer.getInstance().reset();
    }

    @Test
    public void detailShowsTheServersFilmAndChoosesTheLayoutByPurchase() {
        // Opened as a guest; the expected texts and counts come from the stub server's seed for
        // m1.
        FilmDetailActivity a = open("m1");
        assertEquals("8.1", text(a, R.id.tv_douban_count));
        assertEquals("一座山村的十年/118分钟", text(a, R.id.tv_film_info_top));
        assertEquals("2019-07-26上映", text(a, R.id.tv_start_time));
        assertEquals("影片简介: 山村教师与学生们十年间的故事。", text(a, R.id.tv_film_info));
        assertTrue(shownTexts(a.findViewById(R.id.rv_actors)).containsAll(Arrays.asList("陈默", "苏晴")));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_buy).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_comment).getVisibility());

        // m2 is checked logged in, where the buy button shows and the comment list is hidden, the
        // opposite of m1's layout.
        login();
        FilmDetailActivity paid = open("m2");
        assertEquals("长夜追光", text(paid, R.id.tv_film_name));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_buy).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.rv_comment).getVisibility());
    }

    @Test
    public void watchingPlaysTheStartAdThenTheFilmWithItsDanmakusWatermarkAndPauseAd() {
        String id = login();
        FilmDetailActivity a = open("m1");
        VideoView player = player(a);
        waitFor(player::isPlaying);
        // The first player made plays the start ad, not the film.
        assertEquals(DataSource.toDataSource(media("ad-pre.wav")), playing());
        // For a logged-in member without VIP, tapping the ad countdown only toasts instead of
        // skipping.
        player.findViewById(R.id.ad_time).performClick();
        assertEquals("购买会员可跳过广告", lastToast());
        player.findViewById(R.id.ad_detail).performClick();
        // The ad page URL comes from IMG_SERVICE, which the base set-up points at the server base
        // plus "/files".
        assertEquals(server.base() + "/files/page/ad-pre.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        // 15500 ms passes the 15 s ad with a margin so the player has switched to the film.
        run(15500);
        assertEquals(DataSource.toDataSource(media("m1-hd.wav")), playing());
        assertTrue(player.isPlaying());
        // The watermark shows the member id returned by login.
        assertTrue(shownTexts(player).contains("id:" + id));
        player.findViewById(R.id.player_danmaku_toggle).performClick();
        // Three seconds of clock give the danmaku view time to bring the seeded danmakus on screen
        // before drawnTexts captures them.
        run(3000);
        assertTrue(drawnTexts(find(player, DanmakuView.class)).containsAll(Arrays.asList("开场就很美", "前方高能")));

        player.findViewById(R.id.player_iv_play).performClick();
        assertFalse(player.isPlaying());
        // The pause ad is taken as the last child of the player's first child, so this depends on
        // that view order.
        ViewGroup container = (ViewGroup) player.getChildAt(0);
        View pauseAd = container.getChildAt(container.getChildCount() - 1);
        assertEquals(View.VISIBLE, pauseAd.getVisibility());
        pauseAd.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/page/ad-pause.html"));
    }

    @Test
    public void theSeedsEndAdPlaysAfterTheFilm() {
        // Every source, the film included, now lasts 15 s, so the film ends at about 30 s of clock
        // and the end ad follows.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        VideoView player = player(open("m1"));
        waitFor(player::isPlaying);
        run(15500);
        assertEquals(DataSource.toDataSource(media("m1-hd.wav")), playing());
        run(15500);
        assertEquals(DataSource.toDataSource(media("ad-end.wav")), playing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aFilmNotBoughtStopsAtItsPreviewLengthAndShowsTheEndPanel() {
        login();
        FilmDetailActivity a = open("m2");
        VideoView player = player(a);
        waitFor(player::isPlaying);
        // After 15500 ms the film has run about 500 ms.
        run(15500);
        assertEquals(DataSource.toDataSource(server.base() + "/files/hls/m2/master.m3u8"), playing());
        // Film time is now about 358.5 s and still playing; after the next 3000 ms, about 361.5 s,
        // it has stopped, so the preview limit lies between the two.
        run(358000);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.ll_end_show).getVisibility());
        run(3000);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_end_show).getVisibility());
    }

    @Test
    public void theStartAdIsSkippedOnlyByVipMembers() {
        FilmDetailActivity guest = open("m1");
        waitFor(player(guest)::isPlaying);
        player(guest).findViewById(R.id.ad_time).performClick();
        assertEquals("登录购买会员可跳过广告", lastToast());
        // Takes the guest screen down before open replaces the controller field, so its player
        // does not keep running beside the next one.
        controller.pause().stop().destroy();

        login();
        // Member level 1 in shared preferences is what lets the ad countdown skip straight to the
        // film here.
        SPUtils.put(RuntimeEnvironment.getApplication(), "MemberLevel", 1);
        FilmDetailActivity vip = open("m1");
        waitFor(player(vip)::isPlaying);
        player(vip).findViewById(R.id.ad_time).performClick();
        // A short run is enough because skipping needs no network answer.
        run(100);
        assertEquals(DataSource.toDataSource(media("m1-hd.wav")), playing());
    }

    @Test
    public void definitionsComeFromTheMasterPlaylistAndSwitch() {
        FilmDetailActivity a = open("m4");
        VideoView player = player(a);
        waitFor(() -> player.getDefinitionVideos() != null);
        // Key order follows the master playlist, so item 1 of the menu is 720P.
        assertEquals(Arrays.asList("360P", "720P"), new ArrayList<>(player.getDefinitionVideos().keySet()));
        TextView button = player.findViewById(R.id.player_definition);
        assertEquals("清晰度", button.getText().toString());
        button.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("720P", menu.getMenu().getItem(1).getTitle().toString());
        // Calls the menu's listener with the second item directly, the path a tap on that item
        // takes.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        run(100);
        assertEquals(DataSource.toDataSource(server.base() + "/files/hls/m4/hd.m3u8"), playing());
        assertEquals("720P", button.getText().toString());
    }

    @Test
    public void castingSendsTheFilmToTheRendererAndLeavingItPlaysLocally() {
        FilmDetailActivity a = open("m6");
        VideoView player = player(a);
        waitFor(player::isPlaying);
        player.findViewById(R.id.player_dlna).performClick();
        ListView devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dlna_lv_devices);
        // Waits until the device list holds two entries, then picks the one at position 1.
        waitFor(() -> devices.getAdapter().getCount() == 2);
        devices.performItemClick(null, 1, 1);
        run(100);
        StandInRenderer tv = StandInRenderer.getInstance();
        // The renderer must receive the film's URI and then Play, in that order, while the local
        // player stays paused.
        assertEquals(Arrays.asList("SetAVTransportURI " + media("m6-hd.wav"), "Play"), tv.getReceived());
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());
        assertFalse(player.isPlaying());
        assertTrue(shownTexts(player).contains("正在投屏：Stand-in Renderer"));

        player.findViewById(R.id.player_dlna_exit).performClick();
        run(100);
        // Leaving casting sends Stop to the renderer and resumes local playback.
        assertEquals("Stop", tv.getReceived().get(tv.getReceived().size() - 1));
        assertEquals(StandInRenderer.STOPPED, tv.getTransportState());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aSentDanmakuShowsAndIsKeptByTheServer() {
        login();
        FilmDetailActivity a = open("m6");
        VideoView player = player(a);
        waitFor(player::isPlaying);
        player.findViewById(R.id.player_danmaku_toggle).performClick();
        player.findViewById(R.id.fullscreen).performClick();
        // After fullscreen the input and send button are looked up from the activity's content
        // root, not from the player view.
        View full = a.findViewById(android.R.id.content);
        ((EditText) full.findViewById(R.id.player_danmaku_input)).setText("拍得真好");
        full.findViewById(R.id.player_danmaku_send).performClick();
        // 600 ms of clock lets the sent danmaku reach the danmaku view before its drawn texts are
        // read.
        run(600);
        assertTrue(drawnTexts(find(full, DanmakuView.class)).contains("拍得真好"));

        // The send request has no visible answer, so a second of real time lets it reach the
        // server before the screen is reopened.
        settle();
        VideoView again = player(open("m6"));
        // The reopened screen's danmaku toggle is not switched on, so the check reads the parser's
        // loaded danmakus, not what is drawn.
        waitFor(() -> danmakus(again).contains("拍得真好"));
    }

    @Test
    public void aGuestsDanmakuSendsThemToLogin() {
        FilmDetailActivity a = open("m6");
        VideoView player = player(a);
        waitFor(player::isPlaying);
        player.findViewById(R.id.fullscreen).performClick();
        View full = a.findViewById(android.R.id.content);
        ((EditText) full.findViewById(R.id.player_danmaku_input)).setText("你好");
        full.findViewById(R.id.player_danmaku_send).performClick();
        assertEquals("游客状态下发送弹幕不保存", lastToast());
        // A guest's send both toasts and starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectAndUncollectAreKeptByTheServer() {
        login();
        FilmDetailActivity a = open("m6");
        a.findViewById(R.id.rl_click_collect).performClick();
        // Polls because the collect request answers on another thread.
        waitFor(() -> "已收藏".equals(text(a, R.id.tv_collect)));
        assertEquals("收藏成功", lastToast());
        FilmDetailActivity again = open("m6");
        assertEquals("已收藏", text(again, R.id.tv_collect));
        again.findViewById(R.id.rl_click_collect).performClick();
        waitFor(() -> "收藏".equals(text(again, R.id.tv_collect)));
        assertEquals("取消收藏成功", lastToast());
        // Opening the film once more proves the uncollect state came from the server, not from the
        // old screen.
        assertEquals("收藏", text(open("m6"), R.id.tv_collect));
    }

    @Test
    public void theStarsBecomeTheScoreTheDetailShows() {
        login();
        FilmDetailActivity a = open("m6");
        a.findViewById(R.id.tv_go_to_score).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StarBar stars = pop.findViewById(R.id.starBar_below);
        // One star's width in pixels, taking the StarBar's stars as 24 dp each; the touch lands at
        // 3.5 star widths, which the test expects back as a score of 8.
        float star = 24 * a.getResources().getDisplayMetrics().density;
        // A single down event at y = 5, inside the bar's top row.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3.5f * star, 5, 0));
        pop.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "提交成功".equals(lastToast()));
        // The popup is opened again on each poll because its content is read when it is created,
        // so only a fresh popup shows the submitted score.
        waitFor(() -> {
            a.findViewById(R.id.tv_go_to_score).performClick();
            return "我上次的评分8分".equals(text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_which));
        });
        View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("8", text(shown, R.id.tv_score));
        assertEquals("1人", text(shown, R.id.tv_submit_count));
    }

    @Test
    public void aCommentIsCheckedSentAndAppearsInTheList() {
        login();
        FilmDetailActivity a = open("m6");
        a.findViewById(R.id.ll_comment).performClick();
        // next builds the comment box from the intent the detail screen started, as the system
        // would.
        CommentToastActivity box = next(a, CommentToastActivity.class);
        // An empty send must be refused before anything reaches the server.
        box.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", lastToast());
        ((EditText) box.findViewById(R.id.et_context)).setText("拍得真好");
        box.findViewById(R.id.tv_send).performClick();
        waitFor(box::isFinishing);
        assertEquals("评论成功", lastToast());
        // Robolectric does not route results between separately built activities, so the box's
        // result code and data are handed back to the detail screen here.
        shadowOf(a).receiveResult(box.getIntent(), shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        run(1000);
        // The count appears only after the list is fetched again, so the clock run above is
        // followed by a poll.
        waitFor(() -> "(1)".equals(text(a, R.id.tv_comment_count)));
        assertTrue(shownTexts(a.findViewById(R.id.rv_comment)).contains("拍得真好"));
    }

    @Test
    public void aBoughtFilmListsTheServersComments() {
        FilmDetailActivity a = open("m1");
        waitFor(() -> "(2)".equals(text(a, R.id.tv_comment_count)));
        assertTrue(shownTexts(a.findViewById(R.id.rv_comment)).containsAll(Arrays.asList("画面很美，故事很暖。", "看哭了。")));
    }

    @Test
    public void stillsOpenFullScreenZoomWithTwoFingersAndCloseOnTap() {
        FilmDetailActivity a = open("m1");
        RecyclerView photos = a.findViewById(R.id.rv_photos);
        // Child 1 is the second still, so the viewer is expected to read "2/2".
        photos.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        TouchScaleImgActivity still = next(a, TouchScaleImgActivity.class);
        assertEquals("2/2", text(still, R.id.tv_num));
        PhotoView photo = find(still.findViewById(R.id.photo_vp), PhotoView.class);
        waitFor(() -> photo.getDrawable() != null);
        float before = scale(photo);
        // Fingers start 100 px apart and spread to 300 px, which should raise the image's x scale.
        pinch(photo, 100, 300);
        assertTrue(scale(photo) > before);
        // A single tap on the photo closes the viewer.
        tap(photo);
        waitFor(still::isFinishing);
    }

    @Test
    public void leavingTheScreenRecordsTheWatchProgressInTheHistory() {
        login();
        FilmDetailActivity a = open("m6");
        waitFor(player(a)::isPlaying);
        // Six minutes of clock, the 15 s start ad included, against the 118-minute length comes to
        // about 5% watched.
        run(6 * 60000);
        // Pausing and stopping the screen is what sends the watch progress; settle then gives that
        // request time to arrive.
        controller.pause().stop();
        settle();
        Intent intent = new Intent(a, CommonHistoryListActivity.class).putExtra("recommendName", "观看记录");
        Activity history = Robolectric.buildActivity(CommonHistoryListActivity.class, intent).setup().get();
        waitFor(() -> shownTexts(history.getWindow().getDecorView()).containsAll(Arrays.asList("归途", "已观看: 5%")));
    }

    @Test
    public void buyAndVipButtonsLeadToPayAndVipBehindTheLoginGate() {
        FilmDetailActivity guest = open("m2");
        guest.findViewById(R.id.tv_buy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        FilmDetailActivity a = open("m2");
        a.findViewById(R.id.tv_buy).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("orderType"));
        a.findViewById(R.id.tv_open_vip).performClick();
        assertEquals(MemberInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in a new member: each login gets its own phone, so the SMS code read is the one just sent. */
    private static String login() {
        // The counter is raised before formatting, so the first call uses "13910000001".
        return login("1391000" + String.format("%04d", ++phones));
    }

    /**
     * Each call builds a new screen and replaces the controller field with it.
     */
    private FilmDetailActivity open(String movieId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmDetailActivity.class).putExtra("movieId", movieId);
        controller = Robolectric.buildActivity(FilmDetailActivity.class, intent).setup();
        FilmDetailActivity a = controller.get();
        // A non-empty film name means the detail answer has been applied, so callers may read the
        // other fields at once.
        waitFor(() -> text(a, R.id.tv_film_name).length() > 0);
        return a;
    }

    private static String media(String name) {
        return server.base() + "/files/media/" + name;
    }

    /** The data source of the media player made last. */
    private DataSource playing() {
        // Throws if no media player has been made yet.
        return players.get(players.size() - 1).getDataSource();
    }

    private static VideoView player(Activity a) {
        return a.findViewById(R.id.player);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the clock, and with it the media player, run on. */
    private static void run(long ms) {
        // Only advances the main looper's clock; unlike waitFor it does not wait for answers
        // arriving on network threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Gives requests sent without a visible answer a second to reach the server. */
    private static void settle() {
        // Polls through waitFor so the main looper keeps running while a second of real time
        // passes.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Depth-first in child order, returning the first instance of the type or null; visibility is
     * not checked, unlike findText.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a view draws now. */
    private static List<String> drawnTexts(View view) {
        List<String> out = new ArrayList<>();
        // The bitmap only backs the canvas; only the drawText(String, float, float, Paint)
        // overload is captured, so texts drawn through other overloads are missed.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    private static List<String> danmakus(VideoView player) {
        List<String> out = new ArrayList<>();
        // Without a parser the list is simply empty, which lets waitFor keep polling until the
        // danmakus are loaded.
        if (player.getDanmakuParser() != null) {
            for (master.flame.danmaku.danmaku.model.BaseDanmaku d : player.getDanmakuParser().getDanmakus().getCollection()) {
                out.add(String.valueOf(d.text));
            }
        }
        return out;
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Index 0 of a 3×3 Matrix is its x scale.
        return values[0];
    }

    private static void pinch(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Both fingers stay on one horizontal line through this point, spread evenly either side
        // of it.
        float cx = 200, cy = 200;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - from / 2, cy, 0));
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        for (int step = 0; step <= 5; step++) {
            // Distance grows linearly over six steps: 100, 140, 180, 220, 260, 300 px with from
            // 100 and to 300.
            float d = from + (to - from) * step / 5;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = cx - d / 2;
            a.y = cy;
            b.x = cx + d / 2;
            b.y = cy;
            // Step 0 puts the second finger down at pointer index 1; later steps move both
            // fingers, 20 ms apart.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        // Half a second of clock lets a single-tap handler that waits out the double-tap window
        // fire.
        run(500);
    }
}
