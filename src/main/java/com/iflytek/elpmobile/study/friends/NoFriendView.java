/*
 * A frame built entirely in code: a full background image with a clickable add-friend button
 * centred at the bottom, raised by the px200 dimension, that opens AddFriendsActivity. The
 * constructor's context is captured as final and used both to read that margin and to start the
 * activity.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;

public class NoFriendView extends FrameLayout {
    
    public NoFriendView(Context context) {
        this(context, null);
    }
    
    public NoFriendView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setBackgroundResource(R.drawable.addfriends);
        
        ImageView addfriendBtn = new ImageView(getContext());
        addfriendBtn.setImageResource(R.drawable.add_friends_selector);
        addfriendBtn.setClickable(true);
        addfriendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddFriendsActivity.class);
                context.startActivity(intent);
            }
        });
        
        LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom-centre gravity combined with the bottom margin below keeps the button above the
        // frame's lower edge.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.px200));
        addView(addfriendBtn, params);
    }
    
}
