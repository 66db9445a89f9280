/*
 * Pages the student's unfinished tasks in a ViewPager, pageSize tasks per page, keeping at most
 * twelve tasks. Each page is a horizontal LinearLayout of equal-weight cards. Card slot i takes
 * the i-th background and text colour, and the subject name picks an icon from the Subjects enum.
 * Tapping a card passes its homework id to the listener given through setListener. getCount and
 * instantiateItem follow the same paging rule, so a partly filled last page shows only the
 * leftover tasks.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;

import java.util.List;

/**
 * 作业viewpager的适配器
 */
public class SubjectAdapter extends PagerAdapter {
    private Context context;
    /**
     * The kept list, capped at twelve entries. When it is cut, it is a subList view backed by the
     * caller's list.
     */
    private List<StudentUserModel.NeedCompletedTasksBean> tasks;
    /**
     * Tasks per page. It equals backgroundIds.length, so a slot index within a page is always a
     * valid index into backgrounds and colours.
     */
    private int pageSize;
    private OnItemClickListener listener;
    /**
     * Text colours by card slot within a page, matching backgroundIds position for position.
     */
    private static int[] colors = {
            Color.parseColor("#D4F2FF"),
            Color.parseColor("#FFE8EC"), Color.parseColor("#E2FEFB"),
            Color.parseColor("#EDEEFE")
    };
    private static int[] backgroundIds = {
            AppResources.Drawable2.stu_bg_blue,
            AppResources.Drawable2.stu_bg_red,
            AppResources.Drawable2.stu_bg_green,
            AppResources.Drawable2.stu_bg_purple
    };

    /**
     * Pairs a colour with a subject icon; this adapter reads only the icon id.
     */
    public enum Subjects {
        MATH(Color.parseColor("#D4F2FF"), AppResources.Drawable2.stu_pic_math),
        PHYSICS(Color.parseColor("#FFE8EC"), AppResources.Drawable2.stu_pic_physics),
        BIOLOGY(Color.parseColor("#E2FEFB"), AppResources.Drawable2.stu_pic_biology),
        CHEMISTRY(Color.parseColor("#EDEEFE"), AppResources.Drawable2.stu_pic_chemistry),
        CHINESE(Color.parseColor("#D4F2FF"), AppResources.Drawable2.stu_pic_chinese),
        ENGLISH(Color.parseColor("#FFE8EC"), AppResources.Drawable2.stu_pic_english),
        POLITICS(Color.parseColor("#E2FEFB"), AppResources.Drawable2.stu_pic_politics),
        GEOGRAPHY(Color.parseColor("#EDEEFE"), AppResources.Drawable2.stu_pic_geography),
        HISTORY(Color.parseColor("#D4F2FF"), AppResources.Drawable2.stu_pic_history),
        OTHERS(Color.parseColor("#FFE8EC"), AppResources.Drawable2.stu_pic_others);

        private int color;
        private int id;

        Subjects(int color, int id) {
            this.color = color;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public SubjectAdapter(Context context, List<StudentUserModel.NeedCompletedTasksBean> tasks) {
        // With a null list, context and pageSize stay unset and tasks stays null, so getCount
        // reports no pages.
        if (tasks != null) {
            // Lists of twelve or more are cut to their first twelve entries.
            if (tasks.size() >= 12) {
                this.tasks = tasks.subList(0, 12);
            } else {
                this.tasks = tasks;
            }

            this.context = context;
            this.pageSize = backgroundIds.length;
        }
    }

    @Override
    public int getCount() {
        // 待完成的任务的数量 > 该backgroundIds.length，就分页
        int pageCount = 0;
        // Ceiling division by repeated subtraction. With pageSize 4, 9 tasks go 9, 5, 1 in two
        // steps, plus one gives 3 pages. 8 tasks go 8, 4 in one step, giving 2.
        if (tasks != null && tasks.size() > 0) {
            int n = tasks.size();
            while (n > pageSize) {
                n = n - pageSize;
                pageCount++;
            }
            pageCount += 1;
        }
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
        linearLayout.setWeightSum(pageSize);
        // 最后一页不满时，只显示剩余的任务
        for (int i = 0; i < pageSize && ((position + 1) * pageSize <= tasks.size() || i != tasks.size() % pageSize); i++) {
            final int index = position * pageSize + i;
            final StudentUserModel.NeedCompletedTasksBean content = tasks.get(index);
            // Inflated without a parent, so its layout params are set explicitly below.
            View view = LayoutInflater.from(context).inflate(AppResources.layout.stu_subject_item, null);
            TextView tvName = (TextView) view.findViewById(AppResources.id.tv_subject_name);
            TextView tvChinese = (TextView) view.findViewById(AppResources.id.tv_type);
            ImageView imageView = (ImageView) view.findViewById(AppResources.id.iv_bg);
            // The slot within the page, not the task index, picks the background and text colour,
            // so every page starts with the first entry.
            imageView.setBackgroundResource(backgroundIds[i]);
            ImageView imgSubject = (ImageView) view.findViewById(AppResources.id.iv_subject);
            tvName.setText(content.getSubjectName());
            tvChinese.setText(content.getHomeworkType());
            tvChinese.setTextColor(colors[i]);

            // A name matching none of these leaves imgSubject without a background.
            if (content.getSubjectName().equals("数学")) {
                imgSubject.setBackgroundResource(Subjects.MATH.getId());
            } else if (content.getSubjectName().equals("化学")) {
                imgSubject.setBackgroundResource(Subjects.CHEMISTRY.getId());
            } else if (content.getSubjectName().equals("物理")) {
                imgSubject.setBackgroundResource(Subjects.PHYSICS.getId());
            } else if (content.getSubjectName().equals("生物")) {
                imgSubject.setBackgroundResource(Subjects.BIOLOGY.getId());
            } else if (content.getSubjectName().equals("语文")) {
                imgSubject.setBackgroundResource(Subjects.CHINESE.getId());
            } else if (content.getSubjectName().equals("英语")) {
                imgSubject.setBackgroundResource(Subjects.ENGLISH.getId());
            } else if (content.getSubjectName().equals("政治")) {
                imgSubject.setBackgroundResource(Subjects.POLITICS.getId());
            } else if (content.getSubjectName().equals("地理")) {
                imgSubject.setBackgroundResource(Subjects.GEOGRAPHY.getId());
            } else if (content.getSubjectName().equals("历史")) {
                imgSubject.setBackgroundResource(Subjects.HISTORY.getId());
            } else if (content.getSubjectName().equals("其他")) {
                imgSubject.setBackgroundResource(Subjects.OTHERS.getId());
            }

            // Width 0 with weight 1 against a weightSum of pageSize gives each card an equal share
            // of the page width, even on a partly filled last page.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams
                    (0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(mParams);
            linearLayout.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read only at click time, so it must be set before any card is
                    // tapped.
                    listener.onItemClick(content.getHomeworkId());
                }
            });
        }
        // The page must be both added and returned, since isViewFromObject matches the two by
        // identity.
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page built by instantiateItem; it is rebuilt from scratch if the pager needs
        // it again.
        container.removeView((View) object);
    }


    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String homeworkId);
    }
}
