package com.torvolin.sample.fuguizhuan;

import android.support.v7.widget.RecyclerView;

import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command, not a test: starts the stand-in server, launches the app's launcher activity
 * as Android does, prints the visible text of the screen that opens and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    /**
     * Runs the single test below. Failure traces go to stderr, and the exit code is 0 on success
     * and 1 otherwise, so a script can check it.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        final MainActivity main = startApp();
        // Waits until the first list has rows, so the printed text and the screenshot show loaded
        // content.
        waitUntil(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        // Three more seconds of wall time, so updates that follow the first rows also appear.
        long shown = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > shown);
        System.out.println("---- " + main.getClass().getSimpleName() + " ----");
        System.out.println(visibleText(main));
        System.out.println("screen: " + screenshot(main, "start"));
    }
}
