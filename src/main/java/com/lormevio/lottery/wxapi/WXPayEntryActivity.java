/*
 * Shows the outcome of a WeChat Pay recharge and clears the stored recharge details when the
 * screen closes. onCreate builds the views, then creates an IWXAPI with the app id held in
 * AppConfig and passes it the intent; onNewIntent does the same for a reused instance. onResp
 * fills the status panel from errCode, and fills the amount, channel and order from AppConfig,
 * falling back to prepayId. rechargeSuccess is set only for errCode 0 and decides whether leaving
 * sends refresh broadcasts. The back key and the title view clear it first, so only the submit
 * button sends them.
 */
package com.lormevio.lottery.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;

public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
    private ImageView mChargeImage;		//充值状态Icon
    private TextView mStateText; 		//充值状态
    private TextView mStateDesc; 		//充值状态描述
    private TextView mChargeMoney; 		//充值金额
    private TextView mChargeChannel; 	//充值方式
    private TextView mChargeOrder; 		//订单号
    private Button mSubmit;				//提交按钮
    private TextView mKefu;				//客服
    private AppConfig config;
    private boolean rechargeSuccess = false;		//充值是否成功标识
    /**
     * Used only for the log text in onResp; an errCode outside 0 to -5 maps to null.
     */
    private static final HashMap<Integer, String> errorMap;
    static{
        errorMap = new HashMap<Integer, String>();
        errorMap.put(0, "支付成功");
        errorMap.put(-1, "支付失败");
        errorMap.put(-2, "支付取消");
        errorMap.put(-3, "支付请求失败");
        errorMap.put(-4, "认证被否决");
        errorMap.put(-5, "不支持的错误");
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_pay);
		
		initView();
		
		config = AppConfig.getInstance(getApplicationContext());
    	// No signature-check argument is passed here, unlike the login entry activity.
    	api = WXAPIFactory.createWXAPI(this, config.getWeixinAppId());//用户充值时保存Appid

    	api.handleIntent(getIntent(), this);
	}
	
	private void initView() {
		mChargeImage = (ImageView)findViewById(R.id.weixin_pay_state_icon);
		mStateText = (TextView)findViewById(R.id.weixin_pay_state_text);
		mStateDesc = (TextView)findViewById(R.id.weixin_pay_state_desc);
		mChargeMoney = (TextView)findViewById(R.id.weixin_pay_money);
		mChargeChannel = (TextView)findViewById(R.id.weixin_pay_channel);
		mChargeOrder = (TextView)findViewById(R.id.weixin_pay_order);
		
		mSubmit = (Button)findViewById(R.id.weixin_pay_submit);
		mSubmit.setOnClickListener(this);
		
		mKefu = (TextView)findViewById(R.id.weixin_pay_kefu);
		mKefu.setOnClickListener(this);
		
		findViewById(R.id.label_center).setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest payment result delivered to this
		// instance.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
    	Log.d(TAG, "微信支付结果返回，errCode = " + resp.errCode);
    	// 5: 微信支付结果
    	if(resp.getType() == 5){
    		String message = errorMap.get(resp.errCode);
    		// Reached only when the type is 5, so resp is a PayResp and the cast holds.
    		String prepayId = ((PayResp) resp).prepayId;
    		Logger.log(TAG, "微信支付结果返回：" +
			                   "\nerrCode = " + resp.errCode +
			                   "\nerrStr" + resp.errStr +
			                   "\nmessage = " + message +
			                   "\nprepayId = " + prepayId +
			                   "\nopenId" + resp.openId +
			                   "\nopenId" + resp.openId +
			                   "\ntransaction" + resp.transaction);

    		setWeiXinPayState(resp);
    		setWeiXinPayInfo(resp);
    	}
	}
	
	/**
	 * 设置微信支付信息
	 */
	private void setWeiXinPayInfo(BaseResp resp){
		mChargeChannel.setText("微信支付");
		
		String money = config.getRechargeMoney();
		String rechargeOrder = config.getRechargeOrder();
		
		// An empty stored amount shows 0.00; otherwise the amount is parsed and formatted to two
		// places, so "12.5" becomes ￥12.50. A non-numeric value makes Double.valueOf throw
		// NumberFormatException.
		String feeStr = TextUtils.isEmpty(money)?"0.00":new DecimalFormat("0.00").format(Double.valueOf(money));
		mChargeMoney.setText("￥" + feeStr);
		
		// If no order number was stored, the prepayId returned by WeChat is shown in its place.
		rechargeOrder = TextUtils.isEmpty(rechargeOrder)? ((PayResp) resp).prepayId : rechargeOrder;
		mChargeOrder.setText(rechargeOrder);
	}
	
	/**
	 * 设置微信支付充值结果状态
	 * @param resp
	 */
	private void setWeiXinPayState(BaseResp resp){		
		// Only 0, -1 and -2 change the panel. Other codes such as -3 or -5 leave the views as
		// initialized and rechargeSuccess false.
		switch(resp.errCode){
			case 0: 	//成功
				rechargeSuccess = true;
				mStateText.setText("支付成功");
				mStateDesc.setText("充值订单支付成功，请留意账户余额变化");
				mChargeImage.setImageResource(R.drawable.charge_confirm_successful);
				mSubmit.setText("完成");
				mSubmit.setBackgroundResource(R.drawable.btn_bank_confirm_selector);
				mKefu.setVisibility(View.GONE);
				//设置标记，使用户账户页面刷新数据
				UserCenterFragment.needRefresh = true;
				break;
			case -1: 	//失败 
				mStateText.setText("充值失败");
				// With no errStr the description view is hidden instead of showing an empty line.
				if(TextUtils.isEmpty(resp.errStr)==false){
					mStateDesc.setText(resp.errStr);
				} else {
					mStateDesc.setVisibility(View.GONE);
				}
				mChargeImage.setImageResource(R.drawable.charge_confirm_default);
				mSubmit.setText("返回");
				mSubmit.setBackgroundResource(R.drawable.btn_gray_selector);
				mKefu.setVisibility(View.VISIBLE);
				break;
			case -2: 	//取消
				mStateText.setText("充值取消");
				mStateDesc.setText("您取消本次充值");
				mChargeImage.setImageResource(R.drawable.charge_confirm_default);
				mSubmit.setText("返回");
				mSubmit.setBackgroundResource(R.drawable.btn_gray_selector);
				mKefu.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.weixin_pay_submit:
			onBackClick();
			break;
		case R.id.label_center:
			// Clearing the flag here means that leaving by the title view never sends refresh
			// broadcasts, even after a successful payment.
			rechargeSuccess = false;
			onBackClick();
			break;
		case R.id.weixin_pay_kefu:
			Utility.openInBrowser(this, config.getKefuUrl());
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// As with the title view, the back key drops the success flag, so only the submit button
		// triggers the refresh broadcasts.
		rechargeSuccess = false;
		onBackClick();
	}
	
	private void onBackClick() {
		// Stored recharge data is cleared on every exit path before finishing, so a later result
		// screen does not reuse this payment's amount or order.
		cleanMoneyAndOrder();
		if(rechargeSuccess) {
			Utility.sendRefreshBroadcasts(this);
		}
		finish();
	}
	
	/**
	 * 清除充值金额和订单号
	 */
	private void cleanMoneyAndOrder(){
		config.clearRechargeMoney();
		config.clearRechargeOrder();
		// Also clears the WeChat app id that onCreate used to build api.
		config.clearWeixinAppId();
	}

}
