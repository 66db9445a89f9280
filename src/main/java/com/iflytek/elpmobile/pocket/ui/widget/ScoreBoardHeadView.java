/*
 * Shows a report card's course header: a course name line and a line describing attendance. Both
 * lines come from an inflated layout. The constructor finds the two text views once, and
 * setViewContent writes the caller's strings into them.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 成绩单课程信息view
 */
public class ScoreBoardHeadView extends LinearLayout{

    /**
     * Kept from the constructor but never read again in this class.
     */
    private Context mContext;

    private TextView mCoureNameTv;
    private TextView mCourseSituationTv;

    public ScoreBoardHeadView(Context context) {
        this(context,null);
    }

    public ScoreBoardHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBoardHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        // Passing this view as the root attaches the inflated layout to it, which lets initView
        // find the text views.
        LayoutInflater.from(mContext).inflate(PocketResources.Layout.score_board_head_view, this);
        this.setOrientation(LinearLayout.VERTICAL);
        // Must follow the inflate call; before it the ids do not exist in this view and the fields
        // would be null.
        initView();

    }

    /**
     * 设置view填充数据
     */
    public void setViewContent(String courseNameInfo,String courseSituationInfo){
//          对应的课程名称
        mCoureNameTv.setText(courseNameInfo);
        // The text is set as given; a null string clears the line.
        mCourseSituationTv.setText(courseSituationInfo);
    }

    /**
     * 初始化布局 view
     */
    private void initView(){
        mCoureNameTv = (TextView) findViewById(PocketResources.Id.course_name_tv);
        mCourseSituationTv =  (TextView) findViewById(PocketResources.Id.course_attended_situation);
    }
}
