package com.evrilin.android.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.ui.activity.BankAuthActivity;
import com.evrilin.android.auth.ui.activity.IDAuthActivity;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.mitator.android.auth.ui.LoanAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The auth center lists the server's steps and opens the one the rules allow; the bank card list
 * adds a card through the bank screen and deletes one after confirming; the other steps' menu opens
 * Zhima's page and the loan sources.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndBankCardTest extends AuthScreens {
    private static final String RESERVE_PHONE = "13711112222";

    @Test
    public void theAuthCenterOpensOnlyTheFirstPendingStep() throws Exception {
        signIn();
        Activity profile = route("/biz_auth_ui/profile", null);

        assertFalse("steps wait their turn", row(profile, "工作信息").isEnabled());
        row(profile, "身份认证").performClick();
        idle();
        Intent next = shadowOf(profile.getApplication()).getNextStartedActivity();
        assertEquals(IDAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("identity", ((AuthStatusModel) next.getSerializableExtra("STATUS_MODEL")).auth_type);
    }

    @Test
    public void aStepToContinueKeepsItsLabelWhenItsRowIsBoundAgain() throws Exception {
        signIn();
        server.setAuthStatus(PHONE, "identity", AuthStatusModel.AUTH_STATUS_CONTINUE);
        Activity profile = route("/biz_auth_ui/profile", null);

        View identity = row(profile, "身份认证");
        assertEquals("继续认证", ((TextView) identity.findViewById(R.id.itemRightTxt)).getText().toString());
        ((RecyclerView) identity.getParent()).getAdapter().notifyDataSetChanged();
        identity = row(profile, "身份认证");
        assertEquals("继续认证", ((TextView) identity.findViewById(R.id.itemRightTxt)).getText().toString());
    }

    @Test
    public void aCardIsAddedThroughTheBankScreenAndDeletedAfterConfirming() throws Exception {
        signIn();
        bindCard();
        Activity cards = route("/biz_auth_ui/bank_card", null);

        row(cards, "添加银行卡").performClick();
        Activity bank = next(cards);
        ((EditText) bank.findViewById(R.id.bank_card_no_et)).setText("6222020000000000000");
        ((EditText) bank.findViewById(R.id.bank_phone_et)).setText(RESERVE_PHONE);
        bank.findViewById(R.id.bank_code_send).performClick();
        idle();
        assertEquals("中国工商银行", ((TextView) bank.findViewById(R.id.bank_name_tv)).getText().toString());
        assertFalse("the resend waits for the countdown", bank.findViewById(R.id.bank_code_send).isEnabled());
        ((EditText) bank.findViewById(R.id.bank_code_et)).setText(server.lastSmsCode(RESERVE_PHONE));
        bank.findViewById(R.id.bank_commit).performClick();
        idle();
        assertTrue(bank.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        assertEquals(2, server.bankCardCount(PHONE));

        shadowOf(cards).receiveResult(new Intent(cards, BankAuthActivity.class), Activity.RESULT_OK, null);
        idle();
        row(cards, "中国工商银行").performClick();
        cards.findViewById(R.id.bank_card_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals(1, server.bankCardCount(PHONE));
        row(cards, "中国建设银行");
    }

    @Test
    public void anInvalidCardIsAuthenticatedAgainFromItsRow() throws Exception {
        signIn();
        bindCard();
        server.invalidateCard(PHONE, "6227000000000000003");
        Activity cards = route("/biz_auth_ui/bank_card", null);

        row(cards, "中国建设银行").performClick();
        cards.findViewById(R.id.bank_card_reauth).performClick();
        Activity bank = next(cards);
        waitUntil(() -> RESERVE_PHONE.equals(((EditText) bank.findViewById(R.id.bank_phone_et)).getText().toString()));
        bank.findViewById(R.id.bank_code_send).performClick();
        idle();
        ((EditText) bank.findViewById(R.id.bank_code_et)).setText(server.lastSmsCode(RESERVE_PHONE));
        bank.findViewById(R.id.bank_commit).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        assertEquals(1, server.bankCardCount(PHONE));
        assertEquals("1", new AuthApi(app).listBankCards().data.result.cards.get(0).is_valid);
    }

    @Test
    public void theOtherStepsOpenTheLoanSourcesWithTheirStatus() throws Exception {
        signIn();
        passed("crawl_京东");
        Activity menu = fromAuthCenter("其他认证");
        row(menu, "更多授权").performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoanAuthActivity.class.getName(), next.getComponent().getClassName());
        Activity sources = open(next);

        waitUntil(() -> row(sources, "支付宝") != null);
        assertFalse(shown(row(sources, "淘宝"), R.id.platform_status));
        assertTrue(shown(row(sources, "京东"), R.id.platform_status));
    }

    @Test
    public void zhimaIsGrantedOnTheServersPageAndConfirmedThroughItsAction() throws Exception {
        signIn();
        Activity menu = fromAuthCenter("其他认证");
        row(menu, "芝麻信用").performClick();
        idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        String url = page.getStringExtra("WEBVIEW_URL_KEY");
        WebViewActivity zhima = (WebViewActivity) open(page);

        followLink(zhima, "zhimaAuthSuccess?" + url.substring(url.indexOf("params=")));
        waitUntil(zhima::isFinishing);
        assertEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "zhima"));
    }

    /** A CCB card bound through the API, after identity auth. */
    private void bindCard() throws Exception {
        passed("identity");
        AuthApi api = new AuthApi(app);
        String token = api.sendBankReserveSms("6227000000000000003", "CCB", "中国建设银行", RESERVE_PHONE).data.getResult();
        api.uploadBankReceipt(token, server.lastSmsCode(RESERVE_PHONE));
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
