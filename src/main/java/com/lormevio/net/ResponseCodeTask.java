/*
 * Maps a request's response code to a Handler message and carries no parsed data. createEntity
 * sends the base parameters unchanged. parseBody sends what 23 for "0", 3 for "-2", 2 for "-1", 29
 * for "-3", 8 for "-5" and 61 for "-4", attaching the view text as obj except for "0" and "-2".
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 方案上下缩水响应码
 */
public class ResponseCodeTask extends ApiRequest {
	public ResponseCodeTask(Context context, Handler handler,
			String requestUrl) {
		super(context, handler, requestUrl);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> params = getParams();
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code, String view)
			throws XmlPullParserException, IOException {
		super.parseBody(pullParser, code, view);
		// A non-empty code outside these six values sends no message at all.
		if (!TextUtils.isEmpty(code)) {
			if ("0".equals(code)) {
				// 更新
				Message msg = Message.obtain();
				msg.what = 23;
				getHandler().sendMessage(msg);
			} else if ("-2".equals(code)) {
				Message msg = Message.obtain();
				msg.what = 3; // 退出登录
				getHandler().sendMessage(msg);
			} else if ("-1".equals(code)) {// 操作失败
				// 用户提示错误信息
				Message msg = Message.obtain();
				msg.what = 2; // 服务器返回数据异常
				msg.obj = view;
				getHandler().sendMessage(msg);
			} else if ("-3".equals(code)) {// 方案取消
				Message msg = Message.obtain();
				msg.what = 29; // 后转首页
				msg.obj = view;
				getHandler().sendMessage(msg);
			} else if ("-5".equals(code)) {// 号码已过期
				// 提示订单过期
				Message msg = Message.obtain();
				msg.what = 8; // 提示过期
				msg.obj = view;
				getHandler().sendMessage(msg);
			} else if ("-4".equals(code)) {// 金额变化
				//取消订单
				Message msg = Message.obtain();
				msg.what = 61; //金额变化
				msg.obj = view;
				getHandler().sendMessage(msg);
			}
		} else {
			// An empty code sends what 2 with no obj, unlike the "-1" case, which attaches the
			// view.
			Message msg = Message.obtain();
			msg.what = 2; //异常标识
			getHandler().sendMessage(msg);
		}
	}
}
