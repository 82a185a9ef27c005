/*
 * Tests parts of the main screen without the main activity. Each part is built on a view inflated
 * from its stub layout and bound to a StartupModel parsed from JSON. The test then reads the
 * part's texts and the stubs' visibility. One Actions object serves every part as its callback and
 * keeps only the last button text set.
 */
package com.mitator.android.main.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrilin.android.common.utils.ImageLoader;
import com.evrilin.android.loan.logic.model.StartupModel;
import com.evrilin.android.loan.ui.view.LoanPresenter;
import com.evrilin.android.loan.ui.view.LoanStatusDetailView;
import com.evrilin.android.loan.ui.view.LoanStatusPayBackView;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.mitator.android.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fees of the loan offer, and which part of the main screen each server state shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainStateRulesTest {
    /**
     * Written in the lenient form that Gson's fromJson accepts. The 7-day product charges 0.01 a
     * day up front and 0.0005 a day at the end. The 14-day product, marked default, charges 0.008
     * a day up front only.
     */
    private static final String OFFER = "{status:1,business:{price_unit:'100',loan_price_min:'500',loan_price_max:'1000',products:["
            + "{duration:7,fees:[{charge_model:'PRE',name:'服务费',rate:'0.01'},{charge_model:'POST',name:'利息',rate:'0.0005'}]},"
            + "{duration:14,is_default:1,fees:[{charge_model:'PRE',name:'服务费',rate:'0.008'}]}]}}";

    private Activity activity;
    private String button;
    private final Actions actions = new Actions();

    @Before
    public void setUp() {
        // Test mode is set before Fresco is initialised because Fresco's setup goes through
        // SoLoader.
        SoLoader.setInTestMode();
        ImageLoader.initFresco(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void feesFollowAmountDurationAndChargeModel() {
        View stub = inflate(R.layout.loan_fee_stub);
        LoanFeeView offer = new LoanFeeView(stub, actions);
        offer.onStartupLoaded(model(OFFER));
        // 500 for 7 days: 35.00 taken up front, 1.75 paid at the end, so 465.00 is received.
        assertEquals("36.75", offer.calcTotalFee());
        assertEquals("465.00元", text(stub, R.id.total_fee_tv));
        stub.findViewById(R.id.rl_1000).performClick();
        // Still at 7 days: 1000 × 7 × 0.01 = 70.00 up front, so 930.00 is received.
        assertEquals("930.00元", text(stub, R.id.total_fee_tv));
        stub.findViewById(R.id.rl_14).performClick();
        // 1000 for 14 days at 0.008: 112.00 up front.
        assertEquals("112.00", offer.calcTotalFee());
        assertEquals("888.00元", text(stub, R.id.total_fee_tv));
        // button holds the text last passed to showDialog or showAmount by any part.
        assertEquals("立即激活", button);
    }

    @Test
    public void eachStatusShowsOnePart() {
        View offerStub = inflate(R.layout.loan_fee_stub);
        View statusStub = inflate(R.layout.loan_status_stub);
        View repayStub = inflate(R.layout.late_pay_back_stub);
        LoanPresenter offer = new LoanFeeView(offerStub, actions);
        LoanStatusDetailView status = new MainAdView(statusStub, actions);
        LoanStatusPayBackView repay = new LatePayBackView(repayStub, actions);
        // Each row gives the JSON, the visibility of the offer, status and repay stubs as three
        // 0/1 digits, and the state name that getStateForCp returns.
        String[][] cases = {
                {OFFER, "100", "未借款"},
                {"{status:2,loan_detail:{button_name:'我知道了',can_click:1,contents:[{status:'AUDIT',name:'审核中'}]}}", "010", "待审核"},
                {"{status:4,contract:{contract_no:'C1',total_fee:'1003.50',remain_day:-3,duration:7,late_fee:'5.00',repay_time:'2026-12-21'}}", "001", "借款未结清"},
                {"{status:5,frozen_details:{button_name:'冻结中',contents:[{status:'REJECT',name:'审核未通过'}]}}", "010", "帐号冻结中"},
        };
        // The same three parts are rebound for every case in turn, so each case also checks that a
        // part shown by the previous case is hidden again.
        for (String[] c : cases) {
            StartupModel m = model(c[0]);
            offer.onStartupLoaded(m);
            status.bind(m);
            repay.bind(m);
            String shown = (offerStub.getVisibility() == View.VISIBLE ? "1" : "0")
                    + (statusStub.getVisibility() == View.VISIBLE ? "1" : "0")
                    + (repayStub.getVisibility() == View.VISIBLE ? "1" : "0");
            assertEquals(c[0], c[1], shown);
            assertEquals(c[2], m.getStateForCp());
        }
        // The overdue repay card shows the days overdue and the late fee.
        assertEquals("已逾期3天", text(repayStub, R.id.leftDays));
        assertEquals("含逾期费5.00元", text(repayStub, R.id.late_tv));
    }

    private View inflate(int layout) {
        return LayoutInflater.from(activity).inflate(layout, null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static StartupModel model(String json) {
        return new Gson().fromJson(json, StartupModel.class);
    }

    /** Records the action button the parts set. */
    private class Actions implements LoanPresenter.LoanView, LoanStatusDetailView.DetailCallback, LoanStatusPayBackView.PayBackViewStub {
        public void showDialog(String message, boolean cancelable, View.OnClickListener listener) { button = message; }
        public void showAmount(String contractNo, Long amount) { button = contractNo; }
        public void setLoading(boolean loading) { }
        public void dismissDialog() { }
        public void showPayTip(String payValidateCode, Long amount) { }
        public void submitLoan(String loanPrice, int duration) { }
        public void showInfoDialog() { }
        public void openRepayPage(String contractNo) { }
        public void notifyRejected() { }
        public void openRepayPageWithType(String contractNo, int type) { }
    }
}
