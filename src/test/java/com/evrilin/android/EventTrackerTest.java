package com.evrilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.evrilin.android.common.api.config.AppSettings;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerTest {

    @Test
    public void eventIsPostedToTheLogHostWithIdentityAndTiming() throws Exception {
        BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back via getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cp", exchange -> {
            received.add(JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
            // A length of -1 answers 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AppSettings.getInstance().setSecret("http://127.0.0.1:" + server.getAddress().getPort() + "/cp");
            UserStore.getInstance().init(RuntimeEnvironment.getApplication());
            UserStore.getInstance().setUuid("uuid-1").setUserId("user-1");
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            // A request time of 1000 and a response time of 1500 give duration_time 1500 - 1000 =
            // 500, asserted below.
            params.put("request_timestamp", 1000L);
            params.put("response_timestamp", 1500L);

            EventTracker.create("act_personalinfopage_submit").attach(params).withResponse().withTiming().send();

            // poll returns null if nothing is posted within 10 seconds, which assertNotNull then
            // reports.
            JsonObject event = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(event);
            assertEquals("act_personalinfopage_submit", event.get("event").getAsString());
            assertEquals("user-1", event.get("user_id").getAsString());
            assertEquals(500, event.getAsJsonObject("params").get("duration_time").getAsLong());
        } finally {
            // stop(0) in finally releases the port at once, even when an assert fails.
            server.stop(0);
        }
    }
}
