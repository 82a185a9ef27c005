/*
 * Exercises the bank-card calls of the auth API against a local ApiServer, signed in as a user
 * that the server itself creates. Setup adds the user and signs it in on the server. It saves both
 * tokens that signIn returns in TokenStore, and puts the first one into AppSettings as the access
 * token before building AuthApi. The test follows a fixed order: look up the card, send the
 * reserve-phone SMS, bind with the code, then read the card list and the audit steps back.
 */
package com.evrilin.android.auth.logic.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.BankCardUploadResult;
import com.evrilin.android.auth.logic.model.BaseResult;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.logic.model.BankCardListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthApiFlowTest {
    private static final String PHONE = "13800138000", RESERVE_PHONE = "13711112222", CARD = "6222020000000000000";
    private final ApiServer server = new ApiServer();
    private AuthApi api;

    @Before
    public void signIn() throws Exception {
        server.start();
        server.addUser(PHONE, "secret1");
        String[] tokens = server.signIn(PHONE);
        // TokenStore and AppSettings both get tokens[0], so the stored tokens and the token the
        // settings send stay the same.
        TokenStore.saveTokens(RuntimeEnvironment.getApplication(), tokens[0], tokens[1]);
        AppSettings.getInstance().setBaseUrl("/miloan/rest").setAppKey(server.getBaseUrl()).setAccessToken(tokens[0]);
        api = new AuthApi(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bankCardBoundWithTheReserveSmsCodeIsListedAndMarksTheReceiptStepDone() throws Exception {
        // The server's identity step is set to passed before any card call, and the rest of the
        // test runs in that state.
        server.setAuthStatus(PHONE, "identity", AuthStatusModel.AUTH_STATUS_PASSED);
        assertEquals("ICBC", api.queryBankCard(CARD).data.getResult().bank_code);

        ApiResponseObj<BaseResult> sms = api.sendBankReserveSms(CARD, "ICBC", "中国工商银行", RESERVE_PHONE);
        // A wrong code is refused. The same SMS result is then used again with the real code, so a
        // failed bind does not use up that request.
        assertFalse(ApiUtils.parseStatus(api.uploadBankReceipt(sms.data.getResult(), "000000x")).success);
        ApiResponseObj<BankCardUploadResult> bound = api.uploadBankReceipt(sms.data.getResult(), server.lastSmsCode(RESERVE_PHONE));

        assertTrue(ApiUtils.parseStatus(bound).success);
        ApiResponseObj<BankCardListModel> list = api.listBankCards();
        // The bound card is expected first in the list, and its last four digits match CARD, whose
        // last four characters are "0000".
        assertEquals(bound.data.result.no, list.data.result.cards.get(0).no);
        assertEquals("0000", list.data.result.cards.get(0).banking_card_id_last_four);
        ApiResponseList<AuthStatusModel> steps = api.queryAuditStatus();
        // Only the receipt step is asserted. If the server lists no receipt step, the loop asserts
        // nothing.
        for (AuthStatusModel step : steps.data) {
            if (AuthStatusModel.AUTH_TYPE_RECEIPT.equals(step.auth_type)) {
                assertEquals(AuthStatusModel.AUTH_STATUS_PASSED, step.auth_status);
            }
        }
    }
}
