/*
 * Checks, against the shared TestServer, how CallBack turns each kind of server answer into a
 * success or fail call on the main thread, and what the login request carries. Each test starts
 * from TestServer.reset, so queued answers and recorded requests belong to that test alone and are
 * consumed in order.
 */
package com.library.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.LoginDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private MockWebServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
    }

    /** Runs a login call; answers {"success", sessionId} or {status, message}, on the main thread. */
    private String[] login() {
        // A one-slot holder the anonymous callback can write to; it stays null until success or
        // fail runs.
        final String[][] out = new String[1][];
        Call<JsonResult<LoginDto>> call = Api.AUTH_API.login("13800000000", "secret1");
        call.enqueue(new CallBack<LoginDto>() {
            @Override
            public void success(LoginDto data) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                out[0] = new String[]{"success", data.getSessionId()};
            }

            @Override
            public void fail(String status, String msg) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                out[0] = new String[]{status, msg};
            }
        });
        // The callback is delivered through the main looper, so the looper must be run; the test
        // fails after 5 s if neither callback ran.
        TestServer.idleUntil(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void callBackMapsEveryOutcome() {
        TestServer.enqueueOk("{\"sessionId\":\"s9\",\"status\":\"0\"}");
        assertArrayEquals(new String[]{"success", "s9"}, login());

        // A bodiless 204 is expected to reach fail with the same code as an envelope whose message
        // is null, while a code with a message comes through unchanged.
        server.enqueue(new MockResponse().setResponseCode(204));
        assertEquals("500001", login()[0]);
        TestServer.enqueue("5000102", null, "null");
        assertEquals("500001", login()[0]);
        TestServer.enqueue("5000115", "already bound", "null");
        assertArrayEquals(new String[]{"5000115", "already bound"}, login());

        // Data that is a JSON string cannot become a LoginDto, so a different code is expected
        // than for transport failures.
        TestServer.enqueueOk("\"not an object\"");
        assertEquals("-10001", login()[0]);
        server.enqueue(new MockResponse().setBody("{\"status\":\"200\",\"message\":\"ok\",\"data\":{}}")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals("500001", login()[0]);
    }

    @Test
    public void requestCarriesSessionAndLanguage() {
        // Both are static, so they must be set before the call is built.
        Http.sessionId = "s1";
        Http.user_la = "fr";
        TestServer.enqueueOk("{}");
        login();
        // The only request recorded since reset, since login already received its answer.
        RecordedRequest request = TestServer.take();
        assertEquals("/api/app/auth/login.json", request.getPath());
        assertEquals("s1", request.getHeader("sessionId"));
        assertEquals("fr", request.getHeader("user_la"));
        assertEquals("phone=13800000000&password=secret1", request.getBody().readUtf8());
    }
}
