/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the SDK's vote panel.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GSVoteView extends FrameLayout {

    public GSVoteView(Context context) {
        super(context);
    }

    public GSVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
