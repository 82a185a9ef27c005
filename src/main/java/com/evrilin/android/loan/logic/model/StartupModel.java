/*
 * Home-screen startup data. The int status picks the flow stage, and the nested detail objects
 * hold per-stage contents. getStateForCp turns status, plus the last stage of the loan or repay
 * detail, into a readable state label. StatusDetailsVO maps each stage status string to a display
 * level and to animation and completion flags. The INDEX to FROZEN_DETAILS ints double as the
 * status codes that getStateForCp switches on.
 */
package com.evrilin.android.loan.logic.model;

import java.util.ArrayList;

public class StartupModel {
    public static final int INDEX = 1; // 首页
    public static final int LOAD_DETAIL = 2; // 提现单详情
    public static final int REPAY_DETAIL = 3; // 还款详情
    public static final int CONTRACT = 4; // 查看合同
    public static final int FROZEN_DETAILS = 5; // 帐号冻结详情

    public static final String AUDIT = "AUDIT"; //审核中
    public static final String READY_LOAN = "READY_LOAN"; // 待放贷
    public static final String HAVE_LOAN = "HAVE_LOAN"; // 放贷完成
    public static final String REJECT = "REJECT"; // 审核失败
    public static final String READY_REPAY = "READY_REPAY"; // 待还款
    public static final String REPAY_SUC = "REPAY_SUC"; // 已还清
    public static final String REPAY_TIMEOUT = "REPAY_TIMEOUT"; //还款超时
    public static final String REPAY_FAILED = "REPAY_FAILED"; //还款失败

    /**
     * Compared against INDEX (1) through FROZEN_DETAILS (5) in getStateForCp.
     */
    private int status; // 目前状态 1-未借款，2-借款中，3-已打款，4-未结清，5-帐号冻结中
    private String balance;
    private String card_name;
    private int card_rank;
    private int cur_step;
    private int total_step;
    private Business business; // 借款信息
    private Contract contract; // 合同信息
    private LoanOrRepayDetail loan_detail; // 提现详情
    private LoanOrRepayDetail repay_detail; // 还款信息
    private LoanOrRepayDetail frozen_details; // 冻结信息

    public String getBalance() {
        return balance;
    }

    public Business getBusiness() {
        return business;
    }

    public String getCard_name() {
        return card_name;
    }

    public int getCard_rank() {
        return card_rank;
    }

    public Contract getContract() {
        return contract;
    }

    public int getCur_step() {
        return cur_step;
    }

    public LoanOrRepayDetail getFrozen_details() {
        return frozen_details;
    }

    public LoanOrRepayDetail getLoan_detail() {
        return loan_detail;
    }

    public LoanOrRepayDetail getRepay_detail() {
        return repay_detail;
    }

