/*
 * Stand-in for the app's own API server: the account paths (session and captcha, SMS codes,
 * register, login, password reset, revoke, user info), computed from the users it holds.
 */
package com.dratarex.stub.server;

import static com.dratarex.stub.server.ApiServer.map;
import static com.dratarex.stub.server.ApiServer.ok;
import static com.dratarex.stub.server.ApiServer.okStatus;

import com.dratarex.stub.server.ApiServer.Access;

import java.util.Base64;

final class AccountRoutes {
    /** Failed logins from one device after which new sessions ask for a captcha. */
    static final int CAPTCHA_AFTER = 3;

    static void register(ApiServer s) {
        State st = s.state;
        s.route("/login/create_session/v1", Access.OPEN, c -> {
            boolean verify = st.loginFailures.getOrDefault(c.p("udid"), 0) >= CAPTCHA_AFTER;
            String session = st.id("S"), captcha = verify ? st.digits(4) : "";
            st.sessions.put(session, captcha);
            return ok(map("need_verify", verify ? 1 : 0, "session_id", session, "verify_type", verify ? "image" : "",
                    "verify_code", verify ? Base64.getEncoder().encodeToString(MainRoutes.png(captcha, 0x336699)) : ""));
        });
        s.route("/mobile/verification/v1", Access.OPEN, c -> {
            String phone = c.p("mobile_number"), scene = c.p("scene");
            if (!phone.matches("1\\d{10}")) return okStatus(0, "手机号格式错误", null);
            if ("register".equals(scene) && st.users.containsKey(phone)) return okStatus(0, "该手机号已注册", null);
            if ("password_reset".equals(scene) && !st.users.containsKey(phone)) return okStatus(0, "该手机号未注册", null);
            st.issueSms(phone);
            return ok(map("status", 1, "message", "验证码已发送", "threshold", 60));
        });
        s.route("/mobile/verification/verify/v1", Access.OPEN, c -> {
            String phone = c.p("mobile_number");
            if (!smsMatches(st, phone, c.p("verification_code"))) return okStatus(0, "验证码错误", null);
            String token = st.id("V");
            st.regTokens.put(token, phone);
            return okStatus(1, "验证成功", token);
        });
        s.route("/user/register/v2", Access.OPEN, c -> {
            String phone = st.regTokens.remove(c.p("session_id"));
            if (phone == null) return okStatus(0, "验证已失效，请重新获取验证码", null);
            if (st.users.containsKey(phone)) return okStatus(0, "该手机号已注册", null);
            if (c.p("password").isEmpty()) return okStatus(0, "请输入密码", null);
            return okStatus(1, "注册成功", tokens(st, createUser(st, phone, c.p("password"))));
        });
        s.route("/user/login/v1", Access.OPEN, c -> {
            String captcha = st.sessions.remove(c.p("session_id"));
            if (captcha == null) return okStatus(0, "会话已失效，请重试", null);
            if (!captcha.isEmpty() && !captcha.equals(c.p("verification_code"))) return okStatus(0, "图形验证码错误", null);
            State.User u = st.users.get(c.p("mobile_number"));
            if (u == null || !u.password.equals(c.p("password"))) {
                st.loginFailures.merge(c.p("udid"), 1, Integer::sum);
                return okStatus(0, "手机号或密码错误", null);
            }
            st.loginFailures.remove(c.p("udid"));
            return okStatus(1, "登录成功", tokens(st, u));
        });
        s.route("/user/password/reset/v1", Access.OPEN, c -> {
            State.User u = st.users.get(c.p("mobile_number"));
            if (u == null) return okStatus(0, "该手机号未注册", null);
            if (!smsMatches(st, u.phone, c.p("verification_code"))) return okStatus(0, "验证码错误", null);
            if (c.p("new_password").isEmpty()) return okStatus(0, "请输入新密码", null);
            u.password = c.p("new_password");
            st.revoke(u);
            return okStatus(1, "密码已重置", tokens(st, u));
        });
        s.route("/user/revoke/v1", Access.USER, c -> {
            st.tokens.remove(c.p("access_token"));
            return ok(null);
        });
        s.route("/user/info/v1", Access.USER, c -> ok(map("avatar", c.user.avatar, "mobile_number", c.user.phone)));
    }

    /** A code matches once: the last one issued for the phone, then it is used up. */
    static boolean smsMatches(State st, String phone, String code) {
        return !code.isEmpty() && code.equals(st.smsCodes.get(phone)) && st.smsCodes.remove(phone) != null;
    }

    static State.User createUser(State st, String phone, String encodedPassword) {
        State.User u = new State.User(phone, encodedPassword, st.id("U"));
        st.users.put(phone, u);
        st.message(u, "SYSTEM", "欢迎注册", "完成认证即可申请借款", "");
        return u;
    }

    private static Object tokens(State st, State.User u) {
        String token = st.newToken(u);
        return map("access_token", token, "access_secret", st.secrets.get(token), "open_id", u.openId);
    }
}
