/*
 * Presents a full-screen PopupWindow that charts a knowledge map in a WebViewEx loading a local
 * echarts page, alongside a section list, like and dislike toggles and a collapsible
 * homework-range panel. The constructor inflates and binds the views, then starts loading the
 * page. Later, loadKnowledgeMap parses the JSON, fills the section adapter and builds a
 * javascript: call to setKnowledgeMapData. Because the page and the data can finish in either
 * order, the call is stored in pendingScript with dataLoaded set, and it runs both right away and
 * again from pageFinished. The page can call showToast back through the "API" interface.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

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
import com.tencent.smtt.sdk.WebSettings;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.ui.study.adapter.KnowledgeMapSectionListAdapter;
import com.iflytek.elpmobile.framework.ui.study.model.ChaptersInfo;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.ui.study.model.KnowledgeMapInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 知识图谱弹出窗，图表由WebView加载本地echarts页面显示
 */
public class KnowledgeMapPopup extends PopupWindow implements View.OnClickListener, WebViewEx.PageLoadListener {

    private Context context;
    private View anchorView;
    private View contentView;
    private TextView likeButton;
    private TextView dislikeButton;
    private TextView rangeButton;
    private RelativeLayout rangeLayout;
    private WebViewEx webView;
    private ListView sectionList;
    private KnowledgeMapSectionListAdapter sectionAdapter;

    private ArrayList<KnowledgeMapInfo> knowledgeMapInfos;
    private ArrayList<CourseInfo> courseInfos;
    private String anchorPointId;
    /**
     * Becomes true once a script has been built; pageFinished re-runs pendingScript only after
     * that.
     */
    private boolean dataLoaded = false;
    private String pendingScript = "";