    /**
     * 首页流程状态
     */
    public String getStateForCp() {
        // Also the result for any status outside 1 to 5, since the switch has no default.
        String state = "未借款";
        switch (status) {
            case INDEX:
                state = "未借款";
                break;
            case LOAD_DETAIL:
            case REPAY_DETAIL:
                // Stays AUDIT when both details are null, so the label becomes "待审核".
                String lastStatus = AUDIT;
                if (loan_detail != null) {
                    lastStatus = loan_detail.getLastStatus();
                }

                if (repay_detail != null) {
                    // Checked after loan_detail, so repay_detail's last stage wins when both are
                    // present.
                    lastStatus = repay_detail.getLastStatus();
                }

                // If a detail has no contents, getLastStatus returns null and the default label
                // is used.
                switch (lastStatus == null ? "" : lastStatus) {
                    case AUDIT:
                        state = "待审核";
                        break;
                    case READY_LOAN:
                        state = "放款中";
                        break;
                    case HAVE_LOAN:
                        state = "放款成功";
                        break;
                    case REJECT:
                        state = "审核未通过";
                        break;
                    case READY_REPAY:
                        state = "还款处理中";
                        break;
                    case REPAY_SUC:
                        state = "借款已结清";
                        break;
                    case REPAY_TIMEOUT:
                        state = "还款超时";
                        break;
                    case REPAY_FAILED:
                        state = "还款失败";
                        break;
                    default:
                        state = "未借款";
                        break;
                }
                break;
            case CONTRACT:
                state = "借款未结清";
                break;
            case FROZEN_DETAILS:
                state = "帐号冻结中";
                break;
        }

        return state;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_step() {
        return total_step;
    }

    // 业务信息
    public class Business {
        public String price_unit; // 单位
        public String loan_price_min; // 最小可借
        public String loan_price_max; // 最大可借

        public ArrayList<ProductVO> products;
    }

    public class ProductVO {

        public int is_default;
        public int duration; // 借款期限
        public int service_fee_rate; // 服务费率
        public String service_fee_desc; // 服务费详情

        public ArrayList<FeeVO> fees; //费用

        /**
         * Only the value 1 counts as default.
         */
        public boolean isDefault() {
            return is_default == 1;
        }
    }

    // 合同
    public class Contract {
        public String contract_no; // 合同编号
        public String tips;
        public int duration; // 借款期限（必还）
        public int remain_day; // 还款倒计时（没还显示倒计时已还款显示 0）
        public String total_fee; // 总共未还金额
        public String late_fee; // 逾期费
        public int can_renewal; // 是否可延期
        public String repay_time; // 最后还款时间
    }

    /**
     * Time fields are boxed Longs that start at 0L, and contents is ordered by stage, with the
     * newest stage last.
     */
    public class LoanOrRepayDetail {
        public String contract_no; // 合同编号
        public Long loan_time = 0L; // 放款时间
        public Long repay_time = 0L; // 到期时间
        public Long remain_time = 0L; // 剩余时间
        public ArrayList<StatusDetailsVO> contents; // 各阶段状态
        public ArrayList<String> calendar_times; // 用于表示的阶段
        public String calendar_content;
        public String button_name; // 主要操作事件
        public int can_click; // 操作状态 0-不可点击 1-可点击

        /**
         * Returns null when contents is null or empty; otherwise returns the status of the last
         * element.
         */
        public String getLastStatus() {
            String result = null;
            if (contents != null && !contents.isEmpty()) {
                result = contents.get(contents.size() - 1).getStatus();
            }
            return result;
        }
    }

    public class StatusDetailsVO {
        public static final int LEVEL_0 = 0; // 尚未被执行或正在执行
        public static final int LEVEL_1 = 1; // 带x状态
        public static final int LEVEL_2 = 2; // 带？状态
        public static final int LEVEL_3 = 3; // 成功状态
        public static final int LEVEL_4 = 4; // 最后一个转圈圈的
        public static final int LEVEL_5 = 5; // 特殊情况，状态显示为成功状态，全点亮

        public String status; // 状态（总共8种，不含显示被隐藏操作，请注意）
        public String name; // 状态名
        public String time; // 状态时间
        public String detail; // 状态描述预览

        public int mStatus = LEVEL_0;

        /**
         * Always LEVEL_5, whatever the status.
         */
        public int getCompleteStatusLevel() {
            return LEVEL_5;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Writes the level into mStatus. A null or unrecognised status matches no branch and
         * returns the previous mStatus, LEVEL_0 on a fresh object. Example: "READY_LOAN" gives
         * LEVEL_4, and "REJECT" gives LEVEL_1.
         */
        public int getStatusLevel() {
            if (AUDIT.equals(status)) {
                mStatus = LEVEL_2;
            } else if (READY_LOAN.equals(status)) {
                mStatus = LEVEL_4;
            } else if (HAVE_LOAN.equals(status)) {
                mStatus = LEVEL_3;
            } else if (REJECT.equals(status)) {
                mStatus = LEVEL_1;
            } else if (READY_REPAY.equals(status)) {
                mStatus = LEVEL_2;
            } else if (REPAY_SUC.equals(status)) {
                mStatus = LEVEL_5;
            } else if (REPAY_TIMEOUT.equals(status)) {
                mStatus = LEVEL_2;
            } else if (REPAY_FAILED.equals(status)) {
                mStatus = LEVEL_1;
            }


            return mStatus;
        }

        public boolean isNeedWaitingAnim() {
            // Null-safe: a null status gives false; only AUDIT, READY_LOAN and READY_REPAY give
            // true.
            boolean ret = status != null && (status.equals(AUDIT)
                    || status.equals(READY_LOAN)
                    || status.equals(READY_REPAY));
            return ret;
        }

        public boolean lastStatusComplete() {
            // Constant-first equals makes this null-safe as well.
            boolean ret = HAVE_LOAN.equals(status) || REPAY_SUC.equals(status);
            return ret;
        }
    }

    /**
     * Fee entry; charge_model is compared with PRE or POST.
     */
    public class FeeVO {
        public static final String PRE = "PRE"; // 预付
        public static final String POST = "POST"; // 后付
        public String charge_model; // 计费模式
        public String name; // 名称
        public String rate; // 费率
    }
}
