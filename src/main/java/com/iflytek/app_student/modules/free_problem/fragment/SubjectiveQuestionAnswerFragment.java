/*
 * Shows the graded detail of one subjective sub-question as a read-only view. initData takes the
 * option bean from the fragment arguments, and initView must run after it because every step there
 * reads that bean. initView fills in the title, the full score, the student score, the teacher's
 * comment audio and a flag badge. It then splits the answer resources into originals and
 * corrections, sorts both by sortOrder, and merges them so that a corrected image replaces the
 * original with the same sortOrder. The merged URLs go to the grid adapter. The audio player is
 * released on pause and on destroy.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.adapter.QuestionAdapter;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.speech.media.AudioPlayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自由出题，主观题，单个小题的作答详情
 *
 **/
public class SubjectiveQuestionAnswerFragment extends BaseMvpFragment {
    /**
     * Shared key: newInstance writes the bean under it and initData reads it back.
     */
    private static final String OPTION_BEAN_KEY = "optionListBean";

    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private AudioPlayView audioPlayView;


    /**
     * Use this factory to build the fragment, because initData reads the bean from the arguments
     * without checking for null.
     */
    public static SubjectiveQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean) {
        Bundle args = new Bundle();
        args.putParcelable(OPTION_BEAN_KEY, optionBean);
        SubjectiveQuestionAnswerFragment fragment = new SubjectiveQuestionAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_fragment_subjective_question_answer;
    }

    @Override
    public void initData() {
        // Called before initView; a fragment built without newInstance fails here on null
        // arguments.
        optionBean = getArguments().getParcelable(OPTION_BEAN_KEY);
    }

    @Override
    public void initView() {
        audioPlayView = $(AppResources.id.audio_view);
        QuestionGridView qgvMyAnswer = $(AppResources.id.qgv_my_answer);
        TextView typeTv = $(AppResources.id.tv_type);
        TextView scoreTv = $(AppResources.id.tv_score);
        ImageView scoreStatusIv = $(AppResources.id.img_score_status);
        TextView totalScoreTv = $(AppResources.id.tv_question_score);
        LinearLayout rightAnswerLl = $(AppResources.id.ll_right_answer);
        RelativeLayout rlStuScore = $(AppResources.id.rl_stu_score);
        TextView tvNoDo = $(AppResources.id.tv_no_do);

        //有大题题型时，显示大题题号和大题题型
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            typeTv.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }

        // A total score of -1 means there is no full score, so "--" is shown instead of a number.
        if (optionBean.getTotalScore() != -1) {
            totalScoreTv.setText("(满分" + optionBean.getTotalScore() + "分)");
        } else {
            totalScoreTv.setText("(满分--分)");
        }
        // The student score row appears only when the item is corrected and the score is not -1; a
        // corrected item with score -1 still hides it.
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rlStuScore.setVisibility(View.VISIBLE);
                scoreTv.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rlStuScore.setVisibility(View.GONE);
            }
        } else {
            rlStuScore.setVisibility(View.GONE);
        }


        // The delete control is hidden because this screen only plays the comment audio.
        audioPlayView.setDeleteAudioPlayViewVisible(false);
        if (!TextUtils.isEmpty(optionBean.getCommentAudio())) {
            rightAnswerLl.setVisibility(View.VISIBLE);
            // The comment audio time is multiplied by 1000, so 15 becomes 15000; a negative time
            // is passed as 0 while the audio still shows.
            if (optionBean.getCommentAudioTime() > -1) {
                audioPlayView.initData(optionBean.getCommentAudioTime() * 1000, optionBean.getCommentAudio());
            } else {
                audioPlayView.initData(0, optionBean.getCommentAudio());
            }
        } else {
            rightAnswerLl.setVisibility(View.GONE);
        }

        // Flag 1 and flag 2 each show a different badge drawable; any other value hides the badge.
        if (optionBean.getAnswerFlag() == 1) {
            scoreStatusIv.setVisibility(View.VISIBLE);
            scoreStatusIv.setImageResource(AppResources.Drawable2.stu_ic_answer_typical_error);
        } else if (optionBean.getAnswerFlag() == 2) {
            scoreStatusIv.setVisibility(View.VISIBLE);
            scoreStatusIv.setImageResource(AppResources.Drawable2.stu_ic_answer_excellent);
        } else {
            scoreStatusIv.setVisibility(View.GONE);
        }

        // A null or empty resource list shows the not-done text in place of the image grid.
        if (CommonUtils.isEmpty(optionBean.getAnswerResList())) {
            tvNoDo.setVisibility(View.VISIBLE);
            qgvMyAnswer.setVisibility(View.GONE);
        } else {
            tvNoDo.setVisibility(View.GONE);
            qgvMyAnswer.setVisibility(View.VISIBLE);
            ArrayList<String> urlList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerList = new ArrayList<>(); //答案集合
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> correctionList = new ArrayList<>(); //批改集合
            for (BigQuestionDetailResponse.ResultBean.QuesResListBean quesResBean : optionBean.getAnswerResList()) {
                // Type 3 resources are the student's answers and type 6 are corrections; all other
                // types are dropped.
                switch (quesResBean.getResourceType()) {
                    case 3:
                        answerList.add(quesResBean);
                        break;
                    case 6:
                        correctionList.add(quesResBean);
                        break;
                }
            }
            //对答案进行排序，按照sortOrder字段升序
            Collections.sort(answerList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                    return quesResListBean.getSortOrder() - t1.getSortOrder();
                }
            });
            //对批改过的答案进行排序，按照sortOrder字段升序
            Collections.sort(correctionList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                    return quesResListBean.getSortOrder() - t1.getSortOrder();
                }
            });

            mergeAnswerPaths(urlList, answerList, correctionList);
            // An adapter is attached only when at least one URL survived the merge, so a grid of
            // unknown types stays without one.
            if (!CommonUtils.isEmpty(urlList)) {
                QuestionAdapter questionAdapter = new QuestionAdapter(getActivity());
                questionAdapter.setImageUrls(urlList);
                qgvMyAnswer.setAdapter(questionAdapter);
            }
        }
    }

    /**
     * Passes the result of the inner search to the outer check in mergeAnswerPaths; when
     * corrections exist the inner loop rewrites it for every answer, so no stale value carries
     * over.
     */
    private boolean matched = false;

    /**
     * 将批改前和批改后的路径进行合并:如果批改前后都存在图片，则批改前的图片不显示
     *                              如果只有批改前的图片，则批改前的图片显示
     */
    private void mergeAnswerPaths(List<String> resultList,
                                  List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerList,
                                  List<BigQuestionDetailResponse.ResultBean.QuesResListBean> correctionList) {

        // Example: answers with sortOrder 1, 2, 3 and one correction with sortOrder 2 give
        // [answer1, correction2, answer3]; a correction with no matching answer is never added,
        // and with no answers the result stays empty.
        if (!CommonUtils.isEmpty(correctionList) && !CommonUtils.isEmpty(answerList)) {//如果批改后的和批改前的集合都不为空
            for (int i = 0; i < answerList.size(); i++) {
                for (int j = 0; j < correctionList.size(); j++) {
                    if (answerList.get(i).getSortOrder() == correctionList.get(j).getSortOrder()) {
                        resultList.add(correctionList.get(j).getResourcePath());
                        matched = true;
                        break;
                    } else {
                        matched = false;
                    }
                }
                // No correction shares this sortOrder, so the original image is kept.
                if (!matched) {
                    resultList.add(answerList.get(i).getResourcePath());
                }
            }
        } else if (CommonUtils.isEmpty(correctionList) && !CommonUtils.isEmpty(answerList)) {//如果批改后的集合为空，则直接显示批改前的
            // No corrections: all originals are shown in sorted order.
            for (int i = 0; i < answerList.size(); i++) {
                resultList.add(answerList.get(i).getResourcePath());
            }

        }
    }

    /**
     * Drops the decimal part for whole scores, so 8.0 gives "8" while 7.5 stays "7.5".
     */
    private String formatScore(double score) {
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause or destroy that happens before initView has assigned the
        // view.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }

    }
}
