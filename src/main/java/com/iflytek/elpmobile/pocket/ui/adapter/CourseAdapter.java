/*
 * Lists the courses on an order page, one row per PayCourseInfo, with title, time range, grade,
 * lesson count, discounted price and a coupon line. getView creates a row only when none is
 * recycled, keeps a CourseViewHolder as the tag, and rebinds it on every call. Tapping a row's
 * voucher area reports the row position to the OnCouponSelectListener set through setListener, so
 * the host can open coupon choice for that course. disableCouponSelection changes how the coupon
 * line is worded and redraws every row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 课程订单页面列表适配器
 */
public class CourseAdapter extends BaseAdapter {

    /**
     * Kept by reference. A null list is tolerated: getCount returns 0 and getCourse returns null.
     */
    private ArrayList<PayCourseInfo> courses; //显示课程
    private LayoutInflater inflater;
    private OnCouponSelectListener listener;
    private Context context;
    /**
     * Stays true until disableCouponSelection is called, and is read only in the coupon loop of
     * bindViewHolder.
     */
    private boolean couponSelectable = true;

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public CourseAdapter(Context context, ArrayList<PayCourseInfo> courseInfos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        courses = courseInfos;
    }

    //优惠券不可选
    public void disableCouponSelection() {
        couponSelectable = false;
        notifyDataSetChanged();
    }

    public void setListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list.
        return courses != null && courses.size() > 0 ? courses.size() : 0;
    }

    /**
     * 获取具体课程信息
     */
    public PayCourseInfo getCourse(int position) {
        // A position at or beyond the size gives null. A negative position passes the size check
        // and makes get throw.
        return  courses != null && courses.size() > position ? courses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 数据容器
     */
    public static class CourseViewHolder {
        TextView subjectText; //学科
        TextView titleText; //课程名称
        TextView timeText; //上课时间
        TextView gradeText; //年级
        TextView priceText; //优惠价格
        TextView lessonCountText; //课次数
        TextView couponText; //优惠券金额计算
        RelativeLayout voucherLayout; //优惠券布局
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new CourseViewHolder();
            convertView = inflater.inflate(PocketResources.Layout.adapter_coursedetail_item,null);
            viewHolder.subjectText = (TextView) convertView.findViewById(PocketResources.Id.txt_course_subject);
            viewHolder.titleText = (TextView) convertView.findViewById(PocketResources.Id.txt_course_title);
            viewHolder.timeText = (TextView) convertView.findViewById(PocketResources.Id.txt_course_time);
            viewHolder.gradeText = (TextView) convertView.findViewById(PocketResources.Id.txt_course_grade);
            viewHolder.lessonCountText = (TextView) convertView.findViewById(PocketResources.Id.txt_lesson_count);
            viewHolder.priceText = (TextView) convertView.findViewById(PocketResources.Id.txt_course_price);
            viewHolder.couponText = (TextView) convertView.findViewById(PocketResources.Id.txt_coupon);
            viewHolder.voucherLayout = (RelativeLayout) convertView.findViewById(PocketResources.Id.layout_voucher);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder) convertView.getTag();
        }
        bindViewHolder(position,viewHolder);

        return convertView;
    }

    /**
     * A new click listener is set on each bind and captures this call's position, so a recycled
     * row always reports the course it currently shows.
     */
    private void bindViewHolder(final int position, CourseViewHolder viewHolder) {
        //优惠券选择
        viewHolder.voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the voucher area does nothing.
                if(listener != null) { //可以查看优惠券列表
                    listener.onCouponSelected(position);
                }
            }
        });


        PayCourseInfo course = getCourse(position);
        if(course != null) {
            // A subject code of "-1" hides the subject view. Otherwise the text is set to the
            // first character of the subject name, and an empty name throws.
            if("-1".equals(course.getSubjectCode())) {
                viewHolder.subjectText.setVisibility(View.GONE);
            } else {
                viewHolder.subjectText.setVisibility(View.VISIBLE);
                viewHolder.subjectText.setText(course.getSubjectName().substring(0,1));
            }
            viewHolder.titleText.setText(course.getCourseName());

            //上课时间
            String lessionTime = TimeFormatUtils.formatTimeRange(course.getBeginTime(),
                    course.getEndTime());

            viewHolder.gradeText.setText(course.getGradeName());
            // Only a count above one is shown, so 3 gives "3次课", while 0 or 1 hides the view.
            if(course.getLessionCount() > 1) {
                viewHolder.lessonCountText.setVisibility(View.VISIBLE);
                viewHolder.lessonCountText.setText(String.format("%d次课",course.getLessionCount()));
            } else {
                viewHolder.lessonCountText.setVisibility(View.GONE);
            }
            viewHolder.timeText.setText(lessionTime);

            // "##0.00" always prints at least one integer digit and two decimals, so 5 gives
            // "5.00" and 0.5 gives "0.50". Unlike the coupon prices, the discount price is
            // formatted without dividing by 100.
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            String discountPrice = decimalFormat.format(course.getDiscountPrice());
            viewHolder.priceText.setText("￥" + discountPrice);

            //优惠券显示
            if(course.getUsedCoupon() != null) { //已选中优惠券
                viewHolder.couponText.setTextColor(0xffff673e);
                viewHolder.couponText.setText(course.getUsedCoupon().getEffectInfo().getReductionPrice() + "元优惠券");
            } else if(course.getCouponList() != null && course.getCouponList().size() > 0) {//有优惠券
                viewHolder.couponText.setTextColor(0xff999999);
                viewHolder.couponText.setText(PocketResources.StringRes.str_no_coupon);
                for (int i = 0; i < course.getCouponList().size(); i++) {
                    //优惠券可选时
                    if(couponSelectable) {
                        if(!course.getCouponList().get(i).getUsed() && course.getCouponList().get(i).isIsAvailable()
                                && !course.getCouponList().get(i).getEffectInfo().isExpried()) {
                            viewHolder.couponText.setTextColor(0xff999999);
                            viewHolder.couponText.setText("请选择优惠券");
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the row position whose voucher area was tapped.
     */
    public interface OnCouponSelectListener {
        void onCouponSelected(int position);
    }


}
