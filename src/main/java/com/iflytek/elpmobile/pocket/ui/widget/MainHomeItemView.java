/*
 * Renders one row of the pocket home screen, with an icon, a title, a description and an optional
 * count badge, and opens the matching feature when the row is tapped. The row's identity comes
 * from the view's tag, which the constructor reads as an index into MainHomeItemType. That type
 * sets the icon and texts and later chooses the branch in onClick. Most branches launch an
 * activity or helper and then record a click statistic.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.Md5Verifier;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionListActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMyCoinActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSuperScholarActivity;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.Map;

public class MainHomeItemView extends LinearLayout implements View.OnClickListener{
    /**
     * Each constant holds a title string id, an icon drawable id and a description string id, in
     * that order. Constants are picked by position, so reordering them changes which row a given
     * tag shows.
     */
    public enum MainHomeItemType{
        DAILY_QUESTION(PocketResources.StringRes.p_study_garden, PocketResources.DrawableRes2.p_s_subject_icon, PocketResources.StringRes.str_p_more_study_material),
        EXAMINATION_PAPER(PocketResources.StringRes.str_p_elite_examination_paper, PocketResources.DrawableRes2.p_s_study_icon, PocketResources.StringRes.str_p_more_study_material),
        SUPER_SCHOLAR(PocketResources.StringRes.str_p_super_scholar, PocketResources.DrawableRes2.p_ho_learn_icon, PocketResources.StringRes.str_p_show_your_glory),
        LEARN_COIN(PocketResources.StringRes.str_p_learn_the_coin, PocketResources.DrawableRes2.p_s_gold_icon, PocketResources.StringRes.str_p_more_study_material),
        MATERIAL(PocketResources.StringRes.p_material, PocketResources.DrawableRes2.p_ho_material_icon, PocketResources.StringRes.str_p_more_study_material),
        GET_TO_KNOW(PocketResources.StringRes.str_p_how_to_have_lesson, PocketResources.DrawableRes2.p_s_shu_l, PocketResources.StringRes.str_p_how_to_have_lesson),
        SO_BOT_CHAT(PocketResources.StringRes.pocket_so_bot_chat, PocketResources.DrawableRes2.sochat, PocketResources.StringRes.pocket_so_bot_chat),
        HOW_TO_HAVE_LESSON(PocketResources.StringRes.pocket_how_to_have_lesson, PocketResources.DrawableRes2.p_s_shu_l, PocketResources.StringRes.pocket_how_to_have_lesson);
        int titleResId;
        int imgResId;
        public int	desResId;

        MainHomeItemType(int titleRes, int tmgRes, int desResId){
            this.titleResId = titleRes;
            this.imgResId = tmgRes;
            this.desResId = desResId;
        }

        public int getTitleResId(){
            return titleResId;
        }
        public int getTmgResId(){
            return imgResId;
        }
    }
    private View mViewIcon;
    private TextView mTxtTitle;
    private TextView mTxtNum;
    private TextView mTxtDes;

    private MainHomeItemType mMainHomeItemType;


    public MainHomeItemView(Context context){
        this(context, null);
    }

    public MainHomeItemView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        inflate(context, PocketResources.Layout.view_p_main_item, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mViewIcon = findViewById(PocketResources.Id.view_icon);
        mTxtTitle = (TextView) findViewById(PocketResources.Id.txt_title);
        mTxtNum = (TextView) findViewById(PocketResources.Id.txt_num);
        // The count badge starts hidden and appears only after setNum gets a positive value.
        mTxtNum.setVisibility(View.GONE);
        mTxtDes = (TextView)findViewById(PocketResources.Id.txt_des);

        // The tag must be set, for example in the layout, to the decimal index of a constant. A
        // missing tag throws NullPointerException, a non-number throws NumberFormatException, and
        // an index outside 0 to 7 throws ArrayIndexOutOfBoundsException. For example, tag "2"
        // gives SUPER_SCHOLAR.
        int itemIndex = Integer.valueOf(getTag().toString());
        setMainHomeItemType(MainHomeItemType.values()[itemIndex]);

        setOnClickListener(this);
    }

    private void setMainHomeItemType(MainHomeItemType mainHomeItemType){
        mMainHomeItemType = mainHomeItemType;
        mViewIcon.setBackgroundResource(mMainHomeItemType.getTmgResId());
        mTxtTitle.setText(mainHomeItemType.getTitleResId());
        mTxtDes.setText(mMainHomeItemType.desResId);
    }

    public void setNum(int num){
        // Zero and negative counts hide the badge rather than showing 0.
        if(num > 0){
            mTxtNum.setVisibility(View.VISIBLE);
            mTxtNum.setText(String.valueOf(num));
        }else{
            mTxtNum.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (mMainHomeItemType){
            case GET_TO_KNOW:
            case HOW_TO_HAVE_LESSON:
                // Both intro rows open the configured introduce page, but only when the config,
                // its introduce entry and the URL are all present.
                PocketConfigManager.ConfigInfo configInfo = PocketConfigManager.getInstance().getConfigInfo();
                if (configInfo != null && configInfo.introduce != null &&
                        !TextUtils.isEmpty(configInfo.introduce.url))
                {
                    String rawUrl = configInfo.introduce.url;
                    // The grade code comes from the current account and is inserted as given,
                    // without encoding.
                    String gradeCode = AccountManager.getInstance(getContext()).getGradeCode();

                    // 已带参数的地址用&追加，否则用?
                    Map<String, String> paramMap = Md5Verifier.getUrlParams(rawUrl);
                    // If parseUrlParams finds parameters, the grade code is appended with &;
                    // otherwise it is appended with ?. A URL ending in "?a=1" gets "&gradeCode="
                    // plus the code, and one with no query gets "?gradeCode=" plus the code.
                    String group = paramMap != null && paramMap.size() != 0 ? "%s&gradeCode=%s" : "%s?gradeCode=%s";
                    String joinedUrl = String.format(group, rawUrl, gradeCode);

                    PocketCourseDetailActivity.launch(getContext(),
                            null,
                            joinedUrl);

                    // onIntroduceOpen is recorded only when the page opens, while onIntroduceClick
                    // below is recorded on every tap of these rows.
                    StatisticsUtils.onIntroduceOpen();
                }
                StatisticsUtils.onIntroduceClick();
                break;
            case MATERIAL:
                // The cast needs the view's context to be an Activity; any other context throws
                // ClassCastException here.
                ToastUtils.openMaterial((Activity)getContext());
                StatisticsUtils.onMaterialClick();
                break;
            case DAILY_QUESTION:
                // Daily question and exam paper both start DailyQuestionListActivity with the same
                // item type. They differ in group id, 1 here and 0 below, and in their title,
                // description and icon resources.
                DailyQuestion dailyQuestion = new DailyQuestion();
                dailyQuestion.itemType = 0;
                dailyQuestion.setGroupId(1);
                dailyQuestion.setGroupTitleResId(PocketResources.StringRes.str_p_daily_question);
                dailyQuestion.setGroupDesResId(PocketResources.StringRes.str_p_daily_question_des);
                dailyQuestion.setGroupIndicationResId(PocketResources.DrawableRes2.p_subject_icon);
                DailyQuestionListActivity.start(getContext(), dailyQuestion);

                StatisticsUtils.onDailyQuestionClick();
                break;
            case EXAMINATION_PAPER:
                dailyQuestion = new DailyQuestion();
                dailyQuestion.itemType = 0;
                dailyQuestion.setGroupId(0);
                dailyQuestion.setGroupTitleResId(PocketResources.StringRes.str_p_elite_examination_paper);
                dailyQuestion.setGroupDesResId(PocketResources.StringRes.str_p_elite_examination_paper_des);
                dailyQuestion.setGroupIndicationResId(PocketResources.DrawableRes2.p_test_paper_icon);
                DailyQuestionListActivity.start(getContext(), dailyQuestion);

                StatisticsUtils.onExaminationPaperClick();
                break;
            case SUPER_SCHOLAR:
                PocketSuperScholarActivity.start(getContext());

                StatisticsUtils.onSuperScholarClick();
                break;
            case LEARN_COIN:
                // The coin page opens only when interceptMyCoin returns false.
                if(!ToastUtils.interceptMyCoin(getContext())){
                    PocketMyCoinActivity.start(getContext());
                }
                break;
            case SO_BOT_CHAT:
                ToastUtils.openSoBotChat(getContext());
                StatisticsUtils.onSoBotChatClick();
                break;
        }
    }
}
