/*
 * Checks that DataLoader, given a page URL, asks the cookie endpoint for that page's host, stores
 * the returned cookies and reports the URL to its callback. A local HttpServer answers with one
 * cookie and records each request body in asked. The load completes off the test thread, so the
 * test polls, draining the main looper between sleeps until a callback arrives or about five
 * seconds pass.
 */
package com.evrilin.android.common.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLoaderTest {

    @Test
    public void loginCookiesAreFetchedStoredAndThePageHandedBack() throws Exception {
        List<String> asked = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/miloan/rest/cookie/get/v1", exchange -> {
            // A Scanner with the \A delimiter reads the whole body as one token.
            asked.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] body = ("{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"name\":\"sid\",\"value\":\"s1\","
                    + "\"domain\":\".h5.example\",\"path\":\"/\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Initialises the shared preferences helper under the app's package preference name
            // before the load.
            PreferenceUtils.getInstance().init(RuntimeEnvironment.getApplication(), "com.dratarex.android");
            AppSettings.getInstance().setBaseUrl("/miloan/rest")
                    .setAppKey("http://127.0.0.1:" + server.getAddress().getPort());
            List<String> loaded = new ArrayList<>();
            DataLoader loader = new DataLoader(new DataLoader.ListCallback() {
                @Override
                public void onSuccess(String url) {
                    loaded.add(url);
                }

                @Override
                public void onError(String url) {
                    loaded.add("error " + url);
                }
            }, RuntimeEnvironment.getApplication());

            loader.load("https://page.h5.example/help");
            // Up to 100 rounds of 50 ms; each round runs queued main-thread work, where the
            // callback is delivered.
            for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("[https://page.h5.example/help]", loaded.toString());
            // The request names the page's host alone, without scheme or path: page.h5.example.
            assertEquals(true, asked.get(0).contains("cookies=page.h5.example"));
            // The cookie parsed from the reply ends up in UiHelper's cookie list.
            assertEquals("s1", UiHelper.getCookieList().get(0).value);
        } finally {
            server.stop(0);
        }
    }
}
