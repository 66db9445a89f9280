/*
 * Builds and fills a ListView header that shows system course folders in a two-column grid, with a
 * system title and a special-course title above. The constructor inflates the layout, wraps it in
 * a FrameLayout added as a list header, and hides it. bind stores the folders and lets
 * updateVisibility decide which parts show; only when the header stays visible does it fill the
 * titles and the grid. Each grid cell is built by buildCourseItem, whose click handler opens
 * SpecialCourseActivity through openCourse and reports a statistics event with the cell's
 * position.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.HomeTitle;
import com.iflytek.elpmobile.pocket.ui.utils.ImageLoadHelper;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemCourseHeader {
    /**
     * Shared by all instances; it is read from the first ListView's display metrics and not read
     * again once nonzero. fillGrid uses it to size the cells.
     */
    private static int screenWidth = 0;

    /**
     * Copy of the folders last passed to bind. updateVisibility and hideIfEmpty test it, while the
     * grid itself is built from the list that bind receives.
     */
    private final List<CourseFolders> courseFolders = new ArrayList<CourseFolders>();
    private GridLayout systemGrid;
    private View sysTitleView;
    private View specTitleView;
    private View headerView;
    private View splitView;

    public SystemCourseHeader(ListView listView) {
        if (screenWidth == 0) {
            screenWidth = listView.getResources().getDisplayMetrics().widthPixels;
        }

        // The header goes inside a FrameLayout so that headerView can be set GONE while the
        // wrapper stays registered with the ListView. The wrapper gets ListView.LayoutParams
        // because the ListView lays out its header entries with that type.
        FrameLayout frameLayout = new FrameLayout(listView.getContext());

        headerView = View.inflate(listView.getContext(), PocketResources.Layout.view_pocket_show_system_class, null);
        sysTitleView = headerView.findViewById(PocketResources.Id.ll_sys_head_title_container);
        specTitleView = headerView.findViewById(PocketResources.Id.ll_spec_head_title_container);
        systemGrid = (GridLayout) headerView.findViewById(PocketResources.Id.gl_sys_class);
        splitView = headerView.findViewById(PocketResources.Id.v_middle_split_view);
        headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(headerView);

        listView.addHeaderView(frameLayout);
        // Stays hidden until bind decides what to show.
        headerView.setVisibility(View.GONE);
    }

    public void bind(List<CourseFolders> courseFolders, List<HomeTitle> specialTitle, boolean hasSpecial) {
        // Cleared first, so a null or empty list leaves no folders from an earlier bind.
        this.courseFolders.clear();
        if (!ListUtils.isEmpty(courseFolders)) {
            this.courseFolders.addAll(courseFolders);
        }

        // updateVisibility returns true only when it has hidden the whole header; in that case the
        // titles and grid are not refilled.
        if (!updateVisibility(hasSpecial)) {
            fillSpecialTitles(specialTitle, hasSpecial);
            fillGrid(courseFolders == null ? new ArrayList<CourseFolders>() : courseFolders);
        }
    }

    /**
     * Hides everything when there are no system folders and hasSpecial is true. Otherwise it shows
     * the header, shows the system title, grid and split view only if folders exist, and shows the
     * special title only when hasSpecial is false. Returns whether the whole header was hidden.
     */
    private boolean updateVisibility(boolean hasSpecial) {
        boolean flag = false;

        if (ListUtils.isEmpty(courseFolders) && hasSpecial) {
            headerView.setVisibility(View.GONE);
            flag = true;
        } else {
            headerView.setVisibility(View.VISIBLE);
            int visible = ListUtils.isEmpty(courseFolders) ? View.GONE : View.VISIBLE;
            sysTitleView.setVisibility(visible);
            systemGrid.setVisibility(visible);
            splitView.setVisibility(visible);

            visible = hasSpecial ? View.GONE : View.VISIBLE;
            specTitleView.setVisibility(visible);
        }

        return flag;
    }

    /**
     * Lays folders out two per row; with an odd count the first folder takes a full-width top row.
     * It removes that first folder from the list it is given, so the caller's list loses its first
     * entry. Example with 5 folders: rowCount is 5 / 2 + 1 = 3, folder 0 spans both columns, and
     * the remaining 4 go to rows 1,1,2,2 in columns 0,1,0,1. With 0 folders no cells are added.
     */
    private void fillGrid(List<CourseFolders> courseFolders) {
        Context context = systemGrid.getContext();
        boolean isSingleItem = courseFolders.size() % 2 == 1 ? true : false;
        // Clears the cells from the previous bind before new ones are added.
        systemGrid.removeAllViews();
        systemGrid.setOrientation(GridLayout.HORIZONTAL);
        if (isSingleItem) {
            systemGrid.setRowCount(courseFolders.size() / 2 + 1);
            View topItemView = View.inflate(context, PocketResources.Layout.view_pocket_show_system_class_head, null);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // No rowSpec is set, so GridLayout places this spanning cell itself; as the first
            // child it takes the top row.
            layoutParams.columnSpec = GridLayout.spec(0, 2);
            layoutParams.setGravity(Gravity.FILL);
            systemGrid.addView(buildCourseItem(courseFolders.get(0), topItemView, true, 0), layoutParams);
            courseFolders.remove(0);
        } else {
            systemGrid.setRowCount(courseFolders.size() / 2);
        }

        for (int i = 0; i < courseFolders.size(); i++) {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Rows start at 1 when the top item exists, because index i now refers to the list
            // after the removal.
            int row = isSingleItem ? i / 2 + 1 : i / 2;
            int column = i % 2;
            layoutParams.rowSpec = GridLayout.spec(row, 1);
            layoutParams.columnSpec = GridLayout.spec(column, 1);
            layoutParams.setGravity(Gravity.FILL);
            // Column 0 gets a right margin and column 1 a left margin of the same px17 size, which
            // leaves a gap between the two cells.
            if (column == 0) {
                layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px17), 0);
            } else {
                layoutParams.setMargins(context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px17), 0, 0, 0);
            }

            // Each cell is half of what remains of the screen width after subtracting the px80 and
            // px34 dimensions.
            layoutParams.width = (screenWidth - context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px80) - context.getResources().getDimensionPixelSize(PocketResources.DimenRes.px34)) / 2;

            View itemView = View.inflate(context, PocketResources.Layout.item_pocket_sys_class_layout, null);
            // The top item reports location 0, so when it exists the remaining cells report i + 1;
            // otherwise they report i.
            systemGrid.addView(buildCourseItem(courseFolders.get(i), itemView, false, isSingleItem ? i + 1 : i/*经过删除，所以索引偏移*/), layoutParams);
        }
    }

    /**
     * Only a title list of exactly two entries is used: the first goes to the system title, and
     * the second goes to the special title when hasSpecial is false. With any other list and
     * hasSpecial false, the special title falls back to string resources and the system title
     * keeps its current text.
     */
    private void fillSpecialTitles(List<HomeTitle> specialTitle, boolean hasSpecial) {
        int visible = hasSpecial ? View.GONE : View.VISIBLE;
        specTitleView.setVisibility(visible);

        if (!ListUtils.isEmpty(specialTitle) && specialTitle.size() == 2) {
            bindTitle(specialTitle.get(0), sysTitleView);
            if (!hasSpecial) {
                bindTitle(specialTitle.get(1), specTitleView);
            }
        } else if (!hasSpecial) {
            HomeTitle title = new HomeTitle();
            title.setTitle(specTitleView.getContext().getString(PocketResources.StringRes.special_course));
            title.setSubTitle(specTitleView.getContext().getString(PocketResources.StringRes.special_course_subtitle));
            bindTitle(title, specTitleView);
        }
    }

    /**
     * Hides the header when the folders stored by the last bind are empty, without changing the
     * sub-views.
     */
    public void hideIfEmpty(){
        if(ListUtils.isEmpty(courseFolders)){
            headerView.setVisibility(View.GONE);
        }
    }
    /**
     * Fills one grid cell from a folder. The image list must hold exactly two entries: the
     * full-width top cell uses the first and the grid cells use the second; otherwise the blank
     * default image is shown. The folder is stored as the view's tag, and the click handler reads
     * it back from there.
     */
    private View buildCourseItem(final CourseFolders folders, final View view, boolean firstRow, final int location) {
        TextView textTitle = (TextView) view.findViewById(PocketResources.Id.text_title);
        ImageView imgCourse = (ImageView) view.findViewById(PocketResources.Id.img_course);
        TextView textSubtitle = (TextView) view.findViewById(PocketResources.Id.text_subtitle);
        TextView textPrice = (TextView) view.findViewById(PocketResources.Id.text_price);

        textTitle.setText(folders.getTitle());
        bindSaleTime(textSubtitle, folders);
        textPrice.setText(ToastUtils.formatPrice(folders.getStartPrice()));
        if (!ListUtils.isEmpty(folders.getImgs()) && folders.getImgs().size() == 2) {
            if (firstRow) {
                ImageLoadHelper.displayImageOrDefault(imgCourse, folders.getImgs().get(0), PocketResources.DrawableRes2.img_blank_default);
            } else {
                ImageLoadHelper.displayImageOrDefault(imgCourse, folders.getImgs().get(1), PocketResources.DrawableRes2.img_blank_default);
            }
        } else {
            DefaultImageLoader.displayDefault(imgCourse.getContext(), imgCourse, PocketResources.DrawableRes2.img_blank_default);
        }

        view.setTag(folders);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCourse(v.getContext(), (CourseFolders) v.getTag());
                // location is the cell index fixed when the cell was built.
                StatisticsUtils.onSystemCourseClick("" + folders.getDensityType(),String.valueOf(location));
            }
        });

        return view;
    }

    private void bindTitle(HomeTitle title, View titleView) {
        TextView textTitle = (TextView) titleView.findViewById(PocketResources.Id.text_title);
        TextView textSubTitle = (TextView) titleView.findViewById(PocketResources.Id.text_subtitle);

        textTitle.setText(title.getTitle());
        textSubTitle.setText(title.getSubTitle());
    }

    /**
     * Does nothing when either argument is null. A positive sale time is shown as a short date
     * inside the pre-sale string; zero or a negative value shows the begin-to-end date range
     * instead.
     */
    private void bindSaleTime(TextView label, CourseFolders courseFolders) {
        if (courseFolders == null || label == null) {
            return;
        }

        String timeStr;
        if (courseFolders.getSaleTime() > 0) {
            Context context = label.getContext();

            String date = TimeFormatUtils.formatTime(context.getString(PocketResources.StringRes.str_short_date_format), courseFolders.getSaleTime());
            timeStr = context.getString(PocketResources.StringRes.str_p_pres_sale, date);
        } else {
            timeStr =
                    TimeFormatUtils.formatDateRange(courseFolders.getBeginTime(), courseFolders.getEndTime());
        }

        label.setText(timeStr);
    }

    /**
     * Maps the folder's density type to a CourseType, keeps the raw code as the origin type, and
     * opens SpecialCourseActivity with the account's current grade and subject codes. The course
     * name falls back to the title when the name is empty.
     */
    private void openCourse(Context context, CourseFolders folders) {
        if (folders == null) {
            return;
        }

        CourseType courseType =
                CourseType.codeToCourseType(folders.getDensityType(), true);
        courseType.setOriginType(folders.getDensityType());
        String courseName = TextUtils.isEmpty(folders.getName()) ? folders.getTitle() : folders.getName();
        SpecialCourseActivity.start(context,
                courseType,
                AccountManager.getInstance(context).getGradeCode(),
                AccountManager.getInstance(context).getSubjectCode(), courseName);
    }
}
