/*
 * Stand-in for the app's own API server: the start and main-screen paths (init, index, ads,
 * update, switches, share, cookies, push), messages and settings (feedback), and the files it
 * serves itself (images, captcha images, uploaded files, H5 pages, the update APK).
 */
package com.dratarex.stub.server;

import static com.dratarex.stub.server.ApiServer.fail;
import static com.dratarex.stub.server.ApiServer.map;
import static com.dratarex.stub.server.ApiServer.ok;
import static com.dratarex.stub.server.ApiServer.okStatus;

import com.dratarex.stub.server.ApiServer.Access;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Registers the start-up, advert, update, switch, share, cookie, push, message and feedback
 * handlers over the shared State, and builds the files the server returns by path. startup picks a
 * screen status from the user's current loan. The status is 1 with no loan to show, and 2 while
 * the loan is under review or has been disbursed but not yet seen; loan/click sets seen. It is 4
 * when the loan is to be repaid, 3 once it is repaid but unseen, and 5 when frozen, where
 * remain_time runs to the date of the last history entry plus FROZEN_DAYS. The balance is the
 * credit, or 1000 for a guest, less any active loan. file serves generated PNG tiles and captcha
 * images drawn from a 3x5 digit table scaled by six, stored uploads, the update package for the
 * current version only, and a bare HTML page that echoes the parameters; it gives null for any
 * other path.
 */
