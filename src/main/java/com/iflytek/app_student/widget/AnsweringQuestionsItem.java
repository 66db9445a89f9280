/*
 * Shows one answer-card cell for a student's question. bind sets the one-based number, an icon for
 * the answer flag, a number color for the result, and a marker when a comment resource exists. The
 * constructor inflates the layout and looks up the child views once. bind may then be called
 * repeatedly on the same instance to rebind it.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;

/**
 * 单个答题卡
 */

public class AnsweringQuestionsItem extends RelativeLayout {
    private TextView  numberText;//题号
    private ImageView scoreRankIcon;//分数的图片：答错了和很棒
    private ImageView commentIcon; //点评了的图片

    public AnsweringQuestionsItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);

        // In the layout editor the lookups are skipped, so the view fields stay null there.
        if (!isInEditMode()) {
            findViews();
        }

    }

    private void findViews() {
        numberText = (TextView)findViewById(R.id.tv_question_number);
        scoreRankIcon = (ImageView)findViewById(R.id.iv_score_rank);
        commentIcon = (ImageView)findViewById(R.id.iv_has_comment);
    }

    public void bind(int position, LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean
            .OptionListBean bean) {

        // A null bean leaves everything from the previous bind in place.
        if (bean != null) {

            numberText.setText(String.valueOf(position+1));//显示题目的题号

            if (bean.getAnswerFlag() == 1) {
                //答错了
                scoreRankIcon.setVisibility(VISIBLE);
                scoreRankIcon.setImageResource(R.mipmap.stu_ic_error);
            } else if (bean.getAnswerFlag() == 2) {
                //很棒
                scoreRankIcon.setVisibility(VISIBLE);
                scoreRankIcon.setImageResource(R.mipmap.stu_ic_excellent);
            } else {
                //没任何状态 隐藏图片
                scoreRankIcon.setVisibility(GONE);
            }

            // Result type 1 uses the rise color, 2 red and 4 the decline color, while type 3
            // decides from the grading. Any other type keeps the color from the previous bind.
            switch (bean.getResultType()) {
                case 1:
                    numberText.setTextColor(getResources().getColor(R.color.stu_rise_color));
                    break;
                case 2:
                    numberText.setTextColor(getResources().getColor(R.color.stu_red_color));
                    break;
                case 3:
                    //已批改
                    if (bean.isCorrected()) {
                        // A zero score is red and a score equal to the full score uses the rise
                        // color; any other score uses the decline color.
                        if (bean.getStuScore() == 0) {
                            //得分为0
                            numberText.setTextColor(getResources().getColor(R.color.stu_red_color));
                        } else if (bean.getStuScore() == bean.getScore()) {
                            //得满分
                            numberText.setTextColor(getResources().getColor(R.color
                                    .stu_rise_color));
                        } else {
                            numberText.setTextColor(getResources().getColor(R.color
                                    .stu_decline_color));
                        }
                    } else {
                        //未批改
                        numberText.setTextColor(getResources().getColor(R.color.stu_not_correcting));
                    }
                    break;
                case 4:
                    numberText.setTextColor(getResources().getColor(R.color.stu_decline_color));
                    break;
                default:
					break;
            }

            //点评
            if(!TextUtils.isEmpty(bean.getResourcePath())){
                commentIcon.setVisibility(VISIBLE);
            }else {
                commentIcon.setVisibility(INVISIBLE);
            }
        }
    }
}
