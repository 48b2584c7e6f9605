package com.garrivik.medicalcircle.brlh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garrivik.medicalcircle.brlh.R;

/**
 * Shows the "title" extra and loads the "url" extra in a WebView.
 */
public class WebviewActivity extends Activity {

	public static void jump(Activity activity, String title, String url) {
		Intent it = new Intent(activity, WebviewActivity.class);
		it.putExtra("title", title);
		it.putExtra("url", url);
		activity.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