final class MainRoutes {
    static final List<String> FEEDBACK_TYPES = Arrays.asList("功能建议", "借款问题", "还款问题", "认证问题", "其他");
    static final String[] SHARE_CHANNELS = {"weixin", "pengyou", "qq", "qzone", "copy"};
    static final String[] RANKS = {"普通会员", "白银会员", "黄金会员"};
    static final int PAGE_SIZE = 10;
    /** 3x5 pixel digits for captcha images. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static void register(ApiServer s) {
        State st = s.state;
        s.route("/init/v1", Access.OPEN, c -> {
            Map<String, Object> m = map("api_report", st.apiReport);
            for (String page : new String[]{"about_us", "user_agree", "help", "bank_agree", "valid_banks", "phone_agree",
                    "loan_agree", "share_activity"}) {
                m.put(page + "_url", s.getBaseUrl() + "/h5/" + page);
            }
            m.put("share_activity_tips", st.activities.isEmpty() ? "" : st.activities.get(0).title);
            return ok(m);
        });
        s.route("/index/v1", Access.OPTIONAL, c -> ok(startup(s, c.user)));
        s.route("/loan/click/v1", Access.USER, c -> {
            State.Loan l = st.current(c.user);
            if (l != null) l.seen = true;
            return ok(null);
        });
        s.route("/ads/opr/v1", Access.OPEN, c -> ok(ad(st, c.p("code"))));
        s.route("/ads/float/v1", Access.OPEN, c -> ok(ad(st, "float")));
        s.route("/ads/banner/v1", Access.OPEN, c -> {
            List<Object> list = new ArrayList<>();
            for (String img : st.banners) list.add(map("img", img));
            return ok(list);
        });
        s.route("/update/v1", Access.OPEN, c -> ok(st.updateType == null
                ? map("type", "NORMAL", "title", "", "content", "")
                : map("type", st.updateType, "url", s.getBaseUrl() + "/download/app-" + st.updateVersion + ".apk",
                "checksum", State.hex("MD5", apk(st)), "title", st.updateTitle, "content", st.updateContent)));
        s.route("/operation/switch/v1", Access.OPEN, c -> {
            List<Object> list = new ArrayList<>();
            for (String id : c.p("switch_ids").split(",")) {
                Boolean on = st.switches.get(id.trim());
                if (on != null) list.add(map("switch_id", id.trim(), "status", on ? "1" : "0"));
            }
            return ok(list);
        });
        s.route("/share/detail/v1", Access.OPTIONAL, c -> {
            String code = c.header("code");
            if (code.isEmpty()) return fail("2001", "缺少分享编号");
            List<Object> list = new ArrayList<>();
            for (String channel : SHARE_CHANNELS) {
                list.add(map("channel", channel, "title", "邀请好友一起借款", "content", "注册即可申请借款",
                        "url", s.getBaseUrl() + "/h5/share?code=" + code + "&inviter=" + (c.user == null ? "" : c.user.openId)));
            }
            return ok(list);
        });
        s.route("/cookie/get/v1", Access.USER, c -> {
            List<Object> list = new ArrayList<>();
            for (String host : c.p("cookies").split(",")) {
                if (host.trim().isEmpty()) continue;
                list.add(map("name", "session_id", "value", State.hex("MD5", (host.trim() + c.p("access_token"))
                        .getBytes(StandardCharsets.UTF_8)), "domain", host.trim(), "path", "/"));
            }
            return ok(list);
        });
        s.route("/push/register/v1", Access.OPTIONAL, c -> {
            if (c.p("reg_id").isEmpty()) return okStatus(0, "缺少推送编号", null);
            st.pushIds.put(c.p("udid"), c.p("reg_plat") + ":" + c.p("reg_id") + (c.user == null ? "" : ":" + c.user.phone));
            return okStatus(1, "ok", null);
        });
        s.route("/msg/list/v1", Access.USER, c -> ok(messages(c.user.msgs, c.user, c.n("page_num", 1))));
        s.route("/msg/activitylist/v1", Access.OPTIONAL, c -> ok(messages(st.activities, c.user, c.n("page_num", 1))));
        s.route("/msg/report/v1", Access.OPTIONAL, c -> {
            if (c.user != null && !c.p("msg_no").isEmpty()) c.user.read.add(c.p("msg_no"));
            return okStatus(1, "ok", null);
        });
        s.route("/user/feedback/type/get/v1", Access.OPEN, c -> ok(map("types", FEEDBACK_TYPES)));
        s.route("/user/feedback/add/v1", Access.OPTIONAL, c -> {
            if (!FEEDBACK_TYPES.contains(c.p("type"))) return fail("2001", "请选择反馈类型");
            if (c.p("content").trim().isEmpty()) return fail("2002", "请输入反馈内容");
            if (c.p("content").length() > 500) return fail("2003", "反馈内容不能超过500字");
            st.feedbacks.add(new String[]{c.p("type"), c.p("content"), c.user == null ? "" : c.user.phone});
            return ok(null);
        });
    }

    /** The StartupModel for the user's state: no loan (1), loan under way (2), repaid (3), to repay (4), frozen (5). */
    static Map<String, Object> startup(ApiServer s, State.User u) {
        State st = s.state;
        State.Loan l = u == null ? null : st.current(u);
        int repaid = 0;
        if (u != null) for (State.Loan x : st.loans.values()) repaid += x.user == u && "REPAY_SUC".equals(x.status) ? 1 : 0;
        boolean holding = st.active(l);
        List<Object> products = new ArrayList<>();
        for (int d : State.DURATIONS) {
            products.add(map("is_default", d == State.DURATIONS[0] ? 1 : 0, "duration", d, "service_fee_rate", 1,
                    "service_fee_desc", "服务费按日收取" + State.SERVICE_RATE.movePointRight(2) + "%，借款时预先扣除",
                    "fees", Arrays.asList(map("charge_model", "PRE", "name", "服务费", "rate", State.SERVICE_RATE.toPlainString()),
                            map("charge_model", "POST", "name", "利息", "rate", State.INTEREST_RATE.toPlainString()))));
        }
        BigDecimal max = u == null ? new BigDecimal("1000") : u.credit;
        Map<String, Object> m = map("status", 1, "balance", State.money(holding ? max.subtract(l.amount) : max),
                "card_name", RANKS[Math.min(repaid, RANKS.length - 1)], "card_rank", repaid,
                "cur_step", u == null ? 0 : u.passedSteps(), "total_step", State.STEPS.length,
                "business", map("price_unit", State.UNIT.toPlainString(), "loan_price_min", State.MIN_AMOUNT.toPlainString(),
                        "loan_price_max", max.toPlainString(), "products", products));
        if (l == null) return m;
        String status = l.status;
        if ("AUDIT".equals(status) || "READY_LOAN".equals(status) || "HAVE_LOAN".equals(status) && !l.seen) {
            m.put("status", 2);
            m.put("loan_detail", detail(st, l, "HAVE_LOAN".equals(status) ? "我知道了" : "审核中", "HAVE_LOAN".equals(status)));
        } else if ("HAVE_LOAN".equals(status)) {
            int remain = (int) java.time.temporal.ChronoUnit.DAYS.between(st.today(), l.dueDate);
            m.put("status", 4);
            m.put("contract", map("contract_no", l.contractNo, "duration", l.days, "remain_day", remain,
                    "total_fee", State.money(st.due(l)), "late_fee", State.money(st.lateFee(l)),
                    "can_renewal", LoanRoutes.canRenew(st, l) ? 1 : 0, "repay_time", l.dueDate.toString(),
                    "tips", remain < 0 ? "已逾期" + -remain + "天，请尽快还款" : "请在" + l.dueDate + "前还款"));
        } else if ("REPAY_SUC".equals(status) && !l.seen) {
            m.put("status", 3);
            m.put("repay_detail", detail(st, l, "我知道了", true));
        } else if (st.frozen(l)) {
            Map<String, Object> d = detail(st, l, "审核未通过", false);
            d.put("remain_time", State.millis(java.time.LocalDate.parse(l.history.get(l.history.size() - 1)[2])
                    .plusDays(State.FROZEN_DAYS)) - st.now());
            m.put("status", 5);
            m.put("frozen_details", d);
        }
        return m;
    }

