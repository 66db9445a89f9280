/*
 * Card in the reward dialog that shows a trial ticket's time text. It keeps a reference to the
 * last ChildTrialInfo it was given.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;

public class DialogTrialCard extends RelativeLayout {

    private TextView mEndtime;

    private ChildTrialInfo mChildTrialInfo;

    public DialogTrialCard(Context context) {
        this(context, null);
    }

    public DialogTrialCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), AppResources.Layout.paper_layout_dialog_trial_card, this);
        mEndtime = (TextView) findViewById(AppResources.Id.dialog_trial_card_endtime);
    }

    public void setChildTrialInfo(ChildTrialInfo childTrialInfo) {
        mChildTrialInfo = childTrialInfo;
        // mTrialTime is shown as-is, with no date formatting. A null childTrialInfo throws
        // NullPointerException here, because its field is read.
        mEndtime.setText(mChildTrialInfo.mTrialTime);
    }

}
