/*
 * Shows lost-score details for one question: the class score rate, an optional rank-gain message
 * and an optional difficulty label. The constructor inflates the layout and then requests data
 * using the topic's paper and topic ids. The view stays hidden until a parsed response arrives;
 * initDatas then fills the text views and makes it visible. A failed request, or a topic without a
 * paper id, leaves it hidden.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LostScoreInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;

public class LostScoreInfoView extends BaseQuestionView {

    private TextView mDifficultyTv;
    private TextView mClassScoreRate;
    private TextView mForwardTv;
    private CommonTopic mTopic;

    public LostScoreInfoView(Context context, int theme, CommonTopic topic) {
        super(context, theme);
        this.mTopic = topic;
        // initView must run before getDatas, because the response handler writes into the text
        // views that initView looks up.
        initView();
        getDatas();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_lost_score_info, this, true);
        mDifficultyTv = (TextView) findViewById(R.id.topic_difficult_tv);
        mClassScoreRate = (TextView) findViewById(R.id.score_rate_tv);
        mForwardTv = (TextView) findViewById(R.id.forward_tv);
    }

    private void getDatas() {
        // Hidden first, so nothing shows for a topic with no paper id, a failed request or an
        // unparseable response.
        setVisibility(GONE);
        if (mTopic != null && !TextUtils.isEmpty(mTopic.getPaperId())) {
            String paperId = mTopic.getPaperId();
            String topicId = mTopic.getTopicId();
            PaperEngine.getInstance().getNetworkManager().requestHistoryTopicDetail(getContext(), paperId, topicId, new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        // A null parse result is passed on and ignored by initDatas, which leaves
                        // the view hidden.
                        LostScoreInfo lostScoreInfo = LostScoreInfo.getLostScoreInfoFormJson(result.toString());
                        initDatas(lostScoreInfo);
                    }
                }

                @Override
                public void onFailed(int errorCode, String failedMsg) {
                }
            });
        }
    }

    private void initDatas(LostScoreInfo lostScoreInfo) {
        if (lostScoreInfo != null) {
            setVisibility(VISIBLE);
            mClassScoreRate.setText(lostScoreInfo.classRatio);
            // A rank gain of zero or less hides the message; a gain of 3 shows it with 3 filled
            // in.
            if (lostScoreInfo.improveRank > 0) {
                mForwardTv.setVisibility(VISIBLE);
                mForwardTv.setText("这道题做对了，我就可以进步" + lostScoreInfo.improveRank + "名");
            } else {
                mForwardTv.setVisibility(GONE);
            }
            // Without a difficulty the label is hidden, so its fallback text is set but never
            // shown.
            mDifficultyTv.setVisibility(lostScoreInfo.difficulty == null ? GONE : VISIBLE);
            mDifficultyTv.setText(lostScoreInfo.difficulty != null ? lostScoreInfo.difficulty.name : "中等题");
        }
    }
}
