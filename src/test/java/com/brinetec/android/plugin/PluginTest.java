package com.brinetec.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.c.BrinetecConfig;
import com.brinetec.android.plugin.c.RuntimeConfig;
import com.brinetec.android.plugin.util.ResourceHelper;
import com.lormevio.testing.Backend;

import org.json.JSONObject;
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

import java.lang.reflect.Method;
import java.util.Calendar;

/** The card-payment plug-in: its init against its server, the result it hands back, its keyboards. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

	private static final String PATH = "/ppi/plugin/itf.do";
	private Backend backend;
	private final String[] result = new String[1];
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		System.setProperty(BrinetecConfig.SERVER_PROPERTY, backend.url());
		app = RuntimeEnvironment.getApplication();
		// The host registers its receiver before it opens the plug-in, as DingDanActivity does.
		BrinetecHelper.registerBrinetecPayBroadcastReceiver(app, new OnUnionPayResultArrivedCallback() {
			@Override
			public void onUnionPayResultArrived(String respPayload) {
				result[0] = respPayload;
			}
		});
	}

	@After
	public void tearDown() {
		System.clearProperty(BrinetecConfig.SERVER_PROPERTY);
		backend.stop();
	}

	/** Opens the plug-in the way the host does, and waits for its init reply. */
	private ActivityController<BrinetecPluginLoadingActivity> open(final boolean untilResult) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BrinetecHelper.gotoBrinetecPluginLoadingPage(host, "{\"MerchOrderId\":\"M1\",\"MerchantId\":\"502\",\"OrderId\":\"O1\"}");
		final ActivityController<BrinetecPluginLoadingActivity> controller = Robolectric.buildActivity(
				BrinetecPluginLoadingActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		assertTrue(Backend.runUntil(() -> untilResult ? result[0] != null
				: shadowOf(webView(controller.get())).getLastLoadedUrl() != null));
		return controller;
	}

	private static WebView webView(Activity activity) {
		return activity.findViewById(ResourceHelper.getId(activity, "brinetec_plugin_webview"));
	}

	/** Calls the plug-in as its pay page does, through window.BrinetecPlugin. */
	private static void page(Activity activity, String name, Object... args) throws Exception {
		Object bridge = shadowOf(webView(activity)).getJavascriptInterface("BrinetecPlugin");
		for (Method method : bridge.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(bridge, args);
			}
		}
	}

	/** Waits until the requests the plug-in queued in the background (one at a time) have been sent. */
	private static void afterBackgroundRequests() throws Exception {
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private void click(View root, String idName) {
		root.findViewById(ResourceHelper.getId(app, idName)).performClick();
	}

	@Test
	public void initOpensThePayPageAndThePageEndsThePaymentWithItsResult() throws Exception {
		backend.reply(PATH, "<Resp><RetCode>100</RetCode><RetMsg/><PayUrl>" + backend.url()
				+ "/pay</PayUrl><Config SoundTime=\"20\" GetLBS=\"0\"/></Resp>");
		ActivityController<BrinetecPluginLoadingActivity> controller = open(false);

		Backend.Request init = backend.last(PATH);
		assertEquals("pluginInitDispatcher", init.form.get("tradeId"));
		assertEquals("M1", init.form.get("MerchOrderId"));
		assertFalse(init.form.get("OrderInfo").isEmpty());
		assertFalse(init.form.get("OrderInfo").contains("\"MerchOrderId\""));
		assertFalse(init.form.get("CommDesKey").isEmpty());
		assertEquals(backend.url() + "/pay", shadowOf(webView(controller.get())).getLastLoadedUrl());
		assertEquals("20", RuntimeConfig.getConfigValue("SoundTime"));

		page(controller.get(), "payEnd", "{\"respCode\":\"0000\",\"respDesc\":\"支付成功\"}");
		idle();
		assertEquals("0000", new JSONObject(result[0]).getString("respCode"));
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertTrue(Backend.runUntil(() -> backend.requests().size() == 2));
		assertEquals("exitSession", backend.requests().get(1).form.get("tradeId"));
	}

	@Test
	public void refusedInitHandsTheServersCodeBackAndClosesNoSession() throws Exception {
		backend.reply(PATH, "<Resp><RetCode>201</RetCode><RetMsg>订单已失效</RetMsg></Resp>");
		ActivityController<BrinetecPluginLoadingActivity> controller = open(true);

		JSONObject rsp = new JSONObject(result[0]);
		assertEquals("201", rsp.getString("respCode"));
		assertEquals("订单已失效", rsp.getString("respDesc"));
		assertTrue(controller.get().isFinishing());
		assertNull(shadowOf(webView(controller.get())).getLastLoadedUrl());
		controller.destroy();
		afterBackgroundRequests();
		assertEquals(1, backend.requests().size());
	}

	@Test
	public void cardNumberKeyboardGroupsDigitsByFourAndEnforcesTheMinimum() throws Exception {
		backend.reply(PATH, "<Resp><RetCode>100</RetCode><RetMsg/><PayUrl>" + backend.url() + "/pay</PayUrl></Resp>");
		Activity activity = open(false).get();
		page(activity, "inputCardNumber", "卡号", 12, 19, null, false, true, "onCard");
		View keys = shadowOf(app).getLatestPopupWindow().getContentView();

		for (String digit : "123456789".split("")) {
			click(keys, "brinetec_digit_" + digit + "_hx");
		}
		TextView field = keys.findViewById(ResourceHelper.getId(app, "brinetec_keyboard_password_hx"));
		assertEquals("1234 5678 9", field.getText().toString());
		click(keys, "brinetec_digit_ok_hx");
		assertEquals("输入位数少于12位数", ShadowToast.getTextOfLatestToast());

		for (String digit : "012".split("")) {
			click(keys, "brinetec_digit_" + digit + "_hx");
		}
		click(keys, "brinetec_digit_ok_hx");
		assertEquals("javascript:onCard(\"1234 5678 9012\")", shadowOf(webView(activity)).getLastLoadedUrl());
	}

	@Test
	public void secondPaymentGetsAFreshPasswordKeypadThatTypesIntoItsOwnPage() throws Exception {
		backend.reply(PATH, "<Resp><RetCode>100</RetCode><RetMsg/><PayUrl>" + backend.url() + "/pay</PayUrl></Resp>");
		ActivityController<BrinetecPluginLoadingActivity> first = open(false);
		page(first.get(), "inputPassword", 6, 6, "onPwd");
		PopupWindow firstKeys = shadowOf(app).getLatestPopupWindow();
		page(first.get(), "payEnd", "{\"respCode\":\"9999\",\"respDesc\":\"用户取消\"}");
		idle();
		first.destroy();

		Activity second = open(false).get();
		page(second, "inputPassword", 6, 6, "onPwd");
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup != firstKeys && popup.isShowing());
		View keys = popup.getContentView();
		for (int i = 0; i < 6; i++) {
			click(keys, "brinetec_digit_" + i);
		}
		click(keys, "brinetec_confirm_keyboard");
		String call = shadowOf(webView(second)).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:onPwd(\""));
	}

	@Test
	public void cardKeyboardRefusesAnExpiredDateAndHandsBackExpiryWithEncryptedCvn() throws Exception {
		backend.reply(PATH, "<Resp><RetCode>100</RetCode><RetMsg/><PayUrl>" + backend.url() + "/pay</PayUrl></Resp>");
		Activity activity = open(false).get();
		page(activity, "inputCardInfo", 3, 4, "onCvn");
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View keys = popup.getContentView();
		TextView validity = keys.findViewById(ResourceHelper.getId(app, "brinetec_ckb_vail"));

		int year = Calendar.getInstance().get(Calendar.YEAR);
		validity.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year - 1, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("信用卡有效期过期，请重新选择", ShadowToast.getTextOfLatestToast());
		assertEquals("", validity.getText().toString());

		validity.performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year + 5, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("3月 / " + (year + 5) + "年", validity.getText().toString());

		click(keys, "brinetec_digit_0");
		click(keys, "brinetec_digit_1");
		click(keys, "brinetec_confirm_keyboard");
		assertEquals("CVN位数不宜小于3位", ShadowToast.getTextOfLatestToast());
		click(keys, "brinetec_digit_2");
		String cvn = ((TextView) keys.findViewById(ResourceHelper.getId(app, "brinetec_keyboard_password"))).getText().toString();
		click(keys, "brinetec_confirm_keyboard");
		assertFalse(popup.isShowing());
		String call = shadowOf(webView(activity)).getLastLoadedUrl();
		String yy = String.valueOf(year + 5).substring(2);
		assertTrue(call, call.startsWith("javascript:onCvn(\"" + yy + "\",\"03\",\""));
		assertEquals(3, cvn.length());
		// The CVN reaches the page only encrypted with the PIN key.
		assertFalse(call.contains("\"" + cvn + "\""));
		assertTrue(call.length() > 100);
	}
}
