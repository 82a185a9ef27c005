package com.mitator.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evrilin.android.account.ui.activity.LoginActivity;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.ui.activity.BankCardManagerActivity;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.loan.LoanScreens;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.RceiptMakeDetail;
import com.evrilin.android.logic.model.BankCardItemModel;
import com.evrilin.android.logic.config.AppConstants;
import com.evrilin.android.loan.ui.activity.LoanDetailActivity;
import com.evrilin.android.loan.ui.activity.LoanRecordActivity;
import com.evrilin.android.loan.ui.view.MessageAdvDialog;
import com.evrilin.android.loan.ui.activity.PayRequestActivity;
import com.evrilin.android.setting.activity.SettingActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mitator.android.main.activity.TtdMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends LoanScreens {

    @Test
    public void offerComputesFeesAndConfirmedLoanShowsInProgress() throws Exception {
        server.completeProfile(PHONE);
        signIn();
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        // 500 for 7 days at the product's daily rate 0.01: 35.00 fee taken up front, 465.00 received.
        awaitText(main, "35.00元\n实际到账\n465.00元\n立即借款");
        click(main, "14天");
        click(main, "1000元");
        awaitText(main, "140.00元\n实际到账\n860.00元");

        click(main, "立即借款");
        Intent detail = awaitStarted();
        assertEquals(LoanDetailActivity.class.getName(), detail.getComponent().getClassName());
        LoanDetailActivity confirm = open(LoanDetailActivity.class, detail);
        assertEquals("借款详情", ((TextView) confirm.findViewById(R.id.center_txt)).getText().toString());
        assertTrue(confirm.findViewById(R.id.title_back).isShown());
        awaitText(confirm, "借款金额\n1000.00元");
        click(confirm, "确认借款");
        assertEquals(TtdMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("AUDIT", server.loanStatus(server.lastContractNo(PHONE)));

        main = open(TtdMainActivity.class, new Intent());
        awaitText(main, "审核中");
    }

    @Test
    public void aFullCardPanelOffersAddingACardOnceOneIsFreed() throws Exception {
        server.completeProfile(PHONE);
        signIn();
        // With the profile's card, the five the server allows.
        bindCards("6227000000000000003", "6227000000000000011", "6227000000000000029", "6227000000000000037");
        server.invalidateCard(PHONE, "6227000000000000037");
        RceiptMakeDetail detail = new LoanApi(app).getReceiptMakeDetail("1000", 7).data;
        LoanDetailActivity confirm = open(LoanDetailActivity.class,
                new Intent().putExtra(LoanDetailActivity.Companion.getExtraKey(), detail));
        RecyclerView list = confirm.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        click(confirm, "取现卡号");
        assertFalse(confirm.findViewById(R.id.addBankLl).isShown());
        click(confirm, Html.fromHtml(app.getString(R.string.TxtBankInvalidHint)).toString());
        Intent reauth = awaitStarted();

        AuthApi api = new AuthApi(app);
        List<BankCardItemModel> cards = api.listBankCards().data.result.cards;
        api.deleteBankReceipt(cards.get(1).no);
        shadowOf(confirm).receiveResult(reauth, Activity.RESULT_OK, new Intent().putExtra("BANK_CARD_UPLOAD_DATA", cards.get(4)));
        idle();
        click(confirm, "取现卡号");
        click(confirm, "添加银行卡");
        assertTrue(awaitStarted().getBooleanExtra("IS_ADD_BANK_CARD", false));
    }

    @Test
    public void disbursedLoanTurnsIntoTheRepayCardWhichOpensRepayment() throws Exception {
        server.completeProfile(PHONE);
        signIn();
        String contract = loanDisbursed();
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        awaitText(main, "我知道了");
        click(main, "我知道了");
        awaitText(main, "待还金额1003.50元");
        awaitText(main, "7天后还款");

        click(main, "立即还款");
        Intent repay = awaitStarted();
        assertEquals(PayRequestActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals(contract, repay.getStringExtra("contract_no"));

        server.advanceDays(10);
        main = open(TtdMainActivity.class, new Intent());
        awaitText(main, "已逾期3天");
    }

    /** Real graphics: windows are shown and images decoded as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rejectedApplicationShowsTheServersAd() throws Exception {
        server.putAd("main_reject", server.getBaseUrl() + "/img/ad.png", server.getBaseUrl() + "/h5/help");
        signIn();
        server.completeProfile(PHONE);
        String contract = loanDisbursed();
        server.setLoanStatus(contract, "REJECT");
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        awaitText(main, "审核未通过");
        SimpleDraweeView ad = main.findViewById(R.id.adDraweeView);
        await("reject ad shown", () -> ad.getVisibility() == View.VISIBLE && ad.getHierarchy().hasImage());
    }

    @Test
    public void drawerShowsThePhoneAndOpensItsScreens() throws Exception {
        signIn();
        PreferenceUtils.getInstance().putString("USER_NAME", PHONE);
        AppConstants.HELP_CENTER_URL = server.getBaseUrl() + "/h5/help";
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        awaitText(main, "立即借款");
        main.findViewById(R.id.leftImgLayout).performClick();
        idle();
        assertEquals("138*****000", ((TextView) main.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals("微信公众号：App(example_official)",
                ((TextView) main.findViewById(R.id.app_official_account)).getText().toString());
        click(main.findViewById(R.id.leftMenuPanel), "借款记录");
        assertEquals(LoanRecordActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(main.findViewById(R.id.leftMenuPanel), "帮助中心");
        Intent help = awaitStarted();
        assertTrue(String.valueOf(help), help.getComponent().getClassName().endsWith("CustomServiceActivity"));
    }

    @Test
    public void drawerAsksLoggedOutUsersToLogInAndOpensCardsAndSettings() throws Exception {
        AppSettings.getInstance().setAccessToken(null);
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        click(main.findViewById(R.id.leftMenuPanel), "借款记录");
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());

        server.completeProfile(PHONE);
        signIn();
        main = open(TtdMainActivity.class, new Intent());
        click(main.findViewById(R.id.leftMenuPanel), "银行卡");
        assertEquals(BankCardManagerActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(main.findViewById(R.id.leftMenuPanel), "设置");
        assertEquals(SettingActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void missingAuthStepsSendTheUserToTheProfile() throws Exception {
        signIn();
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        awaitText(main, "立即借款");
        click(main, "立即借款");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去完善");
        assertTrue(awaitStarted().getComponent().getClassName().endsWith("ProfileActivity"));
        assertEquals(null, server.lastContractNo(PHONE));
    }

    @Test
    public void floatAdShowsWhenTheServerHasOne() throws Exception {
        server.putAd("float", server.getBaseUrl() + "/img/float.png", server.getBaseUrl() + "/h5/help");
        open(TtdMainActivity.class, new Intent());
        await("float ad shown", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof MessageAdvDialog && d.isShowing()));
    }

    @Test
    public void unreachableServerShowsTheBundledOffer() throws Exception {
        AppSettings.getInstance().setAppKey("http://127.0.0.1:1").setApiHost("http://127.0.0.1:1");
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        awaitText(main, "500元\n1000元\n借款期限\n服务费\n35.00元\n实际到账\n465.00元");
    }

    private String loanDisbursed() throws Exception {
        com.evrilin.android.loan.logic.api.LoanApi api = new com.evrilin.android.loan.logic.api.LoanApi(app);
        com.evrilin.android.loan.logic.model.RceiptMakeDetail r = api.getReceiptMakeDetail("1000", 7).data;
        api.submitRiskInfo(r.contract_no, r.receipt_no, "bb", "");
        server.setLoanStatus(r.contract_no, "HAVE_LOAN");
        return r.contract_no;
    }
}
