/*
 * Opens a resource of the recommendation card by its type: a video lesson in the player, an
 * exercise set in its introduction, anything else as a web page at its link.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;

class ResourceNavigator {

    /**
     * A null item does nothing. The type is compared with equals, so the match is case-sensitive,
     * and a null type goes to the link branch.
     */
    static void open(Context context, RecCard card, RecCard.CardItem item) {
        if (item == null) {
            return;
        }
        if ("video".equals(item.type)) {
            // The player gets only id, title and link, with the item's link used as the video
            // address.
            BaseVideoDetailInfo video = new BaseVideoDetailInfo();
            video.setId(item.id);
            video.setTitle(item.title);
            video.setVideoUrl(item.link);
            Intent intent = new Intent();
            intent.putExtra("VIDEO_MODEL", video);
            // KEY_FROM tells the player which screen opened it.
            intent.putExtra("KEY_FROM", "RecommendResourceView");
            VideoStudyDetailActivity.start(context, intent);
        } else if ("exercise".equals(item.type)) {
            RecExerciseInfo exercise = new RecExerciseInfo();
            exercise.exerciseId = item.id;
            exercise.title = item.title;
            // The subject code comes from the card, so a null card opens the exercise with a null
            // subject.
            exercise.subjectCode = card != null ? card.subjectCode : null;
            PracticeIntroduceActivity.start(context, exercise);
        } else if (!TextUtils.isEmpty(item.link)) {
            WebDetailActivity.launch(context, item.link, item.title);
        }
    }
}
