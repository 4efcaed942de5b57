package com.lormevio.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 玩法规则页：显示setUrl给出的网页。
 */
public class PlayFragment extends BaseFragment {

	private String mUrl;

	public void setUrl(String url) {
		mUrl = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		if (mUrl != null) {
			webView.loadUrl(mUrl);
		}
		return webView;
	}
}
