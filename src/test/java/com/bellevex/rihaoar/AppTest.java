/*
 * Gives each test a fresh environment plus helpers to drive screens and inspect traffic. startHost
 * and stopHost bracket every test. answer and answerRaw fill the path-to-response map that the
 * server's dispatcher reads, every request lands in requests, and sent reads them back. settle,
 * until and later run the main looper while OkGo's calls or the app's own threads finish, and
 * start, click, toast and started act on activities through Robolectric.
 */
package com.bellevex.rihaoar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.utils.Algorithm;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the host's part (external storage mounted, no user stored) and a
 * MockWebServer on the port the build points the app at (test.port), answering each path with the
 * JSON a test gives and recording what the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * This prefix is added to every path given to answer and sent; answerRaw takes paths without
     * it.
     */
    protected static final String API = "/ar_holographic";
    protected MockWebServer server;
    /**
     * Concurrent collections are used because dispatch runs on the server's own threads while the
     * test thread reads and writes them.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startHost() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the shared user and map keeps one test's login from leaking into the next,
        // since the GlobalVar instance outlives a single test.
        GlobalVar.getInstance().setUser(null);
        GlobalVar.getInstance().setMap(null);
        server = new MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Lookup uses the encoded path only, so query strings are ignored, and any path
                // with no answer gets a 404.
                MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // test.port must be set. Otherwise Integer.getInteger returns null and unboxing it throws.
        server.start(Integer.getInteger("test.port"));
    }

    @After
    public void stopHost() throws Exception {
        // Download tasks are removed so the next test starts with an empty queue, before the
        // server goes away.
        DownloadManager.getInstance().removeAllTask();
        server.shutdown();
    }

    /** Answers the API path (e.g. "/front/sys/Muser/login") with {state, msg, data, array}. */
    protected void answer(String path, int state, String msg, Object data, List<?> array) {
        // Gson leaves null values out, so a null msg, data or array is absent from the JSON rather
        // than written as null.
        Map<String, Object> body = new java.util.HashMap<>();
        body.put("state", state);
        body.put("msg", msg);
        body.put("data", data);
        body.put("array", array);
        answers.put(API + path, new MockResponse().setBody(new Gson().toJson(body)));
    }

    protected void answerRaw(String fullPath, MockResponse response) {
        answers.put(fullPath, response);
    }

    /** The parameters of the last request to the API path, decrypted as the server would, or null. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> sent(String path) throws Exception {
        // Requests are searched newest first, so the last call to a path wins.
        for (int i = requests.size() - 1; i >= 0; i--) {
            RecordedRequest request = requests.get(i);
            if (request.getRequestUrl().encodedPath().equals(API + path)) {
                // Reading a clone leaves the recorded body unread, so sent can be called
                // repeatedly for the same request.
                String form = request.getBody().clone().readUtf8();
                if (!form.startsWith("content=")) {
                    // A body that is not a content= form gives an empty map, unlike the null
                    // returned when the path was never requested.
                    return new java.util.HashMap<>();
                }
                String content = URLDecoder.decode(form.substring("content=".length()), "UTF-8");
                // Gson parses into a Map with numbers as Double, which is why tests expect 5.0 for
                // a fileId of 5.
                return new Gson().fromJson(Algorithm.DesDecrypt(content, "YOUR_KEY", "UTF-8"), Map.class);
            }
        }
        return null;
    }

    /** Runs the main looper until no request is pending. */
    protected static void settle() throws InterruptedException {
        // OkGo's OkHttp dispatcher reports whether any calls are running or queued.
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                // Idling once more and checking again catches a callback that posted a new request
                // during the first idle.
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            // After 400 rounds, about 4 s of real sleep, the method returns without failing.
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds (work on the app's own threads), at most 10 s. */
    protected static void until(Callable<Boolean> done) throws Exception {
        // Each round settles before checking again, for up to 500 rounds of 20 ms.
        for (int i = 0; i < 500 && !done.call(); i++) {
            settle();
            Thread.sleep(20);
        }
        settle();
        // The final settle and check run even when the loop runs out, so a condition that never
        // holds fails here.
        assertTrue(done.call());
    }

    protected static void later(long millis) {
        // Moves the looper clock forward and runs every task due by then; later(100), for example,
        // runs posts delayed by up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Settling here lets requests made while the activity starts get their answers before the
        // test checks the screen.
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) throws InterruptedException {
        // Builds an explicit intent with no extras.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        // An id missing from the layout gives a null view and a NullPointerException here.
        view.performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the app started, or null. */
    protected static Intent started() {
        // Each call takes the next intent off Robolectric's queue, so a second call returns the
        // one after it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
