/*
 * Shows the waiting screen while a live session or a replay loads. setArguments stores the live
 * flag, and onCreateView reads it to pick the prompt text under the loading animation. The
 * animation runs from onResume until onPause. A ToolbarAutoHider is built on the inflated view and
 * has its pending hide cancelled in onDestroy.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.ToolbarAutoHider;
import com.iflytek.elpmobile.pocket.ui.widget.BaseLoadingIconAnimationView;
import com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview.AutoScrollHelper;
import com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview.AutoScrollListAdapter;

/**
 * 文件描述：直播或者回放时等待加载的界面
 */
public class GenseeGuideFragment extends BaseFragment {

    //是否是直播
    private boolean isLive;

    public static final String IS_LIVE_KEY = "is_live";


    //动画界面
    private ListView listView;
    private AutoScrollHelper autoScrollHelper;
    private BaseLoadingIconAnimationView loadingView;
    private AutoScrollListAdapter listAdapter;

    private ToolbarAutoHider toolbar;

    /**
     * The flag defaults to false, so a fragment given no arguments shows the replay prompt.
     */
    public GenseeGuideFragment(){
        isLive = false;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // The flag is read only in onCreateView, so arguments must be set before the view is
        // created. A null Bundle throws here.
        isLive = args.getBoolean(IS_LIVE_KEY,false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PocketResources.Layout.fragment_pocket_my_gensee_guide_layout,null);

        loadingView = (BaseLoadingIconAnimationView)view.findViewById(PocketResources.Id.v_loading);

        int textResId = isLive ?
                PocketResources.StringRes.str_p_live_pro_txt : PocketResources.StringRes.str_p_play_back_pro_txt;

        loadingView.setTextLoadText(textResId);

        // mContext is cast to Activity, so this fragment must be attached to an Activity context.
        toolbar = new ToolbarAutoHider((Activity)mContext,view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation starts on every resume and stops in onPause, so it runs only while the
        // fragment is in the foreground.
        loadingView.startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();

        loadingView.stopAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The toolbar is null if onCreateView never ran, so the null check keeps an early destroy
        // from throwing.
        if (toolbar != null){
            toolbar.cancelHide();
        }
    }
}
