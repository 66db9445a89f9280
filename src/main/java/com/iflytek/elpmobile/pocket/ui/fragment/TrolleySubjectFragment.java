/*
 * Shows an activity's courses (found by actId) in a pull-to-refresh list that can be filtered by
 * grade. The factory methods pack arguments that setArguments reads back into fields. The first
 * load waits until the fragment first becomes visible to the user, and reload forces a fresh one.
 * Loader responses go to onCoursesLoaded, which parses "courseDTOs", keeps the full list, filters
 * it by the current grade and binds the filtered list. onMessage updates purchase and cart marks
 * on the adapter.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.TrolleyCourseLoader;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.adapter.ActCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class TrolleySubjectFragment extends BaseFragment implements DropdownFreshManager.PullRefreshListener {
    private static final String SUBJECT_KEY = "subject";
    public static final String ACT_ID_KEY = "act_id";
    private static final String GRADE_CODE_KEY = "grade_code";
    private static final String POSITION_TYPE_KEY = "position_type";
    private DropdownFreshManager listManager = null;
    private TrolleyCourseLoader loader;
    private ActCourseAdapter adapter;
    private SubjectInfo subjectInfo;
    private String actId;
    private String gradeCode;
    private int positionType;
    /**
     * A single list object that every filterByGrade call clears and refills; the adapter is handed
     * this same instance.
     */
    private List<SpecialCourseInfo> filteredCourses = new ArrayList<>();
    private List<SpecialCourseInfo> courses;
    /**
     * Stays true until a visibility hint arrives after the view exists.
     */
    private boolean firstLoad = true;

    /**
     * Leaves actId null, so a later load asks for courses with a null activity id.
     */
    public static final TrolleySubjectFragment newInstance(SubjectInfo subject, String gradeCode, int position) {
        TrolleySubjectFragment fragment = new TrolleySubjectFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_TYPE_KEY, position);
        args.putSerializable(SUBJECT_KEY, subject);
        args.putCharSequence(GRADE_CODE_KEY, gradeCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves subjectInfo and gradeCode null; the grade filter then compares against null.
     */
    public static final TrolleySubjectFragment newActInstance(String actId, int position) {
        TrolleySubjectFragment fragment = new TrolleySubjectFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_TYPE_KEY, position);
        args.putCharSequence(ACT_ID_KEY, actId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCourses(List<SpecialCourseInfo> courses) {
        this.courses = courses;
    }

    /**
     * Grade "00" keeps every course. Any other grade keeps courses of that grade plus those marked
     * "-1". For example, grades ["07","08","-1"] filtered by "07" keep the first and third.
     * courses must already be set, through setCourses or a load. The adapter is updated only after
     * onCreateView.
     */
    public void filterByGrade(String gradeCode) {
        this.gradeCode = gradeCode;
        filteredCourses.clear();
        if (TextUtils.equals(this.gradeCode, "00")) {
            filteredCourses.addAll(this.courses);
        } else {
            for (SpecialCourseInfo course : this.courses) {
                if (TextUtils.equals(course.getGradeCode(), gradeCode))
                    filteredCourses.add(course);
                else if (TextUtils.equals(course.getGradeCode(), "-1"))
                    filteredCourses.add(course);
            }
        }
        if (adapter != null) {
            adapter.setList(filteredCourses);
            adapter.notifyDataSetChanged();
            listManager.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        subjectInfo = (SubjectInfo) args.getSerializable(SUBJECT_KEY);
        gradeCode = args.getString(GRADE_CODE_KEY);
        positionType = args.getInt(POSITION_TYPE_KEY);
        actId = args.getString(ACT_ID_KEY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        loader = new TrolleyCourseLoader((Activity) mContext);
        loader.setRequestCallback(requestListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the subject list, this list has header dividers turned off and starts no load
        // here; loading waits for loadOnFirstVisible.
        View contentView = inflater.inflate(PocketResources.layout.adapter_subject_pager, null);
        listManager = new DropdownFreshManager(contentView);
        listManager.setPullRefreshListener(this);
        listManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);

        ListView lv = listManager.getListView();
        lv.setDivider(getResources().getDrawable(PocketResources.drawable.pocket_special_course_list_divider));
        lv.setDividerHeight(OSUtils.dpToPx(20.0F));
        lv.setHeaderDividersEnabled(false);

        adapter = new ActCourseAdapter(mContext);
        adapter.setContext(mContext, PocketResources.layout.item_pocket_special_course);
        listManager.setAdapter(adapter);

        if (getUserVisibleHint()) {
            loadOnFirstVisible();
        }

        return contentView;
    }

    /**
     * A full-width header 20dp tall in the split-line colour.
     */
    private void addSplitLine() {
        View content = new View(mContext);
        content.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20.0F)));
        content.setBackgroundResource(PocketResources.color.pocket_split_view_line_color);
        listManager.getListView().addHeaderView(content);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            loadOnFirstVisible();
        }
    }

    public void reload() {
        listManager.startRefresh();
    }

    /**
     * firstLoad becomes false only when listManager exists, so an early hint does not use up the
     * first load.
     */
    private void loadOnFirstVisible() {
        if (firstLoad && listManager != null) {
            firstLoad = false;
            listManager.startRefresh();
        }
    }

    /**
     * On failure it only ends the pending load as unsuccessful.
     */
    private HttpRequest.RequestCallback requestListener = new HttpRequest.RequestCallback() {
        @Override
        public void onRequestSuccess(HttpRequest request, String msg) {
            onCoursesLoaded(msg);
        }

        @Override
        public void onRequestFailure(HttpRequest request, int errNo, String errMsg) {
            listManager.finishLoading(false, 0);
        }
    };

    /**
     * The local list hides the field until it is stored. The finally block runs after a successful
     * parse and after a caught exception alike: a null list shows the load error, and otherwise
     * a refresh starts the full list again and a later page is added to it; the full list is then
     * filtered by the current gradeCode into the adapter, and the page's size ends the load.
     */
    private void onCoursesLoaded(String res) {
        if (mContext == null || isDetached())
            return;
        List<SpecialCourseInfo> courses = null;
        try {
            JSONObject data = new JSONObject(res);
            courses = new Gson().fromJson(data.optString("courseDTOs"),
                    new TypeToken<List<SpecialCourseInfo>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (courses == null) {
                ToastUtils.showLoadError(mContext);
                listManager.finishLoading(false, 0);
            } else {
                if (listManager.isRefresh())
                    this.courses = courses;
                else
                    this.courses.addAll(courses);
                filterByGrade(gradeCode);

                listManager.finishLoading(true, courses.size());
            }
        }
    }

    @Override
    public void onRefresh(int pageNo) {
        if (mContext == null)
            return;
        loader.loadActCourses(actId, pageNo);
    }

    @Override
    public void onLoadMore(int pageNo) {
        if (mContext == null)
            return;
        loader.loadActCourses(actId, pageNo);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 3004: {
                if (adapter != null) {
                    String courseCode = (String) msg.obj;
                    adapter.onCoursePurchased(courseCode);
                }
            }
            break;
            case 20014: {
                Set codes = (Set) msg.obj;
                adapter.markInCart(codes);
            }
            break;
            case 20016: {
                Set codes = (Set) msg.obj;
                adapter.removeFromCart(codes);
            }
            break;
        }
        return true;
    }
}
