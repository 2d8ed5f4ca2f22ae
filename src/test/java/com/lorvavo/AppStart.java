/*
 * Boots the app from its launcher screen against a fresh CartoonServer and prints what the main
 * page shows. The looper clock moves on 2000 ms so the splash screen's delayed start fires. follow
 * then turns the started intent into MainPageActivity, and the test waits for the first comic's
 * view count before printing.
 */
package com.lorvavo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvavo.cartoon.SplashActivity;
import com.lorvavo.cartoondetail.ui.MainPageActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The start: the launcher SplashActivity in Robolectric against the server stand-in; after its 2 s
 * it opens MainPageActivity, whose screen is printed once the main tab shows the server's comics.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        SplashActivity splash = start(SplashActivity.class, null);
        System.out.println("== " + splash.getClass().getSimpleName() + " (server " + server.url() + ")");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        MainPageActivity main = follow(splash, MainPageActivity.class);
        // the cards show each comic's rating and views
        String first = "\n" + server.list("comics").getJSONObject(0).getString("viewsCount") + "\n";
        idleUntil(() -> text(main.getWindow().getDecorView()).contains(first));
        System.out.println("== " + main.getClass().getSimpleName());
        System.out.print(text(main.getWindow().getDecorView()));
    }
}
