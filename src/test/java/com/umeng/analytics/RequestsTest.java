/*
 * Exercises the app's request layer against the local API server and a throwaway JDK HttpServer,
 * and checks how each outcome reaches a callback. The first test fires four requests together and
 * waits once for all of them. Two go through CartoonData into an Answer, and two go straight
 * through OkHttpEngine into outcome() slots. The second test checks that a first attempt answered
 * with HTTP 500 is sent again, and that the repeated body carries the signed public parameters.
 * The third stops the API server so the host probe fails, and checks which host HostManager keeps.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.index.CartoonData;
import com.umeng.analytics.index.bean.CartoonDetailBean;
import com.umeng.analytics.index.bean.CartoonItem;
import com.umeng.analytics.net.ApiConstance;
import com.umeng.analytics.net.HostManager;
import com.umeng.analytics.net.OkHttpEngine;
import com.umeng.analytics.net.bean.ResultData;
import com.umeng.analytics.net.http.HttpCallBack;
import com.umeng.analytics.net.request.HostChecked;
import com.umeng.analytics.user.call.OnHttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import apiserver.ApiServer;

/** Signed API calls, code != 1 as errors, the retry and the host check's fallback. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Holds one OnHttpCallback result for a polling thread to read. Both callbacks write done
     * last, and done is volatile, so a reader that sees done also sees the data, code and msg
     * written before it.
     */
    static class Answer<T> implements OnHttpCallback<T> {
        volatile boolean done;
        T data;
        int code;
        String msg;

        @Override
        public void onRequest() {
        }

        @Override
        public void onSuccess(T t) {
            data = t;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            // On success code stays 0 and msg stays null; a null msg is how the first test tells
            // that onError never ran.
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    /** Puts "accepted", or the error's code and message, into out[0]. */
    static HttpCallBack<ResultData<Object>> outcome(String[] out) {
        // A one-element array serves as a slot the anonymous callback can write; a non-null out[0]
        // means the request has finished.
        return new HttpCallBack<ResultData<Object>>() {
            @Override
            public void onSuccess(ResultData<Object> response) {
                out[0] = "accepted";
            }

            @Override
            public void onError(int code, String description) {
                // For example, code 0 with the server's signature-mismatch message gives the "0
                // 签名错误" string the first test expects.
                out[0] = code + " " + description;
            }
        };
    }

    @Test
    public void signedCallsAcceptedAndErrorCodesReachOnError() {
        Host.start();
        // the server checks the signature; a value that needs encoding is signed as sent
        Answer<List<CartoonItem>> list = new Answer<>();
        CartoonData.category("热血", list);
        Answer<CartoonDetailBean> missing = new Answer<>();
        // The ApiServer here has no book with id "999", so it answers with code 2 and the 漫画不存在
        // message instead of code 1.
        CartoonData.cartoonDetail("999", missing);
        // without the public params and signature the server refuses
        String[] refused = new String[1];
        // The two-argument engine with false is expected to send the call bare. The server's
        // signature check then answers code 0, which must arrive through onError even though HTTP
        // succeeded.
        OkHttpEngine.getHttpEngine(ApiConstance.API_HOST, false).post("user/get_config", null, outcome(refused));
        // a GET carries them too
        String[] got = new String[1];
        // The one-argument engine is expected to add the public parameters and signature itself,
        // so the same API is accepted.
        OkHttpEngine.getHttpEngine(ApiConstance.API_HOST).get("user/get_config", null, outcome(got));
        // One wait covers all four requests because they run concurrently; the assertions come
        // only afterwards, so a failure shows the value that actually arrived.
        assertTrue(Host.until(() -> list.done && missing.done && refused[0] != null && got[0] != null));
        assertEquals("0 签名错误", refused[0]);
        assertEquals("accepted", got[0]);
        assertEquals(null, list.msg);
        assertFalse(list.data.isEmpty());
        assertEquals(2, missing.code);
        assertEquals("漫画不存在", missing.msg);
    }

    @Test
    public void failedFirstAttemptIsRetriedWithPublicParams() throws Exception {
        Host.start();
        // The handler runs on the server's thread while the test thread reads the list, hence a
        // concurrent list.
        List<String> bodies = new CopyOnWriteArrayList<>();
        String bind = System.getProperty("api.bind", "127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back when the engine's base URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(bind, 0), 0);
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":1,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // The body is added before this check, so only the first request sees size 1 and gets
            // 500. Every later request gets 200 with a code 1 body, which means the status alone
            // decides whether an attempt fails.
            ex.sendResponseHeaders(bodies.size() == 1 ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Object[] got = new Object[1];
            Map<String, Object> params = new HashMap<>();
            params.put("book_id", "101");
            OkHttpEngine.getHttpEngine("http://" + bind + ":" + server.getAddress().getPort() + "/")
                    .post("user/cartoon_detail", params, new HttpCallBack<ResultData<Object>>() {
                        @Override
                        public void onSuccess(ResultData<Object> response) {
                            got[0] = response;
                        }

                        @Override
                        public void onError(int code, String description) {
                            got[0] = code + " " + description;
                        }
                    });
            assertTrue(Host.until(() -> got[0] != null));
            // The failure message is got[0] itself, so an error reply shows up as its "code
            // description" string.
            assertTrue(String.valueOf(got[0]), got[0] instanceof ResultData);
            // Exactly two bodies: one failed attempt and one retry, with no third call.
            assertEquals(2, bodies.size());
            // Each key must appear as a form field in the retried body. book_id comes from the
            // caller's params; the rest must have been added by the engine.
            for (String key : "book_id device_id package_name app_version site_id userid timestamp once_code signature".split(" ")) {
                assertTrue(key, bodies.get(1).contains(key + "="));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void hostCheckFallsBackToFirstHostWhenProbeFails() {
        // Clearing the stored host makes HostChecked probe instead of reusing an earlier choice.
        HostManager.getInstance().setHost(null);
        // no server: every probed host refuses
        ApiServer.stop();
        try {
            AtomicBoolean done = new AtomicBoolean();
            // the probe answers on OkHttp's thread
            new HostChecked().start(() -> done.set(true));
            assertTrue(Host.until(done::get));
            assertEquals("host0.example", HostManager.getInstance().getHost());
        } finally {
            // Runs whatever the outcome, because the server was stopped above and the other tests
            // call Host.server().
            Host.server();
        }
    }
}
