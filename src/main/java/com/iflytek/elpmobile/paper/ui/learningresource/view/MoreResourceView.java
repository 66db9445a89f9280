/*
 * Shows a banner carousel and a two-column menu grid for learning resources, driven by an MVP
 * presenter. Attaching to a window, or calling reloadData, asks the presenter for the menu config
 * and then the banner config. Results arrive through the model callback methods, which may run
 * twice per request (cached, then fresh); each run shows or hides a section and notifies the
 * listener. Clicks on menus or banners clear the click flag and then open a web page, a plugin or
 * an activity. The host should forward pause, resume and destroy to the banner.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.LearningMenuAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreResourceView extends MvpLinearLayout implements AdBannerView.OnBannerClickListener,
        LearningMenuAdapter.OnMenuClickListener, MoreResourceMvpContract.MoreResourceMvpView, PocketDataView {

    private RecyclerView recyclerView;

    private AdBannerView bannerView;

    private LearningMenuAdapter adapter;

    private MoreResourceListener listener;

    private View moreLayout;
    private View bannerDivider;
    private View moreDivider;

    public MoreResourceView(Context context) {
        super(context);
        initView();
    }

    public MoreResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MoreResourceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setListener(MoreResourceListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // The layout is attached to this view itself, and the detail icon and text inside it are
        // hidden right away.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.rocommend_more_resource_view, this, true);

        findViewById(AppResources.Id.detail_iv).setVisibility(GONE);
        findViewById(AppResources.Id.detail_txt).setVisibility(GONE);
        recyclerView = (RecyclerView) findViewById(AppResources.Id.recommend_resource_recycler_view);
        // Two columns. Nested scrolling is turned off below so the grid does not take part in
        // nested scrolling with a parent.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        bannerView = (AdBannerView) findViewById(AppResources.Id.banner_view);
        bannerDivider = findViewById(AppResources.Id.banner_divider);
        moreLayout = findViewById(AppResources.Id.more_layout);
        moreDivider = findViewById(AppResources.Id.more_divider);

        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public MvpPresenter createPresenter() {
        return createMoreResourcePresenter();
    }

    public MoreResourceMvpContract.MoreResourcePresenter createMoreResourcePresenter() {
        return new MoreResourcePresenterImpl();
    }


    @Override
    protected void onAttachedToWindow() {
        // Every attach reloads both configs, so detaching and reattaching sends new requests; menu
        // loading starts before banner loading.
        super.onAttachedToWindow();
        ((MoreResourceMvpContract.MoreResourcePresenter) getPresenter()).loadDetailConfig(getContext());
        ((MoreResourceMvpContract.MoreResourcePresenter) getPresenter()).loadKnowledgeConfig(getContext());
    }

    @Override
    public void requestKnowledgeConfigSuccess(List<AdInfo> infoList) {
        // The listener is told on every delivery, cached or fresh, empty or not, before visibility
        // changes.
        if (listener != null ){
            listener.onLoadFinished(this);
        }

        if (bannerView == null) {
            return;
        }

        // The banner and its divider show only for a non-empty list; each delivery restarts the
        // banner with the new list.
        if (infoList != null && infoList.size() > 0) {
            bannerView.setVisibility(VISIBLE);
            bannerDivider.setVisibility(VISIBLE);
            bannerView.setOnBannerClickListener(this);
            bannerView.setAdInfos(infoList);
            bannerView.start();
        } else {
            bannerView.setVisibility(GONE);
            bannerDivider.setVisibility(GONE);
        }

    }

    @Override
    public void requestDetailConfigSuccess(List<LearningCenterMenu> menuList) {
        if ( listener != null ) {
            listener.onLoadFinished(this);
        }

        if( menuList != null && menuList.size() > 0) {
            // A new adapter is built on every non-empty delivery, replacing the one from the
            // cached pass.
            adapter = new LearningMenuAdapter(getContext(), menuList);
            adapter.setOnMenuClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
            moreDivider.setVisibility(VISIBLE);
        } else {
            // An empty or null list hides the grid together with its header layout and divider.
            moreDivider.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            moreLayout.setVisibility(GONE);
        }
    }

    @Override
    public void refresh() {
        ((MoreResourceMvpContract.MoreResourcePresenter) getPresenter()).loadDetailConfig(getContext());
        ((MoreResourceMvpContract.MoreResourcePresenter) getPresenter()).loadKnowledgeConfig(getContext());
    }

    @Override
    public void onMenuClick(LearningCenterMenu menu) {
        if (menu != null) {
            // The flag is cleared only for non-null menus, before the menu is opened.
            LearningResourceClickRecord.resetClickFlag();
            openMenu(menu);
        }

    }

    protected void openMenu(LearningCenterMenu menu) {
        // Menus without otherInfo are ignored; otherInfo must be a JSON object holding openMode
        // and, optionally, productParams.
        if (!TextUtils.isEmpty(menu.otherInfo)) {
            // The click is recorded before parsing, so malformed JSON is still counted.
            OperateRecord.recordMenuClick(menu.title);
            try {
                JSONObject obj = new JSONObject(menu.otherInfo);
                // optString yields productParams as text, or "" when absent, for the plugin call.
                String paramsInJson = obj.optString("productParams");

                // openMode "web", in any letter case, opens linkUrl in the built-in browser; both
                // branches below do the same whether or not productParams is present.
                if ("web".equalsIgnoreCase(obj.optString("openMode"))) {
                    JSONObject productParams = obj.optJSONObject("productParams");
                    if(productParams != null) {
                        WebDetailActivity.launch(getContext(), menu.linkUrl, menu.title);
                    }else {
                        WebDetailActivity.launch(getContext(), menu.linkUrl, menu.title);
                    }
                } else {
                    // Any other mode opens the plugin named by menu.name; a false result shows a
                    // toast.
                    boolean flag = PlugActivator.getInstance().openPluginWithParams(getContext(), menu.name, paramsInJson);
                    if (!flag) {
                        CustomToast.show(getContext(), "暂不支持该功能", 0);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and nothing opens.
                Logger.error("MoreResourceView", e.getMessage());
            }
        }
    }

    @Override
    public void onBannerClick(int position, AdInfo adInfo) {
        // The flag is cleared before the banner is inspected, even when no link leads anywhere.
        LearningResourceClickRecord.resetClickFlag();
        String url = adInfo.getExternalLinkUri();
        String inner = adInfo.getInnerLinkUri();
        String otherInfo = adInfo.getOtherInfo();
        // Priority order: an inner link opens a plugin, else an external link opens the browser,
        // else otherInfo is used as an activity class name. Only the first two record the click.
        if (!TextUtils.isEmpty(inner)) {
            OperateRecord.recordBannerClick(adInfo.getId(), inner);
            PlugActivator.getInstance().launchPlugin(getContext(), inner);
        } else if (!TextUtils.isEmpty(url)) {
            OperateRecord.recordBannerClick(adInfo.getId(), url);
            openWebPage(adInfo.getTitle(), url);
        } else if (!TextUtils.isEmpty(otherInfo)) {
            openActivityByName(otherInfo);
        }
    }

    /**
     * 启动内置浏览器
     * @param title 界面顶部标题
     * @param url 跳转链接
     */
    public void openWebPage(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebDetailActivity.launch(getContext(), url, title);
        }
    }

    public void openActivityByName(String activity) {
        // Starts an activity by class name within this app's package; any exception, such as an
        // unknown class, is caught, so the click simply does nothing.
        try {
            Intent intent = new Intent();
            intent.setClassName(getContext(), activity);
            getContext().startActivity(intent);

        } catch ( Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public void destroyBanner() {
        // After destroy the field is null, so pauseBanner and resumeBanner become no-ops.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    public void pauseBanner() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void resumeBanner() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }
}
