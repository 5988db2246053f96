package io.ralrotec.www;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

/**
 * The app's one-off start-up work, run on a background thread so the main thread is not held up.
 * WelcomeActivity waits for isInit before its first request.
 */
public class InitService {
    public static volatile boolean isInit = false;

    public static void start(Context context) {
        final Application app = (Application) context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.getInstance().init(app);
                isInit = true;
            }
        }, "InitService").start();
    }
}
