/*
 * Shows the teacher's slides in a document view bound to either a live player or a playback
 * player, whichever constructor supplied one. Each setter stores its value and calls apply. apply
 * does nothing until onCreateView has found the view. onCreateView then binds the player and
 * applies every value stored so far, so setters may be called before the view exists.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;

/**
 * 课堂文档区：显示老师的课件。全屏、显示模式（0 正常，1 放大铺满）和是否处于活动状态由播放页设置
 */
public class DocFragment extends BaseFragment {

    private Player player;
    private VODPlayer vodPlayer;
    private View rootView;
    private View docView;
    private boolean active = true;
    private boolean fullscreen = false;
    private boolean shown = true;
    private int screenMode = 0;

    public DocFragment() {
    }

    @SuppressLint("ValidFragment")
    public DocFragment(Player player) {
        this.player = player;
    }

    @SuppressLint("ValidFragment")
    public DocFragment(VODPlayer vodPlayer) {
        this.vodPlayer = vodPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(PocketResources.Layout.gensee_doc, container, false);
        docView = rootView.findViewById(PocketResources.Id.doc_view);
        // Only the player given to the constructor is bound; with the no-argument constructor
        // neither player is bound.
        if (player != null) {
            player.setGSDocViewGx((GSDocViewGx) docView);
        }
        if (vodPlayer != null) {
            vodPlayer.setGSDocViewGx((GSDocViewGx) docView);
        }
        // Applies state set before the view was created.
        apply();
        return rootView;
    }

    public void setActive(boolean active) {
        this.active = active;
        apply();
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        apply();
    }

    /** 0 正常，其余为全屏 */
    public void setFullscreen(int fullscreenState) {
        setFullscreen(fullscreenState != 0);
    }

    /**
     * Both aliases only forward to setShown.
     */
    public void setVisible(boolean visible) {
        setShown(visible);
    }

    public void setShowing(boolean showing) {
        setShown(showing);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        apply();
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
        apply();
    }

    /** 视图还未创建或模式未变时不切换 */
    public boolean switchScreenMode(int screenMode) {
        // Before the view exists, nothing is stored, unlike setScreenMode, and the caller gets
        // false.
        if (docView == null || this.screenMode == screenMode) {
            return false;
        }
        setScreenMode(screenMode);
        return true;
    }

    private void apply() {
        if (docView == null) {
            return;
        }
        // Hidden unless both active and shown; INVISIBLE keeps the view's space in the layout.
        docView.setVisibility(active && shown ? View.VISIBLE : View.INVISIBLE);
        // Example: screenMode 0 and not fullscreen gives 0.9. screenMode 1, or fullscreen with any
        // mode, gives 1.0.
        float scale = screenMode == 1 || fullscreen ? 1.0f : 0.9f;
        docView.setScaleX(scale);
        docView.setScaleY(scale);
    }
}
