/*
 * Subclasses the GenSee vote view and adds nothing; both constructors pass straight through, so it
 * can be created in code or inflated from XML.
 */
package com.iflytek.elpmobile.pocket.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.GSVoteView;

/**
 * 直播间的投票面板，交给播放器显示老师发布的投票
 */
public class GSImplVoteView extends GSVoteView {

    public GSImplVoteView(Context context) {
        super(context);
    }

    public GSImplVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
