/*
 * Shows one of two web pages in a WebView, choosing the page by the title passed under the SHOWDOC
 * extra, which also becomes the header text. The back control finishes the activity.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.ScreenUtil;

/**
 * 展示网页文档
 */

public class ShowDocActivity extends Activity {

    private WebView mWebView;
    private TextView tv_title;
    private LinearLayout back;
    /**
     * Intent extra key; callers put the page title under it.
     */
    public static String SHOWDOC = "SHOWDOC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBar(this);
        setContentView(R.layout.activity_show_doc);
        mWebView = findViewById(R.id.webview);
        back = findViewById(R.id.top_text_left);
        tv_title = findViewById(R.id.top_text_title);
        // Must not be null, because loadUrl calls equals on it.
        String title = getIntent().getStringExtra(SHOWDOC);
        tv_title.setText(title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDocActivity.this.finish();
            }
        });
        loadUrl(title);
    }

    private void loadUrl(String title) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        // Loading each clicked link in the same view and returning true keeps navigation inside
        // this WebView instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Only these two exact titles load a page, and any other title leaves the WebView empty.
        // The checks are separate ifs, but the titles differ, so at most one matches.
        if(title.equals("隐私政策")){
            mWebView.loadUrl(getYINGSI());
        }
        if(title.equals("用户协议")){
            mWebView.loadUrl(getYONGHU());
        }
    }

    /**
     * Builds the page address with fixed query parameters for app name, corporate name and
     * background and font colours; getYONGHU follows the same pattern for its own page.
     */
    private String getYINGSI() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://policy.example/cut-video/app/generalPolicy/currencyPrivacyPolicy1.html?");
        sb.append("appName=来电秀秀铃声");
        sb.append("&corporateName=示例公司");
        sb.append("&bgColor=ffffff&fontColor=000000");
        return sb.toString();
    }

    private String getYONGHU() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://policy.example/cut-video/app/generalPolicy/userAgreement1.html?");
        sb.append("appName=来电秀秀铃声");
        sb.append("&corporateName=示例公司");
        sb.append("&bgColor=ffffff&fontColor=000000");
        return sb.toString();
    }
}
