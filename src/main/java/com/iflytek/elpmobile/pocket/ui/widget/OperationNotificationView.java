/*
 * A notification bar that shows one line of text; tapping it opens either an external web link or
 * an in-app link. setNotificationText stores the text and both links, and the click listener reads
 * the links only when a tap happens, so the most recent call decides the target. A tap is reported
 * through StatisticsUtils only when a link will actually open. If both links are empty, a tap does
 * nothing.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;

/**
 * 通知栏
 *
 */
public class OperationNotificationView extends LinearLayout {


    private TextView mNotificationTxt;
    private Context mContext;

    private String mNoticeInLink;
    private String mNoticeOutLink;

    /**
     * The text is applied only if the view exists, but both links are stored in any case; either
     * link may be null or empty.
     */
    public void setNotificationText(String mText, String mInLink, String mOutLin) {
        if (mNotificationTxt != null) {
            mNotificationTxt.setText(mText);
        }

        this.mNoticeInLink = mInLink;
        this.mNoticeOutLink = mOutLin;
    }

    public OperationNotificationView(Context context) {
        this(context, null);
    }

    public OperationNotificationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationNotificationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        LayoutInflater.from(mContext).inflate(PocketResources.Layout.pocket_operation_notification, this);

        setOrientation(VERTICAL);

        initView();
    }


    private void initView() {
        mNotificationTxt = (TextView) findViewById(PocketResources.Id.operation_notification_txt);

        // Only the text view is clickable, not the rest of the bar.
        mNotificationTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 外链优先，其次站内跳转
                if (!TextUtils.isEmpty(mNoticeOutLink)) {
                    StatisticsUtils.reportClick();

                    WebDetailActivity.launch(mContext, mNoticeOutLink, null);
                } else if (!TextUtils.isEmpty(mNoticeInLink)) {
                    // The in-app link is handed to PlugActivator, which resolves it against the
                    // current context.
                    StatisticsUtils.reportClick();

                    PlugActivator.getInstance().launchPlugin(mContext, mNoticeInLink);
                }
            }
        });
    }



}
