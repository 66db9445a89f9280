/*
 * Lists courses to choose from for a combined purchase, with exactly one checked at a time; the
 * first row uses a layout that also shows the purchase-discount text. The row-0 holder is
 * remembered as discountHolder when created, and the holder at selectedPosition as selectedHolder
 * during binding. onClick swaps the check icons between holders directly and moves
 * selectedPosition. The discount text always lives in discountHolder and depends on the selected
 * course: the first course gives the plain text, and any other course looks up its id in the
 * discounts of payCourse.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.ShowSpecialCourseHelper;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.AssistantInfo;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SelectPayCourse;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

public class SelectPayCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, SelectPayCourseAdapter.PayCourseViewHolder> implements View.OnClickListener {

    private ShowSpecialCourseHelper courseHelper;

    /**
     * Source of the discount list. While it is null, no discount amount is shown.
     */
    private SelectPayCourse payCourse;

    //当前被选课程的ViewHolder
    private PayCourseViewHolder selectedHolder;
    //拼购优惠的控件（根据选择的课程动态修改）
    private PayCourseViewHolder discountHolder;
    //当前被选的课程
    private int selectedPosition = 0;

    public SelectPayCourseAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_select_pay_course);
        addItemLayout(PocketResources.Layout.item_pocket_select_pay_course_dis);

        courseHelper = new ShowSpecialCourseHelper(context);
    }

    @Override
    public void setList(List<SpecialCourseInfo> list) {
        super.setList(list);

        // A new list restarts at the first course, and selectedHolder is cleared so the next bind
        // at that position captures it.
        selectedPosition = 0;
        selectedHolder = null;
    }

    public void setPayCourse(SelectPayCourse payCourse) {
        this.payCourse = payCourse;
    }

    public SpecialCourseInfo getSelectedCourse() {
        return getItem(selectedPosition);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is type 1 and every other row is type 0, matching the two types from
        // getViewTypeCount.
        if(0 == position) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void initViewHolder(PayCourseViewHolder holder, int viewType) {
        holder.courseContainer.setOnClickListener(this);
        if(viewType == 1) {
            // Only the row-0 holder is created with type 1, so discountHolder is the holder that
            // shows the discount text.
            discountHolder = holder;
        }
    }

    @Override
    protected void bindItem(PayCourseViewHolder holder, SpecialCourseInfo t, int position) {
        // The holder bound at the selected position is remembered, and forgotten once it is
        // rebound to another row.
        if(position == selectedPosition) {
            selectedHolder = holder;
        } else if(selectedHolder == holder) {
            selectedHolder = null;
        }

        holder.courseContainer.setTag(holder.rootView.hashCode());

        //第一项和最后一项不显示分割线
        if(position != getCount()-1 && position != 0) {
            // Dividers appear only between inner rows. With 4 items, rows 1 and 2 show one and
            // rows 0 and 3 do not.
            holder.splitLine.setVisibility(View.VISIBLE);
        }else {
            holder.splitLine.setVisibility(View.GONE);
        }

        //是否选中
        holder.checkIcon.setSelected(position == selectedPosition);
        courseHelper.bindLecturers(t, holder);
        courseHelper.bindTitle(t, holder); courseHelper.bindTime(t, holder);
        courseHelper.bindGrade(t, holder);
        courseHelper.bindLessonNum(true, t, holder);
        courseHelper.bindAssistants(true, t, holder);
        //更新任课老师
        showTeachers(holder, t);
        //更新拼购优惠
        updateDiscountText(t);
    }
    
    /**
     * 更新拼购优惠
     */
    private void updateDiscountText(SpecialCourseInfo item) {

        // Called on every bind with that row's item, but the text always goes into discountHolder
        // and depends only on the selection; item is only null-checked.
        PayCourseViewHolder holder = discountHolder;
        if(item == null){
            return;
        }
        //选择第一个课程不优惠
        if(selectedPosition == 0) {
            // Choosing the first course shows the plain combined-purchase text with no amount.
            holder.favorablePriceText.setText(PocketResources.StringRes.str_p_union_buy_course);
        } else {

            // -1 marks that no discount matched the selected course's id, so a discount whose
            // value is -1 is treated the same way.
            int discountValue = -1;
            SpecialCourseInfo courseInfo = getSelectedCourse();
            if(courseInfo != null && payCourse != null) {
                List<SelectPayCourse.Discount> discounts = payCourse.getDiscount();
                if(!ListUtils.isEmpty(discounts)) {
                    // The first discount whose course id equals the selected course's id wins.
                    for(SelectPayCourse.Discount discount : discounts) {
                        if(TextUtils.equals(discount.getCourseId(), courseInfo.getId())) {
                            discountValue = discount.getValue();
                            break;
                        }
                    }
                }
            }

            // For example, a matched value of 500 is formatted by ToastUtils.formatPrice and
            // inserted into str_p_union_buy_course_dis.
            if(discountValue != -1) {
                // 计算价格
                String valueStr = ToastUtils.formatPrice(discountValue);
                // 显示价格
                holder.favorablePriceText.setText(getContext().getString(PocketResources.StringRes.str_p_union_buy_course_dis, valueStr));
            } else {
                holder.favorablePriceText.setText(PocketResources.StringRes.str_p_union_buy_course);
            }
        }
    }

    private void showTeachers(PayCourseViewHolder holder, SpecialCourseInfo t) {
        // Builds the prefix string followed by every non-empty lecturer name and then every
        // non-empty assistant name, each followed by 、. For lecturers A and B and assistant C, the
        // text is the prefix plus A、B、C.
        StringBuffer nameBuffer = new StringBuffer();
        nameBuffer.append(getContext().getString(PocketResources.StringRes.str_pocketteacher));
        List<LectureInfo> lectlist = t.getLectures();
        if(!ListUtils.isEmpty(lectlist)) {
            for(LectureInfo lectInfo : lectlist) {
                if(!TextUtils.isEmpty(lectInfo.getName())) {
                    nameBuffer.append(lectInfo.getName()).append("、");
                }
            }
        }
        List<AssistantInfo> assList = t.getAssistants();
        if(!ListUtils.isEmpty(assList)) {
            for(AssistantInfo assInfo : assList) {
                if(!TextUtils.isEmpty(assInfo.getName())) {
                    nameBuffer.append(assInfo.getName()).append("、");
                }
            }
        }
        String teacher = nameBuffer.toString();
        // The trailing separator is cut off. When no name was appended, the buffer does not end
        // with 、 (unless the prefix does), so the text is cleared, prefix included.
        if( teacher.endsWith("、") ) {
            holder.teachersText.setText(teacher.substring(0, teacher.length()-1));
        }else {
            holder.teachersText.setText("");
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The tag is the root view's hashCode set in bindHolder, and it keys holderMap.
        int tag = ( Integer )v.getTag();
        PayCourseViewHolder getSelectHolder = viewHolders.get(tag);

        if(getSelectHolder != null) {
            // Clicking the checked row changes nothing. Otherwise only the two check icons change,
            // with no full redraw.
            if(selectedHolder != getSelectHolder) {
                if(selectedHolder != null) {
                    selectedHolder.checkIcon.setSelected(false);
                }
                getSelectHolder.checkIcon.setSelected(true);
                selectedHolder = getSelectHolder;
                // The position comes from the newly checked holder, so getSelectedCourse then
                // returns its course.
                selectedPosition = selectedHolder.getPosition();

                SpecialCourseInfo course = getItem(selectedPosition);
                updateDiscountText(course);
            }
        }

    }

    static class PayCourseViewHolder extends ShowSpecialCourseHelper.SpecialCourseViewHolder {

        // 是否选中
        ImageView checkIcon;
        // 分割线、课程区域
        View splitLine, courseContainer;
        // 优惠价格、老师
        TextView  favorablePriceText, teachersText;

        public PayCourseViewHolder(View view) {
            super(view);

            checkIcon = (ImageView)view.findViewById(PocketResources.Id.img_check);

            teachersText = (TextView)view.findViewById(PocketResources.Id.txt_teachers);
            favorablePriceText = (TextView)view.findViewById(PocketResources.Id.txt_favorable_price);
            splitLine = view.findViewById(PocketResources.Id.v_split_line);
            courseContainer = view.findViewById(PocketResources.Id.ll_course_container);
        }

    }
}
