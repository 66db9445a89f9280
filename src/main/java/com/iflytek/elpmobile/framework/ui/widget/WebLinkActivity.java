/*
 * Screen that shows the page from the "linkurl" extra in a JavaScript-enabled WebView. A head bar
 * sits above it: its title follows the page title, its left button closes the screen, and its
 * right button opens the system share chooser with the "sharecontent" text. Links clicked in the
 * page keep loading in the same WebView, and long presses are consumed.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

import java.io.File;

public class WebLinkActivity extends BaseActivity {
	private WebView webView;
	private HeadView headView;
	private String linkUrl = "";
	private String shareContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.web_link_activity);
		Intent intent = getIntent();
		if (!intent.hasExtra("linkurl") || !intent.hasExtra("sharecontent")) {
			finish();
			return;
		}
		linkUrl = intent.getStringExtra("linkurl");
		shareContent = intent.getStringExtra("sharecontent");
		// If the share text is empty or missing, the page URL is shared instead.
		if (TextUtils.isEmpty(shareContent)) {
			shareContent = linkUrl;
		}
		headView = (HeadView) findViewById(AppResources.ResId.head_view);
		headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
			@Override
			public void onLeftViewClick() {
				finish();
			}

			@Override
			public void onRightViewClick(View textView, View imageView) {
				share("分享", "", shareContent, "");
			}
		});
		
		webView = (WebView) findViewById(AppResources.ResId.wvLink);
		
		webView.setWebViewClient(new WebViewClient(){  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url);  
	            return true;  
	        }  
	    });
		
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming the long press stops the WebView's own long-press handling, such as
				// text selection.
				return true;
			}
		});
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The head bar shows each page's title as the WebView reports it.
				headView.setTitle(title);
			}
		};
		webView.setWebChromeClient(wvcc);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(linkUrl);
	}
	
	/**
	 * A null or empty attach sends plain text. A path to an existing file sends it as an image/jpg
	 * stream. Any other path leaves the MIME type unset. In every case the subject and text extras
	 * are added, and title becomes the chooser's heading.
	 */
	public void share(String title, String subject, String text, String attach) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        
        if (null == attach || attach.equals("")) {
        	intent.setType("text/plain"); // 纯文本
        } else {
        	File f = new File(attach);
            if (f != null && f.exists() && f.isFile()) {
            	intent.setType("image/jpg");
            	Uri u = Uri.fromFile(f);
            	intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, title));
    }
	
	@Override
	protected void onPause() {
		super.onPause();
        // The WebView is paused and resumed together with the activity.
        webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        webView.onResume();
	}
}
