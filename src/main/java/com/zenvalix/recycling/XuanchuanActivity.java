/*
 * Shows a web page inside the app. onCreate reads an "index" extra to pick the header text and a
 * "url" extra to load, and init then configures the WebView and loads that address, keeping later
 * link taps in the same view.
 */
package com.zenvalix.recycling;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XuanchuanActivity extends Activity {
	private WebView webView;
	private TextView textView;
	private LinearLayout back;
	private String url;
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanchuan);
		// Without the extra the index stays 1, so the first title is shown; values other than 1 or
		// 2 leave the layout's own text in place.
		index = getIntent().getIntExtra("index", 1);
		back = findViewById(R.id.back);
		textView = findViewById(R.id.tv);
		if (index == 1) {
			textView.setText("垃圾分类宣传");
		} else if (index == 2) {
			textView.setText("垃圾分类方法");
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = findViewById(R.id.web);
		url = getIntent().getStringExtra("url");
		System.out.println("url========" + url);
		init();

	}

	private void init() {
		WebSettings webSettings = webView.getSettings();
		// 设置WebView是否支持宽视口
		webSettings.setUseWideViewPort(true);
		// With the wide viewport on, the page is zoomed out on first load to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setJavaScriptEnabled(true);
		// 设置WebView中滚动条不显示（也可以理解为Android默认的滚动条风格）
		webView.setVerticalScrollBarEnabled(false);
		// 设置WebView中滚动条显示（也可以理解为是一种带滚动效果的滚动条）
		webView.setHorizontalScrollBarEnabled(true);

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}

}
