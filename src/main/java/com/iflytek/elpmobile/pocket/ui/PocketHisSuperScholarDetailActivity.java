/*
 * Shows one user's profile card above a paged list of that user's courses, built on the
 * BasePagingActivity paging flow. The SuperScholarInfo arrives as a serializable extra.
 * createAdapter and createLoader supply the course adapter and a TaCoursesRequest bound to that
 * user's id, and addHeaderDivider sets the divider and inserts the hidden profile header.
 * parseData turns each page's JSON into a list, with recommendations first on page 1, and showData
 * binds it; after the first page it also fills and reveals the card. Tapping the show image opens
 * it full screen.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.helper.TaCoursesRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarHisCourse;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PocketHisSuperScholarDetailActivity extends
        BasePagingActivity<SpecialCourseInfo> implements View.OnClickListener {

    /**
     * Extra key shared by start, which writes the info, and onCreate, which reads it back.
     */
    private static final String superInfoKey = "super_info";

    /**
     * Placeholder drawable, used both while the show image loads and when there is no image at
     * all.
     */
    private static final int defaultImageRes = PocketResources.DrawableRes2.p_loading_default_img;

    private SuperScholarInfo superInfo;

    private View topView;
    private ImageView showImage;
    private TextView nameView;
    private TextView timeView;
    private TextView gradeView;
    private TextView examView;
    private TextView feelingView;

    private com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter teacherAdapter;
    private TextView thankTitleView;
    private RecyclerView teacherList;
    private View courseLabelView;

    /**
     * Recommendations from the latest page-1 response; their count is passed to bindPageData on
     * every page.
     */
    private List<SpecialCourseInfo> recommendList;

    /**
     * superInfo travels as a serializable extra; a null context opens nothing and logs no
     * statistics event.
     */
    public static final void start(Context context, SuperScholarInfo superInfo) {
        if(context != null) {
            Intent start = new Intent();
            start.setClass(context, PocketHisSuperScholarDetailActivity.class);
            start.putExtra(superInfoKey, superInfo);
            context.startActivity(start);
            StatisticsUtils.onSuperScholarDetailStart();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // superInfo is read before super.onCreate and before the refresh starts; createLoader
        // dereferences it without a null check, so it must already be set whenever the loader is
        // built.
        superInfo = (SuperScholarInfo) getIntent().getSerializableExtra(superInfoKey);
        super.onCreate(savedInstanceState);
        // Starts the first page load; the profile card stays hidden until that page arrives.
        pagingManager.startRefresh();
    }

    /**
     * 设置顶部视图
     */
    private void initTopView() {
        // The card is wrapped in a wrap-content FrameLayout so that hiding the inner view
        // collapses the whole list row instead of leaving a blank header. The wrapper takes
        // AbsListView params because it is a list row, while the child takes FrameLayout params.
        FrameLayout parentLayout = new FrameLayout(this);
        AbsListView.LayoutParams parentLp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        parentLayout.setLayoutParams(parentLp);
        topView = LayoutInflater.from(this).inflate(
                PocketResources.Layout.activity_pocket_his_super_scholar_detail_top_view, null);
        FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        topView.setLayoutParams(childLp);
        parentLayout.addView(topView);

        // Added as a list header so the card scrolls with the courses; it starts gone, and
        // bindSuperScholarInfo makes it visible.
        pagingManager.getListView().addHeaderView(parentLayout);
        topView.setVisibility(View.GONE);
        showImage = (ImageView) topView.findViewById(PocketResources.Id.img_show);
        nameView = (TextView) topView.findViewById(PocketResources.Id.txt_name);
        timeView = (TextView) topView.findViewById(PocketResources.Id.txt_time);
        gradeView = (TextView) topView.findViewById(PocketResources.Id.txt_grade);
        examView = (TextView) topView.findViewById(PocketResources.Id.txt_exam);
        feelingView = (TextView) topView.findViewById(PocketResources.Id.txt_feeling);
        thankTitleView = (TextView) topView.findViewById(PocketResources.Id.txt_thank_title);
        teacherList = (RecyclerView) topView.findViewById(PocketResources.Id.rec_teacher_info);
        // Teacher avatars scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherList.setLayoutManager(layoutManager);
        showImage.setOnClickListener(this);

        // showData hides or shows this label depending on whether the list has items.
        courseLabelView = topView.findViewById(PocketResources.Id.txt_his_course_lab);
    }

    /**
     * Uses the same 20-pixel scaled divider as the plain course list, but the header is built here
     * and header dividers are turned off, so no divider is drawn under the profile card.
     */
    @Override
    protected void addHeaderDivider() {
        ListView listView = pagingManager.getListView();
        Drawable listDivider = getResources().getDrawable(PocketResources.DrawableRes2.pocket_special_course_list_divider);
        listView.setDivider(listDivider);
        listView.setDividerHeight(OSUtils.dpToPx(20));
        initTopView();
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    protected int getTitleResId() {
        return PocketResources.StringRes.str_p_i_am_super_scholar;
    }

    @Override
    protected int getErrorResId() {
        return 0;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter uses the shared course item layout with the detail-screen flag set.
        SpecialCourseAdapter2 adapter2 = new SpecialCourseAdapter2(true);
        adapter2.setContext(this, PocketResources.Layout.item_pocket_special_course);
        adapter2.setSuperScholarDetail(true);
        return adapter2;
    }

    @Override
    protected BasePresenter2 createLoader() {
        // The loader is the same request class as the plain course list, pointed at this user's
        // id.
        TaCoursesRequest helper = new TaCoursesRequest(this);
        helper.setTaId(superInfo.getUserId());
        return helper;
    }

    /**
     * Reveals the card and fills it from superInfo; each optional part is hidden when its data is
     * missing. Within this class, only showData calls it, and only after a non-null first page.
     */
    private void bindSuperScholarInfo() {
        topView.setVisibility(View.VISIBLE);
        teacherAdapter = new TeacherHeadImgAdapter<>(this);
        teacherAdapter.setReportOnSelect(true);
        if(superInfo == null) {
            finish();
        }else {
            SuperScholarInfo.TopStuContentBean topContent = superInfo.getTopStuContent();
            if(topContent != null) {
                // Without teachers, both the thank-you title and the avatar row are hidden; the
                // flag is kept for the split-line decision further down.
                boolean teacherListIsEmpty = ListUtils.isEmpty(topContent.getTeachers());
                if(teacherListIsEmpty) {
                    thankTitleView.setVisibility(View.GONE);
                    teacherList.setVisibility(View.GONE);
                }else {
                    teacherAdapter.setData(topContent.getTeachers());
                    teacherList.setAdapter(teacherAdapter);
                }
                DisplayImageOptions options = ImageLoader2.createOptions(defaultImageRes, true, true);
                // Only the first image is shown; an empty list falls back to the placeholder
                // drawable.
                if(!ListUtils.isEmpty(topContent.getImgs())) {
                    ImageLoader.getInstance().displayImage(topContent.getImgs().get(0), showImage, options);
                }else {
                    // 没有上传展示图片，显示默认图
                    DefaultImageLoader.displayDefault(this, showImage, defaultImageRes);
                }
                // The text is trimmed so that whitespace-only input counts as empty: "   " becomes
                // "" and the feeling row is hidden. Otherwise the trimmed text fills the
                // str_p_show_feeling format.
                String feeling = TextUtils.isEmpty(topContent.getMyGnosis()) ? null : topContent.getMyGnosis().trim();
                if(TextUtils.isEmpty(feeling)) {
                    // 没有填写心得体会
                    feelingView.setVisibility(View.GONE);
                    // 如果连老师列表也没有就不需要分割线了
                    if(teacherListIsEmpty) {
                        findViewById(PocketResources.Id.v_split_line).setVisibility(View.GONE);
                    }
                }else {
                    feelingView.setText(getString(PocketResources.StringRes.str_p_show_feeling, feeling));
                }
                // Only the first achievement type is shown; with none, the exam view keeps
                // whatever text the layout gives it.
                if(!ListUtils.isEmpty(topContent.getAchievementTypes())) {
                    examView.setText(topContent.getAchievementTypes().get(0));
                }
            }

            // Name, time and grade are set even when topStuContent is null.
            nameView.setText(superInfo.getUserName());
            timeView.setText(superInfo.getTimeDisplay());
            gradeView.setText(superInfo.getDisplayName());
        }
    }

    /**
     * The base class sees the click first. The course-list branch opens
     * PocketHisCourseListActivity with this user's id.
     */
    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        int id = arg0.getId();
        if(PocketResources.Id.img_show == id) {
            if(superInfo != null && superInfo.getTopStuContent() != null) {
                List<String> showImages = superInfo.getTopStuContent().getImgs();
                // The full-screen viewer gets the same first image shown on the card, and the
                // statistics event fires only when the viewer is opened.
                if(!ListUtils.isEmpty(showImages)) {
                    PhotoViewActivity.start(PocketHisSuperScholarDetailActivity.this,
                            superInfo.getTopStuContent().getImgs().get(0), true);
                    StatisticsUtils.onShowImageClick();
                }
            }
        }else if(PocketResources.Id.txt_see_my_course == id) {
            PocketHisCourseListActivity.start(this, superInfo.getUserId());
        }
    }

    /**
     * Uses the same merge as the plain course list: on page 1, marked recommendations come first,
     * followed by the page's courses. Unlike there, Gson syntax errors propagate to the caller.
     * Example: page 1 with 3 recommends and 8 courses returns 11 items; a later page with 8
     * courses returns 8.
     */
    @Override
    protected List<SpecialCourseInfo> parseData(String content) throws
            JsonSyntaxException, JSONException {
        List<SpecialCourseInfo> courseInfos = new ArrayList<SpecialCourseInfo>();
        SuperScholarHisCourse hisCourse = new Gson().fromJson(content, SuperScholarHisCourse.class);
        if(pagingManager.getPageNo() == 1) {
            // 推荐课程只有在第一页时发放
            recommendList = hisCourse.getRecommends();
            if(!ListUtils.isEmpty(hisCourse.getRecommends())) {
                for(SpecialCourseInfo courseInfo : hisCourse.getRecommends()) {
                    courseInfo.setSuperScholarRecommend(true);
                }
                courseInfos.addAll(hisCourse.getRecommends());
            }

        }
        if(hisCourse.getCoursePager() != null && !ListUtils.isEmpty(hisCourse.getCoursePager().getList())) {
            courseInfos.addAll(hisCourse.getCoursePager().getList());
        }
        return courseInfos;
    }

    @Override
    protected void showData(List datas) {
        // A null list means loading failed and gives an error toast and an unsuccessful
        // completion; otherwise the data is bound with the stored recommendation count.
        if(datas == null) {
            ToastUtils.showLoadError(this);
            pagingManager.finishLoading(false, 0);
        }else {
            ToastUtils.bindPageData(this, datas, recommendList == null ? 0 : recommendList.size(),
                    pagingAdapter, pagingManager);
        }
        // The card is bound only after a successful first page, so a failed first load leaves it
        // hidden.
        if(datas != null && pagingManager.getPageNo() == 1) {
            // 展示超学信息只有在第一刷新时发放
            bindSuperScholarInfo();
        }
        // The empty check runs on every call, after binding, so the label and the empty view
        // follow the list's final state.
        if(pagingManager.isListEmpty()) {
            // 没有课程时隐藏课程标签
            courseLabelView.setVisibility(View.GONE);
            pagingManager.showEmptyView(true);
        }else {
            // 有数据就显示课程标签
            courseLabelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // Case 3004 forwards its String obj to the course adapter; the message then still reaches
        // the base class.
        switch (msg.what) {
            case 3004:
                if (pagingAdapter != null) {
                    String action = (String) msg.obj;
                    ((SpecialCourseAdapter2) pagingAdapter).notifyClickItemView(action);
                }
                break;
        }
        return super.onMessage(msg);
    }

}
