/*
 * Shows the state of a live or replay session: not started, joining, ended, or failed.
 * setArguments decodes the status ordinal, the course begin and end times and an optional error
 * message. onCreateView inflates the views and draws that status once through updateStatus.
 * Callers can later call updateStatus to switch screens. Each show method sets the image, the
 * state text and the visibility of the course-time line, and updateStatus then sets the text
 * colour. A ToolbarAutoHider is built on the view, and its pending hide is cancelled in onDestroy.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.ToolbarAutoHider;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.DateUtils;

/**
 * 文件描述：直播状态信息显示的Fragment
 */
public class GenseeLiveStatusFragment extends BaseFragment {
    

    public static final String ORDINAL_KEY = "ordinal_key";
    public static final String BEGIN_TIME_KEY = "begin_time_key";
    public static final String END_TIME_KEY = "end_time_key";
    
    public static final String ERROR_MSG_KEY = "error_msg";

    public enum  LiveStatus{
        NOT_START,              //直播未开始状态
        END,                    //直播或者回播结束状态
        JOIN_FAILURE,           //加入直播失败
        JOINING,                //加入直播中
        LIVE_EXCEPTION,         //直播出现异常
        PLAY_BACK_FAILURE,      //回播失败
    }

    //界面元素
    private ImageView stateImage;
    private TextView stateText;
    private TextView courseTimeText;


    private LiveStatus liveStatus;
    private long beginTime,endTime;
    private String errorMsg;

    private ToolbarAutoHider toolbar;

    /**
     * This starts true so the first updateStatus, run from onCreateView, always draws, even though
     * liveStatus already equals the status passed in from the arguments.
     */
    private boolean needsUpdate = true;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // The ordinal indexes LiveStatus.values(), so senders must use the enum's declared order.
        // A missing key gives 0, which is NOT_START. An ordinal outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        int ordinal = args.getInt(ORDINAL_KEY,0);
        beginTime = args.getLong(BEGIN_TIME_KEY,0);
        endTime = args.getLong(END_TIME_KEY,0);

        liveStatus = LiveStatus.values()[ordinal];

        // The "" default makes the failure screens fall back to their built-in text.
        errorMsg = args.getString(ERROR_MSG_KEY,"");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PocketResources.Layout.fragment_pocket_live_status_layout,null);

        stateImage = (ImageView)view.findViewById(PocketResources.Id.img_state);

        stateText = (TextView) view.findViewById(PocketResources.Id.txt_state);

        courseTimeText = (TextView) view.findViewById(PocketResources.Id.txt_course_time);

        //按传入的状态绘制界面
        needsUpdate = true;
        updateStatus(liveStatus,errorMsg);

        // mContext is cast to Activity, so the fragment must be hosted by an Activity context.
        toolbar = new ToolbarAutoHider((Activity)mContext,view);

        return view;
    }

    /**
     * After the first draw, a call with the current status returns at once, so a new msg for the
     * same status is ignored. For example, NOT_START then NOT_START draws once, and a later
     * JOIN_FAILURE redraws. The views must exist, so this must not run before onCreateView. A null
     * status makes the switch throw.
     */
    public void updateStatus(LiveStatus liveStatus,String msg){
        if (!needsUpdate)
            if (liveStatus == this.liveStatus)
                return;

        needsUpdate = false;

        this.liveStatus = liveStatus;

        //不同状态界面的切换，绘制界面
        switch (this.liveStatus){
            case END:
                showEnd();
                break;
            // A join failure and a live exception share one screen and one default message.
            case JOIN_FAILURE:
            case LIVE_EXCEPTION:
                showJoinFailure(msg);
                break;
            case JOINING:
                showJoining();
                break;
            case NOT_START:
                showNotStart();
                break;
            case PLAY_BACK_FAILURE:
                showPlayBackFailure(msg);
                break;
        }

        // The not-started state uses black text, and every other state uses gray.
        if (this.liveStatus == LiveStatus.NOT_START){
            stateText.setTextColor(mContext.getResources().getColorStateList(PocketResources.Color2.subject_black_color));
        }else{
            stateText.setTextColor(mContext.getResources().getColorStateList(PocketResources.Color2.subject_black_gray_color));
        }
    }

    private void showNotStart(){
        DefaultImageLoader.displayDefault(mContext,stateImage,PocketResources.DrawableRes2.p_live_time);
        courseTimeText.setVisibility(View.VISIBLE);
        stateText.setText(PocketResources.StringRes.str_p_live_not_start_txt);

        courseTimeText.setText(mContext.getString(PocketResources.StringRes.str_p_live_course_time_txt,formatCourseTime()));
    }

    /**
     * Builds "date （week） start-end" from beginTime and endTime. The week name is looked up as
     * weeks[weekOfDay-1], so a day of 1 maps to weeks[0]. Any value outside 1 to 7 leaves the week
     * part empty rather than indexing out of range. The week array needs at least seven entries.
     */
    private String formatCourseTime(){
        String date = DateUtils.formatTime(mContext.getString(PocketResources.StringRes.str_mouth_day_date_format),beginTime);
        String [] weeks = mContext.getResources().getStringArray(PocketResources.ArrayRes.str_weeks_txt);
        int weekOfDay = DateUtils.getDayOfWeek(beginTime);
        String week = "";

        if (weekOfDay >= 1 && weekOfDay <= 7)
            week = weeks[weekOfDay-1];

        String start = DateUtils.formatTime(DateUtils.TIME_FORMAT,beginTime);
        String end = DateUtils.formatTime(DateUtils.TIME_FORMAT,endTime);

        return String.format("%s （%s） %s-%s",date,week,start,end);
    }

    private void showJoining(){
        DefaultImageLoader.displayDefault(mContext,stateImage,PocketResources.DrawableRes2.p_live_time);
        courseTimeText.setVisibility(View.VISIBLE);
        stateText.setText(PocketResources.StringRes.str_p_live_joining);

        courseTimeText.setText(mContext.getString(PocketResources.StringRes.str_p_live_course_time_txt,formatCourseTime()));
    }

    private void showJoinFailure(String msg){
        DefaultImageLoader.displayDefault(mContext,stateImage,PocketConstants.NETWORKERROR_RES_IMG_ID);
        courseTimeText.setVisibility(View.GONE);
        
        // A null or empty msg shows the default join-failure text. Otherwise the caller's message
        // replaces it.
        if(TextUtils.isEmpty(msg)){
            stateText.setText(PocketResources.StringRes.str_p_join_live_failure);
        }else{
            stateText.setText(msg);
        }
    }

    private void showPlayBackFailure(String msg){
        DefaultImageLoader.displayDefault(mContext,stateImage,PocketConstants.NETWORKERROR_RES_IMG_ID);
        courseTimeText.setVisibility(View.GONE);
        
        // A null or empty msg shows the default replay-failure text.
        if(TextUtils.isEmpty(msg)){
            stateText.setText(PocketResources.StringRes.str_p_play_back_failuer);
        }else{
            stateText.setText(msg);
        }
    }

    /**
     * The course time is hidden once the session has ended.
     */
    private void showEnd(){
        DefaultImageLoader.displayDefault(mContext,stateImage,PocketResources.DrawableRes2.p_live_end);
        courseTimeText.setVisibility(View.GONE);
        stateText.setText(PocketResources.StringRes.str_p_live_is_end_txt);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its view was created.
        if (toolbar != null){
            toolbar.cancelHide();
        }
    }

}
