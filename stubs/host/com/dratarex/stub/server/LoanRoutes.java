/*
 * Stand-in for the app's own API server: the loan paths (make, confirm, list, detail), repayment
 * (request, pay types, SMS pay, WeChat pay and query) and renewal, computed from the loans,
 * trades and bank cards it holds.
 */
package com.dratarex.stub.server;

import static com.dratarex.stub.server.ApiServer.amount;
import static com.dratarex.stub.server.ApiServer.fail;
import static com.dratarex.stub.server.ApiServer.map;
import static com.dratarex.stub.server.ApiServer.ok;
import static com.dratarex.stub.server.ApiServer.okStatus;

import com.dratarex.stub.server.ApiServer.Access;
import com.dratarex.stub.server.ApiServer.Call;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers the loan, repayment and renewal handlers on the given server, and all of them read and
 * change the one shared State. A loan is made as a DRAFT, which replaces any earlier draft of the
 * same user, and is then confirmed into AUDIT. The review method later moves it to READY_LOAN,
 * HAVE_LOAN or REJECT, and only HAVE_LOAN loans take repayments or renewals. Card payments take
 * two calls: sendsms records a PENDING trade with an SMS code, and confirm checks that code and
 * settles the trade. WeChat trades settle when they are queried if the state allows WeChat pays,
 * and fail otherwise. A renewal must be created by renewal/confirm first, and its renewal_no then
 * supplies the fee and days to either pay path; settling either adds to the amount paid, marking
 * REPAY_SUC once nothing is due, or moves the due date and adds interest.
 */
