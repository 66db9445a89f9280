/*
 * Shows one bonus entry of a report card: the name of a knowledge point and the score it added.
 * The layout is inflated into this vertical LinearLayout. initView looks up the two text views
 * once, and onFillView sets the caller's strings on them each time the entry is bound.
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
 * 成绩单加分详情view
 */
public class ScoreBonusDetailView extends LinearLayout{

    /**
     * Stored in the constructor but not used elsewhere in this class.
     */
    private Context mContext;
    //加分知识点名称
    private TextView mKnowledgeNameTv;
    //加分知识点得分
    private TextView mKnowledgeScoreTv;

    public ScoreBonusDetailView(Context context) {
        this(context,null);
    }

    public ScoreBonusDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBonusDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        // Inflating with this view as root attaches the layout, so initView can find the name and
        // score views right after.
        LayoutInflater.from(context).inflate(PocketResources.Layout.bonus_detail_view, this);
        this.setOrientation(LinearLayout.VERTICAL);
        //初始化view
        initView();

    }

    /**
     * 填充view显示信息
     */
    public void onFillView(String knowledgePointName, String knowledgePointScore){
        // Both values are shown exactly as passed; formatting the score is left to the caller.
        mKnowledgeNameTv.setText(knowledgePointName);
        mKnowledgeScoreTv.setText(knowledgePointScore);
    }

    /**
     * 初始化view视图
     */
    private void initView(){
        // These lookups depend on the layout inflated in the constructor and would return null if
        // called before it.
        mKnowledgeNameTv = (TextView) findViewById(PocketResources.Id.bonus_knowledge_name_tv);
        mKnowledgeScoreTv = (TextView) findViewById(PocketResources.Id.bonus_knowledge_score_tv);
    }
}
