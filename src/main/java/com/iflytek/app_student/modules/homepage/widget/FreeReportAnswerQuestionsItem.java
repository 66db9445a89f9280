/*
 * One answer-card cell for a free-practice report. The constructor inflates the answer-question
 * layout and, outside the layout editor, caches its three views; bindOption then fills them from
 * one option. The sort number becomes the text, answerFlag picks a badge, resultType (and the
 * scores once corrected) picks the number color, and a non-empty comment audio shows the comment
 * icon.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;

public class FreeReportAnswerQuestionsItem extends LinearLayout {
    private ImageView rankIconView;
    private ImageView commentIconView;
    private TextView questionNumberView;

    public FreeReportAnswerQuestionsItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(AppResources.layout.stu_answer_question_item, this);
        // In the layout editor the views are not looked up, so bindOption is meant only for
        // runtime use.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        questionNumberView = findViewById(AppResources.id.tv_question_number);
        rankIconView = findViewById(AppResources.id.iv_score_rank);
        commentIconView = findViewById(AppResources.id.iv_has_comment);
    }

    /**
     * A null option leaves the view untouched. Badge rule: flag 1 shows the error icon, 2 shows
     * the excellent icon, and any other value hides the badge with GONE.
     */
    public void bindOption(FreeReportResponse.ResultBean.OptionRetListBean option) {
        if (option != null) {
            questionNumberView.setText(String.valueOf(option.getSortNum()));
            if (option.getAnswerFlag() == 1) {
                rankIconView.setVisibility(VISIBLE);
                rankIconView.setImageResource(AppResources.Drawable2.stu_ic_error);
            } else if (option.getAnswerFlag() == 2) {
                rankIconView.setVisibility(VISIBLE);
                rankIconView.setImageResource(AppResources.Drawable2.stu_ic_excellent);
            } else {
                rankIconView.setVisibility(GONE);
            }
            // resultType 1 uses the rise color, 2 red, and 4 the decline color. Values outside 1
            // to 4 leave the text color as it was.
            switch (option.getResultType()) {
                case 1:
                    questionNumberView.setTextColor(getResources().getColor(AppResources.ColorResource.stu_rise_color));

                    break;
                case 2:
                    questionNumberView.setTextColor(getResources().getColor(AppResources.ColorResource.stu_red_color));
                    break;
                case 3:
                    // For type 3, an uncorrected option gets the not-correcting color. A corrected
                    // one is red at stuScore 0, uses the rise color at full score, and uses the
                    // decline color otherwise. Example with score 5: stuScore 5 gives rise, 2
                    // gives decline, 0 gives red. A score of 0 with stuScore 0 is also red,
                    // because the zero test comes first.
                    if (option.isCorrected()) {
                        if (option.getStuScore() == 0) {
                            questionNumberView.setTextColor(getResources().getColor(AppResources.ColorResource.stu_red_color));
                        } else if (option.getStuScore() == option.getScore()) {
                            questionNumberView.setTextColor(getResources().getColor(AppResources.ColorResource.stu_rise_color));

                        } else {
                            questionNumberView.setTextColor(getResources().getColor(AppResources.ColorResource.stu_decline_color));

                        }
                    } else {
                        questionNumberView.setTextColor(getResources().getColor(AppResources.ColorResource.stu_not_correcting));
                    }
                    break;
                case 4:
                    questionNumberView.setTextColor(getResources().getColor(AppResources.ColorResource.stu_decline_color));
                    break;
            }
            if (!TextUtils.isEmpty(option.getCommentAudio())) {
                commentIconView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, unlike the badge's GONE, so the cell's size
                // does not change with the icon.
                commentIconView.setVisibility(INVISIBLE);
            }
        }
    }
}
