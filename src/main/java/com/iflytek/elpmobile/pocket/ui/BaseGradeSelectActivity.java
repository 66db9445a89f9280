/*
 * Abstract base for screens that pick a grade from a header spinner and then load content for it.
 * requestGrades gets grade JSON from a stored preference string or from the network. parseGrades
 * turns it into GradeInfo objects, and buildCourseIndex wraps them in a CourseUserIndex.
 * refreshGrades then fills the spinner, chooses the starting index and calls the subclass's
 * onGradeSelected. selectedIndex, gradeList and courseUserIndex are shared state read by
 * getGradeCode and getSelectedGradeSubjects. initViews must run before any grade data arrives, because it
 * creates the spinner.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectGradeAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragmentActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGradeSelectActivity extends BaseLoadingFragmentActivity {

    /**
     * Null until buildCourseIndex succeeds. The finally blocks use this null to decide whether to
     * show a load error and close the screen.
     */
    protected CourseUserIndex courseUserIndex;
    protected List<GradeInfo> gradeList;
    protected BaseListAdapter listAdapter;
    /**
     * Default source for fetchGrades; subclasses can replace it before calling requestGrades.
     */
    protected String gradeUrl = "http://www.school.example/apppocket/home/getPaperGrades";

    private NiceSpinner gradeSpinner;
    protected int requestCode = -1;
    /**
     * Index into gradeList for the current grade. It is set from the course phases in
     * updateSelectedIndex and changed by spinner picks.
     */
    protected int selectedIndex = 0;
    protected boolean isCenterPopup = false;
    /**
     * Passed to getGradeInfoList to decide which grades the spinner lists.
     */
    protected boolean includeAllGrades = false;
    /**
     * Chooses between each grade's course subjects and its plain subjects in getSelectedGradeSubjects.
     */
    protected boolean useCourseSubjects = false;

    protected boolean useCache = true;

    /**
     * Sets gradeSpinner through initSpinner; calling refreshGrades before this would dereference a
     * null spinner.
     */
    protected void initViews() {
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initSpinner();
    }

    private void initSpinner() {
        gradeSpinner = (NiceSpinner) findViewById(PocketResources.Id.txt_head_right_title);
        gradeSpinner.setShowSelectItem(true);
        // The popup is 290dp wide. When it is not centered, its height is the screen height minus
        // that width and 20dp. Example: at 3px per dp on a 1920px screen, the width is 870px and
        // the height is 1920 - 870 - 60 = 990px.
        int measureWidth = OSUtils.dpToPx(290);
        if (isCenterPopup) {
            gradeSpinner.setFullScreenInCenter(measureWidth);
        } else {
            int measureHeight = OSUtils.getScreenHeight() - measureWidth - OSUtils.dpToPx(20);
            gradeSpinner.setFullScreen(measureWidth, measureHeight);
        }
        ListView popLv = gradeSpinner.getListView();
        if (isCenterPopup) {
            popLv.setBackgroundResource(PocketResources.DrawableRes2.pocket_grade_popup_background);
        } else {
            popLv.setBackgroundResource(PocketResources.DrawableRes2.pocket_question_grade_popup_background);
        }
        popLv.setDivider(getResources().getDrawable(PocketResources.DrawableRes2.pocket_main_grade_select_list_divider));
        int padding = OSUtils.dpToPx(30);
        // The bottom padding is 0, so the last row reaches the popup edge.
        popLv.setPadding(padding, padding, padding, 0);
    }

    private void loadGrades() {
        // With an empty grade list, no adapter or listener is installed, and the spinner keeps
        // whatever it had before.
        gradeList = courseUserIndex.getGradeInfoList(includeAllGrades);
        if (!ListUtils.isEmpty(gradeList)) {
            SelectGradeAdapter gradeAdapter = new SelectGradeAdapter(this);
            gradeAdapter.setGrades(gradeList);
            gradeSpinner.setAdapterOut(gradeAdapter);
            gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking the same grade again reloads only when there is no list adapter or
                    // it is empty. For example, reselecting index 2 while content is shown does
                    // nothing.
                    if (i != selectedIndex || listAdapter == null || listAdapter.isEmpty()) {
                        selectedIndex = i;
                        onGradeSelected(selectedIndex);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }


    /**
     * Always calls onGradeSelected once, even when the index did not change, so the first load
     * happens without a spinner event.
     */
    protected void refreshGrades() {
        loadGrades();
        updateSelectedIndex();
        // Index 0 is not pushed to the spinner; only a later grade is selected explicitly.
        if (selectedIndex > 0) {
            gradeSpinner.setSelectedIndex(selectedIndex);
        }
        onGradeSelected(selectedIndex);
    }

    protected void updateSelectedIndex() {
        selectedIndex = ToastUtils.findGradeIndex(courseUserIndex.getCoursePhases(), gradeList);
    }

    /**
     * Returns "" while no index exists or when selectedIndex is out of range of gradeList.
     */
    public String getGradeCode() {
        String gradeCode = "";
        if (courseUserIndex != null && gradeList != null && gradeList.size() > selectedIndex) {
            gradeCode = gradeList.get(selectedIndex).getCode();
        }
        return gradeCode;
    }

    /**
     * Expects selectedIndex to be inside gradeList whenever the list is not empty. Subjects with
     * an empty name or with code "00" are left out of the result.
     */
    public List<SubjectInfo> getSelectedGradeSubjects() {
        List<SubjectInfo> subjectInfos = new ArrayList<>();
        if (!ListUtils.isEmpty(gradeList)) {
            List<SubjectInfo> subjects;
            if (useCourseSubjects) {
                subjects = gradeList.get(selectedIndex).getCourseSubjects();
            } else {
                subjects = gradeList.get(selectedIndex).getSubjects();
            }
            if (!ListUtils.isEmpty(subjects)) {
                for (SubjectInfo subjectInfo : subjects) {
                    if (!TextUtils.isEmpty(subjectInfo.getName()) && !TextUtils.equals(PocketConstants.ALL_SUBJECT_CODE, subjectInfo.getCode())) {
                        subjectInfos.add(subjectInfo);
                    }
                }
            }
        }
        return subjectInfos;
    }

    /**
     * Parse errors are only logged. The finally block then closes the screen if no index was ever
     * built; an index from an earlier load is kept without any error.
     */
    protected void parseGrades(String data, boolean cache) {
        try {
            List<GradeInfo> grades = new Gson().fromJson(data, new TypeToken<List<GradeInfo>>() {
            }.getType());
            buildCourseIndex(grades, cache);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Also runs after a successful buildCourseIndex, which by then has already set
            // courseUserIndex, so it does nothing in that case.
            if (courseUserIndex == null) {
                ToastUtils.showLoadError(this);
                finish();
            }
        }
    }

    /**
     * Replaces any earlier index with a new one before filling it. On success, refreshGrades
     * repopulates the spinner and selection.
     */
    protected void buildCourseIndex(List<GradeInfo> grades, boolean cache) {
        try {
            // all grades are wrapped into a single phase of the current phase code
            courseUserIndex = new CourseUserIndex();
            List<PhaseInfo> phaseInfos = new ArrayList<>();
            PhaseInfo phaseInfo = new PhaseInfo();
            phaseInfo.setCode(ToastUtils.currentPhaseCode());
            phaseInfo.setCourseGrades(grades);
            phaseInfos.add(phaseInfo);
            courseUserIndex.setCoursePhases(phaseInfos);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (courseUserIndex == null) {
                ToastUtils.showLoadError(this);
                finish();
            } else {
                refreshGrades();
            }
        }
    }

    /**
     * A non-empty string stored under "daily_question_grade_info" skips the network call
     * completely. It is read only when useCache is false.
     */
    protected void requestGrades() {
        String resp = null;
        if (!useCache) {
            resp = PreferenceUtils.getString("daily_question_grade_info");
        }
        if (TextUtils.isEmpty(resp)) {
            CourseApi.fetchGrades(this, gradeUrl, requestCode, new HttpRequest.RequestCallback() {
                @Override
                public void onRequestSuccess(HttpRequest request, String response) {
                    // The loading state is cleared before parsing, because a parse failure may
                    // finish the activity.
                    stopPageLoading();
                    parseGrades(response, useCache);
                }

                @Override
                public void onRequestFailure(HttpRequest request, int status, String error) {
                    // Failure shows a retry view, whose retry action comes back through
                    // onTryRefreshAgain.
                    showNetworkErrorWithRefresh();
                }
            });
        } else {
            parseGrades(resp, useCache);
        }
    }

    @Override
    public void onTryRefreshAgain() {
        requestGrades();
    }

    /**
     * Called with an index into gradeList each time content for a grade should be loaded.
     */
    protected abstract void onGradeSelected(int position);
}
