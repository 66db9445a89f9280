/*
 * A RelativeLayout that inflates study_lib_no_data_view into itself and exposes two text lines
 * plus an embedded NoFriendView. Setting either text line hides the no-friend panel.
 * showNoFriendState shows that panel, hides the icon container and the second line, and makes the
 * whole view visible. show and hide switch between VISIBLE and GONE.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class NoDataView extends RelativeLayout {
    
    private View inflatedView;
    
    private TextView firstLineText;
    
    private TextView secondLineText;
    
    private NoFriendView noFriendView;
    
    private Context context;
    
    public NoDataView(Context context) {
        this(context, null);
    }
    
    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        // The findViewById lookups below search this view's children, so they only work after the
        // inflated layout has been added.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.study_lib_no_data_view, null);
        addView(inflatedView);
        firstLineText = (TextView) findViewById(R.id.no_data_text_first_line);
        secondLineText = (TextView) findViewById(R.id.no_data_text_second_line);
        noFriendView = (NoFriendView) findViewById(R.id.no_friend);
    }
    
    public void show() {
        setVisibility(View.VISIBLE);
    }
    
    public void hide() {
        setVisibility(View.GONE);
    }
    
    public void setFirstLineText(CharSequence text) {
        firstLineText.setText(text);
        noFriendView.setVisibility(View.GONE);
    }
    
    public void setSecondLineText(CharSequence text) {
        secondLineText.setText(text);
        noFriendView.setVisibility(View.GONE);
    }
    
    /**
     * The icon container and second line stay hidden afterwards; the text setters never make them
     * visible again.
     */
    public void showNoFriendState() {
        noFriendView.setVisibility(View.VISIBLE);
        findViewById(R.id.no_data_icon_container).setVisibility(View.GONE);
        secondLineText.setVisibility(View.GONE);
        show();
    }
    
}
