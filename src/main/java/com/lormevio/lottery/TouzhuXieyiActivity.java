package com.lormevio.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 协议页：显示"url"给出的网页，标题为"title"，没有时为投注协议。
 */
public class TouzhuXieyiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touzhu_xieyi);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.touzhu_xieyi_label)).setText(
				TextUtils.isEmpty(title) ? "用户投注协议" : title);
		findViewById(R.id.touzhu_xieyi_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.touzhu_xieyi_web);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
