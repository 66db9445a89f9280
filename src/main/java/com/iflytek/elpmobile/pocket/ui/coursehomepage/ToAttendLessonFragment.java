/*
 * Shows a course's upcoming lessons in a vertical RecyclerView through LessonInfoAdapter and
 * handles the adapter's join-live requests. The course info and lesson list travel in the
 * arguments Bundle built by newInstance. setArguments unpacks them, so both fields are set before
 * onViewCreated builds the adapter. Depending on the room type, a join request either goes through
 * a RoomEntryPresenter, whose callbacks authenticate and then enter the room, or starts
 * PocketPlayLiveActivity directly with the room's number and client token.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ClassInfoUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.zbpt.AuthenticationParams;
import com.iflytek.elpmobile.pocket.ui.zbpt.RoomEntryPresenter;

import java.io.Serializable;
import java.util.List;

/**
 * 待上课程视图
 */
public class ToAttendLessonFragment extends BaseFragment {

    private static final String KEY_TO_ATTEND_LESSON = "to_attend_lesson";
    private static final String KEY_SPECIAL_COURSE_INFO = "special_course_info";

    private RecyclerView lessonRecyclerView;

    private LessonInfoAdapter lessonAdapter;

    private List<Lession> lessons;
    private SpecialCourseInfo courseInfo;

    private RoomEntryPresenter authHelper ;

    /**
     * The list is cast to Serializable for the Bundle, so its runtime type must implement
     * Serializable or the cast throws ClassCastException.
     */
    public static ToAttendLessonFragment newInstance(SpecialCourseInfo courseInfo,List<Lession> lessons) {
        ToAttendLessonFragment  frag = new ToAttendLessonFragment();

        Bundle  arg = new Bundle();
        arg.putSerializable( KEY_SPECIAL_COURSE_INFO, courseInfo);
        arg.putSerializable( KEY_TO_ATTEND_LESSON, (Serializable)lessons );

        frag.setArguments(arg);

        return frag;
    }

    /**
     * Overridden so courseInfo and lessons are filled as soon as arguments are attached; a null
     * Bundle leaves both unchanged.
     */
    @Override
    public void setArguments( @Nullable Bundle args ){
        super.setArguments( args );

        if( null != args ){
            courseInfo       = (SpecialCourseInfo) args.getSerializable( KEY_SPECIAL_COURSE_INFO );
            lessons       = (List<Lession>) args.getSerializable( KEY_TO_ATTEND_LESSON );
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate( PocketResources.Layout.fragment_course_home_page, container, false);
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState ){
        ((TextView)view.findViewById( PocketResources.Id.tv_info )).setText(mContext.getResources().getString(PocketResources.StringRes.pocket_to_attend_lesson_prompt));

        lessonRecyclerView  = ( RecyclerView )view.findViewById( PocketResources.Id.rv_course_list);

        LinearLayoutManager layoutMgr   = new LinearLayoutManager( mContext );
        layoutMgr.setOrientation( LinearLayoutManager.VERTICAL );
        lessonRecyclerView.setLayoutManager( layoutMgr );

        // A null course info gives an empty title, which makes the adapter fall back to each
        // lesson's own title.
        String courseName= courseInfo != null ? courseInfo.getName() : "";
        lessonAdapter = new LessonInfoAdapter(mContext, lessons, courseName);
        lessonAdapter.setOnJoinLiveRoomListener(new LessonInfoAdapter.OnJoinLiveRoomListener() {
            @Override
            public void enterLiveRoom(Lession lession) {

                // A missing lesson or missing room info ends in an error toast instead of an entry
                // attempt.
                RoomInfo info = lession==null?null:lession.getRoomInfo();
                if (lession == null || info == null) {
                    ToastUtils.showToast(mContext, PocketResources.StringRes.toast_pocket_enter_live_class_error);
                } else {
                    // Room type 6 goes through the presenter, whose onAuthSuccess callback
                    // finishes the entry. The null check matters only if a click arrives before
                    // authHelper is assigned below.
                    if (info.getType() == 6) {
                        if (authHelper != null) {
                            authHelper.enterRoom(mContext, lession);
                        }
                    } else {
                        String classId = ClassInfoUtils.getClassId(courseInfo);
                        String subjectName = ClassInfoUtils.getSubjectName(courseInfo, lession);
                        if (courseInfo != null) {
                            // Writes the course's refresh timeout into the shared static field,
                            // which is then passed to the live activity. With no course info, the
                            // field keeps whatever value it already had.
                            PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = courseInfo.getRefreshTimeout();
                        }
                        String account = info.getNumber();
                        PocketPlayLiveActivity.start(mContext, lession.getTitle(), account, classId, info.getStudentClientToken(),
                                PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME, lession.getCourseId(), lession.getId(),
                                lession.getBeginTime(), lession.getEndTime(), subjectName);
                    }
                }
            }
        });
        lessonRecyclerView.setAdapter( lessonAdapter );

        // Assigned after the adapter is attached; enterLiveRoom reads it only on a click, which
        // runs on the main thread after this method returns.
        authHelper = new RoomEntryPresenter();
        authHelper.setListener(new RoomEntryPresenter.RoomEntryCallback() {
            @Override
            public void onAuthSuccess(AuthenticationParams info, int session) {
                // Skips the entry when no hosting activity is attached or when it is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (authHelper != null) {
                    authHelper.enterLiveRoom(getContext(), info, session);
                }
            }

            @Override
            public void onAuthFailed(int which, String msg, boolean isAnalytic) {
                // Every authentication failure shows the same fixed message and ignores the
                // presenter's msg, unlike onEnterFailed.
                CustomToast.show(getContext(), "获取鉴权参数错误", 2000);
            }

            @Override
            public void onEnterSuccess(boolean isAnalytic) {

            }

            @Override
            public void onEnterFailed(int which, String msg, boolean isAnalytic) {
                CustomToast.show(getContext(), msg, 2000);
            }

            @Override
            public void onReplayAuthSuccess(AuthenticationParams info, int session, long liveId, String studentId) {

            }
        });
    }

}
