/*
 * Stand-in for the app's own API server: the in-memory state it keeps (users, tokens, SMS codes,
 * loans, trades, bank cards, messages) and the money and date rules its answers are computed from.
 */
package com.dratarex.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class State {
    /** Required profile steps in the order the app walks them; "other" holds the optional ones. */
    static final String[] STEPS = {"identity", "personal", "employment", "operator", "receipt"};
    static final String[] OTHER_STEPS = {"wechat", "zhima", "crawl"};
    static final int[] DURATIONS = {7, 14};
    static final BigDecimal SERVICE_RATE = new BigDecimal("0.01"), INTEREST_RATE = new BigDecimal("0.0005"),
            LATE_RATE = new BigDecimal("0.01"), MIN_AMOUNT = new BigDecimal("500"), UNIT = new BigDecimal("100"),
            MIN_REPAY = new BigDecimal("100");
    static final int FROZEN_DAYS = 30, MAX_RENEWALS = 2, MAX_CARDS = 5;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> secrets = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> regTokens = new HashMap<>();
    final Map<String, Integer> loginFailures = new HashMap<>();
    final Map<String, Loan> loans = new LinkedHashMap<>();
    final Map<String, Trade> trades = new HashMap<>();
    final Map<String, String[]> ads = new HashMap<>();
    final List<String> banners = new ArrayList<>();
    final List<Msg> activities = new ArrayList<>();
    final List<String[]> feedbacks = new ArrayList<>();
    final Map<String, String> pushIds = new LinkedHashMap<>();
    final Map<String, Boolean> switches = new LinkedHashMap<>(Map.of("11", false, "12", true, "13", false));
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String[]> cardRequests = new HashMap<>();
    String updateType, updateTitle, updateContent;
    int updateVersion, apiReport = 1, dayOffset;
    boolean wechatPays = true;
    private final Random random = new Random();
    private int seq;

    static final class User {
        final String phone, openId;
        String password, avatar = "";
        BigDecimal credit = new BigDecimal("1000");
        final Map<String, String> steps = new HashMap<>();
        final Map<String, String> employment = new HashMap<>(), personal = new HashMap<>(), idCard = new HashMap<>();
        final List<Card> cards = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
        final Set<String> read = new HashSet<>();
        final Map<String, String> pending = new HashMap<>();
        String operatorRequest = "";

        User(String phone, String password, String openId) {
            this.phone = phone;
            this.password = password;
            this.openId = openId;
        }

        String step(String type) {
            return steps.getOrDefault(type, "UNAUTHORIZED");
        }

        int passedSteps() {
            int n = 0;
            for (String s : STEPS) n += "PASSED".equals(step(s)) ? 1 : 0;
            return n;
        }

        Card card(String no) {
            for (Card c : cards) if (c.no.equals(no)) return c;
            return null;
        }

        Card cardById(String cardId) {
            for (Card c : cards) if (c.cardId.equals(cardId)) return c;
            return null;
        }
    }

    static final class Card {
        final String no, cardId, bankCode, bankName, reservePhone;
        boolean valid = true;

        Card(String no, String cardId, String bankCode, String bankName, String reservePhone) {
            this.no = no;
            this.cardId = cardId;
            this.bankCode = bankCode;
            this.bankName = bankName;
            this.reservePhone = reservePhone;
        }
    }

    static final class Msg {
        final String no, type, title, content, targetUrl;
        final long time;

        Msg(String no, String type, String title, String content, String targetUrl, long time) {
            this.no = no;
            this.type = type;
            this.title = title;
            this.content = content;
            this.targetUrl = targetUrl;
            this.time = time;
        }
    }

    static final class Loan {
        final String contractNo;
        final User user;
        final BigDecimal amount;
        final int days;
        String receiptNo, status = "DRAFT";
        LocalDate loanDate, dueDate, repaidDate;
        BigDecimal postFees, paid = BigDecimal.ZERO;
        int renewals;
        boolean seen;
        final List<String[]> history = new ArrayList<>();
        final List<String[]> records = new ArrayList<>();

        Loan(String contractNo, User user, BigDecimal amount, int days, String receiptNo) {
            this.contractNo = contractNo;
            this.user = user;
            this.amount = amount;
            this.days = days;
            this.receiptNo = receiptNo;
            this.postFees = fee(INTEREST_RATE, days, amount);
        }

        BigDecimal preFees() {
            return fee(SERVICE_RATE, days, amount);
        }
    }

    static final class Trade {
        final String tradeNo, kind, via;
        final Loan loan;
        final BigDecimal amount;
        final int renewalDays;
        String receiptNo, code = "", state = "PENDING";

        Trade(String tradeNo, String kind, String via, Loan loan, BigDecimal amount, int renewalDays) {
            this.tradeNo = tradeNo;
            this.kind = kind;
            this.via = via;
            this.loan = loan;
            this.amount = amount;
            this.renewalDays = renewalDays;
        }
    }

    static BigDecimal fee(BigDecimal rate, int days, BigDecimal amount) {
        return rate.multiply(BigDecimal.valueOf(days)).multiply(amount).setScale(2, RoundingMode.HALF_UP);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    long now() {
        return System.currentTimeMillis() + dayOffset * 86_400_000L;
    }

    static long millis(LocalDate d) {
        return d == null ? 0L : d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    int overdueDays(Loan l) {
        return l.dueDate == null || !"HAVE_LOAN".equals(l.status) ? 0
                : (int) Math.max(0, ChronoUnit.DAYS.between(l.dueDate, today()));
    }

    BigDecimal lateFee(Loan l) {
        return fee(LATE_RATE, overdueDays(l), l.amount);
    }

    BigDecimal totalFee(Loan l) {
        return l.amount.add(l.postFees).add(lateFee(l));
    }

    BigDecimal due(Loan l) {
        return "DRAFT".equals(l.status) || "REJECT".equals(l.status) ? BigDecimal.ZERO : totalFee(l).subtract(l.paid);
    }

    /** The user's newest loan that is not a draft, or null. */
    Loan current(User u) {
        Loan last = null;
        for (Loan l : loans.values()) if (l.user == u && !"DRAFT".equals(l.status)) last = l;
        return last;
    }

    boolean active(Loan l) {
        return l != null && ("AUDIT".equals(l.status) || "READY_LOAN".equals(l.status) || "HAVE_LOAN".equals(l.status));
    }

    boolean frozen(Loan l) {
        return l != null && "REJECT".equals(l.status)
                && ChronoUnit.DAYS.between(LocalDate.parse(l.history.get(l.history.size() - 1)[2]), today()) < FROZEN_DAYS;
    }

    void setStatus(Loan l, String status, String name, String detail) {
        l.status = status;
        l.seen = false;
        l.history.add(new String[]{status, name, today().toString(), detail, String.valueOf(now())});
        if ("HAVE_LOAN".equals(status)) {
            l.loanDate = today();
            l.dueDate = today().plusDays(l.days);
        }
        message(l.user, "BUSINESS", name, detail, "");
    }

    void message(User u, String type, String title, String content, String targetUrl) {
        u.msgs.add(0, new Msg(id("M"), type, title, content, targetUrl, now()));
    }

    String id(String prefix) {
        return prefix + today().toString().replace("-", "") + String.format("%06d", ++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String issueSms(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        return code;
    }

    String newToken(User u) {
        String token = "at" + digits(24), secret = "as" + digits(24);
        tokens.put(token, u);
        secrets.put(token, secret);
        return token;
    }

    void revoke(User u) {
        tokens.values().removeIf(v -> v == u);
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password the app sends: AppConfig.encodeString, SHA-256 hex of the UTF-8 text. */
    static String encodePassword(String plain) {
        return hex("SHA-256", plain.getBytes(StandardCharsets.UTF_8));
    }
}
