/*
 * Shows one choice sub-question: its sort and title, the full score, the student's score when
 * corrected, the student's answer and a right-or-wrong verdict. newInstance packs the option bean
 * into the arguments, and initData unpacks it. initView reads that bean, so initData has to run
 * first.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestionAnswerFragment extends BaseMvpFragment {
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private static final String KEY_OPTION_BEAN = "optionListBean";
    private List<String> myAnswers = new ArrayList<>();
    /**
     * Holds at most one string, the option's correct answer, and is rendered only when the answer
     * is public.
     */
    private List<String> rightAnswers = new ArrayList<>();
    private TextView resultText, myAnswerText;
    /**
     * Text color for the rendered answers; the next two constants color the verdict text for right
     * and wrong.
     */
    private static final String COLOR_TEXT_DARK = "#FF262729";
    private static final String COLOR_RIGHT = "#FF05C1AE";
    private static final String COLOR_WRONG = "#FFFF673E";

    public static ChoiceQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean) {
        Bundle bundle = new Bundle();
        // The bean travels as a Parcelable in the arguments, so the fragment can be recreated with
        // it.
        bundle.putParcelable(KEY_OPTION_BEAN, optionBean);
        ChoiceQuestionAnswerFragment fragment = new ChoiceQuestionAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_choice_question_answer;
    }

    @Override
    public void initData() {
        // Arguments exist only when the fragment came from newInstance; if it was created any
        // other way, getArguments returns null here.
        optionBean = getArguments().getParcelable(KEY_OPTION_BEAN);
    }

    @Override
    public void initView() {
        // Clearing first keeps rightAnswers from growing if initView runs again for a new view,
        // which would duplicate the answer text.
        myAnswers.clear();
        rightAnswers.clear();
        TextView t_type = $(R.id.tv_type);
        TextView tv_question_score = $(R.id.tv_question_score);
        LinearLayout ll_my_answer = $(R.id.ll_my_answer);
        LinearLayout ll_right_answer = $(R.id.ll_right_answer);
        TextView tv_score = $(R.id.tv_score);
        LinearLayout rl_stu_score = $(R.id.rl_stu_score);
        ImageView img_answer = $(R.id.img_answer);
        TextView tv_right_answer = $(R.id.tv_right_answer);
        TextView tv_no_do = $(R.id.tv_no_do);
        resultText = $(R.id.tv_is_right);
        myAnswerText = $(R.id.tv_my_answer);
        //类型
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            t_type.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        //满分
        if (optionBean.getTotalScore() != -1) {
            tv_question_score.setText("(满分" + optionBean.getTotalScore() + "分)");
        } else {
            tv_question_score.setText("(满分--分)");
        }
        //学生分数
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rl_stu_score.setVisibility(View.VISIBLE);
                tv_score.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rl_stu_score.setVisibility(View.GONE);
            }
        } else {
            rl_stu_score.setVisibility(View.GONE);
        }

        //我的答案
        if (!TextUtils.isEmpty(optionBean.getStuAnswer())) {
            myAnswerText.setText(optionBean.getStuAnswer());
            tv_no_do.setVisibility(View.GONE);
            ll_my_answer.setVisibility(View.VISIBLE);
        } else {
            tv_no_do.setVisibility(View.VISIBLE);
            ll_my_answer.setVisibility(View.GONE);
        }
        //正确答案
        if (!TextUtils.isEmpty(optionBean.getAnswer())) {
            rightAnswers.add(optionBean.getAnswer());
        }
        // Both branches set the same verdict text, color and icon. Only the public branch lists
        // the correct answer. The other branch makes img_answer INVISIBLE, which keeps its space,
        // and shows tv_right_answer.
        if (optionBean.isPublicAnswer()) {//公开
            img_answer.setVisibility(View.GONE);
            tv_right_answer.setVisibility(View.GONE);
            if (optionBean.isRight()) {
                //设置图片
                resultText.setText("回答正确");
                resultText.setTextColor(Color.parseColor(COLOR_RIGHT));
                img_answer.setImageResource(R.mipmap.stu_ic_stu_free_right);
            } else {
                resultText.setText("回答错误");
                resultText.setTextColor(Color.parseColor(COLOR_WRONG));
                img_answer.setImageResource(R.mipmap.stu_ic_stu_free_error);
            }
            //设置答案
            addAnswerViews(rightAnswers, ll_right_answer, COLOR_TEXT_DARK);
        } else { //不公开答案
            if (optionBean.isRight()) {
                resultText.setText("回答正确");
                resultText.setTextColor(Color.parseColor(COLOR_RIGHT));
                img_answer.setImageResource(R.mipmap.stu_ic_stu_free_right);
            } else {
                resultText.setText("回答错误");
                resultText.setTextColor(Color.parseColor(COLOR_WRONG));
                img_answer.setImageResource(R.mipmap.stu_ic_stu_free_error);
            }
            img_answer.setVisibility(View.INVISIBLE);
            tv_right_answer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initEvent() {

    }

    /**
     * Appends one TextView per string without clearing the container. Text is sized in pixels from
     * font_30, with dimen_20 right padding as spacing between answers.
     */
    private void addAnswerViews(List<String> list, LinearLayout l, String color) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(list.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.font_30));
            textView.setTextColor(Color.parseColor(color));
            textView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_20), 0);
            textView.setIncludeFontPadding(false);
            textView.setLayoutParams(params);
            l.addView(textView);
        }
    }

    private String formatScore(double score) {
        // score % 1 is 0 only for whole values, so 4.0 prints as 4 and 4.5 keeps its decimal.
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }

}
