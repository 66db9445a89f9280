/*
 * Shows one true/false sub-question: its header, the full score, the student's score when
 * corrected, and a verdict. The student's and correct answers are drawn as icons instead of text.
 * newInstance stores the option bean in the arguments and initData restores it before initView
 * reads it. Whether the answer is public decides which icons and notices appear.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

public class JudgeQuestionAnswerFragment extends BaseMvpFragment {

    private static final String KEY_OPTION_BEAN = "optionListBean";
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;

    private TextView resultText;

    public static JudgeQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_OPTION_BEAN, optionBean);
        JudgeQuestionAnswerFragment fragment = new JudgeQuestionAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_judge_question;
    }

    @Override
    public void initData() {
        // The bean exists only if newInstance supplied the arguments; otherwise getArguments is
        // null.
        optionBean = getArguments().getParcelable(KEY_OPTION_BEAN);
    }

    @Override
    public void initView() {
        ImageView img_my_answer = $(R.id.img_my_answer);
        ImageView img_right_answer = $(R.id.img_right_answer);
        TextView tv_judge_score = $(R.id.tv_judge_score);
        TextView tv_question_score = $(R.id.tv_question_score);
        RelativeLayout rl_stu_score = $(R.id.rl_stu_score);
        ImageView img_answer = $(R.id.img_answer);
        TextView tv_no_public = $(R.id.tv_no_public);
        TextView tv_no_do = $(R.id.tv_no_do);
        resultText = $(R.id.tv_is_right);
        LinearLayout ll_mine_answer = $(R.id.ll_mine_answer);
        TextView t_type = $(R.id.tv_type);

        //类型
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            // With sort 2 and title T, the header reads 2.T; without a title, the layout text
            // stays.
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
                tv_judge_score.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rl_stu_score.setVisibility(View.GONE);
            }
        } else {
            rl_stu_score.setVisibility(View.GONE);
        }

        //是否做了
        if (!TextUtils.isEmpty(optionBean.getStuAnswer())) {
            tv_no_do.setVisibility(View.GONE);
            ll_mine_answer.setVisibility(View.VISIBLE);
        } else {
            tv_no_do.setVisibility(View.VISIBLE);
            ll_mine_answer.setVisibility(View.GONE);
        }
        // Public: the verdict, its icon and both answer icons are shown, and tv_no_public is
        // hidden. Not public: only the verdict text and the student's icon are shown, with
        // tv_no_public in place of the correct answer.
        if (optionBean.isPublicAnswer()) {
            img_answer.setVisibility(View.GONE);
            tv_no_public.setVisibility(View.GONE);
            img_right_answer.setVisibility(View.VISIBLE);
            if (optionBean.isRight()) {
                resultText.setText("回答正确");
                // These colors match COLOR_RIGHT and COLOR_WRONG in the choice fragment, written
                // inline here.
                resultText.setTextColor(Color.parseColor("#FF05C1AE"));
                img_answer.setImageResource(R.mipmap.stu_ic_stu_free_right);
                // Answer A maps to the stu_ic_no_public_right icon and B to
                // stu_ic_no_public_error; any other value leaves the layout's image. The choice is
                // the same whether or not the answer was right.
                if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                    img_my_answer.setImageResource(R.mipmap.stu_ic_no_public_right);
                } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                    img_my_answer.setImageResource(R.mipmap.stu_ic_no_public_error);
                }
            } else {
                resultText.setText("回答错误");
                resultText.setTextColor(Color.parseColor("#FFFF673E"));
                img_answer.setImageResource(R.mipmap.stu_ic_stu_free_error);
                if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                    img_my_answer.setImageResource(R.mipmap.stu_ic_no_public_right);
                } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                    img_my_answer.setImageResource(R.mipmap.stu_ic_no_public_error);
                }
            }
            // The correct-answer icon uses the same A/B mapping as the student's icon.
            if (TextUtils.equals("A", optionBean.getAnswer())) {
                img_right_answer.setImageResource(R.mipmap.stu_ic_no_public_right);
            } else if (TextUtils.equals("B", optionBean.getAnswer())) {
                img_right_answer.setImageResource(R.mipmap.stu_ic_no_public_error);
            }
        } else {
            if (optionBean.isRight()) {
                resultText.setText("回答正确");
                resultText.setTextColor(Color.parseColor("#FF05C1AE"));
            } else {
                resultText.setText("回答错误");
                resultText.setTextColor(Color.parseColor("#FFFF673E"));
            }
            // When the answer is hidden, the student's icon is still set, using the same mapping.
            if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                img_my_answer.setImageResource(R.mipmap.stu_ic_no_public_right);
            } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                img_my_answer.setImageResource(R.mipmap.stu_ic_no_public_error);
            }
            img_answer.setVisibility(View.GONE);
            img_right_answer.setVisibility(View.GONE);
            tv_no_public.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {

    }

    private String formatScore(double score) {
        // Whole scores drop the decimal: 1.0 prints 1, and 1.5 prints 1.5.
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }
}
