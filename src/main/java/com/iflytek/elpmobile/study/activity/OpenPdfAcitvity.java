/*
 * Shows a bundled HTML page in a TBS web view that displays a local PDF, and lets the page ask for
 * that file to be shared. onCreate reads the path, book name and source from the intent. Once the
 * page has loaded, pageDoneLoading passes the title and full local path into the page's script.
 * dispatch receives commands from the page and hands "exportPDF" to shareFile.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.TBSWebBaseActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.tencent.smtt.sdk.WebView;

public class OpenPdfAcitvity extends TBSWebBaseActivity {

	private static final String HTML_PATH = "file:///android_asset/zxb/H5Project/project/ZXB/ReportExport/html/PDFIndex.html";
	private static final String FILE_URI_PREFIX = "file:///";
	private String filePath;
	private String bookName;
	private boolean pageLoaded = false;
	
	public static final String FROM_ERROR_BOOK="FROM_ERROR_BOOK";
	private String from;
	
	public static void start(Context context, String path, String bookName){
		Intent intent = new Intent(context,OpenPdfAcitvity.class);
		intent.putExtra("path", path);
		intent.putExtra("bookName", bookName);
		// CLEAR_TOP together with SINGLE_TOP removes activities above an existing instance and
		// reuses that instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		context.startActivity(intent);
	}
	public static void startWithSource(Context context, String path, String bookName,String from){
		Intent intent = new Intent(context,OpenPdfAcitvity.class);
		intent.putExtra("path", path);
		intent.putExtra("bookName", bookName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("from", from);
		
		context.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filePath = getIntent().getStringExtra("path");
		bookName = getIntent().getStringExtra("bookName");
		from = getIntent().getStringExtra("from");
	}
	@Override
	protected String getHtmlPath() {
		return HTML_PATH;
	}

	@Override
	protected void pageDoneLoading(WebView webView, String url) {
		super.pageDoneLoading(webView, url);
		// The flag makes the two script calls run only after the first finished load. The full
		// path is filePath with bookName appended directly, so filePath must end with a separator.
		if(!pageLoaded){
			mWebView.loadUrl(String.format("javascript:setViewWithTitle('%s')", escapeJs(bookName)));
			mWebView.loadUrl(String.format("javascript:setLocalPath('%s')", escapeJs(filePath + bookName)));
			pageLoaded = true;
		}
	}
	
	// 转义单引号字符串中的特殊字符，避免拼接进脚本时被截断
	private static String escapeJs(String value) {
		if(value == null){
			return null;
		}
		// Backslashes are doubled before quotes are escaped; in the other order the backslash
		// added before each quote would be doubled too. Example: a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	@Override
	public void dispatch(String cmd) {
		super.dispatch(cmd);
		// The page separates a command from its parameters with "&&"; only the first part is
		// checked, and other commands are ignored here.
		String[] params = cmd.split("&&");
		if(params.length > 0){
			switch(params[0]){
			case "exportPDF":
				shareFile(FILE_URI_PREFIX + filePath + bookName);
				break;
			
			}
		}
	}
	
	public void shareFile(String file) {
		  // Any exception from recording or from starting the chooser is caught and shown as a
		  // failure toast.
		  try{
			  // Only shares started from the error book are recorded.
			  if(FROM_ERROR_BOOK.equals(from)){//错题本分享
				  OperateRecord.recordErrorBookShare();
			  }
			  
		  	  Uri uri = Uri.parse(file);
			  Intent shareIntent = new Intent();
			  shareIntent.setAction(Intent.ACTION_SEND);
			  shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			  shareIntent.setType("*/*");
			  startActivity(Intent.createChooser(shareIntent, "分享到"));
		  }catch(Exception e){
			  CustomToast.show(this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
		  }
	}
}
