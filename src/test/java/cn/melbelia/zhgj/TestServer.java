package cn.melbelia.zhgj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend in tests: one MockWebServer for the whole run, which the app reaches through the
 * base_url and wx_api_url settings (system properties that override the string resources).
 */
public final class TestServer {

    private static MockWebServer server;

    private TestServer() {
    }

    /** Starts the server once and forgets what earlier tests left queued or recorded. */
    public static synchronized MockWebServer reset() {
        try {
            if (server == null) {
                server = new MockWebServer();
                server.start();
                System.setProperty("base_url", server.url("/").toString());
                System.setProperty("wx_api_url", server.url("/").toString());
            }
            server.setDispatcher(new QueueDispatcher());
            while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            }
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Queues a JsonResult envelope: {"status":status,"message":message,"data":data}. */
    public static void enqueue(String status, String message, String data) {
        server.enqueue(new MockResponse().setBody("{\"status\":\"" + status + "\",\"message\":"
                + (message == null ? "null" : "\"" + message + "\"") + ",\"data\":" + data + "}"));
    }

    public static void enqueueOk(String data) {
        enqueue("200", "ok", data);
    }

    /** The next request the app sent, or null after 5 s. */
    public static RecordedRequest take() {
        try {
            return server.takeRequest(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The decoded form body of the next request whose path ends with name, skipping the others. */
    public static String form(String name) {
        RecordedRequest request;
        do {
            request = take();
        } while (!request.getPath().endsWith(name));
        try {
            return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void idleUntil(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }
}