final class LoanRoutes {
    static void register(ApiServer s) {
        State st = s.state;
        s.route("/loan/make/v1", Access.USER, c -> {
            State.User u = c.user;
            BigDecimal amount = amount(c.p("lend_fee"));
            int days = c.n("lend_day", 0);
            if (u.passedSteps() < State.STEPS.length) return fail("2002", "请先完成全部认证");
            if (st.active(st.current(u))) return fail("2003", "您有未结清的借款");
            if (st.frozen(st.current(u))) return fail("2004", "账户冻结中，暂不能借款");
            if (amount == null || amount.compareTo(State.MIN_AMOUNT) < 0 || amount.compareTo(u.credit) > 0
                    || amount.remainder(State.UNIT).signum() != 0 || Arrays.stream(State.DURATIONS).noneMatch(d -> d == days)) {
                return fail("2005", "借款金额需在" + State.MIN_AMOUNT + "-" + u.credit + "元之间且为" + State.UNIT
                        + "的整数倍");
            }
            State.Card card = u.cards.stream().filter(x -> x.valid).findFirst().orElse(null);
            if (card == null) return fail("100", "请先绑定收款银行卡");
            st.loans.values().removeIf(l -> l.user == u && "DRAFT".equals(l.status));
            State.Loan l = new State.Loan(st.id("C"), u, amount, days, card.no);
            st.loans.put(l.contractNo, l);
            BigDecimal total = amount.add(l.postFees);
            return ok(map("bank", card.bankName, "bank_card", mask(card.cardId), "receipt_no", card.no,
                    "contract_no", l.contractNo, "lend_quota", State.money(amount), "real_fee", State.money(amount.subtract(l.preFees())),
                    "interest", State.money(l.postFees), "service_fee", State.money(l.preFees()),
                    "last_repay_time", st.today().plusDays(days).toString(), "total_no_amount", State.money(total),
                    "total_fee", State.money(amount), "duration", String.valueOf(days), "service_fee_details", fees(l)));
        });
        s.route("/loan/confirm/v1", Access.USER, c -> {
            State.Loan l = st.loans.get(c.p("contract_no"));
            if (l == null || l.user != c.user || !"DRAFT".equals(l.status)) return fail("2006", "借款单已失效，请重新申请");
            State.Card card = c.user.card(c.p("receipt_no"));
            if (card == null || !card.valid) return fail("2007", "收款银行卡不可用，请更换");
            if (st.active(st.current(c.user))) return fail("2003", "您有未结清的借款");
            l.receiptNo = card.no;
            st.setStatus(l, "AUDIT", "审核中", "借款申请已提交，正在审核");
            return ok(null);
        });
        s.route("/loan/list/v1", Access.USER, c -> {
            List<State.Loan> mine = new ArrayList<>();
            for (State.Loan l : st.loans.values()) if (l.user == c.user && !"DRAFT".equals(l.status)) mine.add(0, l);
            int size = Math.max(1, c.n("page_size", 12)), from = Math.max(0, (c.n("page_num", 1) - 1) * size);
            List<Object> rows = new ArrayList<>();
            for (State.Loan l : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                String[] status = listStatus(st, l);
                rows.add(map("contract_no", l.contractNo, "last_repay_time", date(l.dueDate), "real_repay_time", date(l.repaidDate),
                        "late_day", st.overdueDays(l), "status", status[0], "status_desc", status[1],
                        "total_fee", State.money(l.amount), "service_fee", State.money(l.preFees()),
                        "duration", String.valueOf(l.days)));
            }
            return ok(map("total_page", (mine.size() + size - 1) / size, "page_size", size, "contents", rows));
        });
        s.route("/loan/detail/v1", Access.USER, c -> {
            State.Loan l = loan(st, c);
            if (l == null) return fail("2008", "借款单不存在");
            State.Card card = c.user.card(l.receiptNo);
            return ok(map("last_repay_time", date(l.dueDate), "service_fee", State.money(l.preFees()),
                    "interest", State.money(l.postFees),
                    "real_fee", State.money(l.amount.subtract(l.preFees())), "total_fee", State.money(l.amount),
                    "loan_time", date(l.loanDate), "real_repay_time", date(l.repaidDate),
                    "bank", card == null ? "" : card.bankName, "bank_card", card == null ? "" : mask(card.cardId),
                    "total_yes_amount", State.money(l.paid), "total_no_amount", State.money(st.due(l)),
                    "can_renewal", canRenew(st, l) ? 1 : 0, "repay_detail_enable", l.records.isEmpty() ? 0 : 1,
                    "duration", String.valueOf(l.days), "late_fee", State.money(st.lateFee(l)),
                    "signature_url", s.getBaseUrl() + "/h5/contract?contract_no=" + l.contractNo, "service_fee_details", fees(l),
                    "repay_duration_day", String.valueOf(st.overdueDays(l))));
        });
        s.route("/loan/repay/list/v1", Access.USER, c -> {
            State.Loan l = loan(st, c);
            if (l == null) return fail("2008", "借款单不存在");
            List<Object> rows = new ArrayList<>();
            for (String[] r : l.records) rows.add(map("trade_amount", r[0], "trade_time", r[1], "status_desc", r[2]));
            return ok(map("total_yes_amount", State.money(l.paid), "total_no_amount", State.money(st.due(l)), "contents", rows));
        });
        s.route("/pay/tpp/refund/request/v2", Access.USER, c -> {
            State.Loan l = loan(st, c);
            if (l == null || !"HAVE_LOAN".equals(l.status)) return fail("2009", "当前借款无需还款");
            State.Card card = c.user.card(l.receiptNo);
            BigDecimal due = st.due(l), min = due.min(State.MIN_REPAY);
            return ok(map("phone", c.user.phone, "contract_no", l.contractNo, "late_fee", State.money(st.lateFee(l)),
                    "product_fee", State.money(l.amount.add(l.postFees)), "repay_fee_min", State.money(min),
                    "total_yes_amount", State.money(l.paid), "total_no_amount", State.money(due),
                    "bank_card", card == null ? "" : mask(card.cardId), "bank", card == null ? "" : card.bankName, "can_edit", 1,
                    "tips", "最低还款" + State.money(min) + "元，可部分还款"));
        });
        s.route("/pay/select/v2", Access.USER, c -> {
            List<Object> types = new ArrayList<>();
            for (State.Card card : c.user.cards) {
                types.add(map("bank", card.bankName, "phone", card.reservePhone, "pay_type", "QUICK", "icon",
                        s.getBaseUrl() + "/img/bank_" + card.bankCode + ".png", "bank_card", mask(card.cardId),
                        "is_default", types.isEmpty() ? 1 : 0, "is_valid", card.valid ? "1" : "0", "receipt_no", card.no));
            }
            types.add(map("pay_type", "WECHAT", "is_default", 0, "is_valid", "1"));
            return ok(types);
        });
        s.route("/pay/tpp/refund/sendsms/v2", Access.USER, c -> {
            State.Loan l = loan(st, c);
            Object error = checkRepay(st, l, amount(c.p("pay_amount")));
            if (error != null) return error;
            return sms(st, c, new State.Trade(st.id("T"), "REPAY", "QUICK", l, amount(c.p("pay_amount")), 0));
        });
        s.route("/renewal/pay/quick/sendsms/v1", Access.USER, c -> {
            State.Trade renewal = renewal(st, c);
            if (renewal == null) return fail("2010", "续期单不存在");
            return sms(st, c, new State.Trade(st.id("T"), "RENEWAL", "QUICK", renewal.loan, renewal.amount, renewal.renewalDays));
        });
        s.route("/pay/tpp/refund/confirm/v1", Access.USER, c -> {
            State.Trade t = st.trades.get(c.p("trade_no"));
            if (t == null || t.loan.user != c.user || !"QUICK".equals(t.via) || !"PENDING".equals(t.state)) {
                return fail("99", "交易不存在或已完成");
            }
            if (c.p("validate_code").isEmpty() || !t.code.equals(c.p("validate_code"))) return fail("99", "验证码错误");
            String error = settle(st, t);
            return error == null ? ok(null) : fail("99", error);
        });
        s.route("/pay/wechat/v1", Access.USER, c -> {
            State.Loan l = loan(st, c);
            Object error = checkRepay(st, l, amount(c.p("pay_amount")));
            if (error != null) return error;
            return wechat(st, new State.Trade(st.id("T"), "REPAY", "WECHAT", l, amount(c.p("pay_amount")), 0));
        });
        s.route("/renewal/pay/wechat/v1", Access.USER, c -> {
            State.Trade renewal = renewal(st, c);
            if (renewal == null) return fail("2010", "续期单不存在");
            return wechat(st, new State.Trade(st.id("T"), "RENEWAL", "WECHAT", renewal.loan, renewal.amount, renewal.renewalDays));
        });
        s.route("/pay/query/v1", Access.USER, c -> {
            State.Trade t = st.trades.get(c.p("trade_no"));
            if (t == null || t.loan.user != c.user) return okStatus(0, "交易不存在", null);
            if ("PENDING".equals(t.state) && "WECHAT".equals(t.via)) {
                String error = st.wechatPays ? settle(st, t) : "微信支付未完成";
                if (error != null) t.state = "FAILED";
            }
            return okStatus("PAID".equals(t.state) ? 1 : "FAILED".equals(t.state) ? 0 : 2,
                    "PAID".equals(t.state) ? "支付成功" : "FAILED".equals(t.state) ? "支付失败" : "支付处理中", t.state);
        });
        s.route("/renewal/make/v1", Access.USER, c -> {
            State.Loan l = loan(st, c);
            if (l == null || !canRenew(st, l)) return fail("2011", "当前借款不可续期");
            int day = c.p("day").isEmpty() ? State.DURATIONS[0] : c.n("day", -1);
            if (Arrays.stream(State.DURATIONS).noneMatch(d -> d == day)) return fail("2012", "续期天数不可选");
            List<String> durations = new ArrayList<>();
            for (int d : State.DURATIONS) durations.add(String.valueOf(d));
            return ok(map("last_repay_time", renewedDue(st, l, day).toString(), "total_fee", State.money(renewalFee(st, l, day)),
                    "total_no_amount", State.money(st.due(l)), "cur_overdue_fee", State.money(st.lateFee(l)),
                    "cur_service_fee", State.money(l.postFees),
                    "renewal_service_fee", State.money(State.fee(State.SERVICE_RATE, day, l.amount)), "durations", durations));
        });
        s.route("/renewal/confirm/v1", Access.USER, c -> {
            State.Loan l = loan(st, c);
            int day = c.n("day", -1);
            if (l == null || !canRenew(st, l)) return fail("2011", "当前借款不可续期");
            if (Arrays.stream(State.DURATIONS).noneMatch(d -> d == day)) return fail("2012", "续期天数不可选");
            State.Trade renewal = new State.Trade(st.id("X"), "RENEWAL", "", l, renewalFee(st, l, day), day);
            st.trades.put(renewal.tradeNo, renewal);
            return ok(map("renewal_no", renewal.tradeNo));
        });
    }

