/*
 * Lists daily questions or elite papers as subject tabs in a ViewPager, for a grade chosen through
 * BaseGradeSelectActivity. initViews reads the question extra, sets requestCode and useCache,
 * styles the tab strip, and requests grades. onGradeSelected builds the pager adapter on the first
 * selection and refreshes it on later ones.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.DailyQuestionPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

public class DailyQuestionListActivity extends BaseGradeSelectActivity{
    public static final String EXTRA_QUESTION = "question";
    private ViewPager viewPager;
    private DailyQuestionPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    private DailyQuestion question;

    /**
     * Both a null context and a null question make this a no-op.
     */
    public static final void start(Context mContext, DailyQuestion question){
        if(mContext != null && question != null){
            Intent intent = new Intent();
            intent.putExtra(
                    EXTRA_QUESTION,
                    question
            );
            intent.setClass(
                    mContext,
                    DailyQuestionListActivity.class
            );
            mContext.startActivity(intent);
        }
    }
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(PocketResources.Layout.activity_pocket_daily_question_list);
        initViews();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    /**
     * Returns false for every message, so none are handled here.
     */
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int what, Object... args) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        question = (DailyQuestion) getIntent().getSerializableExtra(EXTRA_QUESTION);
        // requestCode and useCache are set before requestGrades runs at the end of this method, so
        // the grade request sees the question's group id and the cache setting.
        requestCode = question.getGroupId();
        useCache = true;
        if(question != null){
            // Group id 1 shows the daily-question title and 0 the elite-examination-paper title;
            // any other id keeps the layout's default title.
            if(question.getGroupId() == 1) {
                ((TextView) findViewById(PocketResources.Id.txt_head_title))
                        .setText(PocketResources.StringRes.str_p_daily_question);
            }else if(question.getGroupId() == 0){
                ((TextView)findViewById(PocketResources.Id.txt_head_title))
                        .setText(PocketResources.StringRes.str_p_elite_examination_paper);
            }
        }
        tabStrip = (PagerSlidingTabStrip) findViewById(PocketResources.Id.pst_tab);
        // Tabs use the default typeface, no dividers, transparent backgrounds and 32dp side
        // padding, so selection is shown by text colour alone.
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(PocketResources.Color2.pocket_main_text_tab_normal_color);
        tabStrip.setSelectedTextColorResource(PocketResources.Color2.subject_color);
        tabStrip.setTextSize(OSUtils.dpToPx(PocketConstants.TAB_SUBJECT_TEXT_SIZE));
        tabStrip.setDividerWidth(0);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabPaddingLeftRight(OSUtils.dpToPx(32.0F));
        tabStrip.setTabBackground(android.R.color.transparent);
        tabStrip.setSelectedTabBackground(android.R.color.transparent);

        viewPager = (ViewPager) findViewById(PocketResources.Id.vp_sub_content);
        // The page shows loading until grades arrive; onTryRefreshAgain repeats the same request.
        showPageLoading();
        requestGrades();
    }

    @Override
    protected void onGradeSelected(int position) {
        // The first selection creates the adapter with question, subjects and grade code and binds
        // the tab strip. Later selections reuse it through initSpinner.
        if(pagerAdapter == null) {
            pagerAdapter = new DailyQuestionPagerAdapter(this,getSupportFragmentManager());
            pagerAdapter.setQuestion(question);
            pagerAdapter.setSubjects(getSelectedGradeSubjects());
            pagerAdapter.setGradeCode(getGradeCode());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
        }else {
            initSpinner();
        }

        // The offscreen limit equals the tab count, so every subject page is kept; with 5 subjects
        // the limit is 5.
        viewPager.setOffscreenPageLimit(
                pagerAdapter.getCount()
        );
    }

    private void initSpinner() {
        // Returns to the first tab before the subject list changes, then notifies both the adapter
        // and the tab strip so the tabs redraw for the new grade.
        viewPager.setCurrentItem(0);
        pagerAdapter.setSubjects(getSelectedGradeSubjects());
        pagerAdapter.setGradeCode(getGradeCode());
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onTryRefreshAgain() {
        requestGrades();
    }
}
