package io.ralrotec.www;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.synoza.videoplayer.dlnaupnp.service.ClingUpnpService;
import io.ralrotec.www.activity.LoginActivity;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.ButtonUtils;
import io.ralrotec.www.utils.SPUtils;
import io.ralrotec.www.utils.okgo3.OkGoUtils;
import io.ralrotec.www.view.indicator.AlphaIndicator;
import okhttp3.Dispatcher;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against a fresh stub server for each test class. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * MyApp has set the hosts by now: point them at the stub server and grant what the manifest asks.
     * The system binds the casting service for the player. Activities of earlier tests are never
     * destroyed, so each test gets a fresh event bus; no click of an earlier test is recent.
     */
    @Before
    public void pointAtServer() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field click = ButtonUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, 0L);
        Application casting = RuntimeEnvironment.getApplication();
        shadowOf(casting).setComponentNameAndServiceForBindService(new ComponentName(casting, ClingUpnpService.class),
                Robolectric.setupService(ClingUpnpService.class).onBind(null));
        BaseConfig.NEW_URLS = server.base();
        BaseConfig.PAY_URLS = server.base() + "/pay";
        BaseConfig.IMG_SERVICE = server.base() + "/files";
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        waitFor(() -> InitService.isInit);
    }

    /**
     * Lets the requests still under way answer, and the screens' pending work (the player's binding
     * among it) run, while this test's application and casting service are in place.
     */
    @After
    public void runPendingWork() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper (and its clock) until the condition holds; the network answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Logs in the way a user does: phone, SMS code from the server, login; returns the member id. */
    public static String login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_activity_login_edt_phone)).setText(phone);
        String before = server.smsCode(phone);
        login.findViewById(R.id.id_activity_login_get_msn).performClick();
        waitFor(() -> server.smsCode(phone) != null && !server.smsCode(phone).equals(before));
        ((EditText) login.findViewById(R.id.id_activity_login_edt_code)).setText(server.smsCode(phone));
        login.findViewById(R.id.id_activity_login_btn).performClick();
        waitFor(login::isFinishing);
        return (String) SPUtils.get(login, "userId", "");
    }

    /** MainActivity on its personal tab, once the tab's menu is laid out. */
    public static MainActivity personalTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlphaIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_menu)).getChildCount() == 7);
        return main;
    }

    /**
     * Test set-up: one request through the app's own client, as the screens send it (GET paths end
     * with "?"), as the logged-in member; waits for the decrypted answer, "error" when it fails.
     */
    public static String call(String path, JSONObject data) {
        String[] answer = new String[1];
        String json;
        try {
            json = new JSONObject().put("data", data)
                    .put("token", SPUtils.get(RuntimeEnvironment.getApplication(), "token", "")).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OkGoUtils client = OkGoUtils.getInstance().callback(new OkGoUtils.JsonDemoCallback() {
            @Override
            public void onSuccess(String body) {
                answer[0] = body;
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }
        });
        if (path.endsWith("?")) {
            client.getRequestHttps(RuntimeEnvironment.getApplication(), path, json);
        } else {
            client.postRequest(RuntimeEnvironment.getApplication(), path, json);
        }
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A finger drag on a refresh layout, starting on the given view: down (positive) refreshes, up loads more. */
    public static void drag(View layout, View from, float dy) {
        int[] a = new int[2];
        int[] b = new int[2];
        layout.getLocationInWindow(a);
        from.getLocationInWindow(b);
        float x = b[0] - a[0] + from.getWidth() / 2f;
        float y = b[1] - a[1] + from.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The first shown TextView with exactly this text. */
    public static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast, the app's own CustomToast included. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tv_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, in view order. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
