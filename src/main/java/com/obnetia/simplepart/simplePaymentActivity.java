/*
 * Shows the payment page named by the Intent's "url" extra in a JavaScript-enabled WebView,
 * exposes a PayJsplugin object to the page, and keeps a loading dialog up until a page finishes
 * loading.
 */
package com.obnetia.simplepart;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnetia.framework.util.ProgressBarUtil;
import com.obnetia.simplepart.plugn.PayJsplugin;

/**
 * 支付网页，启动时 Intent 的 "url" 为支付地址
 */
public class simplePaymentActivity extends Activity {
	private static Activity sActivity = null;

	public static Activity getActiviy() {
		return sActivity;
	}

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored statically so the open payment screen can be reached through getActiviy.
		setActivity(this);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PayJsplugin(), PayJsplugin.ANDROIDJSPLUG);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ProgressBarUtil.hideProgressBar(simplePaymentActivity.this);
			}
		});
		setContentView(webView);
		// Shown before loadUrl and hidden in onPageFinished; since the dialog is shared, hiding
		// closes it whichever screen opened it.
		ProgressBarUtil.showProgressBar(this);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
