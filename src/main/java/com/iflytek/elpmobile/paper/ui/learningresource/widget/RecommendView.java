/*
 * Shows recommended knowledge cards and videos under a question in a two-column grid, and opens
 * the matching screen when one is tapped. The constructor hides the view, inflates its layout and
 * asks AnchorResCache for the topic's resources, with itself as the callback. onAnchorResLoaded
 * passes a non-null result to bindAnchorRes, which builds the list, decides whether the
 * more-videos entry shows, and makes the view visible only when there is something to list. Item
 * taps are recorded through OperateRecord and routed to the card or video screen. A tap on the
 * more-videos entry opens a product described by the stored extraLink JSON.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecommendAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnchorRes;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecommendInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.AnchorResCache;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;
import com.iflytek.elpmobile.study.activity.CardDetailsActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;
import com.iflytek.elpmobile.study.entities.CardDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendView extends BaseQuestionView implements View.OnClickListener, RecommendAdapter.OnRecommendClickListener, AnchorResCache.AnchorResCallback {

    private TextView titleView;
    private LinearLayout moreVideoLayout;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;

    private String extraLink;

    private CommonTopicPackage.Subject subject;
    private CommonTopic topic;

    public RecommendView(Context context, int checkMode, CommonTopic commonTopic,CommonTopicPackage.Subject subject) {
        super(context, checkMode);
        this.topic = commonTopic;
        this.subject = subject;
        // initView must run before the load request, because the callback writes to the views it
        // looks up.
        initView();
        AnchorResCache.getInstance().loadAnchorRes(context, topic, this);
    }

    private void initView() {
        // Hidden until bindAnchorRes finds at least one card or video, so an empty or failed load
        // shows nothing.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_recommend, this, true);
        titleView = (TextView) findViewById(R.id.title);
        moreVideoLayout = (LinearLayout) findViewById(R.id.more_video);
        moreVideoLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                // Position parity picks the column: even positions get 11 dp on the right and odd
                // ones 11 dp on the left. That leaves a 22 dp gap between the columns and none at
                // the outer edges, while vertical offsets stay 0.
                int column = parent.getChildLayoutPosition(view) % 2;
                switch (column) {
                    case 1:
                        outRect.left = dpToPx(11);
                        outRect.right = dpToPx(0);
                        break;
                    case 0:
                        outRect.left = dpToPx(0);
                        outRect.right = dpToPx(11);
                        break;
                }
            }
        });
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Truncates toward zero, e.g. 11 dp at density 2.75 gives 30.25 and so 30 px.
        return (int) (dp * density);
    }

    private void bindAnchorRes(AnchorRes anchorRes) {
        if (anchorRes == null) {
            return;
        }
        // Cards go first and videos after them, each in the order anchorRes lists them.
        List<RecommendInfo> recommendInfos = new ArrayList<RecommendInfo>();
        for (AnchorRes.Card card : anchorRes.cards) {
            RecommendInfo recommendInfo = new RecommendInfo();
            recommendInfo.card = card;
            recommendInfo.title = card.knowledgeCardTitle;
            recommendInfos.add(recommendInfo);
        }
        for (AnchorRes.Video video : anchorRes.videos) {
            RecommendInfo recommendInfo = new RecommendInfo();
            recommendInfo.video = video;
            recommendInfo.title = video.name;
            recommendInfo.videoLength = video.videoLength;
            recommendInfo.thumbnail = video.imageURL;
            // When several videos carry a non-empty extraLink, the last one wins.
            if (video.extraLink != null && !TextUtils.isEmpty(video.extraLink)) {
                extraLink = video.extraLink;
            }
            recommendInfos.add(recommendInfo);
        }
        if (!TextUtils.isEmpty(extraLink)) {
            moreVideoLayout.setVisibility(VISIBLE);
        } else {
            moreVideoLayout.setVisibility(GONE);
        }
        // A new adapter is built on every bind, replacing any earlier list.
        adapter = new RecommendAdapter(getContext(), recommendInfos);
        adapter.setOnRecommendClickListener(this);
        recyclerView.setAdapter(adapter);
        if (recommendInfos.size() > 0) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRecommendClick(RecommendInfo recommendInfo) {
        //埋点
        String type = "";
        // A video takes precedence over a card when both are set. The recorded type is "0" for a
        // card, "1" for a video and "2" for a video whose extraLink is non-null even if empty; a
        // missing subject records an empty code.
        if (recommendInfo.video != null) {
            type = "1";
            if(recommendInfo.video.extraLink != null){
                type = "2";
            }
            OperateRecord.recordRecommendClick(subject != null ? subject.code : "",recommendInfo.video.id, type);
            openVideo(recommendInfo);
        } else if (recommendInfo.card != null) {
            type = "0";
            OperateRecord.recordRecommendClick(subject != null ? subject.code : "",recommendInfo.card.knowledgeCode, type);
            openCardDetails(recommendInfo);
        }
    }

    /**
     * 打开卡片详情页
     */
    private void openCardDetails(RecommendInfo recommendInfo) {
        try {
            AnchorRes.Card cardInfo = recommendInfo.card;
            // Field-by-field copy from the card into CardDetails; any exception while copying or
            // starting the screen is caught, so the tap does nothing instead of crashing.
            CardDetails cardDetails = new CardDetails();
            cardDetails.setHasHonor(cardInfo.hasHonor);
            cardDetails.setKnowledgeCardContent(cardInfo.knowledgeCardContent);
            cardDetails.setKnowledgeCardId(cardInfo.knowledgeCardId);
            cardDetails.setKnowledgeCardTitle(cardInfo.knowledgeCardTitle);
            cardDetails.setKnowledgeCode(cardInfo.knowledgeCode);
            cardDetails.setKnowledgeName(cardInfo.knowledgeName);
            cardDetails.setLikeCount(cardInfo.likeCount);
            cardDetails.setNlikeCount(cardInfo.nlikeCount);
            CardDetailsActivity.start(getContext(), cardDetails, 1001);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 播放视频
     */
    private void openVideo(RecommendInfo recommendInfo) {
        try {
            Intent intent = new Intent();
            BaseVideoDetailInfo videoDetailInfo = new BaseVideoDetailInfo();
            videoDetailInfo.setId(recommendInfo.video.id);
            videoDetailInfo.setLength(recommendInfo.video.videoLength);
            videoDetailInfo.setThumbnailUrl(recommendInfo.video.imageURL);
            // The title comes from the RecommendInfo, which bindAnchorRes filled with the video's
            // name.
            videoDetailInfo.setTitle(recommendInfo.title);
            videoDetailInfo.setVideoUrl(recommendInfo.video.videoURL);
            // The details travel as Intent extras under VIDEO_MODEL, with KEY_FROM naming this
            // view as the source.
            intent.putExtra("VIDEO_MODEL", videoDetailInfo);
            intent.putExtra("KEY_FROM", "RecommendView");
            VideoStudyDetailActivity.start(getContext(), intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == moreVideoLayout) {
            if (!TextUtils.isEmpty(extraLink)) {
                //埋点
                OperateRecord.recordMoreVideoClick(subject != null ? subject.code : "");
                try {
                    // extraLink must be a JSON object. A product opens only when productTag is
                    // present and non-empty, and a missing productParams is passed as the empty
                    // string that optString returns.
                    JSONObject jsonObject = new JSONObject(extraLink);
                    if (jsonObject != null) {
                        if (jsonObject.has("productTag")) {
                            String productTag = jsonObject.optString("productTag");
                            String productParams = jsonObject.optString("productParams");
                            if(!TextUtils.isEmpty(productTag)){
                                PlugActivator.getInstance().openPluginWithParams(getContext(), productTag, productParams);
                            }
                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void onAnchorResLoaded(AnchorRes anchorRes) {
        // A null result leaves the view hidden.
        if (anchorRes != null) {
            bindAnchorRes(anchorRes);
        }
    }
}
