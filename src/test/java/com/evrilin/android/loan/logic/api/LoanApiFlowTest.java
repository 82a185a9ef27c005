/*
 * Runs the loan API end to end against a server started and stopped around each test, with a plain
 * Application so only LoanModule's init sets things up. The test creates a loan, submits it, finds
 * it listed and marks it disbursed, then repays 500 by SMS code, checking that a wrong code is
 * refused before the right one lowers what is due.
 */
package com.evrilin.android.loan.logic.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.loan.logic.model.LoanListModel;
import com.evrilin.android.loan.logic.model.RceiptMakeDetail;
import com.evrilin.android.loan.ui.LoanModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanApiFlowTest {
    private static final String PHONE = "13800138000";
    private final ApiServer server = new ApiServer();
    private LoanApi api;

    @Before
    public void signIn() throws Exception {
        server.start();
        server.addUser(PHONE, "secret1");
        server.completeProfile(PHONE);
        String[] tokens = server.signIn(PHONE);
        TokenStore.saveTokens(RuntimeEnvironment.getApplication(), tokens[0], tokens[1]);
        // The path prefix goes through setBaseUrl and the server's base URL through setAppKey; the
        // access token is the first signIn token, also saved in TokenStore.
        AppSettings.getInstance().setBaseUrl("/miloan/rest").setAppKey(server.getBaseUrl()).setAccessToken(tokens[0]);
        // LoanModule is initialised before LoanApi is built, since the plain Application does no
        // setup of its own.
        new LoanModule().init(RuntimeEnvironment.getApplication());
        api = new LoanApi(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void confirmedLoanIsListedAndAConfirmedSmsRepaymentLowersWhatIsDue() throws Exception {
        RceiptMakeDetail receipt = api.getReceiptMakeDetail("1000", 7).data;
        assertEquals("930.00", receipt.real_fee);
        assertEquals("0", api.submitRiskInfo(receipt.contract_no, receipt.receipt_no, "bb", "").code);
        LoanListModel.LoanDetailModel listed = api.getLoanList(1, 12).data.contents.get(0);
        assertEquals(receipt.contract_no, listed.contract_no);

        server.setLoanStatus(receipt.contract_no, "HAVE_LOAN");
        // 1003.50 is due before any repayment.
        assertEquals("1003.50", api.getRequestPayInfo(receipt.contract_no).data.total_no_amount);
        String tradeNo = api.getPaySmsCode(receipt.contract_no, "500", null, receipt.receipt_no).data.trade_no;
        // A code with a trailing letter is refused with code 99, and the same trade still takes
        // the right code afterwards.
        assertEquals("99", api.submitPayValidateCode(tradeNo, "000000x").code);
        assertEquals("0", api.submitPayValidateCode(tradeNo, server.lastSmsCode(PHONE)).code);

        // 503.50 is 1003.50 less the 500 paid, and the record's first entry is that 500.00
        // payment.
        assertEquals("503.50", api.getLoanDetail(receipt.contract_no).data.total_no_amount);
        assertEquals("500.00", api.getLoanRecordDetail(receipt.contract_no).data.contents.get(0).trade_amount);
    }
}
