/*
 * Binds a true/false question row. The stored student answer sets the selected state of a right
 * and a wrong container and their icons, and taps write "A" or "B" back into the option bean. The
 * bean's isSubmitted flag tracks whether the question counts as answered, and a SubmitCountEvent
 * is posted on EventBus when that state changes so a count elsewhere can follow. Binding runs
 * through setData into showOption, which first lets the base class show the sort number.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.listener.SubmitCountEvent;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class TrueFalseHolder extends OptionIndexHolder {
    private final ImageView rightIcon;
    private final ImageView wrongIcon;
    private final RelativeLayout rightContainer;
    private final RelativeLayout wrongContainer;


    @Override
    public void setData(Object object) {
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = (CustomTopicResponse.ResultBean.MainListBean.OptionListBean)object;
        showOption(optionListBean);
    }

    private boolean editable;
    public TrueFalseHolder(View itemView, boolean editable) {
        super(itemView);
        rightIcon = (ImageView) itemView.findViewById(AppResources.id.iv_right);
        wrongIcon = (ImageView) itemView.findViewById(AppResources.id.iv_wrong);
        rightContainer = (RelativeLayout) itemView.findViewById(AppResources.id.rl_right);
        wrongContainer = (RelativeLayout) itemView.findViewById(AppResources.id.rl_wrong);
        this.editable = editable;
    }

    @Override
    public void showOption(final CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        super.showOption(optionListBean);
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean model = optionListBean;
        // Only type "05" restores a saved answer. Any other type, or an empty answer, clears both
        // choices and marks the bean unsubmitted without posting an event.
        if (model.getType().equals("05")) {
            if (!StringUtils.isEmpty(model.getStuAnswer())) {
                // "A" is the true answer, anything else counts as false
                boolean select = model.getStuAnswer().equals("A");
                // Posts only when the bean was not yet marked, so rebinding an answered row does
                // not add to the count again.
                if (!model.getIsSubmitted()) {
                    EventBus.getDefault().post(new SubmitCountEvent(true));

                }
                model.setIsSubmitted(true);

                rightIcon.setSelected(select);
                wrongIcon.setSelected(!select);
                rightContainer.setSelected(select);
                wrongContainer.setSelected(!select);
            } else {
                model.setIsSubmitted(false);
                rightIcon.setSelected(false);
                wrongIcon.setSelected(false);
                rightContainer.setSelected(false);
                wrongContainer.setSelected(false);
            }
        } else {
            model.setIsSubmitted(false);
            rightIcon.setSelected(false);
            wrongIcon.setSelected(false);
            rightContainer.setSelected(false);
            wrongContainer.setSelected(false);
        }

        // Tapping right toggles it and clears wrong; the answer becomes "A" while right is on and
        // empty when it is off.
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightContainer.setSelected(!rightContainer.isSelected());
                rightIcon.setSelected(rightContainer.isSelected());
                if (wrongContainer.isSelected()) {
                    wrongContainer.setSelected(false);
                    wrongIcon.setSelected(false);
                }

                String answer = rightIcon.isSelected() ? "A" : "";
                model.setStuAnswer(answer);
                // Example: with nothing chosen, tapping right marks the bean submitted and posts
                // true. Tapping wrong next leaves it submitted and posts nothing. Tapping wrong
                // again turns wrong off and posts false.
                if (!model.getIsSubmitted()) {
                    model.setIsSubmitted(true);
                    EventBus.getDefault().post(new SubmitCountEvent(true));
                } else {
                    if (!rightContainer.isSelected()) {
                        model.setIsSubmitted(false);
                        EventBus.getDefault().post(new SubmitCountEvent(false));
                    }
                }
            }
        });

        wrongContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrongContainer.setSelected(!wrongContainer.isSelected());
                wrongIcon.setSelected(wrongContainer.isSelected());
                if (rightContainer.isSelected()) {
                    rightContainer.setSelected(false);
                    rightIcon.setSelected(false);
                }
                // Mirrors the right handler: the answer is "B" while wrong is selected and empty
                // otherwise.
                String answer = wrongIcon.isSelected() ? "B" : "";
                model.setStuAnswer(answer);
                if (!model.getIsSubmitted()) {
                    model.setIsSubmitted(true);
                    EventBus.getDefault().post(new SubmitCountEvent(true));
                } else {
                    if (!wrongContainer.isSelected()) {
                        model.setIsSubmitted(false);
                        EventBus.getDefault().post(new SubmitCountEvent(false));
                    }
                }
            }
        });
        // The listeners are attached before this point, but disabled containers receive no clicks,
        // and the icons switch to their cannot-do drawables.
        if (!editable) {
            rightContainer.setEnabled(false);
            rightIcon.setBackgroundResource(AppResources.Drawable2.stu_ic_right_cannot_do);
            wrongContainer.setEnabled(false);
            wrongIcon.setBackgroundResource(AppResources.Drawable2.stu_ic_wrong_cannot_do);
        }
    }

}