    private static Map<String, Object> detail(State st, State.Loan l, String button, boolean canClick) {
        List<Object> contents = new ArrayList<>();
        for (String[] h : l.history) contents.add(map("status", h[0], "name", h[1], "time", h[2], "detail", h[3]));
        long due = State.millis(l.dueDate);
        return map("contract_no", l.contractNo, "loan_time", State.millis(l.loanDate), "repay_time", due,
                "remain_time", due == 0 ? 0L : Math.max(0L, due - st.now()), "contents", contents,
                "calendar_times", due == 0 ? new ArrayList<>() : Arrays.asList(String.valueOf(due - 86_400_000L + 36_000_000L),
                        String.valueOf(due + 36_000_000L)),
                "calendar_content", l.dueDate == null ? "" : "您的借款将于" + l.dueDate + "到期，请按时还款",
                "button_name", button, "can_click", canClick ? 1 : 0);
    }

    private static Object ad(State st, String code) {
        String[] ad = st.ads.get(code);
        return ad == null ? null : map("img", ad[0], "target_url", ad[1]);
    }

    private static Map<String, Object> messages(List<State.Msg> all, State.User u, int page) {
        List<Object> contents = new ArrayList<>();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (State.Msg m : all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()))) {
            contents.add(map("msg_no", m.no, "banner", "", "type", m.type, "time", format.format(new Date(m.time)),
                    "title", m.title, "content", m.content, "target_url", m.targetUrl,
                    "see_detail_text", m.targetUrl.isEmpty() ? "" : "查看详情",
                    "status", u != null && u.read.contains(m.no) ? "1" : "0"));
        }
        return map("version", all.isEmpty() ? "" : all.get(0).no, "total_page", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE),
                "page_size", String.valueOf(PAGE_SIZE), "contents", contents);
    }

    static byte[] apk(State st) {
        return ("update package " + st.updateVersion + ": " + st.updateTitle).getBytes(StandardCharsets.UTF_8);
    }

    /** Files this server serves itself as {content type, bytes (null: not found)}; null for log-host paths. */
    static Object[] file(ApiServer s, String path, ApiServer.Call c) throws IOException {
        State st = s.state;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/img/")) return new Object[]{"image/png", png("", name.hashCode() & 0xffffff)};
        if (path.startsWith("/captcha/")) {
            String text = st.sessions.get(name.replace(".png", ""));
            return new Object[]{"image/png", text == null ? null : png(text, 0x336699)};
        }
        if (path.startsWith("/files/")) return new Object[]{"image/jpeg", st.files.get(path.substring(7))};
        if (path.startsWith("/download/")) {
            return new Object[]{"application/vnd.android.package-archive",
                    st.updateType != null && name.equals("app-" + st.updateVersion + ".apk") ? apk(st) : null};
        }
        if (path.startsWith("/h5/")) {
            return new Object[]{"text/html; charset=utf-8", ("<html><head><title>" + name + "</title></head><body><h1>" + name
                    + "</h1><p>" + c.params + "</p></body></html>").getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    /** A PNG of the digits in text (white on the colour), or a plain tile of the colour. */
    static byte[] png(String text, int rgb) throws IOException {
        int scale = 6, w = Math.max(1, text.length()) * 4 * scale + scale, h = 7 * scale;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, rgb);
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if (glyph.charAt(bit) != '1') continue;
                for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
                    image.setRGB(scale + (i * 4 + bit % 3) * scale + dx, scale + bit / 3 * scale + dy, 0xffffff);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
