package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/**
 * Starts the app as Android does and follows the screens it opens. Every such test runs with
 * native graphics, in one Robolectric sandbox, so that the one server stand-in of the JVM serves
 * them all.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected Application app;
    protected AppServer server;

    @Before
    public void freshApp() throws Exception {
        // The class comment has one server serve the whole JVM, so start() runs every test and
        // reset() is what keeps tests apart.
        server = AppServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // SharedPrefsUtil keeps the preferences of the first context it saw, which belong to an
        // earlier test's application
        ReflectionHelpers.setStaticField(SharedPrefsUtil.class, "prefs", null);
    }

    /** Launches the launcher activity and returns the main screen that it opens. */
    protected MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // The splash counts only if it has finished itself after setup; the main screen is then
        // the activity it asked to start.
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());
        return (MainActivity) start(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Building with the intent keeps its extras, and setup() takes the activity through
            // create, start and resume to a visible state.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void idle() {
        // Moves the paused main looper's clock on by 20 ms and runs whatever falls due, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Logs a new account in, as the login screen stores it, and returns its phone. */
    protected String loggedIn(String phone) {
        String token = server.addUser(phone, "secret1");
        // These are the keys the login screen writes, and the uid comes from the server, so URLs
        // built from it later match.
        SharedPrefsUtil.putString(app, UserKeys.tokenKey, token);
        SharedPrefsUtil.putInt(app, UserKeys.uidKey, server.uid(phone));
        return phone;
    }

    protected String token() {
        return SharedPrefsUtil.getString(app, UserKeys.tokenKey, "");
    }

    /**
     * Has every later request of a screen or tab answered with this body, as a server would that
     * leaves fields out or uses another code: the screen's or tab's own client is replaced.
     */
    protected static void answerWith(Object screenOrTab, String json) {
        // The interceptor answers without touching the network, so every URL and method gets this
        // same 200 body.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build()).build();
        ReflectionHelpers.setField(screenOrTab, "httpClient", client);
    }

    /** What the server answers to a GET, read as a test's own client. */
    protected static String serverGet(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** What the server answers to a POSTed form, sent as a test's own client. */
    protected static String serverPost(String url, String form) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        }
    }

    /** The activity that the app started last, started as Android would. */
    protected <T extends Activity> T next(Class<T> expected) {
        // This consumes the recorded intent. If nothing was started it is null, and the next line
        // throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    protected void assertNextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // If nothing was started, the assertion fails and names the expected class instead of
        // throwing.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The view with this id that is shown on the screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(Activity activity, int id) {
        View view = find(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no view shown with id " + activity.getResources().getResourceEntryName(id));
        }
        return (T) view;
    }

    private static View find(View view, int id) {
        // A view counts only if it and all its ancestors are visible and part of it lies on
        // screen. A failing view's whole subtree is skipped, and the first match in child order
        // wins.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs a pager's page change to its end: Robolectric draws no frames, and each frame's draw
     * is what moves a smooth scroll on.
     */
    protected void settle(ViewPager pager) {
        // The target is the page's left edge: item 1 of a 480 px wide pager ends at scrollX 480.
        // After 100 frames it stops without failing.
        for (int frame = 0; frame < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); frame++) {
            idle();
            pager.computeScroll();
        }
        idle();
    }

    /** A finger drawn down (dy > 0) or up (dy < 0) across a view. */
    protected static void drag(View view, float dy) {
        // Starting a quarter down for a downward drag, or three quarters down for an upward one,
        // keeps the path inside the view while |dy| is at most half its height. With height 800
        // and dy 400, the finger runs from 200 to 600.
        float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // There are four moves 10 ms apart, each a further quarter of dy: dy 400 gives 100,
            // 200, 300, 400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A click, and the frame after it, which lets ButterKnife take the next click. */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    protected void waitUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock, because the app's requests finish on other threads in
        // real time, apart from the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs first, then the condition, then the deadline check. Results posted
            // by other threads are delivered before each check, and a condition that holds on the
            // last pass still passes.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Real time passes here so background work can progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown text view, one a line. */
    protected static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png (under native graphics) and returns it. */
    protected static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This path is relative to the working directory. Without a target directory, opening the
        // stream throws FileNotFoundException.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
