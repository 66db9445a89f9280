/*
 * Shows a titled, refreshable card listing pocket special courses fetched for the current user,
 * with one inflated row per course. Its behaviour forks on studyPlan, which only setData sets.
 * With no plan, the card shows a free-count tip and collapses on an empty or failed load. With a
 * plan, an empty or failed load leaves the existing rows untouched, and the request is filtered by
 * the plan's subject code. Each load goes through loadCourses, whether the constructor or
 * requestData starts it. Its callback renders rows through showCourses and renderCourses, then
 * tells notifyRefreshComplete whether any course arrived. The request carries a fixed tag so that
 * onDetachedFromWindow can cancel it.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.pocketSpecialCourse;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PocketSpecialCourseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.view.PocketDataView;
import com.iflytek.elpmobile.paper.widget.DataReceiver;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.RequestHandle;

public class PocketSpecialCourseView extends BaseRefreshableLinearLayout
        implements PocketDataView, DataReceiver {

    private String titleText = "";

    /**
     * Null means the learning-center mode; a non-null plan changes the tip, the click source, the
     * record flag and the subject filter.
     */
    private StudyPlanInfo studyPlan;

    private LinearLayout courseContainer;

    /**
     * Shared by the request, its cancellation on detach and getModuleName, so all three must keep
     * the same value.
     */
    private static final String SPECIAL_COURSE_TAG = "pocket_special_course";

    private static final int defaultTitleDrawable = R.drawable.paper_ic_improve_next;

    public PocketSpecialCourseView(Context context) {
        this(context, null);
    }

    public PocketSpecialCourseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PocketSpecialCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the layout's children reachable through the findViewById
        // calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pocket_special_view, this, true);

        // Attributes come from the ImproveStudyItemView styleable; the array is recycled only
        // after every value has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImproveStudyItemView);
        String detailText = typedArray.getString(R.styleable.ImproveStudyItemView_isvDetailText);
        String tagText = typedArray.getString(R.styleable.ImproveStudyItemView_isvTagText);
        titleText = typedArray.getString(R.styleable.ImproveStudyItemView_isvTitleText);
        int titleDrawable = typedArray.getResourceId(R.styleable.ImproveStudyItemView_isvTitleDrawableLeft, defaultTitleDrawable);
        boolean isDetailGone = typedArray.getBoolean(R.styleable.ImproveStudyItemView_isvDetailTextGone, false);
        boolean autoGetData = typedArray.getBoolean(R.styleable.ImproveStudyItemView_isvAutoGetData, true);
        typedArray.recycle();

        courseContainer = (LinearLayout) findViewById(R.id.lv_pocket_spec_course_items_container);

        setDetailText(detailText);
        // Only a true value hides anything; false leaves the detail views as the layout set them.
        setDetailVisible(isDetailGone);
        setTitleText(titleText);
        setTagText(tagText);
        setTitleIcon(titleDrawable);

        findViewById(R.id.detail_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flag is reset only in the learning-center mode, matching the row click
                // handler.
                if (studyPlan == null) {
                    LearningResourceClickRecord.resetClickFlag();
                }

                ((PocketRouter) PlugActivator.getInstance().getPlugin(5)).open(getContext(), "zxb");
                OperateRecord.recordPocketMoreClick();
            }
        });

        // Loading here runs before any setData call, so this first request goes out without a
        // subject code. A personalised host must set isvAutoGetData to false and call requestData
        // after setData.
        if (autoGetData) {
            loadCourses();
        }
    }

    private void loadCourses() {

        // The subject code is sent only when a study plan is set; otherwise null is passed.
        PaperEngine.getInstance().getNetworkManager().requestRecommendCourseWithTag(getContext(), UserManager.getInstance().getToken(),
                studyPlan == null ? null : studyPlan.getSubjectCode(), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        final PocketSpecialCourseInfo specialCourseInfo =
                                new Gson().fromJson(result.toString(), PocketSpecialCourseInfo.class);
                        // Views are only touched while the hosting Activity is not finishing.
                        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                            // With a plan, an empty result is ignored so earlier rows stay;
                            // without one, showCourses hides the list for empty data.
                            if (studyPlan != null) {
                                if (specialCourseInfo != null && specialCourseInfo.getCourseList() != null && specialCourseInfo.getCourseList().size() > 0) {
                                    showCourses(specialCourseInfo);
                                }
                            } else {
                                showCourses(specialCourseInfo);
                            }
                        }
                        // notifyRefreshComplete runs even when the Activity is finishing, and gets true
                        // only when at least one course arrived.
                        boolean nonEmptyData = specialCourseInfo != null && specialCourseInfo.getCourseList() != null && specialCourseInfo.getCourseList().size() > 0;
                        notifyRefreshComplete(nonEmptyData);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Only the learning-center mode collapses the card on failure, showing the
                        // bottom spacer and hiding the tip; with a plan, what is already shown
                        // stays.
                        if (getContext() != null && !((Activity) getContext()).isFinishing()
                                && studyPlan == null) {
                            courseContainer.setVisibility(GONE);
                            findViewById(R.id.v_margin_bottom).setVisibility(VISIBLE);
                            setTipVisible(false);
                        }
                        notifyRefreshComplete(false);
                    }
                }, true, SPECIAL_COURSE_TAG);
    }

    /**
     * The bottom spacer is the inverse of the list: it is visible exactly when there is no course
     * to show.
     */
    private void showCourses(PocketSpecialCourseInfo specialCourseInfo) {
        if (specialCourseInfo != null && specialCourseInfo.getCourseList() != null && specialCourseInfo.getCourseList().size() > 0) {
            courseContainer.setVisibility(VISIBLE);
            renderCourses(specialCourseInfo);
            findViewById(R.id.v_margin_bottom).setVisibility(View.GONE);
        } else {
            courseContainer.setVisibility(GONE);
            findViewById(R.id.v_margin_bottom).setVisibility(VISIBLE);
        }

        // For example, a freeCount of 3 with no plan shows the tip with 3 filled into
        // pocket_free_count; a plan or a zero count hides it.
        if (specialCourseInfo != null && specialCourseInfo.getFreeCount() > 0 && studyPlan == null) {
            setTipVisible(true);
            ((TextView) findViewById(R.id.pocket_free_count)).setText(getContext().getString(R.string.pocket_free_count, specialCourseInfo.getFreeCount()));
        } else {
            setTipVisible(false);
        }
    }

    public void renderCourses(PocketSpecialCourseInfo specialCourseInfo) {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        courseContainer.removeAllViews();
        for (PocketSpecialCourseInfo.CourseListBean courseListBean : specialCourseInfo.getCourseList()) {
            LinearLayout courseItem = (LinearLayout) inflate(getContext(), R.layout.improve_study_pocket_spec_course_item, null);
            // freeCount is one value for the whole response, so every row gets the same isFree
            // flag.
            bindCourseItem(courseItem, courseListBean, specialCourseInfo.getFreeCount() > 0);
            courseContainer.addView(courseItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any pending request with this view's tag before the view detaches.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(SPECIAL_COURSE_TAG, false, CancelReason.CANCEL_REASON_USER);
        super.onDetachedFromWindow();
    }

    private void bindCourseItem(LinearLayout courseItem, final PocketSpecialCourseInfo.CourseListBean courseListBean, boolean isFree) {
        // The tag shows the first character of the subject name; it is hidden when the name is
        // empty or the code is the -1 no-subject value.
        if (!TextUtils.isEmpty(courseListBean.getSubjectName()) && !TextUtils.equals(courseListBean.getSubjectCode(), PocketCourseViews.NO_SUBJECT_CODE)) {
            ((TextView) courseItem.findViewById(R.id.subject_tag)).setText(courseListBean.getSubjectName().substring(0, 1));
            courseItem.findViewById(R.id.subject_tag).setVisibility(VISIBLE);
        } else {
            courseItem.findViewById(R.id.subject_tag).setVisibility(GONE);
        }
        ((TextView) courseItem.findViewById(R.id.text_title)).setText(courseListBean.getName());
        ((TextView) courseItem.findViewById(R.id.text_subtitle)).setText(courseListBean.getTimeStr());

        PocketCourseViews.setGradeText(((TextView) courseItem.findViewById(R.id.txt_course_grade)), courseListBean);

        PocketCourseViews.setLessonCount(((TextView) courseItem.findViewById(R.id.txt_course_lesson_num)), courseListBean);

        // A bought course goes through setPriceText, which shows the bought mark. An unbought
        // course shows the struck original price when isFree is set, and its normal price
        // otherwise.
        boolean bought = courseListBean.isBuy();
        if (bought) {
            courseItem.findViewById(R.id.course_price).setVisibility(VISIBLE);
            courseItem.findViewById(R.id.free_price).setVisibility(GONE);
            PocketCourseViews.setPriceText((TextView) courseItem.findViewById(R.id.text_rmb_ic), (TextView) courseItem.findViewById(R.id.text_price), courseListBean);
        } else if (isFree) {
            courseItem.findViewById(R.id.course_price).setVisibility(GONE);
            // For example, a discountPrice of 1990 becomes 19.9 and is formatted as "19.90" inside
            // pocket_course_strike_price.
            courseItem.findViewById(R.id.free_price).setVisibility(VISIBLE);
            // 价格以分为单位，显示时换算为元
            ((TextView) courseItem.findViewById(R.id.strike_origin_price)).setText(getContext().getString(
                            R.string.pocket_course_strike_price, String.format("%.2f", courseListBean.getDiscountPrice() * 1.0f / 100))
            );
            ((TextView) courseItem.findViewById(R.id.strike_origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            courseItem.findViewById(R.id.course_price).setVisibility(VISIBLE);
            courseItem.findViewById(R.id.free_price).setVisibility(GONE);
            PocketCourseViews.setPriceText((TextView) courseItem.findViewById(R.id.text_rmb_ic), (TextView) courseItem.findViewById(R.id.text_price), courseListBean);
        }

        PocketCourseViews.setBoughtCount((TextView) courseItem.findViewById(R.id.course_attended_num_tv), courseListBean);
        PocketCourseViews.loadCourseImage((ImageView) courseItem.findViewById(R.id.img_course), courseListBean);

        courseItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studyPlan == null) {
                    LearningResourceClickRecord.resetClickFlag();
                }
                // The source tells which screen opened the course: zxb_lc_kx without a plan,
                // zxb_gxh_kx with one.
                String source = "zxb_lc_kx";
                if (studyPlan != null) {
                    source = "zxb_gxh_kx";
                }
                // The plugin reads productTag kdkt and opens its course detail module for this
                // course id.
                String param = "{\"productTag\":\"kdkt\",\"productParams\":{\"module\":\"kdkt_course_detail\",\"from\":\"zhixuebao\",\"source\":\"" +
                        source + "\",\"courseId\":\"" + courseListBean.getId() + "\"}}";
                PlugActivator.getInstance().launchPlugin(v.getContext(), param);

                // The second argument is 0 without a plan and 1 with one.
                OperateRecord.recordPocketCourseClick(courseListBean.getId(), studyPlan == null ? 0 : 1);
            }
        });

    }

    public void setTipVisible(boolean visible) {
        findViewById(R.id.tip_pocket_spec).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDetailText(String datailText) {
        ((TextView) findViewById(R.id.detail_txt)).setText(datailText);
    }

    /**
     * True hides both the detail text and its icon; false does nothing, so this method can never
     * re-show them.
     */
    public void setDetailVisible(boolean isGone) {
        if (isGone) {
            findViewById(R.id.detail_txt).setVisibility(View.GONE);
            findViewById(R.id.detail_iv).setVisibility(View.GONE);
        }
    }

    public void setTitleText(String titleTxt) {
        ((TextView) findViewById(R.id.title_txt)).setText(titleTxt);
    }

    private void setTagText(String tagTxt) {
        // A null tag keeps whatever text the layout defines.
        if (tagTxt != null) {
            ((TextView) findViewById(R.id.tag_txt)).setText(tagTxt);
        }
    }

    public void setTitleIcon(int id) {
        ((TextView) findViewById(R.id.title_txt)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(id), null, null, null);
    }

    /**
     * The result arrives through the callbacks in loadCourses, so no request handle is returned.
     */
    @Override
    public RequestHandle requestData() {
        loadCourses();
        return null;
    }

    @Override
    public String getModuleName() {
        return SPECIAL_COURSE_TAG;
    }

    @Override
    public void setStudyPlanInfo(StudyPlanInfo obj) {
        // Other object types are ignored, and storing the plan does not reload; call requestData
        // afterwards.
        if (obj instanceof StudyPlanInfo) {
            studyPlan = obj;
        }
    }

    @Override
    public void onDataReceived(Object extraData) {

    }
}
