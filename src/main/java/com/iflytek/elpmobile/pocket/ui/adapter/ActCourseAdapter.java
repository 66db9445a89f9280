/*
 * Binds a list of course cards, each showing a price and an add-to-cart button, and keeps those
 * buttons in step with cart and purchase changes reported from outside. Clicks on the button or
 * the card go through onClick, which finds the view holder by the item view's hashCode. A button
 * click hands the course to CartManager, while a card click opens the course detail screen. Two
 * weak references remember the last clicked cart button and the last clicked unbought card, so
 * markInCart and onCoursePurchased can later patch just that row. Both references are dropped
 * whenever the list is replaced or cleared. When that shortcut does not apply, CartUpdateTask
 * flips the in-cart flag on matching items and then redraws the whole list on the UI thread.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.BackgroundTaskManager;
import com.iflytek.elpmobile.pocket.manager.CartManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, ActCourseAdapter.ActCourseViewHolder>
        implements View.OnClickListener {

    // Clicked item whose course was not bought yet
    private WeakReference<View> pendingView;
    // Trolley Button
    private WeakReference<TextView> trolleyButtonRef;
    // Image options
    private DisplayImageOptions imageOptions;

    /**
     * Sets the row layout once; the image options fall back to the default head image resource.
     */
    public ActCourseAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_act_course_layout);

        imageOptions = ImageLoader2.createOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
    }

    @Override
    protected void initViewHolder(ActCourseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        holder.addToCartButton.setOnClickListener(this);
        // The button is tagged with its row view's hashCode, the key holders is looked up by. This
        // lets addToCart and markInCart reach the same holder that a card click finds.
        holder.addToCartButton.setTag(holder.itemView.hashCode());
    }

    /**
     * Both remembered views are dropped on a new list, since their rows may no longer hold the
     * same data. Otherwise a later purchase or cart callback could patch a row that now shows
     * another course.
     */
    @Override
    public void setList(List<SpecialCourseInfo> list) {
        super.setList(list);

        if (pendingView != null) {
            pendingView.clear();
        }
        pendingView = null;

        if (trolleyButtonRef != null) {
            trolleyButtonRef.clear();
        }
        trolleyButtonRef = null;
    }

    /**
     * Same reset as setList, so no stale row is patched after the data is emptied.
     */
    @Override
    public void clear() {
        super.clear();

        if (pendingView != null) {
            pendingView.clear();
        }
        pendingView = null;

        if (trolleyButtonRef != null) {
            trolleyButtonRef.clear();
        }
        trolleyButtonRef = null;
    }

    @Override
    protected void bindItem(ActCourseViewHolder holder, SpecialCourseInfo item, int position) {
        // The row view's tag and adapterPosition both hold the bound position. Card clicks and
        // addToCart read adapterPosition, while markInCart and onCoursePurchased read the tag.
        holder.itemView.setTag(position);
        holder.adapterPosition = position;
        // Course title
        CourseCardBinder.setCourseTitle(holder.titleView, item, true);
        holder.subtitleView.setText(TimeFormatUtils.formatTimeRange(item.getBeginTime(),
                item.getEndTime()));
        // Grade name
        CourseCardBinder.setGradeName(holder.gradeView, item);
        // Lesson count
        CourseCardBinder.setLessonCount(holder.lessonNumView, item);
        // Price
        bindPrice(item, holder);
        // Join users count
        CourseCardBinder.setJoinCountText(holder.attendedNumView, item);
        // Course image
        CourseCardBinder.setTeacherAvatar(holder.courseImageView, item);
        // Live mark
        CourseCardBinder.setLiveBadge(holder.liveMarkView, holder.courseImageView, item);
        // Btn
        holder.addToCartButton.setId(PocketResources.Id.btn_add_to_trolley);
        // Both ids are set on every bind because onClick tells the two click targets apart by view
        // id, and both share this adapter as their listener.
        holder.itemView.setId(PocketResources.Id.view_item_special_course_container);

        // Runs last so the button shows this item's bought, in-cart or available state.
        updateButtonState(item, holder);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (PocketResources.Id.btn_add_to_trolley == id) {
            // The cast holds because only the add-to-cart TextView is given this id in bindItem.
            addToCart((TextView) v);
        } else if (PocketResources.Id.view_item_special_course_container == id) {
            // Card clicks find their holder by the item view's hashCode, the same key stored in
            // the button's tag.
            ActCourseViewHolder viewHolder = viewHolders.get(v.hashCode());
            SpecialCourseInfo specialCourseInfo = getItem(viewHolder.adapterPosition);
            if (specialCourseInfo != null) {
                // Not bought yet => remember the item to update it after purchase
                if (!specialCourseInfo.isBuy()) {
                    // Only unbought courses are remembered, so a purchase reported later through
                    // onCoursePurchased can flip this row to bought without rebinding the list.
                    pendingView = new WeakReference<View>(v);
                }

                PreferenceUtils.putString("course_detail_from", "");
                PocketCourseDetailActivity.launch(mContext, specialCourseInfo.getId(), "");

                StatisticsUtils.logCourseDetailClick(specialCourseInfo.getId());
            }
        }
    }

    /**
     * Remembers the clicked button before handing the course to CartManager, so markInCart can
     * update that one row directly if only this course comes back. If no holder matches the tag,
     * nothing is added.
     */
    private void addToCart(TextView trolleyButton) {
        // Add to cart
        trolleyButtonRef = new WeakReference<>(trolleyButton);
        // The tag is the row view's hashCode set in bindClickListeners.
        ActCourseViewHolder holder = viewHolders.get((Integer) trolleyButton.getTag());
        if (holder != null) {
            SpecialCourseInfo specialCourseInfo = getItem(holder.adapterPosition);
            Set<SpecialCourseInfo> courses = new HashSet<>();
            courses.add(specialCourseInfo);
            CartManager.getInstance().addCourses(courses);

            StatisticsUtils.logAddToTrolleyClick();
        }
    }

    /**
     * Fast path: when exactly one course arrives and the remembered button's row holds an equal
     * course, only that row is updated in place. Example: tapping add on row 3 and then receiving
     * {row 3's course} disables row 3's button immediately and schedules no task. Receiving two
     * courses, or a course from another row, falls through to CartUpdateTask.
     */
    public void markInCart(Set<SpecialCourseInfo> courses) {
        // Empty
        if (ListUtils.isEmpty(courses)) {
            return;
        }
        // Whether the items have to be updated in background
        boolean onServer = true;
        // Trolley button exist
        if (courses.size() == 1 && trolleyButtonRef != null) {
            TextView btnTrolley = trolleyButtonRef.get();
            if (btnTrolley != null) {
                ActCourseViewHolder holder = viewHolders.get((Integer) btnTrolley.getTag());
                if (holder != null) {
                    // The position comes from the item view's tag, which follows the latest bind
                    // of that recycled view.
                    SpecialCourseInfo data = getItem((Integer) holder.itemView.getTag());
                    // The clicked item was added: update its button directly
                    if (courses.contains(data)) {
                        // Clearing this flag is what skips the background pass below.
                        onServer = false;
                        data.setInCart(true);
                        // These four calls mirror the in-cart branch of updateButtonState.
                        holder.addToCartButton.setEnabled(false);
                        holder.addToCartButton.setText(PocketResources.StringRes.already_added_to_trolley);
                        holder.addToCartButton.setTextColor(Color.parseColor("#C5C9CE"));
                        holder.addToCartButton.setBackgroundResource(PocketResources.DrawableRes2.bg_add_to_trolley_unable);
                    }
                }
            }
        }
        // Otherwise update all matching items in background
        if (onServer) {
            CartUpdateTask cartUpdateTask = new CartUpdateTask(courses, true, ActCourseAdapter.this);
            BackgroundTaskManager.getInstance().execute(cartUpdateTask);
        }
    }

    /**
     * Holds the adapter only weakly, so a task waiting in BackgroundTaskManager does not keep the
     * adapter alive. It collects ids where it runs, then updates flags on the adapter's list and
     * calls notifyDataSetChanged on the main thread.
     */
    private static class CartUpdateTask implements Runnable {

        private Set<SpecialCourseInfo> courses;
        private WeakReference<ActCourseAdapter> adapterRef;
        private boolean inCart;

        CartUpdateTask(Set<SpecialCourseInfo> courses, boolean inCart, ActCourseAdapter adapter) {
            this.courses = courses;
            this.adapterRef = new WeakReference<>(adapter);
            this.inCart = inCart;
        }

        @Override
        public void run() {
            // Collect course ids
            final Set<String> ids = new HashSet<>();
            // TrolleyInfo.CourseGood entries carry their course id in getCourseId and other items
            // carry it in getId. Both go into one id set that is compared against each list item's
            // getId.
            for (SpecialCourseInfo course : courses) {
                if (course instanceof TrolleyInfo.CourseGood) {
                    ids.add(((TrolleyInfo.CourseGood) course).getCourseId());
                } else {
                    ids.add(course.getId());
                }
            }
            final ActCourseAdapter adapter = adapterRef.get();
            if (adapter != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The reference is read again because the adapter may be collected
                        // between posting and running.
                        ActCourseAdapter adapter = adapterRef.get();
                        if (adapter == null) {
                            return;
                        }
                        boolean needRefresh = false;
                        for (SpecialCourseInfo info : adapter.mList) {
                            // Only items whose flag differs are changed, so if every matching course is
                            // already in the wanted state, no refresh is made.
                            if (info.isInCart() != inCart && ids.contains(info.getId())) {
                                needRefresh = true;
                                info.setInCart(inCart);
                            }
                        }
                        // Refresh UI
                        if (needRefresh && adapter.getContext() instanceof Activity) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Updates only the remembered unbought row, and only if its current item id equals courseId. A
     * purchase of another course, or a remembered view that has already been collected, changes
     * nothing.
     */
    public void onCoursePurchased(String courseId) {
        if (pendingView != null) {
            View v = pendingView.get();
            if (v != null) {
                // Item and price
                ActCourseViewHolder holder = viewHolders.get(v.hashCode());
                // The tag holds the position last bound to that view, so a recycled view is
                // checked against its current item.
                SpecialCourseInfo item = getItem((Integer) holder.itemView.getTag());
                // Update view status
                if (item != null && TextUtils.equals(item.getId(), courseId)) {
                    item.setBuy(true);
                    bindPrice(item, holder);
                    updateButtonState(item, holder);
                }
            }
        }
    }

    /**
     * Bought takes precedence over in cart: a bought item shows the bought mark even if its
     * in-cart flag is set. Only the third state leaves the button enabled.
     */
    private void updateButtonState(SpecialCourseInfo item, ActCourseViewHolder holder) {
        if (item.isBuy()) {
            holder.addToCartButton.setTextColor(Color.parseColor("#C5C9CE"));
            holder.addToCartButton.setBackgroundResource(PocketResources.DrawableRes2.bg_add_to_trolley_unable);
            // Buy mark
            holder.addToCartButton.setText(PocketResources.StringRes.str_pocket_bought_mark);
            holder.addToCartButton.setEnabled(false);
        } else if (item.isInCart()) {
            holder.addToCartButton.setTextColor(Color.parseColor("#C5C9CE"));
            holder.addToCartButton.setBackgroundResource(PocketResources.DrawableRes2.bg_add_to_trolley_unable);
            holder.addToCartButton.setText(PocketResources.StringRes.already_added_to_trolley);
            holder.addToCartButton.setEnabled(false);
        } else {
            holder.addToCartButton.setTextColor(Color.parseColor("#05C1AE"));
            holder.addToCartButton.setBackgroundResource(PocketResources.DrawableRes2.bg_add_to_trolley_textview);
            holder.addToCartButton.setText(PocketResources.StringRes.add_to_trolley);
            holder.addToCartButton.setEnabled(true);
        }
    }

    private void bindPrice(SpecialCourseInfo item, ActCourseViewHolder holder) {
        // The pattern keeps at least one integer digit and exactly two decimals: 9.5 becomes 9.50,
        // 0 becomes 0.00 and 1234.5 becomes 1234.50.
        DecimalFormat df = new DecimalFormat("##0.00");
        String priceStr = df.format(item.getDiscountPrice());
        holder.priceView.setText(priceStr);
        holder.rmbIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Always goes through CartUpdateTask with inCart false; unlike markInCart, there is no
     * single-row fast path.
     */
    public void removeFromCart(Set<SpecialCourseInfo> courses) {
        // Empty
        if (ListUtils.isEmpty(courses)) {
            return;
        }
        // Update matching items in background
        CartUpdateTask cartUpdateTask = new CartUpdateTask(courses, false, ActCourseAdapter.this);
        BackgroundTaskManager.getInstance().execute(cartUpdateTask);
    }

    /**
     * ViewHolder of a course item
     *
     */
    static class ActCourseViewHolder extends VHBaseAdapter.AdapterViewHolder {
        /**
         * Position recorded at bind time; onClick and addToCart read it to fetch the item.
         */
        int adapterPosition;
        ImageView courseImageView;
        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        TextView rmbIconView;
        TextView attendedNumView;
        TextView gradeView;
        TextView lessonNumView;
        TextView liveMarkView;
        TextView addToCartButton;

        public ActCourseViewHolder(View itemView) {
            super(itemView);

            courseImageView = (ImageView) itemView.findViewById(PocketResources.Id.img_course);
            titleView = (TextView) itemView.findViewById(PocketResources.Id.text_title);
            subtitleView = (TextView) itemView.findViewById(PocketResources.Id.text_subtitle);
            priceView = (TextView) itemView.findViewById(PocketResources.Id.text_price);
            attendedNumView = (TextView) itemView.findViewById(PocketResources.Id.course_attended_num_tv);
            rmbIconView = (TextView) itemView.findViewById(PocketResources.Id.text_rmb_ic);
            gradeView = (TextView) itemView.findViewById(PocketResources.Id.txt_course_grade);
            lessonNumView = (TextView) itemView.findViewById(PocketResources.Id.txt_course_lesson_num);
            liveMarkView = (TextView) itemView.findViewById(PocketResources.Id.text_live_mark);
            addToCartButton = (TextView) itemView.findViewById(PocketResources.Id.btn_add_to_trolley);
        }
    }
}
