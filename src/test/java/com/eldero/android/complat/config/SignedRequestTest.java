package com.eldero.android.complat.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.http.callback.Callback2;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

/** The signed gateway call the PORTAL's server calls go through: its signature and its failures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComplatApplication.class)
public class SignedRequestTest {

    private final StandInServer server = StandInServer.start();
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();
    /**
     * One callback serves both tests; onFail joins the code and message with a space, so code -1
     * gives "-1 " plus the message.
     */
    private final Callback2<String> callback = new Callback2<String>() {
        @Override
        public void onSuccess(String data) {
            body.set(data);
        }

        @Override
        public void onFail(int code, String message) {
            failure.set(code + " " + message);
        }
    };

    @Before
    public void start() {
        PlatformServer.install(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Map<String, String> page() {
        Map<String, String> params = new HashMap<>();
        params.put("appUrl", server.baseUrl() + "/platform/h5/service/index.html");
        return params;
    }

    @Test
    public void signedCallIsAcceptedAndWrongKeyRefused() throws Exception {
        ApiConfig.configure(server.baseUrl() + PlatformServer.GATEWAY, null, "", "", "");
        SignedRequest.buildParams("", "", page(), callback);
        Wait.until(() -> body.get() != null);
        // The service page's key comes back nested under data.key of the success body.
        assertEquals("service-key", new JSONObject(body.get()).getJSONObject("data").getString("key"));

        // Cleared so the wait below sees the second answer and not the first one still held.
        body.set(null);
        ApiConfig.configure(server.baseUrl() + PlatformServer.GATEWAY, null, "", "not-the-key", "");
        SignedRequest.request("", "", page(), callback);
        Wait.until(() -> body.get() != null);
        // A wrong key still reaches onSuccess; the refusal shows only as code 401 inside the body.
        assertEquals("401", new JSONObject(body.get()).getString("code"));
    }

    @Test
    public void failuresReachOnFail() {
        ApiConfig.configure("", null, "", "", "");
        SignedRequest.request("jmportalnzjk", "channelfirst", page(), callback);
        // No wait is needed: with an empty gateway the failure is reported before request returns.
        assertEquals("-1 网关未配置", failure.get());

        ApiConfig.configure(server.baseUrl() + PlatformServer.GATEWAY, null, "", "", "");
        SignedRequest.post("nosuch", "call", page(), callback);
        // An unknown service is expected to fail with code 1006 and never reach onSuccess.
        Wait.until(() -> failure.get().startsWith("1006"));
        assertNull(body.get());
    }
}