    /**
     * The first argument is the Context, used to inflate the layout and kept for toasts and
     * colours.
     */
    public KnowledgeMapPopup(Context infos, View parentView) {
        super(infos);
        contentView = LayoutInflater.from(infos).inflate(AppResources.LayoutRes.assignment_knowledgemap_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        anchorView = parentView;
        context = infos;
        bindViews();
        setupWebView();
    }
    
    public void showPopup() {
        // On API 24 and above, the popup is placed at x = 0 with its top at the anchor's bottom in
        // screen coordinates; for example, an anchor at screen y 200 with height 96 puts the top
        // at 296. Older versions use showAsDropDown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y + anchorView.getHeight());
        } else {
            showAsDropDown(anchorView);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Collapses the range panel so that the next show starts collapsed.
        updateRangeView(false);
    }

    public void loadKnowledgeMap(String infoJson, String topicId) {
        String anchorPointDatas = "";
        try {
            JSONObject obj = new JSONObject(infoJson);
            // If the key is missing, knowledgeMapInfos and courseInfos keep their earlier values,
            // which are null on the first call; if parsing throws, the call ends there.
            if (obj.has("studentAnchorData")) {
                JSONObject studentAnchorDataObj = obj.getJSONObject("studentAnchorData");
                ArrayList<KnowledgeMapInfo> mapInfos = new Gson().fromJson(studentAnchorDataObj.getString("anchorPointDatas"),
                        new TypeToken<List<KnowledgeMapInfo>>() {
                        }.getType());
                
                // The page receives this raw JSON text, not the parsed list.
                anchorPointDatas = studentAnchorDataObj.getString("anchorPointDatas");
                ArrayList<ChaptersInfo> chapterInfos = new Gson()
                        .fromJson(studentAnchorDataObj.getString("bookChapters"),
                                new TypeToken<List<ChaptersInfo>>() {
                                }.getType());
                if (!ListUtils.isEmpty(chapterInfos)) {
                    // Only the units of the first chapter feed the section list.
                    courseInfos = chapterInfos.get(0).getUnits();
                }
                knowledgeMapInfos = mapInfos;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        // The adapter is created on the first call and reused afterwards; each later call just
        // replaces its sections.
        if (sectionAdapter == null) {
            sectionAdapter = new KnowledgeMapSectionListAdapter(context);
            sectionList.setAdapter(sectionAdapter);
        }
        sectionAdapter.setSections(courseInfos);

        if (!ListUtils.isEmpty(knowledgeMapInfos)) {
            for (int i = 0; i < knowledgeMapInfos.size(); i++) {
                // The first entry whose anchor topic id equals topicId supplies the second script
                // argument, and the method returns there. An empty or null topicId never matches.
                if (!TextUtils.isEmpty(topicId) && topicId.equals(knowledgeMapInfos.get(i).getAnchorTopicId())) {
                    anchorPointId = knowledgeMapInfos.get(i).getAnchorPointId();
                    pendingScript = String.format("javascript:setKnowledgeMapData('%s','%s');",
                            escapeJsString(anchorPointDatas), escapeJsString(anchorPointId));
                    dataLoaded = true;
                    webView.loadUrl(pendingScript);
                    return;
                }
            }
        }

        // If no entry matches, the second argument is an empty string; the chart data is still
        // sent.
        pendingScript = String.format("javascript:setKnowledgeMapData('%s','%s');", escapeJsString(anchorPointDatas), "");
        dataLoaded = true;
        webView.loadUrl(pendingScript);
    }

    // Escapes a value placed inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            // A null value comes back as null, and String.format then writes the text "null" into
            // the script.
            return null;
        }
        // Backslashes are doubled first so that the ones added before quotes are not doubled
        // again. For example, a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void pageStarted(WebViewEx webView, String url) {

    }

    // The page may finish loading after the data arrived, so the pending script is run again
    @Override
    public void pageFinished(WebViewEx webViewEx, String s) {
        Log.i("devuser", "222222");
        // If the page finishes before any data arrives, nothing runs here, and loadKnowledgeMap
        // later calls loadUrl itself.
        if (dataLoaded) {
            Log.i("devuser", "333333");
            webView.loadUrl(pendingScript);
        }
    }

    private void bindViews() {
        likeButton = contentView.findViewById(AppResources.ResId.txt_like);
        dislikeButton = contentView.findViewById(AppResources.ResId.txt_dislike);
        rangeButton = contentView.findViewById(AppResources.ResId.btn_homework_range);
        rangeLayout = contentView.findViewById(AppResources.ResId.layout_homework_range);
        webView = contentView.findViewById(AppResources.ResId.webview);
        sectionList = contentView.findViewById(AppResources.ResId.list_view);

        likeButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        rangeButton.setOnClickListener(this);
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setZoomControlGone();
        webView.getSettings().setSupportZoom(false);
        // Exposes this object to the page as window.API; on API 17 and above, only methods marked
        // @JavascriptInterface, such as showToast, can be called.
        webView.addJavascriptInterface(this, "API");
        webView.setOnLoadPageListener(this);
        // Loading starts during construction, so the page is usually still loading when
        // loadKnowledgeMap is first called.
        webView.loadUrl("file:///android_asset/echart/echarts.html");
    }

    private void updateRangeView(boolean show) {
        if (show) {
            rangeLayout.setVisibility(View.VISIBLE);
            rangeButton.setText("收起作业范围");
        } else {
            rangeLayout.setVisibility(View.GONE);
            rangeButton.setText("查看作业范围");
        }
    }

    @Override
    public void onClick(View v) {
        // Like and dislike act as a visual pair: the tapped one gets the filled background and
        // white text, and the other gets the outline style. No choice is stored, and every tap
        // sends another report.
        if (v.getId() == AppResources.ResId.txt_like) {
            likeButton.setBackgroundResource(AppResources.DrawableRes2.bg_green_conner_6px);
            dislikeButton.setBackgroundResource(AppResources.DrawableRes2.bg_green_line_transparent_6px);
            likeButton.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
            dislikeButton.setTextColor(context.getResources().getColor(AppResources.ColorRes.color_05c1ae));
            LogInfoClient.getInstance()
                    .report("zyzx_homework", "1057", null);
        } else if (v.getId() == AppResources.ResId.txt_dislike) {
            likeButton.setBackgroundResource(AppResources.DrawableRes2.bg_green_line_transparent_6px);
            dislikeButton.setBackgroundResource(AppResources.DrawableRes2.bg_green_conner_6px);
            likeButton.setTextColor(context.getResources().getColor(AppResources.ColorRes.color_05c1ae));
            dislikeButton.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
            LogInfoClient.getInstance()
                    .report("zyzx_homework", "1058", null);
        } else if (v.getId() == AppResources.ResId.btn_homework_range) {
            // The panel's current visibility is the only toggle state; dismiss resets it to
            // collapsed.
            if (rangeLayout.getVisibility() == View.VISIBLE) {
                updateRangeView(false);
            } else {
                updateRangeView(true);
            }
        }
    }

    @JavascriptInterface
    public void showToast(String infoMsg) {
        CustomToast.show(context, infoMsg, 1);
    }
}