    /** Moves a loan through review: READY_LOAN, HAVE_LOAN (disbursed now, due after its term) or REJECT. */
    static void review(State st, State.Loan l, String status) {
        if ("READY_LOAN".equals(status)) st.setStatus(l, status, "放款中", "审核通过，正在放款");
        else if ("HAVE_LOAN".equals(status)) {
            State.Card card = l.user.card(l.receiptNo);
            st.setStatus(l, status, "放款成功", State.money(l.amount.subtract(l.preFees())) + "元已打入"
                    + (card == null ? "收款银行卡" : card.bankName + "尾号" + card.cardId.substring(card.cardId.length() - 4)));
        } else if ("REJECT".equals(status)) st.setStatus(l, status, "审核未通过", "很抱歉，您的借款申请未通过审核");
        else throw new IllegalArgumentException(status);
    }

    static boolean canRenew(State st, State.Loan l) {
        return "HAVE_LOAN".equals(l.status) && l.renewals < State.MAX_RENEWALS;
    }

    private static LocalDate renewedDue(State st, State.Loan l, int day) {
        return (l.dueDate.isBefore(st.today()) ? st.today() : l.dueDate).plusDays(day);
    }

    private static BigDecimal renewalFee(State st, State.Loan l, int day) {
        return State.fee(State.SERVICE_RATE, day, l.amount).add(st.lateFee(l));
    }

    private static State.Loan loan(State st, Call c) {
        State.Loan l = st.loans.get(c.p("contract_no"));
        return l == null || l.user != c.user || "DRAFT".equals(l.status) ? null : l;
    }

