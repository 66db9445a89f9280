/*
 * Error placeholder for a failed network load. It inflates its own layout into this LinearLayout
 * and offers a retry by tapping either the refresh image or the refresh text. Both taps share one
 * RetryClickListener, which hides the view and then calls the optional OnRetryListener, so the
 * host must show the view again if the retry fails.
 */
package com.iflytek.elpmobile.englishweekly.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * <pre>
 * @description 网络错误
 * </pre>
 */
public class NetErrorView extends LinearLayout{
    private Context context;
    private OnRetryListener retryListener;

    private ImageView refreshImage;
    private TextView tipText;
    private TextView refreshText;

    public NetErrorView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    private void initView(){
        RetryClickListener clickListener=new RetryClickListener();
        // Inflates with this view as parent, so the layout's views become its children and are
        // looked up through the returned root.
        View view= LayoutInflater.from(context).inflate(PocketResources.Layout.report_nonet_layout,this);
        refreshImage=(ImageView)view.findViewById(PocketResources.Id.refresh_image);
        tipText=(TextView)view.findViewById(PocketResources.Id.tip_txt);
        refreshText=(TextView)view.findViewById(PocketResources.Id.refresh_txt);
        refreshText.setOnClickListener(clickListener);
        refreshImage.setOnClickListener(clickListener);
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setTipText(String content){
        tipText.setText(content);
    }

    class RetryClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Hides itself before notifying, so the view disappears even when no retry listener
            // has been set.
            setVisibility(GONE);
            if(retryListener!=null){
                retryListener.onRetry();
            }
        }
    }

    public interface OnRetryListener{
        void onRetry();
    }

}
