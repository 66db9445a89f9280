/*
 * Shows the lessons a student has already attended in one course, as a vertical list under a
 * prompt line. The host creates it through newInstance, which packs the course info and the lesson
 * list into the arguments bundle. The overridden setArguments unpacks them straight into fields,
 * and onViewCreated hands them to a LessonInfoAdapter. The host later calls refreshLessonStatus
 * with a lesson id, and the call reaches that adapter once the view exists.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlreadyAttendLessonFragment extends BaseFragment {

    private static final String KEY_SPECIAL_COURSE_INFO = "special_course_info";
    private static final String KEY_ALREADY_ATTEND_LESSON = "already_attend_lesson";

    private RecyclerView recyclerView;

    private SpecialCourseInfo courseInfo;
    private List<Lession> lessons;
    private LessonInfoAdapter adapter;

    /**
     * The list is cast to Serializable, so callers must pass a serializable implementation such as
     * ArrayList. Any other list type fails here with ClassCastException.
     */
    public static AlreadyAttendLessonFragment newInstance(SpecialCourseInfo courseInfo, List<Lession> lessons){
        AlreadyAttendLessonFragment instance = new AlreadyAttendLessonFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SPECIAL_COURSE_INFO, courseInfo);
        args.putSerializable(KEY_ALREADY_ATTEND_LESSON, (Serializable) lessons);
        instance.setArguments(args);
        return instance;
    }


    /**
     * The fields are filled whenever a bundle is attached rather than in onCreate, so they are
     * ready as soon as newInstance returns. A null bundle leaves both fields unchanged.
     */
    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            this.courseInfo = (SpecialCourseInfo) bundle
                    .getSerializable(KEY_SPECIAL_COURSE_INFO);
            this.lessons = (List<Lession>) bundle.getSerializable(KEY_ALREADY_ATTEND_LESSON);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(PocketResources.Layout.fragment_course_home_page, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView info = (TextView) view.findViewById(PocketResources.Id.tv_info);
        info.setText(mContext.getResources().getString(PocketResources.StringRes.course_homepage_prompt));
        recyclerView = (RecyclerView) view.findViewById(PocketResources.Id.rv_course_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Missing course info gives the adapter an empty course name instead of null. The lesson
        // list is passed as it stands and is null if no arguments were ever set.
        String courseName = "";
        if (this.courseInfo != null) {
            courseName = this.courseInfo.getName();
        }
        adapter = new LessonInfoAdapter(mContext, this.lessons, courseName);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A call made before onViewCreated is dropped, because the adapter does not exist yet.
     */
    public void refreshLessonStatus(String lessonId){
        if (adapter != null) {
            adapter.updateLessonStatus(lessonId);
        }
    }
}
