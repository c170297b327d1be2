/*
 * Shows web content full screen, with a back button that closes the screen. When the "url" extra
 * is non-empty, the page is loaded from that address and the header shows load progress and the
 * page title. Otherwise the "code" extra is rendered as an HTML string with a single-column
 * layout. The title and progress bar are only updated in the URL case.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebViewActivity extends Activity {
    private ImageView back;
    private TextView title, state;
    private WebView webview;
    private String url;
    private String html;
    private ProgressBar pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_page);

        // On KitKat and later the status bar is made translucent, so the layout draws beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 状态栏透明
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        back = (ImageView) findViewById(R.id.info_back);
        title = (TextView) findViewById(R.id.info_title);
        state = (TextView) findViewById(R.id.info_state);
        webview = (WebView) findViewById(R.id.info_web);
        pro = (ProgressBar) findViewById(R.id.info_progress);
        Intent in = getIntent();
        // The "url" extra must be present, though it may be empty, because its length is read
        // below; the html text is only used when url is empty.
        url = (String) in.getExtras().get("url");
        html = (String) in.getExtras().get("code");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A wide viewport with overview mode makes the page start out fitted to the screen width,
        // while the zoom settings still allow pinching in.
        if (url.length() > 0) {
            WebSettings set = webview.getSettings();
            // 设置WebView是否使用其内置的变焦机制
            set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            set.setBuiltInZoomControls(true);
            set.setSupportZoom(true);
            set.setUseWideViewPort(true);
            set.setLoadWithOverviewMode(true);
            set.setJavaScriptEnabled(true);

            // 必须保持跳转(解决此点击事件由第三方浏览器处理的问题)
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The reported progress, from 0 to 100, drives the bar directly.
                    pro.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String t) {
                    super.onReceivedTitle(view, t);
                    // Each received page title replaces the header text, and the state label is
                    // hidden once a title has arrived.
                    title.setText(t);
                    state.setVisibility(View.GONE);
                }
            });

            webview.loadUrl(url);
        } else {
            WebSettings set = webview.getSettings();
            // 设置WebView是否使用其内置的变焦机制
            set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 设置是否支持使用屏幕控件或手势进行缩放，默认是true，即支持缩放
            set.setBuiltInZoomControls(true);
            set.setSupportZoom(true);
            set.setJavaScriptEnabled(true);
            set.setUseWideViewPort(true);
            set.setLoadWithOverviewMode(true);

            // Passing a null encoding means the markup is not treated as base64; the charset in
            // the MIME type tells the WebView how to read the text.
            webview.loadData(html, "text/html; charset=UTF-8", null);
        }

    }

}
