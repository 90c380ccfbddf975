package com.veltadex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"): launches SplashActivity as the host would, with the launch
 * extras given in -Dextras, follows the Activity it starts and prints what that screen shows.
 * Run only by name: mvn test -Dtest=Start -Dextras='readtype=4;key_params_qq=uin=10001' [-Dbooks=folder]
 * (-Dbooks: the books folder the servers' local stand-in serves, see stubs/java/localserver).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public final Launch launch = new Launch();

    @Test
    public void run() throws Exception {
        Intent host = Launch.intent(System.getProperty("extras", ""));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, host).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("SplashActivity started nothing");
            return;
        }
        System.out.println("SplashActivity started " + next.getComponent().getClassName() + " " + next.getExtras());
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, next).setup().windowFocusChanged(true).get();
            for (int i = 0; i < 10; i++) { // ten seconds of the screen's life: its loads and timers run
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            System.out.println("It shows:");
            print(screen.getWindow().getDecorView(), "  ");
        } catch (Throwable e) {
            System.out.println("The screen failed to start: " + e);
            e.printStackTrace(System.out);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            System.out.println(indent + "WebView: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
