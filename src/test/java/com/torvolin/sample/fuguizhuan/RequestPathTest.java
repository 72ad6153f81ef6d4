/*
 * Checks the request path that activities, fragments and SimpleHttpClient share against a local
 * HttpServer. The server records each request as one line of method, URI, Content-Type header and
 * body. It answers with the current status and body, which tests change before sending. Answers
 * keeps each callback result in a queue, so a test can tell success, error and failure apart by
 * the object's type. Each test reads one recorded request per send through sent().
 */
package com.torvolin.sample.fuguizhuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.sun.net.httpserver.HttpServer;
import com.torvolin.sample.fuguizhuan.base.BaseFragment;
import com.torvolin.sample.fuguizhuan.entity.LoginInfo;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.utils.http.SimpleHttpClient;
import com.torvolin.sample.fuguizhuan.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * What the request path sends and how its answers reach the callback, against a server of the
 * test's own that records each request.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest extends AppTestBase {
    /**
     * Filled on the server's thread and drained by the test, so a blocking queue hands the lines
     * across.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer recorder;
    private String base;
    /**
     * Read on the server's thread when each request arrives, hence volatile; a test sets them
     * before the request it affects.
     */
    private volatile int status = 200;
    private volatile String answer = "{\"code\":200,\"msg\":\"成功\",\"uid\":7,\"token\":\"t\"}";

    @Before
    public void startRecorder() throws Exception {
        // Port 0 lets the system choose a free port, which base then picks up.
        recorder = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        recorder.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            // Joined with single spaces. A missing Content-Type header prints as "null", and an
            // empty body leaves a trailing space.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        recorder.start();
        base = "http://localhost:" + recorder.getAddress().getPort();
    }

    @After
    public void stopRecorder() {
        recorder.stop(0);
    }

    /** A callback that keeps what it is told. */
    static class Answers extends BaseCallBack<LoginInfo> {
        /**
         * A LoginInfo on success, an Integer status on error, an IOException on failure.
         */
        final BlockingQueue<Object> told = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(LoginInfo info) {
            told.add(info);
        }

        @Override
        public void onError(int code) {
            told.add(code);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            told.add(e);
        }
    }

    private static List<RequestParam> params() {
        // A null value is sent as an empty value, as pwd= in the expectations shows.
        return new ArrayList<>(Arrays.asList(new RequestParam("phone", 139), new RequestParam("pwd", null)));
    }

    private String sent() throws InterruptedException {
        // Waits up to ten seconds for the next recorded request; null if none arrives.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void anActivitySendsAGetQueryOrAPostOrPutFormAndParsesTheAnswer() throws Exception {
        LoginActivity screen = start(new Intent(app, LoginActivity.class));
        Answers answers = new Answers();
        screen.request(base + "/a", HttpMethod.GET, params(), answers);
        // GET puts the parameters in the query, sends no body and still marks the request as JSON.
        assertEquals("GET /a?phone=139&pwd= application/json ", sent());
        // The default answer parses into a LoginInfo with uid 7 and token "t".
        LoginInfo info = (LoginInfo) answers.told.poll(10, TimeUnit.SECONDS);
        assertEquals(7, (int) info.uid);
        assertEquals("t", info.token);
        screen.request(base + "/b", HttpMethod.POST, params(), answers);
        assertEquals("POST /b application/x-www-form-urlencoded phone=139&pwd=", sent());
        screen.request(base + "/c", HttpMethod.PUT, params(), answers);
        assertEquals("PUT /c application/x-www-form-urlencoded phone=139&pwd=", sent());
    }

    @Test
    public void aFragmentSendsAGetQueryOrAPostForm() throws Exception {
        MainActivity main = startApp();
        BaseFragment fragment = null;
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last BaseFragment in the manager's list.
            fragment = each instanceof BaseFragment ? (BaseFragment) each : fragment;
        }
        Answers answers = new Answers();
        fragment.request(base + "/d", HttpMethod.GET, params(), answers);
        assertEquals("GET /d?phone=139&pwd= application/json ", sent());
        fragment.request(base + "/e", HttpMethod.POST, params(), answers);
        assertEquals("POST /e application/x-www-form-urlencoded phone=139&pwd=", sent());
        assertTrue(answers.told.poll(10, TimeUnit.SECONDS) instanceof LoginInfo);
    }

    @Test
    public void aFailedStatusReachesOnErrorAndWithoutANetworkNothingIsSent() throws Exception {
        LoginActivity screen = start(new Intent(app, LoginActivity.class));
        Answers answers = new Answers();
        status = 503;
        // A 503 status reaches onError with that code.
        screen.request(base + "/f", HttpMethod.GET, params(), answers);
        assertEquals(503, answers.told.poll(10, TimeUnit.SECONDS));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and every network disconnected, the request is refused with a
        // toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        screen.request(base + "/g", HttpMethod.GET, params(), answers);
        assertEquals("请先打开网络服务", ShadowToast.getTextOfLatestToast());
        // The /f request was recorded but never read, so it is cleared first. The following poll
        // then sees only a request that /g might have sent.
        requests.clear();
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void anAnswerThatIsNotJsonReachesOnFailure() throws Exception {
        // A body that is not JSON reaches onFailure as an IOException on all four paths: activity,
        // entry activity, plain client and fragment.
        answer = "<html>busy</html>";
        LoginActivity screen = start(new Intent(app, LoginActivity.class));
        Answers answers = new Answers();
        screen.request(base + "/l", HttpMethod.GET, params(), answers);
        assertTrue(answers.told.poll(10, TimeUnit.SECONDS) instanceof IOException);
        WXEntryActivity entry = start(new Intent(app, WXEntryActivity.class));
        entry.request(base + "/m", HttpMethod.GET, params(), answers);
        assertTrue(answers.told.poll(10, TimeUnit.SECONDS) instanceof IOException);
        SimpleHttpClient.newBuilder().url(base + "/n").build().enqueue(answers);
        assertTrue(answers.told.poll(10, TimeUnit.SECONDS) instanceof IOException);
        MainActivity main = startApp();
        BaseFragment fragment = null;
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            fragment = each instanceof BaseFragment ? (BaseFragment) each : fragment;
        }
        fragment.request(base + "/o", HttpMethod.GET, params(), answers);
        assertTrue(answers.told.poll(10, TimeUnit.SECONDS) instanceof IOException);
    }

    @Test
    public void aSimpleHttpClientSendsWhatItBuildsThroughOkHttpManager() throws Exception {
        Answers answers = new Answers();
        SimpleHttpClient.newBuilder().url(base + "/h").addParem("phone", 139).addParem("pwd", null).tag("x").build().enqueue(answers);
        // Without a method call the client sends a GET with no Content-Type, which is recorded as
        // "null".
        assertEquals("GET /h?phone=139&pwd= null ", sent());
        assertEquals("t", ((LoginInfo) answers.told.poll(10, TimeUnit.SECONDS)).token);
        SimpleHttpClient.newBuilder().url(base + "/i").post().addParem("phone", 139).addParem("pwd", null).build().enqueue(answers);
        assertEquals("POST /i application/x-www-form-urlencoded phone=139&pwd=", sent());
        assertTrue(answers.told.poll(10, TimeUnit.SECONDS) instanceof LoginInfo);
        SimpleHttpClient.newBuilder().url(base + "/j").json().addParem("phone", 139).build().enqueue(answers);
        // json() sends a POST whose body is the parameters as a JSON object.
        assertEquals("POST /j application/json; charset=utf-8 {\"phone\":139}", sent());
        assertTrue(answers.told.poll(10, TimeUnit.SECONDS) instanceof LoginInfo);
        status = 404;
        SimpleHttpClient.newBuilder().url(base + "/k").get().build().enqueue(answers);
        // A 404 status reaches onError with that code.
        assertEquals(404, answers.told.poll(10, TimeUnit.SECONDS));
    }
}
