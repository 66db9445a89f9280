/*
 * Hosts a GSVideoView for a Gensee player. The constructor used decides between the VOD player and
 * the live Player, and onCreateFragmentView hands the inflated video view to whichever one was
 * supplied. The lifecycle hooks do nothing, and onFragmentDestroyView returns the root view.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.PocketResources;

public class VideoFragment extends BaseFragment {

        private View rootView;

        private GSVideoView videoView;

        /**
         * Chooses which of vodPlayer or player gets the video view. The no-argument constructor
         * leaves both null, so no player is connected.
         */
        private boolean isVodMode = false;
        private boolean visible = true;
        private VODPlayer vodPlayer;
        private Player player;
        public VideoFragment() {
        }

        @SuppressLint("ValidFragment")
        public VideoFragment(VODPlayer vodPlayer)
        {
            this.vodPlayer = vodPlayer;
            isVodMode = true;
        }

        @SuppressLint("ValidFragment")
        public VideoFragment(Player player)
        {
            this.player = player;
            isVodMode = false;
        }

        public void setVisible(boolean visible)
        {
            this.visible = visible;
        }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(PocketResources.layout.gensee_video, null);
            videoView = (GSVideoView) rootView.findViewById(PocketResources.id.imvideoview);

            // The view and its surface are made translucent so that layers behind them show
            // through where no frame is drawn.
            videoView.setBackgroundColor(Color.TRANSPARENT);
            if (videoView.getHolder() != null) {
                videoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
            if(isVodMode)
            {
                if(vodPlayer != null)
                    vodPlayer.setGSVideoView(videoView);
            }
            else
            {
                if(player != null)
                    player.setGSVideoView(videoView);
            }
            return rootView;
    }

    /**
     * Takes a View visibility constant such as View.GONE, and does nothing before the view is
     * inflated.
     */
    public void setVideoVisibility(int visible)
    {
        if(videoView != null)
            videoView.setVisibility(visible);
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {

    }
}
