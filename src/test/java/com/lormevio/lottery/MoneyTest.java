package com.lormevio.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.brinetec.android.plugin.BrinetecHelper;
import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.lormevio.data.TikuanJingduData;
import com.lormevio.lottery.drawmoney.activity.DrawMoneyTiKuanActivity;
import com.lormevio.lottery.recharge.activity.WXScanRechargeActivity;
import com.lormevio.net.ExecutorManager;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** Money: paying an order from the balance, recharging through a channel, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	private static final String OK = "<Resp code=\"0\" desc=\"\"/>";
	private Backend backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class, ExecutorManager.class);
		app = RuntimeEnvironment.getApplication();
		backend = new Backend().pointAppAt(app);
		backend.reply("/user/get_recharge_list.go", OK);
		AppConfig.getInstance(app).saveAtlCredentials("tok", "app1");
	}

	@After
	public void tearDown() {
		DingDanActivity.sIsCharge = false;
		backend.stop();
	}

	/** Waits for the next screen the app starts, which must be {@code next}. */
	private Intent awaitIntent(Class<? extends Activity> next) throws Exception {
		final Intent[] started = new Intent[1];
		assertTrue(Backend.runUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(next.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** The showing dialog that holds the text, or null. */
	private static Dialog dialogWith(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
				return dialog;
			}
		}
		return null;
	}

	private static String texts(View view) {
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void savedOrderIsPaidFromTheBalanceOnceTheSwitchAllowsIt() throws Exception {
		backend.reply("/user/prepare4Pay.go", "<Resp code=\"0\" desc=\"\"><usermoney usermoney=\"100.5\"/>"
				+ "<buycount idcardbind=\"1\" mobbind=\"1\" bankcardbind=\"1\" buycount=\"2\"/></Resp>");
		backend.reply("/trade/ckversion.go", OK);
		backend.reply("/trade/ppay.go", OK);
		// As the order detail screen opens it (DingDanFBDetailActivity.doPaySavedOrder).
		Intent intent = new Intent(app, DingDanActivity.class)
				.putExtra("key_dingdan_source", 25).putExtra("key_dingdan_title", "自购-支付")
				.putExtra("key_is_jingcai", true).putExtra("key_type", "90")
				.putExtra("lottery_hid", "HM100").putExtra("touzhu_total_price", 20);
		DingDanActivity dingdan = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
		final TextView balance = dingdan.findViewById(R.id.dingdan_user_yue);
		assertTrue(Backend.runUntil(() -> "100.5".equals(balance.getText().toString())));
		assertEquals("20", backend.last("/user/prepare4Pay.go").form.get("trade_imoney"));
		View pay = dingdan.findViewById(R.id.dingdan_confirm);
		assertEquals(View.VISIBLE, pay.getVisibility());

		// The pay switch, set from the server's charge-control reply, is off.
		pay.performClick();
		assertNotNull(dialogWith("系统升级中，暂不能进行支付"));
		assertNull(backend.last("/trade/ppay.go"));

		AppConfig.getInstance(app).setChargeControl(true);
		pay.performClick();
		Intent success = awaitIntent(PurchaseSuccessActivity.class);
		Backend.Request payRequest = backend.last("/trade/ppay.go");
		assertEquals("90", payRequest.form.get("gid"));
		assertEquals("HM100", payRequest.form.get("hid"));
		assertEquals("tok", payRequest.form.get("accesstoken"));
		assertEquals("HM100", success.getStringExtra("key_detail_hid"));
		assertEquals("90", success.getStringExtra("key_detail_gid"));
	}

	private DingDanActivity openRecharge(String list) throws Exception {
		backend.reply("/user/get_recharge_list.go", list);
		AppConfig.getInstance(app).setChargeControl(true);
		// As the user centre opens it (UserCenterFragment.gotoRechargePage).
		DingDanActivity.sIsCharge = true;
		Intent intent = new Intent(app, DingDanActivity.class).putExtra("key_dingdan_source", 21)
				.putExtra("key_dingdan_title", "充值");
		DingDanActivity dingdan = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
		final ViewGroup channels = dingdan.findViewById(R.id.chongzhi_bankcard);
		assertTrue(Backend.runUntil(() -> channels.getChildCount() > 0));
		return dingdan;
	}

	/** Taps the n-th channel of the first section. */
	private static void tapChannel(DingDanActivity dingdan, int n) {
		ViewGroup channels = dingdan.findViewById(R.id.chongzhi_bankcard);
		// Each channel is followed by a spacer.
		channels.getChildAt(2 * n).findViewById(R.id.chongzhi_item).performClick();
	}

	@Test
	public void cardPluginChannelStartsOnlyThePluginAndItsResultIsShown() throws Exception {
		DingDanActivity dingdan = openRecharge("<Resp code=\"0\" desc=\"\"><bank name=\"银行卡\">"
				+ "<row rectype=\"10\" name=\"银联卡\" andriodbankid=\"6010\"/></bank></Resp>");
		backend.reply("/user/charge_config.go", "<Resp code=\"0\" desc=\"\"><row realname=\"张三\" idcard=\"110\""
				+ " min=\"1\" max=\"5000\" realmoney=\"10\" rate=\"0\"/></Resp>");
		backend.reply("/user/addmoney.go", "<Resp code=\"0\" desc=\"\"><row applyid=\"A1\" amount=\"10\""
				+ " payParam=\"%7B%22MerchOrderId%22%3A%22A1%22%7D\"/></Resp>");
		tapChannel(dingdan, 0);

		Intent plugin = awaitIntent(BrinetecPluginLoadingActivity.class);
		assertEquals("{\"MerchOrderId\":\"A1\"}", plugin.getStringExtra("upPay.Req"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("10", backend.last("/user/charge_config.go").form.get("rectype"));
		assertEquals("10", backend.last("/user/addmoney.go").form.get("addmoney"));
		assertEquals("6010", backend.last("/user/addmoney.go").form.get("bankid"));

		// The plug-in's result comes back as its broadcast.
		app.sendBroadcast(new Intent(BrinetecHelper.BROADCAST_PAY_END)
				.putExtra("upPay.Rsp", "{\"respCode\":\"0000\",\"respDesc\":\"充值到账\"}"));
		assertNotNull(dialogWith("充值到账"));
	}

	@Test
	public void weChatScanChannelShowsTheCodeThenSavesItAndHandsOverToWeChat() throws Exception {
		DingDanActivity dingdan = openRecharge("<Resp code=\"0\" desc=\"\"><bank name=\"微信\">"
				+ "<row rectype=\"14\" name=\"微信扫码\" andriodbankid=\"6014\"/></bank></Resp>");
		backend.reply("/user/charge_config.go", "<Resp code=\"0\" desc=\"\"><row realname=\"张三\" idcard=\"110\""
				+ " min=\"1\" max=\"5000\" realmoney=\"10\" rate=\"0\"/></Resp>");
		backend.reply("/user/addmoney.go", "<Resp code=\"0\" desc=\"\"><row applyid=\"A3\" amount=\"10\""
				+ " payParam=\"weixin://wxpay/bizpayurl?pr=A3\"/></Resp>");
		tapChannel(dingdan, 0);
		Intent scan = awaitIntent(WXScanRechargeActivity.class);
		assertEquals("weixin://wxpay/bizpayurl?pr=A3", scan.getStringExtra(WXScanRechargeActivity.WXSCAN_PARAM));

		// A device with WeChat installed, and the storage permission granted.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		signature.setAccessible(true);
		wechat.signatures = new Signature[] { new Signature((String) signature.get(null)) };
		shadowOf(app.getPackageManager()).installPackage(wechat);
		ComponentName wechatMain = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechatMain);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechatMain, launcher);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Activity qr = Robolectric.buildActivity(WXScanRechargeActivity.class, scan).setup().get();
		final ImageView code = qr.findViewById(R.id.wxscan_qrcode);
		assertTrue(Backend.runUntil(() -> code.getDrawable() != null));
		qr.findViewById(R.id.wxscan_submit).performClick();
		Intent handOver = shadowOf(app).getNextStartedActivity();
		assertEquals(wechatMain, handOver.getComponent());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WeiCai");
		assertEquals(1, saved.list().length);
	}

	@Test
	public void webChannelClampsTheAmountAsksForTheFeeThenOpensThePayPage() throws Exception {
		DingDanActivity dingdan = openRecharge("<Resp code=\"0\" desc=\"\"><bank name=\"银行卡\">"
				+ "<row rectype=\"12\" name=\"网银\" andriodbankid=\"6012\"/></bank></Resp>");
		backend.reply("/user/charge_config.go", "<Resp code=\"0\" desc=\"\"><row realname=\"张三\" idcard=\"110\""
				+ " min=\"10\" max=\"5000\" realmoney=\"5000.00\" rate=\"0.01\" desc=\"收取1%手续费\"/></Resp>");
		backend.reply("/user/addmoney.go", "<Resp code=\"0\" desc=\"\"><row applyid=\"A2\" amount=\"5000\""
				+ " payParam=\"http%3A%2F%2Fpay.test%2Fp%3Fo%3DA2\"/></Resp>");
		((EditText) dingdan.findViewById(R.id.chongzhi_input)).setText("6000");
		tapChannel(dingdan, 0);

		final Dialog[] limit = new Dialog[1];
		assertTrue(Backend.runUntil(() -> (limit[0] = dialogWith("网银 每次最低充值10元，每次最高充值5000元")) != null));
		limit[0].findViewById(R.id.confirm_btn).performClick();
		Dialog fee = dialogWith("收取1%手续费");
		assertNotNull(fee);
		assertNull(backend.last("/user/addmoney.go"));
		fee.findViewById(R.id.confirm_btn).performClick();

		Intent web = awaitIntent(WebActivity.class);
		assertEquals("http://pay.test/p?o=A2", web.getStringExtra(DingDanActivity.DINGDAN_CHONGZHI_WAP_URL));
		assertEquals("5000", backend.last("/user/addmoney.go").form.get("addmoney"));
		assertEquals("6012", backend.last("/user/addmoney.go").form.get("bankid"));
		assertEquals("5000", AppConfig.getInstance(app).getLastRechargeValue());
	}

	@Test
	public void withdrawalShowsBalanceAndDrawsLeftChecksTheAmountConfirmsTheFeeAndTracksTheDraw() throws Exception {
		backend.reply("/user/newQueryIdBankBinding.go", "<Resp code=\"0\" desc=\"每月3次免费\"><row rname=\"张三\""
				+ " card=\"6222021234567890\" name=\"工商银行\" dmoney=\"100.00\" takingMoneyNums=\"2\"/></Resp>");
		backend.reply("/user/checkDrawMoneyValidity.go", "<Resp code=\"101\" desc=\"\">"
				+ "<row accmoney=\"48.00\" deductmoney=\"2.00\"/></Resp>");
		backend.reply("/user/newdrawmoney.go", "<Resp code=\"0\" desc=\"\"><row success=\"0\" money=\"50\""
				+ " cashid=\"T88\" cashdate=\"2026-01-02 10:00:00\"/></Resp>");
		// As the user centre opens it (UserCenterFragment.gotoDrawMoneyPage).
		Activity tikuan = Robolectric.buildActivity(DrawMoneyTiKuanActivity.class,
				new Intent(app, DrawMoneyTiKuanActivity.class)).setup().get();
		final TextView count = tikuan.findViewById(R.id.tikuan_count_hint);
		assertTrue(Backend.runUntil(() -> count.getText().length() > 0));
		assertEquals("本月还可免费提款2次", count.getText().toString());
		EditText money = tikuan.findViewById(R.id.tikuan_money);
		assertEquals("可提款金额100.00元", money.getHint().toString());
		assertEquals("(尾号7890)", ((TextView) tikuan.findViewById(R.id.tikuan_bank_weihao)).getText().toString());

		money.setText("150");
		tikuan.findViewById(R.id.tikuan_confirm).performClick();
		assertEquals("最多可提现100.00元", ShadowToast.getTextOfLatestToast());
		money.setText("5");
		tikuan.findViewById(R.id.tikuan_confirm).performClick();
		assertEquals("每次最少提款10元", ShadowToast.getTextOfLatestToast());
		assertEquals("10", money.getText().toString());

		money.setText("50");
		tikuan.findViewById(R.id.tikuan_confirm).performClick();
		Dialog password = dialogWith("忘记密码");
		((EditText) password.findViewById(R.id.tikuan_check_password)).setText("secret");
		password.findViewById(R.id.tikuan_check_submit).performClick();
		final Dialog[] fee = new Dialog[1];
		assertTrue(Backend.runUntil(() -> (fee[0] = dialogWith("2.00元")) != null));
		assertEquals("50", backend.last("/user/checkDrawMoneyValidity.go").form.get("money"));
		assertEquals("48.00元", ((TextView) fee[0].findViewById(R.id.left)).getText().toString());
		assertNull(backend.last("/user/newdrawmoney.go"));
		fee[0].findViewById(R.id.confirm).performClick();

		Activity progress = Robolectric.buildActivity(TikuanJingduActivity.class,
				awaitIntent(TikuanJingduActivity.class)).setup().get();
		Backend.Request draw = backend.last("/user/newdrawmoney.go");
		assertEquals("50", draw.form.get("money"));
		assertEquals(backend.last("/user/checkDrawMoneyValidity.go").form.get("upwd"), draw.form.get("upwd"));
		assertTrue(!"secret".equals(draw.form.get("upwd")) && draw.form.get("upwd").length() > 0);
		assertEquals("50.00", ((TextView) progress.findViewById(R.id.tikuan_jine)).getText().toString());
		assertEquals("订单号： T88", ((TextView) progress.findViewById(R.id.pg1_dingdanhao)).getText().toString());
	}

	@Test
	public void withdrawalWithAnEmptyBalanceGoesOnToThePassword() throws Exception {
		backend.reply("/user/newQueryIdBankBinding.go", "<Resp code=\"0\" desc=\"\"><row card=\"6222021234567890\""
				+ " name=\"工商银行\" dmoney=\"\" takingMoneyNums=\"2\"/></Resp>");
		Activity tikuan = Robolectric.buildActivity(DrawMoneyTiKuanActivity.class,
				new Intent(app, DrawMoneyTiKuanActivity.class)).setup().get();
		final TextView count = tikuan.findViewById(R.id.tikuan_count_hint);
		assertTrue(Backend.runUntil(() -> count.getText().length() > 0));
		EditText money = tikuan.findViewById(R.id.tikuan_money);
		assertEquals("可提款金额0元", money.getHint().toString());
		money.setText("50");
		tikuan.findViewById(R.id.tikuan_confirm).performClick();
		assertNotNull(dialogWith("忘记密码"));
	}

	/** Taps an Alipay-transfer channel (6); the server's account info decides the next screen. */
	private Intent openAlipayChannel(String userinfo, Class<? extends Activity> next) throws Exception {
		DingDanActivity dingdan = openRecharge("<Resp code=\"0\" desc=\"\"><bank name=\"支付宝\"><row rectype=\"6\""
				+ " name=\"支付宝转账\" andriodbankid=\"6006\" isweb=\"N\" andriodherf=\"https://alipay.test/info\"/></bank></Resp>");
		backend.reply("/user/charge_config.go", "<Resp code=\"0\" desc=\"\"><row realname=\"张三\" idcard=\"110\""
				+ " min=\"1\" max=\"5000\" rate=\"0\"/></Resp>");
		backend.reply("/user/show_alipay_account_info.go", "<Resp code=\"0\" desc=\"\">" + userinfo + "</Resp>");
		tapChannel(dingdan, 0);
		assertTrue(Backend.runUntil(() -> backend.last("/user/show_alipay_account_info.go") != null));
		return awaitIntent(next);
	}

	@Test
	public void alipayTransferSendsTheTransferOrderThenHandsItsLinkToAlipay() throws Exception {
		Intent intent = openAlipayChannel("<userinfo alipayAccount=\"pay@test.cn\" alipayRealname=\"张三\"/>",
				AlipayTransferActivity.class);
		assertEquals(10, intent.getIntExtra("money", 0));
		ActivityController<AlipayTransferActivity> controller = Robolectric.buildActivity(
				AlipayTransferActivity.class, intent).setup();
		final WebView web = controller.get().findViewById(R.id.alipay_webview);
		backend.reply("/user/addmoney.go", "<Resp code=\"0\" desc=\"\"><row applyid=\"A6\" amount=\"10\""
				+ " payParam=\"https://pay.test/a6\"/></Resp>");
		controller.get().findViewById(R.id.alipay_transfer_goto_transfer).performClick();
		assertTrue(Backend.runUntil(() -> "https://pay.test/a6".equals(shadowOf(web).getLastLoadedUrl())));
		assertEquals("6006", backend.last("/user/addmoney.go").form.get("bankid"));
		assertEquals("10", backend.last("/user/addmoney.go").form.get("addmoney"));

		// The pay page sends the user on to the Alipay app; coming back shows how the money arrives.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?o=A6");
		assertEquals("alipays://platformapi/startapp?o=A6", shadowOf(app).getNextStartedActivity().getDataString());
		controller.pause().resume();
		assertNotNull(dialogWith("转账完成后，款项将在几分钟内到账"));
	}

	@Test
	public void alipayAccountIsBoundBeforeTheFirstTransfer() throws Exception {
		Intent intent = openAlipayChannel("<userinfo alipayAccount=\"\"/>", AlipayRelatedActivity.class);
		Activity related = Robolectric.buildActivity(AlipayRelatedActivity.class, intent).setup().get();
		assertEquals("请输入实名认证姓名为*三的本人支付宝账户",
				((TextView) related.findViewById(R.id.alipay_related_page_hint)).getText().toString());
		View submit = related.findViewById(R.id.alipay_related_submit);
		((EditText) related.findViewById(R.id.alipay_related_account)).setText("138 0000 0000");
		assertTrue(!submit.isEnabled());
		((EditText) related.findViewById(R.id.alipay_related_realname)).setText("张三");
		backend.reply("/user/bing_update_alipay_account.go", OK);
		submit.performClick();

		assertTrue(Backend.runUntil(() -> dialogWith("支付宝账户关联成功") != null));
		Backend.Request bind = backend.last("/user/bing_update_alipay_account.go");
		assertEquals("13800000000", bind.form.get("alipayAccount"));
		assertEquals("张三", bind.form.get("alipayRealname"));
		assertEquals("1", bind.form.get("action"));
		// After the success animation the transfer page opens.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		Intent transfer = awaitIntent(AlipayTransferActivity.class);
		assertTrue(transfer.getBooleanExtra("isFromRelatedPage", false));
	}

	@Test
	public void onlineBankChannelRechargesThroughTheChosenBank() throws Exception {
		backend.reply("/user/get_bankcode_list.go", "<Resp code=\"0\" desc=\"\"><bank name=\"工商银行\" bankCode=\"ICBC\"/></Resp>");
		backend.reply("/user/addmoney.go", "<Resp code=\"0\" desc=\"\"><row applyid=\"A3\" payParam=\"https://bank.test/icbc\"/></Resp>");
		// As the order screen opens it for channel 2 (DingDanActivity.gotoPayPage).
		Intent intent = new Intent(app, com.lormevio.lottery.recharge.activity.RechargeBankSelectActivity.class)
				.putExtra("recharge_money", "30").putExtra("recharge_type", "2")
				.putExtra("recharge_name", "网银").putExtra("recharge_bankid", "6002");
		Activity select = Robolectric.buildActivity(
				com.lormevio.lottery.recharge.activity.RechargeBankSelectActivity.class, intent).setup().get();
		final android.widget.ListView banks = select.findViewById(R.id.rechargebank_list);
		assertTrue(Backend.runUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 1));
		// The first bank comes after the list's headers.
		banks.performItemClick(null, banks.getHeaderViewsCount(), 0);

		Intent web = awaitIntent(WebActivity.class);
		assertEquals("https://bank.test/icbc", web.getStringExtra(DingDanActivity.DINGDAN_CHONGZHI_WAP_URL));
		Backend.Request order = backend.last("/user/addmoney.go");
		assertEquals("ICBC", order.form.get("bankCode"));
		assertEquals("6002", order.form.get("bankid"));
		assertEquals("30", order.form.get("addmoney"));
	}

	@Test
	public void failedWithdrawalShowsItsCause() throws Exception {
		TikuanJingduData data = new TikuanJingduData();
		data.setSuccess("3");
		data.setMoney("50");
		// As an account row or the withdrawal screen opens it.
		Activity progress = Robolectric.buildActivity(TikuanJingduActivity.class,
				TikuanJingduActivity.getStartIntent(app, data, false)).setup().get();
		assertEquals("提款失败", ((TextView) progress.findViewById(R.id.pg3_label)).getText().toString());
		assertEquals("银行处理失败", ((TextView) progress.findViewById(R.id.pg3_cause)).getText().toString());
	}

	@Test
	public void finishedAlipayTransferIsClaimedAndTheTransferPageIsTold() throws Exception {
		backend.reply("/user/addmoney.go", OK);
		// As the transfer page opens it for its result (AlipayTransferActivity.gotoAlipaySupplementPage).
		Activity supplement = Robolectric.buildActivity(AlipaySupplementActivity.class,
				new Intent(app, AlipaySupplementActivity.class).putExtra("money", 10)
						.putExtra("AlipayAccountInfo", new com.lormevio.data.AlipayAccountInfo())).setup().get();
		EditText order = supplement.findViewById(R.id.alipay_supplement_order_number);
		((EditText) supplement.findViewById(R.id.alipay_supplement_alipay_account)).setText("pay@test.cn");
		order.setText("2026010200001");
		((EditText) supplement.findViewById(R.id.alipay_supplement_transfer_money)).setText("10");
		supplement.findViewById(R.id.alipay_supplement_submit).performClick();

		assertTrue(Backend.runUntil(() -> dialogWith("充值成功") != null));
		Backend.Request claim = backend.last("/user/addmoney.go");
		assertEquals("pay@test.cn", claim.form.get("alipayAccount"));
		assertEquals("2026010200001", claim.form.get("tradeno"));
		assertEquals("10", claim.form.get("money"));
		assertEquals("", order.getText().toString());
		supplement.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(supplement).getResultCode());
		assertTrue(shadowOf(supplement).getResultIntent().getBooleanExtra("supplementState", false));
	}

	@Test
	public void withdrawalIsRefusedOnceTheDrawsAreUsedUp() throws Exception {
		backend.reply("/user/newQueryIdBankBinding.go", "<Resp code=\"0\" desc=\"\"><row card=\"6222021234567890\""
				+ " name=\"工商银行\" dmoney=\"100.00\" takingMoneyNums=\"0\"/></Resp>");
		Activity tikuan = Robolectric.buildActivity(DrawMoneyTiKuanActivity.class,
				new Intent(app, DrawMoneyTiKuanActivity.class)).setup().get();
		final TextView count = tikuan.findViewById(R.id.tikuan_count_hint);
		assertTrue(Backend.runUntil(() -> count.getText().length() > 0));
		assertEquals("本月免费提款次数已用完", count.getText().toString());
		((EditText) tikuan.findViewById(R.id.tikuan_money)).setText("50");
		tikuan.findViewById(R.id.tikuan_confirm).performClick();
		assertEquals("每日限制提款3次，今日提款次数已用完，请明日再使用", ShadowToast.getTextOfLatestToast());
		assertNull(dialogWith("忘记密码"));
	}
}
