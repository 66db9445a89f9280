/*
 * Full-screen popup that shows a knowledge map chart in a WebView, a list of course sections, like
 * and dislike buttons and a collapsible homework range panel. The constructor inflates the layout
 * and starts loading a local chart page. loadKnowledgeMap later parses the server JSON, fills the
 * section list and builds a JavaScript call that hands the map data and the current anchor point
 * to the page. That call is kept in pendingScript and replayed when the page finishes loading, so
 * data given before the page is ready still reaches it.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.common.study.adapter.KnowledgeMapSectionListAdapter;
import com.iflytek.elpmobile.study.common.study.model.ChaptersInfo;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;
import com.iflytek.elpmobile.study.common.study.model.KnowledgeMapInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: KnowledgeMapPopup
 * @Description: 知识图谱弹窗
 */
public class KnowledgeMapPopup extends PopupWindow implements View.OnClickListener, WebViewEx.PageLoadListener{

	private Context context;
	private View popupView;
	private View anchorView;

	private TextView likeText;
	private TextView dislikeText;
	private TextView homeworkRangeText;
	private RelativeLayout homeworkRangeLayout;
	private WebViewEx webView;
	private ListView listView;

	private KnowledgeMapSectionListAdapter sectionAdapter;

	/**
	 * Set once loadKnowledgeMap has built a script; pageFinished replays pendingScript only after
	 * that.
	 */
	private boolean dataLoaded = false;
	/**
	 * Holds the last javascript: URL built by loadKnowledgeMap, with the map data and anchor id
	 * already escaped.
	 */
	private String pendingScript = "";

	/**
	 * Both lists keep their previous values when a later response lacks studentAnchorData, because
	 * they are assigned only inside that branch.
	 */
	private ArrayList<KnowledgeMapInfo> knowledgeMapList;
	private ArrayList<CourseInfo> courseList;
	private String anchorPointId;

	public KnowledgeMapPopup(Context context, View anchorView) {
		super(context);

		popupView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.assignment_knowledgemap_pop, null);
		setContentView(popupView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(null);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.anchorView = anchorView;
		this.context = context;

		bindViews();
		setupWebView();

	}

	public void showAtAnchor() {
		// On API 24 and above the popup is placed by screen coordinates at the left edge, just
		// below the anchor's bottom. Older versions use the standard drop-down below the anchor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y + anchorView.getHeight());
		} else {
			super.showAsDropDown(anchorView);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Collapses the range panel so the next showing starts closed.
		setRangeExpanded(false);
	}

	/**
	 * 根据返回的数据加载知识图谱
	 *
	 * @param resultJson         知识图谱的返回的json数据
	 * @param currentAnchorPoint 当前题目的id
	 */
	public void loadKnowledgeMap(String resultJson, String currentAnchorPoint) {
		String anchorPointDatas = "";
		// A parse failure is printed and ends the call: nothing of this call is kept or sent.
		try {
			JSONObject jsonObject = new JSONObject(resultJson);
			if (jsonObject.has("studentAnchorData")) {
				JSONObject data = jsonObject.getJSONObject("studentAnchorData");
				ArrayList<KnowledgeMapInfo> mapList = new Gson().fromJson(data.getString("anchorPointDatas"), new TypeToken<List<KnowledgeMapInfo>>() {
				}.getType());
				anchorPointDatas = data.getString("anchorPointDatas");
				ArrayList<ChaptersInfo> chapterList = new Gson().fromJson(data.getString("bookChapters"), new TypeToken<List<ChaptersInfo>>() {
				}.getType());
				if (!ListUtils.isEmpty(chapterList)) {
					// Only the first chapter's units feed the section list.
					courseList = chapterList.get(0).getUnits();
				}
				knowledgeMapList = mapList;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return;
		}

		// The adapter is created once and reused on later loads. It receives courseList as is,
		// which may be null if no chapters were ever parsed.
		if (sectionAdapter == null) {
			sectionAdapter = new KnowledgeMapSectionListAdapter(context);
			listView.setAdapter(sectionAdapter);
		}

		sectionAdapter.setSections(courseList);

		// Looks for the first map entry whose anchor topic id matches the current question and
		// passes its anchor point id to the page. With no match, or with an empty current id, the
		// same data is sent with an empty id.
		if (!ListUtils.isEmpty(knowledgeMapList)) {
			for (int i = 0; i < knowledgeMapList.size(); i++) {
				if (!TextUtils.isEmpty(currentAnchorPoint) && currentAnchorPoint.equals(knowledgeMapList.get(i).getAnchorTopicId())) {
					anchorPointId = knowledgeMapList.get(i).getAnchorPointId();
					pendingScript = String.format("javascript:setKnowledgeMapData('%s','%s');", escapeJsString(anchorPointDatas), escapeJsString(anchorPointId));
					dataLoaded = true;
					// Loaded now in case the page is already ready, and replayed by pageFinished
					// if the page finishes later.
					webView.loadUrl(pendingScript);
					return;
				}
			}
		}
		pendingScript = String.format("javascript:setKnowledgeMapData('%s','%s');", escapeJsString(anchorPointDatas), "");
		dataLoaded = true;
		webView.loadUrl(pendingScript);

	}

	/**
	 * 将文本转义为可放入 javascript: 地址中单引号字符串的内容
	 */
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}


