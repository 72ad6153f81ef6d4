package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does and follows the screens it opens.
 */
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        // SharedPrefsUtil keeps the preferences of the first context it saw, which belong to an
        // earlier test's application
        ReflectionHelpers.setStaticField(SharedPrefsUtil.class, "prefs", null);
    }

    /** Launches the launcher activity and returns the main screen that it opens. */
    protected MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());
        return (MainActivity) start(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
