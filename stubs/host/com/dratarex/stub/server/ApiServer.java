/*
 * Stand-in for the app's own API server (Constants.HTTPS_HOST + "/miloan/rest") and its log host
 * (Constants.CP_HOST): an in-memory server on the JDK's com.sun.net.httpserver, on 127.0.0.1 at a
 * free port. Every answer is the {code, msg, data} envelope computed from the requests it has seen;
 * it checks the appcore request signature (x-sign) and answers "1003" for an unknown or revoked
 * access_token. Tests point the app at getBaseUrl() and read its state through the public hooks.
 */
package com.dratarex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {
    static final String REST = "/miloan/rest";
    /** The api_key param and HMAC key prefix of the appcore signing (see the appcore shadow). */
    static final String API_KEY = "appcore-api-key", SIGN_SECRET = "appcore-sign-secret&";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    enum Access { OPEN, OPTIONAL, USER }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request: signed params (query, or form fields), headers (the app's putParam values), files. */
    static final class Call {
        final String method, path;
        final Headers headers;
        final TreeMap<String, String> params = new TreeMap<>();
        final Map<String, byte[]> files = new TreeMap<>();
        State.User user;

        Call(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        String p(String key) {
            return params.getOrDefault(key, "");
        }

        int n(String key, int otherwise) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        String header(String key) {
            String v = headers.getFirst(key);
            return v == null ? "" : v;
        }
    }

    /** A post to the log host: its path, query and form/JSON fields (nested values as JSON), raw body. */
    public static final class LogPost {
        public final String path, body;
        public final Map<String, String> params;

        LogPost(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        /** The tracked event name (EventTracker's "event" field). */
        public String event() {
            return params.get("event");
        }

        @Override
        public String toString() {
            return path + " " + params + " " + body;
        }
    }

    private final Map<String, Object[]> routes = new HashMap<>();
    final State state = new State();
    private final List<String> calls = new ArrayList<>();
    private final List<LogPost> logPosts = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer() {
        AccountRoutes.register(this);
        MainRoutes.register(this);
        LoanRoutes.register(this);
        AuthRoutes.register(this);
    }

    void route(String path, Access access, Handler handler) {
        routes.put(REST + path, new Object[]{access, handler});
    }

    public ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdown();
        }
        http = null;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The host the app is pointed at (Constants.HTTP_HOST / HTTPS_HOST); REST paths go under /miloan/rest. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** A log host address (Constants.CP_HOST): every request outside /miloan/rest and the served files is kept. */
    public String getLogUrl() {
        return getBaseUrl() + "/log";
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            Call call = new Call(ex.getRequestMethod(), path, ex.getRequestHeaders());
            String body = parse(call, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes());
            synchronized (this) {
                calls.add(call.method + " " + path);
                if (path.startsWith(REST)) {
                    Object[] route = routes.get(path);
                    if (route == null) status = 404;
                    reply = json(route == null ? fail("404", "no such service: " + path.substring(REST.length()))
                            : answer(call, (Access) route[0], (Handler) route[1]));
                } else {
                    Object[] file = MainRoutes.file(this, path, call);
                    if (file != null) {
                        type = (String) file[0];
                        reply = (byte[]) file[1];
                        status = reply == null ? 404 : 200;
                        if (reply == null) reply = new byte[0];
                    } else {
                        logPosts.add(new LogPost(path, Collections.unmodifiableMap(new TreeMap<>(call.params)), body));
                        reply = json(ok(null));
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = json(fail("500", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private Object answer(Call call, Access access, Handler handler) throws Exception {
        String token = call.p("access_token");
        String secret = token.isEmpty() ? "" : state.secrets.get(token);
        if (!API_KEY.equals(call.p("api_key")) || call.header("x-sign").isEmpty()
                || secret != null && !call.header("x-sign").equals(sign(call.params, secret))) {
            return fail("1001", "签名错误");
        }
        if (access != Access.OPEN) {
            call.user = state.tokens.get(token);
            if (call.user == null && (!token.isEmpty() || access == Access.USER)) {
                return fail("1003", "登录已过期，请重新登录");
            }
        }
        return handler.handle(call);
    }

    /** x-sign: lowercase hex HMAC-SHA256 over k1=v1&k2=v2 (keys ascending), keyed by SIGN_SECRET + secret. */
    static String sign(TreeMap<String, String> params, String secret) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec((SIGN_SECRET + secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Fills call.params from the query and a form or JSON body, call.files from a multipart body. */
    private static String parse(Call call, String query, String contentType, byte[] body) {
        decodeForm(query, call.params);
        String text = new String(body, StandardCharsets.UTF_8);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(text, call.params);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body, call);
        } else if (text.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, Object> e : GSON.<Map<String, Object>>fromJson(text, Map.class).entrySet()) {
                    call.params.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : GSON.toJson(e.getValue()));
                }
            } catch (RuntimeException ignored) {
                // a body that is not a JSON object is kept only as text
            }
        }
        return text;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(String boundary, byte[] body, Call call) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2, next = indexOf(body, mark, start);
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || split < 0 || split > next) break;
            String head = new String(body, start, split - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            String name = n < 0 ? "" : head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] data = java.util.Arrays.copyOfRange(body, split + 4, next - 2);
            if (head.contains("filename=")) call.files.put(name, data);
            else call.params.put(name, new String(data, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return map("code", "0", "msg", "success", "data", data);
    }

    static Map<String, Object> fail(String code, String msg) {
        return map("code", code, "msg", msg);
    }

    /** An ApiStatusModel payload: status 1 is business success. */
    static Map<String, Object> status(int status, String message, Object result) {
        return map("status", status, "message", message, "result", result);
    }

    /** code "0" with a business status: {status, message, result}. */
    static Map<String, Object> okStatus(int status, String message, Object result) {
        return ok(status(status, message, result));
    }

    // ---- test hooks ----

    /** The last SMS code issued for a phone (account, bank reserve, operator and repayment codes). */
    public synchronized String lastSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** The captcha text behind a login session (empty when the session asked for none). */
    public synchronized String captcha(String sessionId) {
        return state.sessions.get(sessionId);
    }

    /** Registers a user as /user/register/v2 would. */
    public synchronized void addUser(String phone, String password) {
        AccountRoutes.createUser(state, phone, State.encodePassword(password));
    }

    /** Signs the user in as /user/login/v1 would: {access_token, access_secret}. */
    public synchronized String[] signIn(String phone) {
        String token = state.newToken(state.users.get(phone));
        return new String[]{token, state.secrets.get(token)};
    }

    /** Revokes every access_token of the user, so the app's next call answers "1003". */
    public synchronized void expireTokens(String phone) {
        state.revoke(state.users.get(phone));
    }

    /** Marks every required profile step passed and binds a bank card, as the auth screens would. */
    public synchronized void completeProfile(String phone) {
        AuthRoutes.completeProfile(state, state.users.get(phone));
    }

    public synchronized String authStatus(String phone, String authType) {
        return state.users.get(phone).step(authType);
    }

    public synchronized void setAuthStatus(String phone, String authType, String status) {
        state.users.get(phone).steps.put(authType, status);
    }

    /** Marks the user's card with this card number invalid, as when the bank stops it. */
    public synchronized void invalidateCard(String phone, String cardId) {
        state.users.get(phone).cardById(cardId).valid = false;
    }

    public synchronized int bankCardCount(String phone) {
        return state.users.get(phone).cards.size();
    }

    /** type "TIPS", "FORCE" or null (no update); the URL is a download on this server with its MD5. */
    public synchronized void setUpdate(String type, String title, String content) {
        state.updateType = type;
        state.updateTitle = title;
        state.updateContent = content;
        state.updateVersion++;
    }

    /** The MD5 the update check answers for the current update's APK. */
    public synchronized String updateChecksum() {
        return State.hex("MD5", MainRoutes.apk(state));
    }

    public synchronized void setSwitch(String id, boolean on) {
        state.switches.put(id, on);
    }

    /** The init answer's api_report (1 turns the app's act_api_report posts on). */
    public synchronized void setApiReport(int value) {
        state.apiReport = value;
    }

    /** An ad for /ads/opr/v1 by code, or for /ads/float/v1 with code "float". */
    public synchronized void putAd(String code, String img, String targetUrl) {
        state.ads.put(code, new String[]{img, targetUrl});
    }

    public synchronized void addBanner(String img) {
        state.banners.add(img);
    }

    public synchronized void addActivityMessage(String title, String content, String targetUrl) {
        state.activities.add(0, new State.Msg(state.id("A"), "ACTIVITY", title, content, targetUrl, state.now()));
    }

    /** Moves the server's clock by whole days (due dates, overdue days, frozen periods). */
    public synchronized void advanceDays(int days) {
        state.dayOffset += days;
    }

    /** Whether WeChat reports the pending WeChat payments as paid when the app queries them. */
    public synchronized void setWechatPayResult(boolean paid) {
        state.wechatPays = paid;
    }

    /** The user's newest confirmed loan, or null. */
    public synchronized String lastContractNo(String phone) {
        State.Loan l = state.current(state.users.get(phone));
        return l == null ? null : l.contractNo;
    }

    /** Moves a loan on: "READY_LOAN", "HAVE_LOAN" (disbursed, due in its term) or "REJECT". */
    public synchronized void setLoanStatus(String contractNo, String status) {
        LoanRoutes.review(state, state.loans.get(contractNo), status);
    }

    public synchronized String loanStatus(String contractNo) {
        return state.loans.get(contractNo).status;
    }

    public synchronized String amountDue(String contractNo) {
        return State.money(state.due(state.loans.get(contractNo)));
    }

    public synchronized String dueDate(String contractNo) {
        State.Loan l = state.loans.get(contractNo);
        return l.dueDate == null ? null : l.dueDate.toString();
    }

    public synchronized int unreadMessages(String phone) {
        int n = 0;
        State.User u = state.users.get(phone);
        for (State.Msg m : u.msgs) n += u.read.contains(m.no) ? 0 : 1;
        return n;
    }

    /** [type, content, phone] per feedback received. */
    public synchronized List<String[]> feedbacks() {
        return new ArrayList<>(state.feedbacks);
    }

    /** reg_plat:reg_id by udid, from /push/register/v1. */
    public synchronized Map<String, String> pushRegistrations() {
        return new LinkedHashMap<>(state.pushIds);
    }

    /** Posts to the log host (EventTracker events, act_api_report among them), in order. */
    public synchronized List<LogPost> events() {
        return new ArrayList<>(logPosts);
    }

    /** Log posts of one event name, e.g. "act_api_report". */
    public synchronized List<LogPost> events(String name) {
        List<LogPost> found = new ArrayList<>();
        for (LogPost p : logPosts) if (name.equals(p.event())) found.add(p);
        return found;
    }

    /** "METHOD path" of every request, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs the server alone: prints its base URL and serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer().start();
        System.out.println(server.getBaseUrl());
    }
}
