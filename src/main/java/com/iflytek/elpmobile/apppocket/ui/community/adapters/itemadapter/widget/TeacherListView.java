/*
 * Horizontal strip of teacher cards: it inflates an inner container once, setTeachers adds one
 * card per teacher with avatar, shortened subject badge and name, and tapping a card reports an
 * analytics event and opens that teacher's personal homepage.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.apppocket.ui.community.model.TeacherInfo;
import com.iflytek.elpmobile.apppocket.ui.community.utils.CommunityImageOptions;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 老师列表控件
 */

public class TeacherListView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Kept for inflating cards and for launching the homepage activity from clicks.
     */
    private final Context context;
    private LinearLayout teacherContainer;
    private DisplayImageOptions avatarOptions;

    public TeacherListView(Context context) {
        this(context, null, 0);
    }

    public TeacherListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Avatar options fetched once and shared by every card.
        avatarOptions = CommunityImageOptions.getAvatarImageOptions();
        inflateLayout(context);
    }


    private void inflateLayout(Context context) {
        View containerView = LayoutInflater.from(context).inflate(R.layout.borad_teacher_list, null);
        teacherContainer = (LinearLayout) containerView.findViewById(R.id.teacher_list);
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied
        // before it becomes the scroll view's single child.
        addView(containerView);
    }

    /**
     * Cards are appended to those already present, so a second call adds after the first list; a
     * null list or null entries add nothing.
     */
    public void setTeachers(List<TeacherInfo> teachers) {
        if (null != teachers) {
            for (TeacherInfo infos : teachers) {
                if (null != infos) {
                    View teacherItem = createTeacherView(infos);
                    teacherContainer.addView(teacherItem);
                }
            }
        }
    }

    /**
     * 创建教师展示项
     */
    private View createTeacherView(TeacherInfo teacherInfo) {
        View teacherItem = LayoutInflater.from(context).inflate(R.layout.borad_teacher_list_item, null);
        ImageView teacherImage = (ImageView) teacherItem.findViewById(R.id.laoshi_touxiang);
        ConfineLengthTextView teacherSubject = (ConfineLengthTextView) teacherItem.findViewById(R.id.laoshi_subject);
        ConfineLengthTextView teacherName = (ConfineLengthTextView) teacherItem.findViewById(R.id.laoshi_name);
        ImageLoader.getInstance().displayImage(teacherInfo.getHeadImgUrl(), teacherImage, avatarOptions);
        // An empty subject leaves the badge text and background as the layout defines them; head
        // teachers get a different background.
        if (!TextUtils.isEmpty(teacherInfo.getSubjectName())) {
            teacherSubject.setLimitedText(teacherInfo.getSubjectName());
            if (teacherInfo.isHeaderMaster()) {
                teacherSubject.setBackgroundResource(R.drawable.bg_banzhuren_subject);
            } else {
                teacherSubject.setBackgroundResource(R.drawable.bg_laoshi_subject);
            }
        }
        if (!TextUtils.isEmpty(teacherInfo.getUserName())) {
            teacherName.setLimitedText(teacherInfo.getUserName());
        }
        // onClick reads the TeacherInfo back from this tag.
        teacherItem.setTag(teacherInfo);
        teacherItem.setOnClickListener(this);
        return teacherItem;
    }

    @Override
    public void onClick(View view) {
        // Event 1034 in the community module, sent before opening the homepage.
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1034", null);// 点击老师
        TeacherInfo teacher = (TeacherInfo) view.getTag();
        PersonalHomepageActivity.launch(context,teacher.getUserId());
    }
}
