package com.brinetec.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brinetec.android.plugin.b.c.a.AsyncRequestTask;
import com.brinetec.android.plugin.c.BrinetecConfig;
import com.brinetec.android.plugin.c.LocationHelper;
import com.brinetec.android.plugin.c.PluginConfig;
import com.brinetec.android.plugin.c.PluginState;
import com.brinetec.android.plugin.c.RuntimeConfig;
import com.brinetec.android.plugin.crypto.KeyEncryptor;
import com.brinetec.android.plugin.http.api.ResponseCallback;
import com.brinetec.android.plugin.keyboard.AudioRecordPopup;
import com.brinetec.android.plugin.keyboard.CardKeyboard;
import com.brinetec.android.plugin.keyboard.CardNumberKeyboard;
import com.brinetec.android.plugin.keyboard.PasswordKeyboard;
import com.brinetec.android.plugin.keyboard.ProgressDialog2;
import com.brinetec.android.plugin.request.ExitSessionRequest;
import com.brinetec.android.plugin.request.PluginInitRequest;
import com.brinetec.android.plugin.request.UploadRequest;
import com.brinetec.android.plugin.util.ResourceHelper;
import com.brinetec.android.plugin.xml.XmlAttribute;
import com.brinetec.android.plugin.xml.XmlNode;
import com.brinetec.android.plugin.xml.XmlParser;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件页面
 * 1.读取商户传入的订单[upPay.Req]，向插件服务器发起初始化(pluginInitDispatcher)
 * 2.初始化成功后在同一会话中打开服务器返回的支付页面，页面通过 BrinetecPlugin 对象调用安全键盘、录音上传
 * 3.支付结束(或初始化失败)时以[Broadcast]广播结果[upPay.Rsp]，并退出会话
 *
 * 初始化应答：&lt;Resp&gt;&lt;RetCode&gt;100&lt;/RetCode&gt;&lt;RetMsg/&gt;&lt;PayUrl/&gt;&lt;Config 名=值 .../&gt;&lt;/Resp&gt;
 */
public class BrinetecPluginLoadingActivity extends Activity implements ResponseCallback
{
	private static final String TAG = "brinetec";
	
	/** 插件本地失败时的结果码 */
	public static final String ERROR_CODE = "9999";
	
	private String payload;			// 订单信息 upPay.Req
	private String broadcastAction;	// 结果广播
	private WebView webView;
	private PluginInitRequest initRequest;
	private boolean sessionOpen;
	private boolean resultSent;
	private boolean destroyed;
	private String payHost;		// 支付页面所在主机
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		payload = intent.getStringExtra("upPay.Req");
		broadcastAction = intent.getStringExtra("Broadcast");
		
