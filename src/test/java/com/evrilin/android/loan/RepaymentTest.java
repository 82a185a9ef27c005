package com.evrilin.android.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dratarex.android.wxapi.WXPayEntryActivity;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.RceiptMakeDetail;
import com.evrilin.android.loan.ui.activity.LoanRecordActivity;
import com.evrilin.android.loan.ui.activity.LoanRecordDetailActivity;
import com.evrilin.android.loan.ui.activity.PayRequestActivity;
import com.evrilin.android.loan.ui.activity.PaySmsActivity;
import com.evrilin.android.loan.ui.activity.XuQiRequestActivity;
import com.evrilin.android.loan.ui.activity.XuQiSmsActivity;
import com.evrilin.android.logic.model.BankCardItemModel;
import com.mitator.android.main.activity.TtdMainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RepaymentTest extends LoanScreens {
    private String contract;
    private String receipt;

    @Before
    public void disbursedLoan() throws Exception {
        server.completeProfile(PHONE);
        signIn();
        LoanApi api = new LoanApi(app);
        RceiptMakeDetail r = api.getReceiptMakeDetail("1000", 7).data;
        api.submitRiskInfo(r.contract_no, r.receipt_no, "bb", "");
        server.setLoanStatus(r.contract_no, "HAVE_LOAN");
        contract = r.contract_no;
        receipt = r.receipt_no;
    }

    @Test
    public void recordDetailOffersRenewalWhileTheLoanHasItAndAnotherLoanOnceRepaid() throws Exception {
        LoanRecordDetailActivity record = recordDetail("借款金额：1000.00元");
        awaitText(record, "借款金额\n1000.00元");
        click(record, "我要续期");
        Intent renewal = awaitStarted();
        assertEquals(XuQiRequestActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals(contract, renewal.getStringExtra("contract_no"));

        LoanApi api = new LoanApi(app);
        String trade = api.getPaySmsCode(contract, "1003.50", "", receipt).data.trade_no;
        api.submitPayValidateCode(trade, server.lastSmsCode(PHONE));
        record = recordDetail("借款金额：1000.00元");
        awaitText(record, "再借一笔");
        Thread.sleep(1000); // taps closer than 1 s count as one
        click(record, "再借一笔");
        assertEquals(TtdMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    /** Opens the record list and, from the row with this text, the record's detail. */
    private LoanRecordDetailActivity recordDetail(String row) throws InterruptedException {
        LoanRecordActivity list = open(LoanRecordActivity.class, new Intent());
        awaitText(list, row);
        click(list, row);
        Intent detail = awaitStarted();
        assertEquals(LoanRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        return open(LoanRecordDetailActivity.class, detail);
    }

    @Test
    public void smsRepaymentLowersWhatIsDue() throws Exception {
        PayRequestActivity pay = payRequest();
        type(pay, "500");
        repay(pay);
        awaitText(pay, "确认支付");
        click(pay, "确认支付");
        PaySmsActivity sms = open(PaySmsActivity.class, awaitStarted());
        type(sms, server.lastSmsCode(PHONE));
        click(sms, "确认支付");
        assertEquals(TtdMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("503.50", server.amountDue(contract));
    }

    @Test
    public void amountOutsideMinimumAndDueOrNotANumberIsRefused() throws Exception {
        PayRequestActivity pay = payRequest();
        type(pay, "50");
        repay(pay);
        assertEquals("还款金额不能低于100.00元", ShadowToast.getTextOfLatestToast());
        type(pay, "2000");
        repay(pay);
        assertEquals("超出应还金额，请修改", ShadowToast.getTextOfLatestToast());
        type(pay, ".");
        repay(pay);
        assertEquals("请输入还款金额", ShadowToast.getTextOfLatestToast());
        assertTrue(!screenText(pay).contains("确认支付"));
    }

    @Test
    public void wrongSmsCodeKeepsTheAmountDue() throws Exception {
        PayRequestActivity pay = payRequest();
        repay(pay);
        awaitText(pay, "确认支付");
        click(pay, "确认支付");
        PaySmsActivity sms = open(PaySmsActivity.class, awaitStarted());
        type(sms, "000000");
        click(sms, "确认支付");
        await("code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1003.50", server.amountDue(contract));
    }

    @Test
    public void theInvalidCardTappedIsTheOneSelectedOnceAuthenticatedAgain() throws Exception {
        bindCards("6227000000000000003", "6227000000000000011");
        server.invalidateCard(PHONE, "6227000000000000003");
        server.invalidateCard(PHONE, "6227000000000000011");
        PayRequestActivity pay = payRequest();
        repay(pay);
        awaitText(pay, "确认支付");
        pay.findViewById(R.id.payMethodRl).performClick();
        click(pay, "中国建设银行 (尾号0003)");
        Intent reauth = awaitStarted();
        assertTrue(reauth.getBooleanExtra("IS_REAUTH_BANK_CARD", false));
        shadowOf(pay).receiveResult(reauth, Activity.RESULT_OK,
                new Intent().putExtra("BANK_CARD_UPLOAD_DATA", new BankCardItemModel()));
        TextView selected = pay.findViewById(R.id.payMethodRl).findViewById(R.id.payMethodTv);
        assertEquals("中国建设银行 (尾号0003)", selected.getText().toString());
    }

    @Test
    public void renewalPaidBySmsMovesTheDueDate() throws Exception {
        String due = server.dueDate(contract);
        XuQiRequestActivity renewal = open(XuQiRequestActivity.class, new Intent().putExtra("contract_no", contract));
        awaitText(renewal, "支付总费用70.00元\n立即申请");
        renewal.findViewById(R.id.actionBtn).performClick();
        awaitText(renewal, "确认支付");
        click(renewal, "确认支付");
        Intent smsIntent = awaitStarted();
        assertEquals(XuQiSmsActivity.class.getName(), smsIntent.getComponent().getClassName());
        XuQiSmsActivity sms = open(XuQiSmsActivity.class, smsIntent);
        type(sms, server.lastSmsCode(PHONE));
        click(sms, "确认支付");
        assertEquals(TtdMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(!due.equals(server.dueDate(contract)));
    }

    @Test
    public void wechatRepaymentIsQueriedWhenWechatAnswers() throws Exception {
        // WeChat as the opensdk checks it: its signature, and the pay entry it names in its metadata.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(wechat);

        PayRequestActivity pay = payRequest();
        type(pay, "500");
        repay(pay);
        awaitText(pay, "确认支付");
        pay.findViewById(R.id.payMethodRl).performClick();
        click(pay, "微信支付");
        click(pay, "确认支付");
        Intent toWechat = awaitStarted();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        PayReq req = new PayReq();
        req.fromBundle(toWechat.getExtras());
        assertTrue(req.prepayId.startsWith("wxT"));

        // WeChat answers through the opensdk's channel, with its token, to <package>.wxapi.WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        open(WXPayEntryActivity.class, awaitStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
        Intent back = awaitStarted();
        assertEquals(PayRequestActivity.class.getName(), back.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(pay, back);
        assertEquals(TtdMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(server.calls().toString(), server.calls().contains("GET /miloan/rest/pay/query/v1"));
        assertEquals("503.50", server.amountDue(contract));
    }

    private PayRequestActivity payRequest() throws InterruptedException {
        PayRequestActivity pay = open(PayRequestActivity.class, new Intent().putExtra("contract_no", contract));
        awaitText(pay, "1003.50");
        return pay;
    }

    private void repay(PayRequestActivity pay) throws InterruptedException {
        pay.findViewById(R.id.actionBtn).performClick();
        idle();
    }

    private static void type(Activity activity, String text) {
        EditText input = activity.findViewById(R.id.payAmountEt);
        if (input == null) {
            input = activity.findViewById(R.id.verifyCodeInput);
        }
        input.setText(text);
    }
}
