/*
 * Shows the error-book screen as up to two tabs whose content comes from a server menu list.
 * onCreateActivity builds the views and calls loadMenus. The response is parsed into menus, cached
 * per user under getForbidKey, and handed to showMenus, which adds a FragmentTabHost tab for each
 * recognised module and then shows either a two-button switcher or a single title. When the
 * request fails, the cached menus are used instead, and an empty or missing list puts up a retry
 * prompt whose click reloads everything.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.ResponseCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorBookActivity extends BaseFragmentActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    private LinearLayout tabContainer;
    private TextView zhixueTab;
    private TextView imgTab;
    private FragmentTabHost tabHost;

    private ExceptionalSituationPromptView promptView;

    /**
     * Sent as the key of the menu request and used as the start of the per-user cache key.
     */
    private final String forbidKeyPrefix = "ERROR_BOOK_FORBID";
    /**
     * Module values expected in the menu data, also used as fragment tags so existing tabs can be
     * found.
     */
    private final String zxTabTag = "zxb_zx_errorBook";
    private final String uploadTabTag = "zxb_upload_errorBook";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_error_book);

        initViews();

    }

    private void initViews() {
        findViewById(R.id.head_left_view).setOnClickListener(this);

        tabContainer = (LinearLayout) findViewById(R.id.layout_tab_container);
        zhixueTab = (TextView) findViewById(R.id.btn_zhixue_errorbook);
        zhixueTab.setOnClickListener(this);
        imgTab = (TextView) findViewById(R.id.btn_img_errorbook);
        imgTab.setOnClickListener(this);

        tabHost = (FragmentTabHost) findViewById(R.id.erroe_book_tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // The built-in tab strip is hidden; zhixueTab and imgTab act as the visible switcher and
        // drive selectTab.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        // The prompt view covers the content while loading or on error.
        promptView.setCoverMode(true);
        promptView.setOnPromptClickListener(this);

        // 加载菜单
        loadMenus();
    }

    @Override
    public void onDestroyActivity() {
        // Cancels pending requests filed under the string form of this activity's hashCode, marked
        // as a user cancel.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }


    @Override
    public void onFragmentMessage(int msgType, Object... params) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_left_view) {
            finish();

        } else if (id == R.id.btn_zhixue_errorbook) {
            // Each switch click is logged with that tab's label before switching.
            OperateRecord.recordErrorBookTab(getResources().getString(R.string.str_errorbook_for_zhixue));
            selectTab(0);

        } else if (id == R.id.btn_img_errorbook) {
            OperateRecord.recordErrorBookTab(getResources().getString(R.string.str_errorbook_for_img));
            selectTab(1);
        }
    }

    private void selectTab(int position) {

        // Clicking the tab that is already active changes nothing.
        if (position == tabHost.getCurrentTab())
            return;

        // The defaults style position 0, with the left-highlighted background and white text on
        // zhixueTab. Position 1 swaps the background and the two text colors.
        int resTb = R.drawable.bg_error_tab_sel_left;
        int zhixueTxColor = R.color.white;
        int imgTxColor = R.color.txt_paper_errorbook_tab_sel_color;

        if (position == 1) {

            resTb = R.drawable.bg_error_tab_sel_right;
            imgTxColor = R.color.white;
            zhixueTxColor = R.color.txt_paper_errorbook_tab_sel_color;

        }

        tabContainer.setBackgroundResource(resTb);
        zhixueTab.setTextColor(getResources().getColor(zhixueTxColor));
        imgTab.setTextColor(getResources().getColor(imgTxColor));

        tabHost.setCurrentTab(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only nonzero request codes are forwarded, and only to the upload tab's fragment, so this
        // expects that tab to have been added.
        if (requestCode != 0) {
            Fragment uploadFragment = getSupportFragmentManager().findFragmentByTag(uploadTabTag);
            uploadFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取菜单缓存标识
     * @return ERROR_BOOK_FORBID + 学生ID（有网校）或家长ID（无网校）
     */
    private String getForbidKey() {

        // Stays empty when there is no org and no parent info, so all such users share one cache
        // key.
        String forbidKey = "";

        if(UserManager.getInstance().isHasOrg()){
            forbidKey = forbidKeyPrefix + UserManager.getInstance().getStudentUserId();
        }else {
            // 没有网校取家校用户Id，取不到时为空
            if (UserManager.getInstance().getParentInfo() != null){
                forbidKey = forbidKeyPrefix + UserManager.getInstance().getParentInfo().getId();
            }

        }
        return forbidKey;
    }

    /**
     * 加载菜单并显示
     */
    private void loadMenus() {
        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在加载");
        PaperEngine.getInstance().getNetworkManager().requestMenu(this, forbidKeyPrefix, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // A non-String result leaves the loading prompt showing. An empty string shows the
                // network error instead.
                if (object instanceof String) {
                    if (!TextUtils.isEmpty(object.toString())) {
                        List<LearningCenterMenu> menus = LearningCenterMenu.parseMenuList(object.toString());
                        // The fresh list replaces the cached copy, so a later failed request can
                        // still show menus.
                        ResponseCache.getInstance().put(getForbidKey(), menus);
                        showMenus(menus);

                    } else {
                        showNetworkError();

                    }
                }
            }

            @Override
            public void onFailed(int resultID, String message) {
                // 请求失败时使用缓存的菜单
                List<LearningCenterMenu> cacheMenus = (List<LearningCenterMenu>) ResponseCache.getInstance().get(getForbidKey());
                // The cache may hold nothing for this key; showMenus then shows the network error.
                showMenus(cacheMenus);

            }

        });
    }


    /**
     * 显示网络异常
     */
    private void showNetworkError() {
        promptView.showPrompt(getResources().getString(R.string.exception_network_error),
                R.drawable.excepion_network_error, "重新加载", this);


    }

    /**
     * 显示菜单
     */
    private void showMenus(List<LearningCenterMenu> menus) {
        // A null or empty list, whether fresh or cached, leads to the retry prompt.
        if (menus != null && menus.size() > 0) {
            // Counts the tabs added here. The first tab's title goes on zhixueTab and the second's
            // on imgTab, whatever module each one is; for example, an upload menu listed first
            // labels zhixueTab.
            int menuCount = 0;
            for (LearningCenterMenu menu : menus) {
                JSONObject jsonObject = null;
                try {
                    // Each menu's otherInfo is JSON whose productParams object names the module
                    // and, for uploads, the photograph-button flag. A JSONException skips just
                    // that menu.
                    jsonObject = new JSONObject(menu.otherInfo).optJSONObject("productParams");
                    if (jsonObject == null) {
                        continue;
                    }
                    String module = jsonObject.optString("module");
                    String isShowPhotoGraphBtn = jsonObject.optString("isShowPhotographBtn");
                    if (TextUtils.equals(zxTabTag, module)) {

                        // When the tab host already holds tabs from an earlier pass, as on a
                        // reload, the tab is neither added again nor counted.
                        if (tabHost.getTabWidget().getTabCount() > menuCount) {

                        } else {

                            // 标题
                            if (menuCount == 0) {
                                zhixueTab.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "智学错题");

                            } else if (menuCount == 1) {
                                imgTab.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "上传错题");
                            }

                            tabHost.addTab(tabHost.newTabSpec(zxTabTag).setIndicator(module), ErrorBookZXFragment.class, null);
                            menuCount++;
                        }

                    } else if (TextUtils.equals(uploadTabTag, module)) {

                        Bundle bundle = new Bundle();
                        // Only the string "1" turns the photograph button on in
                        // PictureErrorTopicFragment's arguments.
                        if(TextUtils.equals(isShowPhotoGraphBtn,"1")) { //显示拍照按钮
                            bundle.putBoolean("isShowPhotographBtn",true);
                        } else {
                            bundle.putBoolean("isShowPhotographBtn",false);
                        }

                        if (tabHost.getTabWidget().getTabCount() > menuCount) {

                        } else {
                            if (menuCount == 0) {
                                zhixueTab.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "智学错题");
                            } else if (menuCount == 1) {
                                imgTab.setText(!TextUtils.isEmpty(menu.title) ? menu.title : "上传错题");

                            }
                            menuCount++;

                            tabHost.addTab(tabHost.newTabSpec(uploadTabTag).setIndicator(module),
                                    PictureErrorTopicFragment.class, bundle);
                        }
                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // With two tabs the switcher is shown. The background is set explicitly because
            // selectTab(0) returns early when tab 0 is already current.
            if (menuCount > 1) {
                promptView.hide();
                tabContainer.setBackgroundResource(R.drawable.bg_error_tab_sel_left);
                imgTab.setVisibility(View.VISIBLE);
                selectTab(0);
                // The initial tab is logged as a view of the zhixue tab.
                OperateRecord.recordErrorBookTab(getResources().getString(R.string.str_errorbook_for_zhixue));
            } else {
                promptView.hide();
                // With one tab or none, passing an empty title keeps the existing label and
                // restyles zhixueTab as a plain bold header with imgTab hidden.
                showSingleTitle("");
            }

        }else {
            showNetworkError();
        }
    }

    /**
     * 显示单个标题
     */
    private void showSingleTitle(String menuTitle){
        if (!TextUtils.isEmpty(menuTitle)) {
            zhixueTab.setText(menuTitle);
        }
        zhixueTab.setTextColor(getResources().getColor(R.color.black));
        zhixueTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px32));
        zhixueTab.getPaint().setFakeBoldText(true);
        imgTab.setVisibility(View.GONE);
        tabContainer.setBackgroundColor(getResources().getColor(R.color.white));
    }


    @Override
    public void promptClick() {
        // Retrying from the error prompt repeats the whole request, loading prompt included.
        loadMenus();
    }
}