    private static State.Trade renewal(State st, Call c) {
        State.Trade t = st.trades.get(c.p("renewal_no"));
        return t == null || t.loan.user != c.user || !"RENEWAL".equals(t.kind) || !canRenew(st, t.loan) ? null : t;
    }

    private static Object checkRepay(State st, State.Loan l, BigDecimal amount) {
        if (l == null || !"HAVE_LOAN".equals(l.status)) return fail("2009", "当前借款无需还款");
        BigDecimal due = st.due(l);
        if (amount == null || amount.compareTo(due) > 0 || amount.compareTo(due.min(State.MIN_REPAY)) < 0) {
            return fail("2013", "还款金额需在" + State.money(due.min(State.MIN_REPAY)) + "-" + State.money(due) + "元之间");
        }
        return null;
    }

    /** A pay-by-card trade: a fresh one, or the pending one named by trade_no when the code is sent again. */
    private static Object sms(State st, Call c, State.Trade fresh) {
        State.Trade old = st.trades.get(c.p("trade_no"));
        State.Trade t = old != null && old.loan == fresh.loan && old.kind.equals(fresh.kind) && "PENDING".equals(old.state)
                && "QUICK".equals(old.via) ? old : fresh;
        State.Card card = c.user.card(c.p("receipt_no"));
        if (card == null || !card.valid) return fail("2007", "银行卡不可用，请更换");
        t.receiptNo = card.no;
        t.code = st.issueSms(card.reservePhone);
        st.trades.put(t.tradeNo, t);
        return ok(map("trade_no", t.tradeNo));
    }

    private static Object wechat(State st, State.Trade t) {
        st.trades.put(t.tradeNo, t);
        String nonce = st.digits(16), stamp = String.valueOf(st.now() / 1000), prepay = "wx" + t.tradeNo;
        return ok(map("partner_id", "stub-partner", "trade_no", t.tradeNo, "prepay_id", prepay, "package", "Sign=WXPay",
                "nonce_str", nonce, "timestamp", stamp,
                "sign", State.hex("MD5", (prepay + nonce + stamp).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toUpperCase()));
    }

    /** Applies a paid trade: a repayment lowers what is due (REPAY_SUC at zero), a renewal moves the due date. */
    private static String settle(State st, State.Trade t) {
        State.Loan l = t.loan;
        if (!"HAVE_LOAN".equals(l.status)) return "该借款已结清";
        if ("REPAY".equals(t.kind)) {
            if (t.amount.compareTo(st.due(l)) > 0) return "还款金额超过应还金额";
            l.paid = l.paid.add(t.amount);
            l.records.add(new String[]{State.money(t.amount), st.today().toString(), "还款成功"});
            if (st.due(l).signum() <= 0) {
                l.repaidDate = st.today();
                st.setStatus(l, "REPAY_SUC", "已还清", "借款已结清");
            } else {
                st.message(l.user, "BUSINESS", "还款成功",
                        "已还款" + State.money(t.amount) + "元，剩余应还" + State.money(st.due(l)) + "元", "");
            }
        } else {
            if (!canRenew(st, l)) return "当前借款不可续期";
            l.dueDate = renewedDue(st, l, t.renewalDays);
            l.postFees = l.postFees.add(State.fee(State.INTEREST_RATE, t.renewalDays, l.amount));
            l.renewals++;
            l.records.add(new String[]{State.money(t.amount), st.today().toString(), "续期成功"});
            st.message(l.user, "BUSINESS", "续期成功",
                    "借款已续期" + t.renewalDays + "天，新的还款日为" + l.dueDate, "");
        }
        t.state = "PAID";
        return null;
    }

    private static String[] listStatus(State st, State.Loan l) {
        switch (l.status) {
            case "HAVE_LOAN":
                return st.overdueDays(l) > 0 ? new String[]{"OVERDUE", "已逾期"} : new String[]{"READY_REPAY", "待还款"};
            case "REPAY_SUC":
                return new String[]{"REPAY_SUC", "已还清"};
            case "REJECT":
                return new String[]{"REJECT", "审核未通过"};
            case "READY_LOAN":
                return new String[]{"READY_LOAN", "放款中"};
            default:
                return new String[]{"AUDIT", "审核中"};
        }
    }

    private static List<Object> fees(State.Loan l) {
        return Arrays.asList(map("fee_name", "服务费", "fee_amount", State.money(l.preFees())),
                map("fee_name", "利息", "fee_amount", State.money(l.postFees)));
    }

    static String mask(String cardId) {
        return "**** **** **** " + cardId.substring(cardId.length() - 4);
    }

    private static String date(LocalDate d) {
        return d == null ? "" : d.toString();
    }
}
