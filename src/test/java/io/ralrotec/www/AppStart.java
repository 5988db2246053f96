package io.ralrotec.www;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.ralrotec.www.activity.WelcomeActivity;

/**
 * The start command (README): the stub server, then the app from its launcher under Robolectric,
 * the splash into MainActivity, and what the screen shows. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("stub server at " + server.base());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> welcome.isFinishing());
        Activity main = next(welcome, MainActivity.class);
        waitFor(() -> shownTexts(main.getWindow().getDecorView()).size() > 8);
        System.out.println("MainActivity shows:");
        for (String text : shownTexts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
