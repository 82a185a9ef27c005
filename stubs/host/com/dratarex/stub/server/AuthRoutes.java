/*
 * Stand-in for the app's own API server: the auth paths (profile status, ID card OCR and
 * liveness uploads, work and personal info, phone operator, WeChat and Zhima, bank cards, crawl
 * list), each step recorded on the user so the profile shows it done.
 */
package com.dratarex.stub.server;

import static com.dratarex.stub.server.ApiServer.fail;
import static com.dratarex.stub.server.ApiServer.map;
import static com.dratarex.stub.server.ApiServer.ok;
import static com.dratarex.stub.server.ApiServer.okStatus;

import com.dratarex.stub.server.ApiServer.Access;
import com.dratarex.stub.server.ApiServer.Call;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AuthRoutes {
    static final String[][] BANKS = {{"622202", "ICBC", "中国工商银行", "1"}, {"622700", "CCB", "中国建设银行", "2"},
            {"622848", "ABC", "中国农业银行", "3"}, {"621661", "BOC", "中国银行", "4"}, {"622588", "CMB", "招商银行", "5"}};
    static final String[] CRAWL_PLATFORMS = {"淘宝", "京东", "支付宝"};
    static final Map<String, String> NAMES = Map.of("identity", "身份认证", "personal", "个人信息", "employment", "工作信息",
            "operator", "手机运营商", "receipt", "收款银行卡", "other", "其他认证", "wechat", "微信认证", "zhima", "芝麻信用",
            "crawl", "更多授权");
    static final String[] PERSONAL = {"degree_code", "marriage_code", "address", "address_code", "relationship1_name",
            "relationship1_number", "relationship1_code", "relationship2_name", "relationship2_number", "relationship2_code"};
    static final String[] EMPLOYMENT = {"employer_name", "employer_number", "employer_address_id", "employer_address",
            "post_id", "trade_id", "income_id"};
    /** Longitude and latitude of the bundled districts' centres. */
    static final Map<String, double[]> DISTRICT_CENTRES = Map.of("110101", new double[]{116.42, 39.93},
            "110102", new double[]{116.37, 39.91}, "110105", new double[]{116.44, 39.92}, "110108", new double[]{116.30, 39.96},
            "310101", new double[]{121.49, 31.23}, "310115", new double[]{121.54, 31.22}, "440106", new double[]{113.36, 23.12},
            "440104", new double[]{113.27, 23.13}, "440305", new double[]{113.93, 22.53}, "440304", new double[]{114.05, 22.54});
    private static final String ZHIMA_KEY = "zhima-stand-in-key";

    static void register(ApiServer s) {
        State st = s.state;
        s.route("/user/auth/status/v1", Access.USER, c -> {
            State.User u = c.user;
            int editable = st.active(st.current(u)) ? 0 : 1;
            List<Object> steps = new ArrayList<>(), children = new ArrayList<>();
            for (String type : State.STEPS) steps.add(step(u, type, "0", editable));
            for (String type : State.OTHER_STEPS) children.add(step(u, type, "1", editable));
            Map<String, Object> other = step(u, "other", "1", editable);
            boolean allOther = Arrays.stream(State.OTHER_STEPS).allMatch(t -> "PASSED".equals(u.step(t)));
            other.put("auth_status", allOther ? "PASSED" : "UNAUTHORIZED");
            other.put("children", children);
            steps.add(other);
            return ok(steps);
        });
        s.route("/user/ocr/upload/v1", Access.USER, c -> {
            byte[] front = c.files.get("id_card_front"), rear = c.files.get("id_card_rear");
            if (front == null || front.length == 0 || rear == null || rear.length == 0) {
                return okStatus(0, "请上传身份证正反两面", null);
            }
            Map<String, String> id = c.user.idCard;
            id.clear();
            id.putAll(readIdCard(front));
            id.put("front_url", keep(s, c, "id_card_front", front));
            id.put("rear_url", keep(s, c, "id_card_rear", rear));
            return okStatus(1, "识别成功", new HashMap<>(id));
        });
        s.route("/user/living-body/upload/v1", Access.USER, c -> {
            if (c.user.idCard.isEmpty()) return okStatus(0, "请先上传身份证", null);
            byte[] best = c.files.get("living_body_best");
            if (best == null || best.length == 0 || !c.files.containsKey("delta")) {
                return okStatus(0, "活体检测数据不完整，请重试", null);
            }
            c.user.idCard.put("face_url", keep(s, c, "living_body_best", best));
            c.user.steps.put("identity", "PASSED");
            return okStatus(1, "认证成功", State.hex("MD5", best));
        });
        s.route("/user/ocr/query/v1", Access.USER, c -> {
            Map<String, String> id = c.user.idCard;
            return ok(map("front_url", id.get("front_url"), "rear_url", id.get("rear_url"), "face_url", id.get("face_url"),
                    "name", id.get("id_card_name"), "id_number", id.get("id_card_number")));
        });
        s.route("/user/employment/upload/v1", Access.USER, c -> {
            if (c.p("employer_name").isEmpty() || c.p("employer_number").isEmpty() || c.p("employer_address").isEmpty()) {
                return okStatus(0, "请填写完整的工作信息", null);
            }
            for (String key : EMPLOYMENT) c.user.employment.put(key, c.p(key));
            c.user.steps.put("employment", "PASSED");
            return okStatus(1, "提交成功", null);
        });
        s.route("/user/employment/query/v1", Access.USER, c -> okStatus(1, "", new HashMap<>(c.user.employment)));
        s.route("/user/personal/upload/v1", Access.USER, c -> {
            if (c.p("address").isEmpty()) return okStatus(0, "请填写居住地址", null);
            if (c.user.phone.equals(c.p("relationship1_number")) || c.user.phone.equals(c.p("relationship2_number"))) {
                return okStatus(0, "紧急联系人不能是本人", null);
            }
            for (String key : PERSONAL) c.user.personal.put(key, c.p(key));
            c.user.steps.put("personal", "PASSED");
            return okStatus(1, "提交成功", null);
        });
        s.route("/user/personal/query/v1", Access.USER, c -> {
            Map<String, String> p = c.user.personal;
            List<Object> relations = new ArrayList<>();
            for (String n : new String[]{"1", "2"}) {
                if (!p.getOrDefault("relationship" + n + "_number", "").isEmpty()) {
                    relations.add(map("name", p.get("relationship" + n + "_name"),
                            "relationship_code", p.get("relationship" + n + "_code"),
                            "mobile_number", p.get("relationship" + n + "_number")));
                }
            }
            return okStatus(1, "", map("degree_code", p.get("degree_code"), "marriage_code", p.get("marriage_code"),
                    "address", p.get("address"), "address_doc", p.get("address"), "address_code", p.get("address_code"),
                    "relationships", relations));
        });
        s.route("/user/address/query/v1", Access.USER, c -> ok(address(Double.parseDouble(c.p("lng")), Double.parseDouble(c.p("lat")))));
        s.route("/user/verification/sms/v1", Access.USER, c -> {
            if (!c.p("mobile_number").matches("1\\d{10}")) return okStatus(0, "手机号格式错误", null);
            st.issueSms(c.p("mobile_number"));
            return ok(map("status", 1, "message", "验证码已发送", "threshold", 60));
        });
        s.route("/bank/card/v1", Access.USER, c -> {
            String[] bank = bank(c.p("banking_card_id"));
            return bank == null ? okStatus(0, "暂不支持该银行卡，请更换", null)
                    : okStatus(1, "", map("bank_name", bank[2], "bank_code", bank[1], "bank_id", Integer.parseInt(bank[3])));
        });
        s.route("/user/receipt/sms/v1", Access.USER, c -> {
            String cardId = c.p("banking_card_id"), phone = c.p("reserve_phone_number");
            String[] bank = bank(cardId);
            if (!"PASSED".equals(c.user.step("identity"))) return okStatus(0, "请先完成身份认证", null);
            if (bank == null) return okStatus(0, "暂不支持该银行卡，请更换", null);
            if (!phone.matches("1\\d{10}")) return okStatus(0, "预留手机号格式错误", null);
            State.Card bound = c.user.cardById(cardId);
            if (bound != null && bound.valid) return okStatus(0, "该银行卡已绑定", null);
            if (bound == null && c.user.cards.size() >= State.MAX_CARDS) return okStatus(0, "最多绑定" + State.MAX_CARDS + "张银行卡", null);
            String token = st.id("B");
            st.cardRequests.put(token, new String[]{cardId, bank[1], bank[2], phone, c.user.phone});
            st.issueSms(phone);
            return okStatus(1, "验证码已发送", token);
        });
        s.route("/user/receipt/upload/v1", Access.USER, c -> {
            String[] r = st.cardRequests.get(c.p("token"));
            if (r == null || !r[4].equals(c.user.phone)) return okStatus(0, "请重新获取验证码", null);
            if (!AccountRoutes.smsMatches(st, r[3], c.p("verification_code"))) return okStatus(0, "验证码错误", null);
            st.cardRequests.remove(c.p("token"));
            // An invalid card bound again becomes valid; another card is added.
            State.Card card = c.user.cardById(r[0]);
            if (card == null) {
                card = new State.Card(st.id("R"), r[0], r[1], r[2], r[3]);
                c.user.cards.add(card);
            }
            card.valid = true;
            c.user.steps.put("receipt", "PASSED");
            return okStatus(1, "绑定成功", card(s, c.user, card));
        });
        s.route("/user/receipt/list/v1", Access.USER, c -> {
            List<Object> cards = new ArrayList<>();
            for (State.Card card : c.user.cards) cards.add(card(s, c.user, card));
            return okStatus(1, "", map("can_add", c.user.cards.size() < State.MAX_CARDS ? "1" : "0", "cards", cards));
        });
        s.route("/user/receipt/query/v1", Access.USER, c -> {
            State.Card card = c.user.card(c.p("no"));
            if (card == null) return okStatus(0, "银行卡不存在", null);
            return okStatus(1, "", map("banking_card_id", card.cardId, "bank_code", card.bankCode, "bank_name", card.bankName,
                    "id_card", c.user.idCard.get("id_card_number"), "bank_address", "", "reserve_phone_number", card.reservePhone,
                    "id_name", c.user.idCard.get("id_card_name"), "own_bank_id", Integer.parseInt(bank(card.cardId)[3])));
        });
        s.route("/user/receipt/delete/v1", Access.USER, c -> {
            State.Card card = c.user.card(c.p("no"));
            if (card == null) return okStatus(0, "银行卡不存在", null);
            State.Loan l = st.current(c.user);
            if (st.active(l) && card.no.equals(l.receiptNo)) return okStatus(0, "该银行卡有未结清的借款，不能删除", null);
            c.user.cards.remove(card);
            if (c.user.cards.isEmpty()) c.user.steps.remove("receipt");
            return okStatus(1, "删除成功", null);
        });
        s.route("/user/operator/init/v1", Access.USER, c -> {
            c.user.operatorRequest = st.id("O");
            return okStatus(1, "", operatorFields(s, c.user, field("account", "手机号", c.user.phone, ""),
                    field("password", "服务密码", "", "")));
        });
        s.route("/user/operator/login/v1", Access.USER, c -> {
            if (c.user.operatorRequest.isEmpty()) return okStatus(0, "请重新开始认证", null);
            if (c.p("password").isEmpty()) return okStatus(0, "请输入服务密码", null);
            st.sessions.put(c.user.operatorRequest, st.digits(4));
            st.issueSms(c.user.phone);
            return okStatus(2, "请输入短信验证码", operatorFields(s, c.user, field("sms", "短信验证码", "", "send"),
                    field("captcha", "图形验证码", "", captchaUrl(s, c.user))));
        });
        s.route("/user/operator/captcha/v1", Access.USER, c -> {
            if (!operatorRequest(c)) return okStatus(0, "请重新开始认证", null);
            st.sessions.put(c.user.operatorRequest, st.digits(4));
            return okStatus(1, "", captchaUrl(s, c.user));
        });
        s.route("/user/operator/sms/v1", Access.USER, c -> {
            if (!operatorRequest(c)) return okStatus(0, "请重新开始认证", null);
            st.issueSms(c.user.phone);
            return okStatus(1, "验证码已发送", null);
        });
        s.route("/user/operator/verify/v1", Access.USER, c -> {
            if (!operatorRequest(c)) return okStatus(0, "请重新开始认证", null);
            String captcha = st.sessions.get(c.user.operatorRequest);
            if (captcha != null && !captcha.equals(c.p("captcha"))) return okStatus(0, "图形验证码错误", null);
            if (!AccountRoutes.smsMatches(st, c.user.phone, c.p("sms"))) return okStatus(0, "短信验证码错误", null);
            st.sessions.remove(c.user.operatorRequest);
            c.user.operatorRequest = "";
            c.user.steps.put("operator", "PASSED");
            return okStatus(1, "认证成功", null);
        });
        s.route("/user/operator/h5/init/v1", Access.USER, c -> {
            c.user.operatorRequest = st.id("O");
            return ok(map("h5_url", s.getBaseUrl() + "/h5/operator?request_id=" + c.user.operatorRequest,
                    "service_type", "operator", "js", ""));
        });
        s.route("/user/operator/h5/confirm/v1", Access.USER, c -> {
            if (!operatorRequest(c)) return ok(map("status", "3", "message", "认证已失效，请重试"));
            if (!c.user.phone.equals(c.p("mobile_number"))) {
                return ok(map("status", "2", "message", "手机号与注册手机号不一致"));
            }
            c.user.operatorRequest = "";
            c.user.steps.put("operator", "PASSED");
            return ok(map("status", "1", "message", "认证成功"));
        });
        s.route("/auth/zhima/init/v1", Access.USER, c -> {
            String params = c.user.openId + "." + st.digits(8);
            return ok(map("message", "", "result", map("url", s.getBaseUrl() + "/h5/zhima?params=" + params + "&sign="
                    + zhimaSign(params))));
        });
        s.route("/auth/zhima/confirm/v1", Access.USER, c -> {
            if (!c.p("params").startsWith(c.user.openId + ".") || !zhimaSign(c.p("params")).equals(c.p("sign"))) {
                return ok(map("status", "0", "message", "授权校验失败"));
            }
            c.user.steps.put("zhima", "PASSED");
            return ok(map("status", "1", "message", "授权成功"));
        });
        s.route("/auth/wechat/v1", Access.USER, c -> {
            if (c.p("code").isEmpty()) return fail("2001", "微信授权失败");
            c.user.steps.put("wechat", "PASSED");
            c.user.avatar = s.getBaseUrl() + "/img/avatar_" + c.user.openId + ".png";
            return ok(null);
        });
        s.route("/user/other/crawl/list/v1", Access.USER, c -> {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < CRAWL_PLATFORMS.length; i++) {
                items.add(map("addItem", false, "name", CRAWL_PLATFORMS[i], "iconUrl", s.getBaseUrl() + "/img/crawl_" + i + ".png",
                        "status", c.user.step("crawl_" + CRAWL_PLATFORMS[i]), "last", i == CRAWL_PLATFORMS.length - 1));
            }
            return ok(map("total", items.size(), "items", items));
        });
    }

    static void completeProfile(State st, State.User u) {
        for (String type : State.STEPS) u.steps.put(type, "PASSED");
        if (u.idCard.isEmpty()) u.idCard.putAll(readIdCard(u.phone.getBytes(StandardCharsets.UTF_8)));
        if (u.cards.isEmpty()) {
            String number = BANKS[0][0] + u.phone.substring(2);
            for (int check = 0; check < 10; check++) {
                if (bank(number + check) != null) {
                    u.cards.add(new State.Card(st.id("R"), number + check, BANKS[0][1], BANKS[0][2], u.phone));
                    break;
                }
            }
        }
    }

    /** Geocodes a fix to the nearest district of the bundled address tree whose centre is known. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> address(double lng, double lat) throws IOException {
        Path file = Paths.get("src/main/assets/address-model.json");
        List<Map<String, Object>> provinces = Files.exists(file)
                ? ApiServer.GSON.fromJson(Files.readString(file), List.class) : new ArrayList<>();
        Map<String, Object> best = map("address_code", "", "province", "", "city", "", "district", "");
        double bestDistance = 1.0;
        for (Map<String, Object> p : provinces) {
            for (Map<String, Object> city : (List<Map<String, Object>>) p.getOrDefault("children", new ArrayList<>())) {
                for (Map<String, Object> d : (List<Map<String, Object>>) city.getOrDefault("children", new ArrayList<>())) {
                    double[] centre = DISTRICT_CENTRES.get(d.get("code"));
                    double distance = centre == null ? 1.0 : Math.hypot(centre[0] - lng, centre[1] - lat);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = map("address_code", d.get("code"), "province", p.get("name"), "city", city.get("name"),
                                "district", d.get("name"));
                    }
                }
            }
        }
        return best;
    }

    private static Map<String, Object> step(State.User u, String type, String optional, int editable) {
        return map("auth_type", type, "auth_status", u.step(type), "auth_name", NAMES.get(type), "optional", optional,
                "editable", editable);
    }

    private static Map<String, Object> card(ApiServer s, State.User u, State.Card card) {
        return map("bank_name", card.bankName, "no", card.no, "bank_code", card.bankCode,
                "bank_icon_url", s.getBaseUrl() + "/img/bank_" + card.bankCode + ".png",
                "background_color", String.format("#%06x", card.bankCode.hashCode() & 0x7f7f7f),
                "default_card", u.cards.indexOf(card) == 0 ? "1" : "0", "is_valid", card.valid ? "1" : "0",
                "reserve_phone_last_four_number", card.reservePhone.substring(card.reservePhone.length() - 4),
                "banking_card_id", LoanRoutes.mask(card.cardId),
                "banking_card_id_last_four", card.cardId.substring(card.cardId.length() - 4));
    }

    /** The bank a card number belongs to, by its first six digits, if the number passes the Luhn check. */
    static String[] bank(String number) {
        if (!number.matches("\\d{16,19}")) return null;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        if (sum % 10 != 0) return null;
        for (String[] bank : BANKS) if (number.startsWith(bank[0])) return bank;
        return null;
    }

    /** The fields the "OCR" reads from the front image: a name and a valid ID number derived from its bytes. */
    static Map<String, String> readIdCard(byte[] front) {
        byte[] h = State.hex("SHA-256", front).getBytes(StandardCharsets.US_ASCII);
        String[] surnames = {"王", "李", "张", "刘", "陈"}, given = {"伟", "芳", "娜", "敏", "静", "磊"};
        String birth = String.format("%04d%02d%02d", 1970 + h[0] % 30, 1 + h[1] % 12, 1 + h[2] % 28);
        String body = "110101" + birth + String.format("%03d", (h[3] * 31 + h[4]) % 1000);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        Map<String, String> id = new HashMap<>();
        id.put("id_card_name", surnames[h[5] % surnames.length] + given[h[6] % given.length]);
        id.put("id_card_number", body + "10X98765432".charAt(sum % 11));
        id.put("id_card_address", "北京市东城区");
        id.put("gender", (body.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        id.put("birthday", birth);
        id.put("issued_by", "北京市公安局东城分局");
        id.put("valid_date", "2015.01.01-2035.01.01");
        id.put("race", "汉");
        return id;
    }

    private static String keep(ApiServer s, Call c, String part, byte[] data) {
        s.state.files.put(c.user.openId + "/" + part, data);
        return s.getBaseUrl() + "/files/" + c.user.openId + "/" + part;
    }

    private static boolean operatorRequest(Call c) {
        return !c.user.operatorRequest.isEmpty() && c.user.operatorRequest.equals(c.p("request_id"));
    }

    private static String captchaUrl(ApiServer s, State.User u) {
        return s.getBaseUrl() + "/captcha/" + u.operatorRequest + ".png";
    }

    private static Map<String, Object> field(String type, String desc, String value, String actionOrPic) {
        Map<String, String> properties = new HashMap<>();
        properties.put("value", value);
        properties.put(type.equals("captcha") ? "pic_url" : "action", actionOrPic);
        // the app shows the captcha row (and sends the captcha) only when the field has an action too
        if (type.equals("captcha")) properties.put("action", "refresh");
        return map("field_type", type, "field_desc", desc, "field_properties", properties);
    }

    private static Map<String, Object> operatorFields(ApiServer s, State.User u, Object... fields) {
        return map("fields", Arrays.asList(fields), "request_id", u.operatorRequest,
                "agreement", s.getBaseUrl() + "/h5/phone_agree", "reset_pwd_url", s.getBaseUrl() + "/h5/operator_reset_password");
    }

    private static String zhimaSign(String params) {
        return State.hex("SHA-256", (ZHIMA_KEY + params).getBytes(StandardCharsets.UTF_8));
    }
}
