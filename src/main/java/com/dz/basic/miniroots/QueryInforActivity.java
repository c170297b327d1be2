/*
 * Shows the page whose address comes in the intent extra "url" inside a WebView, with JavaScript,
 * plugins and zoom controls on. File access is on, but on API 16 and above scripts in file URLs
 * cannot reach other files or origins. The back key steps through the WebView's history before
 * closing the screen.
 */
package com.dz.basic.miniroots;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class QueryInforActivity extends ActionBarActivity {
	ImageView back;
	WebView webViewInfor;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_infor);
		webViewInfor = (WebView) findViewById(R.id.webview_infor);
		back = (ImageView) findViewById(R.id.query_result_back);
		url = getIntent().getStringExtra("url");
		Log.e("---详情页--", url);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/** WebSettings：对WebView进行配置和管理 **/
		WebSettings webSettings = webViewInfor.getSettings();
		/** 设置JavaScript支持 **/
		webSettings.setJavaScriptEnabled(true);
		/** 设置允许访问文件 **/
		webSettings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		/** 支持插件 **/
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setBuiltInZoomControls(true);

		webViewInfor.loadUrl(url);
		// A plain WebViewClient makes links open inside this WebView instead of handing them to
		// another app.
		webViewInfor.setWebViewClient(new WebViewClient());

	}

	/** 按键响应，在WebView中查看网页时，按返回键的时候按浏览历史退回，如果不做此项处理则整个WebView返回退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history goes back one page and consumes the key. Back without history finishes
		// the activity. Every other case returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webViewInfor.canGoBack()) {
			this.webViewInfor.goBack(); // goBack()表示返回webView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish(); // 关闭WebView
		}
		return false;
	}

}
