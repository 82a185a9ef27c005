/*
 * Checks the HTTP client's request signing and response parsing against a local HttpServer started
 * fresh for each test. The handler stores the x-sign header in signature and the decoded
 * parameters in query, taken from the form body or, when the body is empty, from the URL query,
 * and answers with whatever JSON the test put in reply. Tests compare the header with
 * ShadowAppConfig.sign over the same parameters, and listen on EventBus for TokenInvalidEvent to
 * see when a reply code ends the session.
 */
package com.evrilin.android.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.ApiStatusModel;
import com.evrilin.android.common.api.model.TokenInvalidEvent;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.logic.operator.model.SwitchModel;
import com.evrilin.android.logic.operator.remote.SwitchApi;
import com.evrilin.android.stub.appcore.ShadowAppConfig;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private HttpServer server;
    /**
     * JSON answer for the next request; it must be set before the call, since the handler reads it
     * on every request.
     */
    private String reply;
    private String signature;
    /**
     * A TreeMap keeps parameters sorted by name; it is replaced on each request, so it holds only
     * the last request's parameters.
     */
    private TreeMap<String, String> query;
    /**
     * JUnit makes a new instance per test, so this starts empty in each test.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; it is read back from getAddress once the server
        // exists.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/miloan/rest/", exchange -> {
            signature = exchange.getRequestHeaders().getFirst("x-sign");
            query = new TreeMap<>();
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // A GET carries its parameters in the query and a form POST in the body; both are
            // parsed the same way.
            String encoded = form.isEmpty() ? exchange.getRequestURI().getRawQuery() : form;
            for (NameValuePair pair : URLEncodedUtils.parse(encoded, StandardCharsets.UTF_8)) {
                query.put(pair.getName(), pair.getValue());
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length is declared, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the client's singleton settings at this server; the port is known only after
        // creation.
        AppSettings.getInstance().setBaseUrl("/miloan/rest")
                .setAppKey("http://127.0.0.1:" + server.getAddress().getPort());
        // Registering this instance lets onEventMainThread receive events posted during the calls.
        EventBus.getInstance().register(this);
    }

    @After
    public void stopServer() {
        // Unregisters and clears the access token so the singleton settings do not carry this
        // test's login into the next one.
        EventBus.getInstance().unregister(this);
        AppSettings.getInstance().setAccessToken("");
        server.stop(0);
    }

    /**
     * Collects every TokenInvalidEvent posted while this instance is registered.
     */
    public void onEventMainThread(TokenInvalidEvent event) {
        events.add(event);
    }

    @Test
    public void switchRequestIsSignedAndParsedIntoTheEnvelope() throws Exception {
        reply = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"switch_id\":\"11\",\"status\":\"1\"}]}";

        ApiResponseList<SwitchModel> response =
                new SwitchApi(RuntimeEnvironment.getApplication()).fetchSwitches("11,12,13");

        assertEquals("11,12,13", query.get("switch_ids"));
        assertEquals(ShadowAppConfig.SIGN_KEY, query.get("api_key"));
        // Without a login the signature uses no secret (null) and covers every parameter received,
        // api_key included.
        assertEquals(ShadowAppConfig.sign(query, null), signature);
        assertEquals("0", response.code);
        assertEquals("11", response.data.get(0).switch_id);
        // A reply code of "0" posts no TokenInvalidEvent.
        assertTrue(events.isEmpty());
    }

    @Test
    public void loggedInFormPostIsSignedWithTheAccessSecret() throws Exception {
        reply = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"status\":1}}";
        // The secret saved in TokenStore is the one the signature must use; the token set in
        // AppSettings is sent as access_token.
        TokenStore.saveTokens(RuntimeEnvironment.getApplication(), "token-1", "secret-1");
        AppSettings.getInstance().setAccessToken("token-1");
        RequestBuilder builder = new RequestBuilder();
        builder.setService("/share/detail/v1");
        builder.putParam("code", "invite");

        ApiResponseObj<ApiStatusModel> response = ApiClient.fetchUrl(RuntimeEnvironment.getApplication(), builder,
                new TypeToken<ApiResponseObj<ApiStatusModel>>() {}.getType());

        assertEquals("token-1", query.get("access_token"));
        assertEquals(ShadowAppConfig.sign(query, "secret-1"), signature);
        assertTrue(ApiUtils.parseStatus(response).success);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops when read returns 0 or -1, so the whole body is collected whatever its size.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void invalidTokenCodePostsTheTokenInvalidEvent() throws Exception {
        reply = "{\"code\":\"1003\",\"msg\":\"token invalid\"}";

        // Code 1003 gives a null response instead of an envelope and posts exactly one
        // TokenInvalidEvent.
        assertNull(new SwitchApi(RuntimeEnvironment.getApplication()).fetchSwitches("11"));
        assertEquals(1, events.size());
    }
}
