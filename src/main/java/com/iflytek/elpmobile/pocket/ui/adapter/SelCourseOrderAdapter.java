/*
 * Shows the shopping-cart course list, with rows for promotion activities, paid, free and overdue
 * courses, and a heading row that offers to clear overdue courses. getItemViewType maps each
 * item's getMyCourseType code to a row type. initHolder attaches click listeners once per holder
 * for that type, and bindHolder fills the row through the type-specific bind methods and
 * ShowSpecialCourseHelper. Each clickable view carries the hashCode of its row's root view as tag,
 * and onClick and onLongClick use that tag as the key into holderMap to recover the holder and its
 * position. Selection state lives in CartManager, which this adapter updates and then notifies,
 * and the host reacts through OnCourseActionListener.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.ShowSpecialCourseHelper;
import com.iflytek.elpmobile.pocket.manager.CartManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SimpleSelectCourseActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.Set;

public class SelCourseOrderAdapter extends VHBaseAdapter<SpecialCourseInfo, SelCourseOrderAdapter.CourseOrderViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    // 普通课程item
    private static final int ITEM_TYPE_NORMAL = 0;
    // 活动item
    private static final int ITEM_TYPE_ACTIVITY = 1;
    // 分行符item
    private static final int ITEM_TYPE_TITLE = 2;
    private static final int ITEM_TYPE_OTHER = 3;

    // 课程帮助类
    private ShowSpecialCourseHelper courseHelper;
    /**
     * Receives selection, clear-overdue and long-click callbacks. While it is null, check clicks
     * are ignored and the other callbacks are skipped.
     */
    private OnCourseActionListener listener;

    public SelCourseOrderAdapter(Context context) {
        super(context);
        // The three layouts are registered in the order of the view type constants 0, 1 and 2.
        setLayoutId(PocketResources.Layout.item_pocket_select_course_order);
        addItemLayout(PocketResources.Layout.item_pocket_select_course_order_des);
        addItemLayout(PocketResources.Layout.item_pocket_select_course_order_overdue_des);
        courseHelper = new ShowSpecialCourseHelper(context);
    }

    public void setListener(OnCourseActionListener listener) {
        this.listener = listener;
    }

    public void setAllChecked(boolean isChecked) {
        // Rows are redrawn and the cart change is broadcast only when CartManager reports that the
        // flags changed. The context is cast to Activity for the notification, so this adapter
        // must be created with an Activity.
        if(CartManager.getInstance().setAllSelected(isChecked)) {
            notifyDataSetChanged();
            CartManager.getInstance().notifyTrolleyChanged((Activity)getContext(), 200);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null items and unlisted codes fall back to the normal row. For example, code 203 yields
        // ITEM_TYPE_TITLE (2) and code 204 yields ITEM_TYPE_NORMAL (0).
        int returnItemType = ITEM_TYPE_NORMAL;
        SpecialCourseInfo info = getItem(position);
        if (info != null) {
            switch (info.getMyCourseType()){
                case 200:
                    //活动
                    returnItemType = ITEM_TYPE_ACTIVITY;
                    break;
                case 201:
                case 202:
                case 204:
                    //普通课程、免费课程、失效课程
                    returnItemType = ITEM_TYPE_NORMAL;
                    break;
                case 203:
                    //分行标题
                    returnItemType = ITEM_TYPE_TITLE;
                    break;
            }
        }

        return returnItemType;
    }

    @Override
    protected void initViewHolder(CourseOrderViewHolder holder, int viewType) {
        // Listeners are attached here rather than in bindHolder, so each holder gets them once,
        // and only on the views its row type uses.
        if (ITEM_TYPE_ACTIVITY == viewType) {
            // 点击活动
            holder.rootView.setOnClickListener(this);
        } else if (ITEM_TYPE_TITLE == viewType){
            // 清除失效课程
            holder.clearOverdueText.setOnClickListener(this);
        } else if (viewType == ITEM_TYPE_NORMAL) {
            // 点击课程
            holder.checkArea.setOnClickListener(this);
            // 课程详情
            holder.courseDesContainer.setOnClickListener(this);
            // Long presses on the details area go to onLongClick, which forwards them to the
            // listener.
            holder.courseDesContainer.setOnLongClickListener(this);
        }
    }

    /**
     * 处理列表每个Item的显示
     */
    @Override
    protected void bindItem(CourseOrderViewHolder holder, SpecialCourseInfo t, int position) {
        // The type is recomputed from the item at this position, so the bind path always agrees
        // with getItemViewType.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_ACTIVITY:
                bindActivity(holder, t);
                break;
            case ITEM_TYPE_NORMAL:
                //普通课程和失效课程
                bindCourseItem(holder, t);
                break;
            case ITEM_TYPE_TITLE:
                // The heading row needs the tag as well, because onClick unboxes the tag of every
                // clicked view to look up the holder, even for the clear-overdue action.
                holder.clearOverdueText.setTag(holder.rootView.hashCode());
                break;
        }
    }

    /**
     * 普通课程和失效课程
     */
    private void bindCourseItem(CourseOrderViewHolder holder, SpecialCourseInfo t){
        // TAG
        holder.checkIcon.setTag(holder.rootView.hashCode());
        // These tags let onClick and onLongClick find this holder in holderMap.
        holder.checkArea.setTag(holder.rootView.hashCode());
        holder.courseDesContainer.setTag(holder.rootView.hashCode());

        // Sets the mask, check controls and divider lines for the paid, free or overdue variant
        // before the shared course info is shown.
        switch (t.getMyCourseType()){
            case 201:
                bindPaidCourse(holder, t);
                break;
            case 202:
                bindFreeCourse(holder, t);
                break;
            case 204:
                bindOverdueCourse(holder, t);
                break;
        }

        courseHelper.bindTitle(t, holder); courseHelper.bindTime(t, holder);
        // 如果是失效课程，显示失效原因 并隐藏下面的内容
        if(t.getMyCourseType() == 204) {
            // Holders are reused across rows, so both branches set the price views explicitly.
            // Without the else branch, a paid row bound into a holder that last showed an overdue
            // course would keep its price hidden.
            holder.timeText.setText(t.getDisableReason());
            holder.gradeText.setVisibility(View.GONE);
            holder.lecturerText.setVisibility(View.GONE);
            holder.assistantText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.moneyLabel.setVisibility(View.GONE);
        }else {
            holder.moneyLabel.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            courseHelper.bindGrade(t, holder);
            courseHelper.bindLecturers(t, holder);
            courseHelper.bindAssistants(true, t, holder);
            courseHelper.bindPriceWithOriginal(t, holder, false);
        }
    }

    private void bindPaidCourse(CourseOrderViewHolder holder, SpecialCourseInfo t){
        // Pre-sale courses cannot be checked: the selected mask replaces both the icon and its tap
        // area, which matches toggleSelection ignoring pre-sale items.
        if(t.isPreSale()) {
            holder.preSaleMask.setSelected(true);
            holder.preSaleMask.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.checkArea.setVisibility(View.GONE);
        }else {
            holder.preSaleMask.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkArea.setVisibility(View.VISIBLE);
        }
        // The icon mirrors the item's isSelected flag.
        holder.checkIcon.setSelected(t.isSelected());

        // With a package discount, the full-width line and the discount text replace the short
        // divider.
        if(CartManager.getInstance().hasPackageDiscount(t)){
            holder.splitView.setVisibility(View.VISIBLE);
            holder.fullSplitLine.setVisibility(View.VISIBLE);
            holder.splitLine.setVisibility(View.GONE);
            holder.packageDiscountText.setVisibility(View.VISIBLE);
            int[] price = CartManager.getInstance().getPackagePrices(t);
            // The amount shown is the first package value minus the second, floored at zero. For
            // example, {3000, 2500} shows 500 formatted, and {2000, 2500} shows 0.
            String priceStr = ToastUtils.formatPrice(Math.max(0, price[0]-price[1]));
            holder.packageDiscountText.setText(getContext().getString(PocketResources.StringRes.str_p_trolley_discount, priceStr));
        }else {
            holder.splitView.setVisibility(View.GONE);
            holder.fullSplitLine.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.VISIBLE);
            holder.packageDiscountText.setVisibility(View.GONE);
        }
    }

    private void bindFreeCourse(CourseOrderViewHolder holder, SpecialCourseInfo t){
        // Free courses handle pre-sale the same way as paid ones but never show package-discount
        // text.
        if(t.isPreSale()) {
            holder.preSaleMask.setSelected(true);
            holder.preSaleMask.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.checkArea.setVisibility(View.GONE);
        }else {
            holder.preSaleMask.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkArea.setVisibility(View.VISIBLE);
        }

        holder.checkIcon.setSelected(t.isSelected());
        holder.packageDiscountText.setVisibility(View.GONE);
        // Free rows always end with the split bar and no divider lines, whatever the cart holds.
        holder.splitView.setVisibility(View.VISIBLE);
        holder.fullSplitLine.setVisibility(View.GONE);
        holder.splitLine.setVisibility(View.GONE);
    }

    private void bindOverdueCourse(CourseOrderViewHolder holder, SpecialCourseInfo t){
        // The mask is shown unselected, a different state from the pre-sale mask, and the check
        // controls are hidden.
        holder.preSaleMask.setSelected(false);
        holder.preSaleMask.setVisibility(View.VISIBLE);
        holder.checkIcon.setVisibility(View.GONE);
        holder.checkArea.setVisibility(View.GONE);
        holder.packageDiscountText.setVisibility(View.GONE);
        // Binding also clears the model's selected flag, so an overdue course never stays checked
        // in the item data once its row has been drawn.
        t.setSelected(false);

        // CartManager decides whether a split bar or a short divider ends this row.
        if(CartManager.getInstance().needSplitView(t)) {
            holder.splitView.setVisibility(View.VISIBLE);
            holder.fullSplitLine.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.GONE);
        }else {
            holder.splitView.setVisibility(View.GONE);
            holder.fullSplitLine.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 活动
     */
    private void bindActivity(CourseOrderViewHolder holder, SpecialCourseInfo t) {
        // For activity rows the root view is the clickable area, so it needs the tag for the
        // holderMap lookup in onClick.
        holder.rootView.setTag(holder.rootView.hashCode());

        // Only CourseActivitysBean items carry the description, tag text and cart items read here.
        if (t instanceof TrolleyInfo.CourseActivitysBean) {
            TrolleyInfo.CourseActivitysBean data = (TrolleyInfo.CourseActivitysBean) t;
            holder.favorablePriceText.setText(data.getCurrentDesc());

            // An empty activity tag falls back to the str_p_continuation_course string resource.
            String activityTag = TextUtils.isEmpty(data.getCurrentActivityTag()) ? getContext().getResources().getString(PocketResources.StringRes.str_p_continuation_course) : data.getCurrentActivityTag();
            holder.activityTagText.setText(activityTag);

            // 活动下没有课程时显示分行栏
            if (ListUtils.isEmpty(data.getCartItems())) {
                holder.splitView.setVisibility(View.VISIBLE);
                holder.fullSplitLine.setVisibility(View.GONE);
            } else {
                holder.splitView.setVisibility(View.GONE);
                holder.fullSplitLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 打开课程详情
     */
    private void openCourseDetail(CourseOrderViewHolder getViewHoldTag) {
        // The position comes from the holder, so it is wherever that holder is currently bound.
        // Only CourseGood items open details; any other item is ignored.
        SpecialCourseInfo specialCourseInfo = getItem(getViewHoldTag.getPosition());
        // 跳转到课程详情
        if (specialCourseInfo instanceof TrolleyInfo.CourseGood) {
            TrolleyInfo.CourseGood courseGood = (TrolleyInfo.CourseGood) specialCourseInfo;
            PocketCourseDetailActivity.launch(getContext(), courseGood.getCourseId(), null);
        }
    }

    /**
     * 点击课程勾选框
     */
    private void toggleSelection(CourseOrderViewHolder getViewHolderTag) {
        // Nothing happens without a listener, a holder or an item, or when the item is pre-sale.
        if (listener != null && getViewHolderTag != null) {
            SpecialCourseInfo specialCourseInfo = getItem(getViewHolderTag.getPosition());
            if(specialCourseInfo != null && !specialCourseInfo.isPreSale()) {
                // Selection is flipped through CartManager rather than on the item directly.
                if (specialCourseInfo.isSelected()) {
                    CartManager.getInstance().unselectCourse(specialCourseInfo);
                } else {
                    CartManager.getInstance().selectCourse(specialCourseInfo);
                }

                // Paid rows may show package-discount text that CartManager computes from the
                // cart, so every row is redrawn. Other types rebind only the clicked row.
                if(201 == specialCourseInfo.getMyCourseType()) {
                    notifyDataSetChanged();
                }else {
                    bindCourseItem(getViewHolderTag, specialCourseInfo);
                }

                // The cart change is broadcast before the listener hears of the new selection.
                CartManager.getInstance().notifyTrolleyChanged((Activity)getContext(), 200);
                listener.onItemSelectionChanged(getViewHolderTag.getPosition());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every clickable view must carry an Integer tag. It is the root view's hashCode set
        // during binding, and it keys holderMap.
        int tag = (int) v.getTag();
        CourseOrderViewHolder getViewHoldTag = viewHolders.get(tag);

        // A tag with no registered holder ends the click.
        if (getViewHoldTag == null) {
            return;
        }


        // 内容区（课程头部） 查看课程详情
        if (PocketResources.Id.ll_course_des_container == id) {
            openCourseDetail(getViewHoldTag);
        }
        // 清除失效课程
        else if (PocketResources.Id.txt_clear_overdue_course == id) {
            // The clear action passes CartManager's current overdue set to the listener; the row's
            // own data is not used.
            if(listener != null) {
                listener.onOverdueCoursesCleared(CartManager.getInstance().getOverdueCourses());
            }
        }
        // 修改选择
        else if (PocketResources.Id.v_img_check == id) {
            // checkArea carries the v_img_check id, so taps on the check area toggle selection.
            toggleSelection(getViewHoldTag);
        }

        // 跳转到活动详情SimpleSelectCourseActivity
        else {
            // Any other clicked view here is an activity row's root view. Items that are not
            // activities fall through without effect.
            SpecialCourseInfo specialCourseInfo = getItem(getViewHoldTag.getPosition());
            if (specialCourseInfo instanceof TrolleyInfo.CourseActivitysBean) {
                //跳转到活动详情
                TrolleyInfo.CourseActivitysBean data = (TrolleyInfo.CourseActivitysBean) specialCourseInfo;
                SimpleSelectCourseActivity.start(getContext(), data.getId(), data.getCurrentDesc());

                // The click is logged after the activity screen is started.
                StatisticsUtils.logActivityClick();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        // Only the course details area handles long clicks. With no listener or holder, false is
        // returned and the long click is not consumed.
        if(PocketResources.Id.ll_course_des_container == id) {
            int tag = (int) v.getTag();
            CourseOrderViewHolder getViewHoldTag = viewHolders.get(tag);
            if( listener != null && getViewHoldTag != null ) {
                listener.onItemLongClick(getViewHoldTag.getPosition());
                return true;
            }
        }
        return false;
    }

    /**
     * Row actions are reported here, and positions are read from the holder at the moment of the
     * event.
     */
    public interface OnCourseActionListener {
        /**
         * 课程选择状态变化
         */
        void onItemSelectionChanged(int pos);

        /**
         * 清除失效课程
         */
        void onOverdueCoursesCleared(Set<SpecialCourseInfo> set);

        /**
         * 长按课程
         */
        void onItemLongClick(int pos);
    }

    /**
     * Holds the views of all three layouts in one class. findViewById returns null for an id that
     * a layout lacks, so each bind method touches only the views its row type uses.
     */
    static class CourseOrderViewHolder extends ShowSpecialCourseHelper.SpecialCourseViewHolder {

        // 课程详情区域
        View courseDesContainer;
        //预售蒙版
        ImageView preSaleMask;
        //是否选中
        ImageView checkIcon;
        // 勾选区域
        View checkArea;
        //优惠价格、活动标签、清除失效课程、套餐优惠
        TextView favorablePriceText, activityTagText, clearOverdueText, packageDiscountText;
        // 分割线、分行栏
        View fullSplitLine, splitLine, splitView;
        // 价格标签
        View moneyLabel;

        public CourseOrderViewHolder(View view) {
            super(view);

            // 课程详情区域
            courseDesContainer = view.findViewById(PocketResources.Id.ll_course_des_container);
            //预售蒙版
            preSaleMask = (ImageView) view.findViewById(PocketResources.Id.img_course_des);
            //是否选中
            checkIcon = (ImageView) view.findViewById(PocketResources.Id.img_check);
            // 勾选区域
            checkArea = view.findViewById(PocketResources.Id.v_img_check);
            //优惠价格
            favorablePriceText = (TextView) view.findViewById(PocketResources.Id.txt_favorable_price);
            // 优惠标签
            activityTagText = (TextView) view.findViewById(PocketResources.Id.txt_act_tag);
            // 清除失效课程
            clearOverdueText = (TextView) view.findViewById(PocketResources.Id.txt_clear_overdue_course);
            // 套餐优惠
            packageDiscountText = (TextView) view.findViewById(PocketResources.Id.txt_dis_package);
            // 显示套餐优惠时显示的整行分割线
            fullSplitLine = view.findViewById(PocketResources.Id.v_full_split_line);
            // 未显示套餐优惠时显示的分割线
            splitLine = view.findViewById(PocketResources.Id.v_split_line);
            // 分行栏
            splitView = view.findViewById(PocketResources.Id.v_split_view);

            // 价格标签
            moneyLabel = view.findViewById(PocketResources.Id.v_money_label);
        }

    }
}