		PluginState.clearState();
		CookieSyncManager.createInstance(this);
		View root = ResourceHelper.inflateLayout(this, "brinetec_plugin_loading");
		setContentView(root);
		webView = ResourceHelper.findView(root, this, "brinetec_plugin_webview");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new PluginBridge(), "BrinetecPlugin");
		
		String merchOrderId = null;
		try
		{
			JSONObject order = new JSONObject(payload);
			PluginState.setRequestJson(order);
			merchOrderId = order.optString(PluginConfig.MERCH_ORDER_ID_KEY, null);
			PluginState.setMerchantId(order.optString(PluginConfig.MERCHANT_ID_KEY, null));
			PluginState.setOrderNo(order.optString(PluginConfig.ORDER_ID_KEY, null));
		}
		catch(Exception e)
		{
			// 订单信息原样上送，由服务器校验
			Log.e(TAG, "订单信息不是JSON：" + payload);
		}
		
		ProgressDialog2.show(this, "正在加载支付插件...", false);
		initRequest = new PluginInitRequest();
		initRequest.setContext(this);
		initRequest.setOrderInfo(payload == null ? "" : payload);
		initRequest.setMerchOrderId(merchOrderId);
		// 未授权读取手机状态时不上送设备识别码
		boolean doFlag = checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED;
		initRequest.getRequest().setParams(initRequest.buildParams(doFlag));
		new AsyncRequestTask().execute2(initRequest, this);
	}
	
	/**
	 * 初始化应答
	 */
	@Override
	public void onSuccess(String content)
	{
		ProgressDialog2.dismissProgress();
		XmlNode root;
		try
		{
			root = XmlParser.parse(content);
		}
		catch(Exception e)
		{
			onFailure(e);
			return;
		}
		String code = root == null ? null : XmlParser.selectValue(root, "RetCode");
		if(!PluginConfig.SUCCESS_CODE.equals(code))
		{
			sendResult(code == null ? ERROR_CODE : code,
					root == null ? "初始化失败" : XmlParser.selectValue(root, "RetMsg"));
			return;
		}
		if(destroyed)
		{
			ExitSessionRequest exit = new ExitSessionRequest();
			exit.getRequest().setCookieStore(initRequest.getRequest().getCookieStore());
			new AsyncRequestTask().execute2(exit, exit);
			return;
		}
		sessionOpen = true;
		// 服务器下发的参数
		XmlNode config = root.findChild("Config");
		if(config != null)
		{
			for(XmlAttribute attr : config.getAttributes())
			{
				try
				{
					PluginState.getConfig().put(attr.getName(), attr.getValue());
				}
				catch(JSONException e){}
			}
		}
		if("1".equals(RuntimeConfig.getConfigValue(PluginConfig.GET_LBS_KEY)))
		{
			LocationHelper.loadSavedLocation(this);
			new LocationHelper(this).startLocationUpdates();
		}
		initRequest.getRequest().syncCookieToWebView(this);
		String payUrl = XmlParser.selectValue(root, "PayUrl");
		payHost = payUrl == null ? null : Uri.parse(payUrl).getHost();
		webView.loadUrl(payUrl);
	}
	
	@Override
	public void onFailure(Exception e)
	{
		ProgressDialog2.dismissProgress();
		Log.e(TAG, "插件初始化失败", e);
		// 下次初始化时随请求上送
		ResourceHelper.putString(this, BrinetecConfig.getPreferenceName(), "ErrorInfo",
				e != null ? e.toString() : "HTTP " + initRequest.getRequest().getStatusCode2());
		Toast.makeText(this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG).show();
		sendResult(ERROR_CODE, "网络连接失败");
	}
	
	@Override
	protected void onDestroy()
	{
		ProgressDialog2.dismissProgress();
		destroyed = true;
		if(sessionOpen)
		{
			ExitSessionRequest exit = new ExitSessionRequest();
			exit.getRequest().setCookieStore(initRequest.getRequest().getCookieStore());
			new AsyncRequestTask().execute2(exit, exit);
		}
		super.onDestroy();
	}
	
	private void sendResult(String respCode, String respDesc)
	{
		JSONObject rsp = new JSONObject();
		try
		{
			rsp.put("respCode", respCode);
			rsp.put("respDesc", respDesc == null ? "" : respDesc);
		}
		catch(JSONException e){}
		sendResult(rsp.toString());
	}
	
	/**
	 * 广播支付结果并关闭插件，只广播一次
	 */
	private void sendResult(String respPayload)
	{
		if(resultSent)
			return;
		resultSent = true;
		Intent intent = new Intent(broadcastAction);
		intent.setPackage(getPackageName());
		intent.putExtra("upPay.Rsp", respPayload);
		sendBroadcast(intent);
		finish();
	}
	
	private int orientation()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
	}
	
	/**
	 * 以字符串参数调用页面的回调函数
	 */
	private void callPage(final String callback, String... args)
	{
		final StringBuilder js = new StringBuilder("javascript:").append(callback).append("(");
		for(int i = 0; i < args.length; i++)
		{
			js.append(i > 0 ? "," : "").append(args[i] == null ? "null" : JSONObject.quote(args[i]));
		}
		js.append(")");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				webView.loadUrl(js.toString());
			}
		});
	}
	
	/**
	 * 密码、CVN 以 PinPKey 加密后交给页面
	 */
	private static String encryptPin(String value)
	{
		return KeyEncryptor.encrypt(value, BrinetecConfig.getKeyValue(PluginConfig.PIN_PKEY));
	}
	
	/**
	 * 支付页面调用的插件功能(window.BrinetecPlugin)
	 */
	private class PluginBridge
	{
		@JavascriptInterface
		public void inputCardNumber(final String hint, final int minLen, final int maxLen, final String defaultInput,
				final boolean xDisabled, final boolean grouped, final String callback)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					CardNumberKeyboard.show2(BrinetecPluginLoadingActivity.this, webView, hint, minLen, maxLen,
							defaultInput, xDisabled, grouped, orientation(), new CardNumberKeyboard.CardInputListener()
							{
								@Override
								public void onSubmit(String value)
								{
									callPage(callback, value);
								}
							});
				}
			});
		}
		
		@JavascriptInterface
		public void inputCardInfo(final int cvnLength, final int maxLength, final String callback)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					CardKeyboard.showKeyboard(BrinetecPluginLoadingActivity.this, webView, cvnLength, maxLength,
							PluginState.getMerchantId(), orientation(), new CardKeyboard.CardInputListener()
							{
								@Override
								public void onInputComplete(String year, String month, String cvn)
								{
									callPage(callback, year, month, encryptPin(cvn));
								}
							});
				}
			});
		}
		
		@JavascriptInterface
		public void inputPassword(final int minLen, final int maxLen, final String callback)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					PasswordKeyboard.show3(BrinetecPluginLoadingActivity.this, webView, minLen, maxLen, orientation(),
							new PasswordKeyboard.PasswordInputListener()
							{
								@Override
								public void onSubmit(String password)
								{
									callPage(callback, encryptPin(password));
								}
							});
				}
			});
		}
		
		/**
		 * 录音后上传到 uploadUrl(字段 fileKey)，把服务器应答交给页面
		 */
		@JavascriptInterface
		public void recordAudio(final String uploadUrl, final String fileKey, final String callback)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if(payHost == null || uploadUrl == null || !payHost.equalsIgnoreCase(Uri.parse(uploadUrl).getHost()))
						return;
					int seconds = 10;
					try
					{
						seconds = Integer.parseInt(RuntimeConfig.getConfigValue(PluginConfig.SOUND_TIME));
					}
					catch(Exception e){}
					AudioRecordPopup.show4(BrinetecPluginLoadingActivity.this, webView, seconds,
							new AudioRecordPopup.RecordResultListener()
							{
								@Override
								public void onResult(String fileName)
								{
									UploadRequest upload = new UploadRequest(uploadUrl);
									upload.getRequest().setCookieStore(initRequest.getRequest().getCookieStore());
									upload.addFile(fileKey, new File(fileName));
									new AsyncRequestTask().execute2(upload, new ResponseCallback()
									{
										@Override
										public void onSuccess(String content)
										{
											callPage(callback, content);
										}
										
										@Override
										public void onFailure(Exception e)
										{
											callPage(callback, (String) null);
										}
									});
								}
							});
				}
			});
		}
		
		/**
		 * 支付结束，respPayload 即[upPay.Rsp]
		 */
		@JavascriptInterface
		public void payEnd(final String respPayload)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					sendResult(respPayload);
				}
			});
		}
	}
}