	@Override
	public void pageStarted(WebViewEx view, String url) {
	}

	@Override
	public void pageFinished(WebViewEx view, String url) {
		Log.i("KnowledgeMapPopup", "222222");
		// Replays the stored script on every page finish once data is loaded, including later
		// reloads of the page.
		if (dataLoaded) {
			Log.i("KnowledgeMapPopup", "333333");
			webView.loadUrl(pendingScript);
		}
	}

	private void bindViews() {
		likeText = (TextView) popupView.findViewById(AppResources.ResId.txt_like);
		dislikeText = (TextView) popupView.findViewById(AppResources.ResId.txt_dislike);
		homeworkRangeText = (TextView) popupView.findViewById(AppResources.ResId.btn_homework_range);
		homeworkRangeLayout = (RelativeLayout) popupView.findViewById(AppResources.ResId.layout_homework_range);
		webView = (WebViewEx) popupView.findViewById(AppResources.ResId.webview);
		listView = (ListView) popupView.findViewById(AppResources.ResId.list_view);

		likeText.setOnClickListener(this);
		dislikeText.setOnClickListener(this);
		homeworkRangeText.setOnClickListener(this);
	}

	private void setupWebView() {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.setZoomControlGone();
		webView.getSettings().setSupportZoom(false);
		// JavaScript is on and this object is exposed as API, so the page can reach methods marked
		// with @JavascriptInterface, here only showMessage.
		webView.addJavascriptInterface(this, "API");
		webView.setOnLoadPageListener(this);
		// The chart page starts loading from the app's assets at construction, before any data
		// arrives.
		webView.loadUrl("file:///android_asset/echart/echarts.html");
	}

	private void setRangeExpanded(boolean expanded) {
		if (expanded) {
			homeworkRangeLayout.setVisibility(View.VISIBLE);
			homeworkRangeText.setText("收起作业范围");
		} else {
			homeworkRangeLayout.setVisibility(View.GONE);
			homeworkRangeText.setText("查看作业范围");
		}
	}

	/**
	 * Like and dislike act as a two-way choice. The chosen one gets the filled background and
	 * white text, the other gets the outlined style, and each reports its own analytics event. The
	 * range button toggles the panel.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.ResId.txt_like) {
			likeText.setBackgroundResource(AppResources.DrawableRes2.bg_green_conner_6px);
			dislikeText.setBackgroundResource(AppResources.DrawableRes2.bg_green_line_transparent_6px);
			likeText.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
			dislikeText.setTextColor(context.getResources().getColor(AppResources.ColorRes.color_05c1ae));
			LogInfoClient.getInstance().report("zyzx_homework", "1057", null);
		} else if (id == AppResources.ResId.txt_dislike) {
			likeText.setBackgroundResource(AppResources.DrawableRes2.bg_green_line_transparent_6px);
			dislikeText.setBackgroundResource(AppResources.DrawableRes2.bg_green_conner_6px);
			likeText.setTextColor(context.getResources().getColor(AppResources.ColorRes.color_05c1ae));
			dislikeText.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
			LogInfoClient.getInstance().report("zyzx_homework", "1058", null);
		} else if (id == AppResources.ResId.btn_homework_range) {
			if (homeworkRangeLayout.getVisibility() == View.VISIBLE) {
				setRangeExpanded(false);
			} else {
				setRangeExpanded(true);
			}
		}

	}

	/**
	 * Called from the page's JavaScript through the API bridge to show the given text as a toast.
	 */
	@JavascriptInterface
	public void showMessage(String message) {
		CustomToast.show(context, message, 1);
	}
}
