/*
 * Shows the cart's course list with a select-all toggle, a price summary and one bottom button.
 * The button either checks out or deletes, depending on the mode held in the right title view's
 * tag. The paging base class loads the cart through TrolleyOrderHelper. parseData hands the parsed
 * TrolleyInfo to the CartManager singleton, and from then on the list, counts, selection and
 * prices are always read back from CartManager. As a trolley observer, the activity rebuilds the
 * list at once after removals and purchases. For refresh requests from other screens it only sets
 * needReload or needRefreshOnResume, and onResume acts on those flags. The registration made in
 * onCreate is removed in onDestroy.
 */
package com.iflytek.elpmobile.pocket.ui.shopping.trolley;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.TrolleyOrderHelper;
import com.iflytek.elpmobile.pocket.manager.CartManager;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.SelCourseOrderAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.DeleteCourseBottomDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 购物车我的订单
 *
 */
public class SelectCourseOrderActivity extends BasePagingActivity<SpecialCourseInfo> implements CartManager.TrolleyObserver {

    /**
     * These values are stored as the tag of rightTitleView. MODE_EDIT means the bottom button
     * checks out. MODE_FINISH means the button deletes and the title offers to finish editing.
     */
    private static final int MODE_FINISH = 200;
    private static final int MODE_EDIT = 201;

    private TextView rightTitleView;
    private ImageView selectAllView;
    private View priceContainer;
    private TextView priceTotalText;
    private TextView discountText;
    private TextView operationButton;
    private DeleteCourseBottomDialog deleteDialog;
    private TextView titleCountText;

    /**
     * Set when a full server reload is requested. parseData clears it, and onResume starts a
     * refresh while it is still set.
     */
    private boolean needReload = false;
    /**
     * Set when another activity changes the cart. onResume then rebuilds the list from CartManager
     * without any network call.
     */
    private boolean needRefreshOnResume = false;
    /**
     * The amount passed to buyCourses. updatePriceSummary computes it and never leaves it
     * negative.
     */
    private int payAmount = 0;

    public static final void start(Context context) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setClass(context, SelectCourseOrderActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CartManager.getInstance().registerObserver(this);

        rightTitleView = (TextView) findViewById(PocketResources.Id.txt_head_right_title);
        rightTitleView.setOnClickListener(this);

        selectAllView = (ImageView) findViewById(PocketResources.Id.img_select_all);
        selectAllView.setOnClickListener(this);

        priceContainer = findViewById(PocketResources.Id.ll_price_container);
        priceTotalText = (TextView) findViewById(PocketResources.Id.txt_price_total);
        discountText = (TextView) findViewById(PocketResources.Id.txt_price_discount_des);
        operationButton = (TextView) findViewById(PocketResources.Id.txt_operation);
        operationButton.setOnClickListener(this);

        // showEditMode must run before resetPriceText, because resetPriceText unboxes the
        // rightTitleView tag and would throw a NullPointerException if no tag had been set.
        showEditMode();
        resetPriceText();

        pagingManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        // Starts loading through the loader from createLoader. The results arrive in parseData and
        // then showData.
        pagingManager.startRefresh();
        StatisticsUtils.logTrolleyOrderShow();

        titleCountText = (TextView) findViewById(PocketResources.Id.txt_head_title);
    }

    /**
     * Shows zero totals and disables the button, both after a load and when select-all is cleared.
     * In edit mode it still refreshes the checkout count label from CartManager.
     */
    private void resetPriceText() {
        priceTotalText.setText(getString(PocketResources.StringRes.str_p_trolley_pay_price_des,
                "0.00"));
        discountText.setText(getString(PocketResources.StringRes.str_p_trolley_price_discount_des,
                "0.00", "0.00"));
        operationButton.setEnabled(false);
        if (MODE_EDIT == (Integer) rightTitleView.getTag()) {
            operationButton.setText(getString(PocketResources.StringRes.str_p_go_to_checkout_count,
                    CartManager.getInstance().getSelectedCount()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the server reload while one is already running. needReload stays set until
        // parseData clears it.
        if (needReload && !dataLoader.isLoading()) {
            pagingManager.startRefresh();
        }
        // Runs after the reload check, so a pending local rebuild also takes place when no server
        // reload was started.
        refreshIfNeeded();
    }

    private void showDeleteMode() {
        rightTitleView.setTag(MODE_FINISH);
        rightTitleView.setText(PocketResources.StringRes.str_p_txt_finish);
        operationButton.setText(PocketResources.StringRes.str_p_txt_del);
        operationButton.setSelected(true);
        // INVISIBLE is used rather than GONE, so the price area keeps its space in the layout
        // while the view is hidden.
        priceContainer.setVisibility(View.INVISIBLE);
    }

    private void showEditMode() {
        rightTitleView.setTag(MODE_EDIT);
        rightTitleView.setText(PocketResources.StringRes.str_p_txt_edit);
        operationButton.setText(getString(PocketResources.StringRes.str_p_go_to_checkout_count,
                CartManager.getInstance().getSelectedCount()));
        operationButton.setSelected(false);
        priceContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return PocketResources.Layout.activity_pocket_select_course_order;
    }

    @Override
    protected int getTitleResId() {
        return PocketResources.StringRes.str_p_select_course_order;
    }

    @Override
    protected int getErrorResId() {
        return 0;
    }

    private void showDeleteDialog(Set<SpecialCourseInfo> courses) {
        // An empty or missing set does nothing. A single course passes an empty count into the
        // confirmation text, while larger sets pass their size, so three courses give "3".
        if (!ListUtils.isEmpty(courses)) {
            String size = "";
            if (courses.size() == 1) {
                size = "";
            } else {
                size = String.valueOf(courses.size());
            }
            String delete_des = getString(PocketResources.StringRes.str_p_sure_delete_those_course, size);
            // The dialog is created once and then reused. The listener reads the set from the
            // dialog at confirm time, so it deletes whichever set was passed most recently.
            if (null == deleteDialog) {
                deleteDialog = new DeleteCourseBottomDialog(this);
                deleteDialog.setDeleteSureBottomDialogListener(new DeleteCourseBottomDialog.DeleteSureBottomDialogListener() {
                    @Override
                    public void onSureDelete() {
                        CartManager.getInstance().removeCourses(deleteDialog.getSpecialCourseInfoSet());
                    }
                });
            }
            deleteDialog.setSpecialCourseInfoSet(courses);
            deleteDialog.show(delete_des);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (PocketResources.Id.txt_head_right_title == id) {

            if (MODE_EDIT == (Integer) rightTitleView.getTag()) {
                showDeleteMode();
            } else {
                showEditMode();
            }
        } else if (PocketResources.Id.txt_operation == id) {
            // The tag decides the action. When nothing is selected, a click on the button does
            // nothing.
            int mode = (Integer) rightTitleView.getTag();
            Set<SpecialCourseInfo> tempData = CartManager.getInstance().getSelectedCourses();
            if (!ListUtils.isEmpty(tempData)) {
                if (MODE_EDIT == mode) {
                    // payAmount is the value from the last updatePriceSummary call.
                    CartManager.getInstance().buyCourses(this, tempData, payAmount);
                    StatisticsUtils.logCheckoutClick();
                } else {
                    showDeleteDialog(tempData);
                    StatisticsUtils.logDeleteClick();
                }
            }
        } else if (PocketResources.Id.img_select_all == id) {
            toggleSelectAll();
        } else {
            // Any other click, including the views wired by the base class, goes to
            // BasePagingActivity.
            super.onClick(v);
        }
    }

    /**
     * Computes payAmount as the total minus the reduced price, clamped at zero. A total of 5000
     * with 1200 reduced gives 3800, and a reduced price of 6000 gives 0. The pay line shows the
     * reduced price, and the discount line shows the total and payAmount.
     */
    private void updatePriceSummary() {
        int totalPrice = CartManager.getInstance().getTotalPrice();
        int totalReducePrice = CartManager.getInstance().getReducedPrice();
        payAmount = totalPrice - totalReducePrice;
        if (payAmount < 0) {
            payAmount = 0;
        }

        // 更新总价格
        priceTotalText.setText(getString(PocketResources.StringRes.str_p_trolley_pay_price_des,
                ToastUtils.formatPrice(totalReducePrice)));

        // 更新优惠描述
        discountText.setText(getString(PocketResources.StringRes.str_p_trolley_price_discount_des,
                ToastUtils.formatPrice(totalPrice), ToastUtils.formatPrice(payAmount)));

        // 结算按钮显示
        boolean canOp = !CartManager.getInstance().isNoneSelected();
        // The button is enabled only while at least one course is selected.
        operationButton.setEnabled(canOp);
        if (MODE_EDIT == (Integer) rightTitleView.getTag()) {
            operationButton.setText(getString(PocketResources.StringRes.str_p_go_to_checkout_count,
                    CartManager.getInstance().getSelectedCount()));
        }
    }

    private void toggleSelectAll() {
        SelCourseOrderAdapter adapter = (SelCourseOrderAdapter) pagingAdapter;
        // There is nothing to toggle when the list is empty or when no course can be selected.
        if (adapter.isEmpty() || CartManager.getInstance().getSelectableCount() == 0) {
            return;
        }
        // The new state is taken by flipping the icon's current selected state. Selecting all
        // recomputes the prices, while clearing the selection just shows zeros.
        boolean isSelected = !selectAllView.isSelected();
        adapter.setAllChecked(isSelected);
        selectAllView.setSelected(isSelected);
        if (isSelected) {
            updatePriceSummary();
        } else {
            resetPriceText();
        }
    }

    @Override
    protected List<SpecialCourseInfo> parseData(String json) throws JsonSyntaxException, JSONException {
        // Both flags are cleared on every parse, because the cart now matches the server response.
        needReload = false;
        needRefreshOnResume = false;
        TrolleyInfo trolleyInfo = new Gson().fromJson(json, TrolleyInfo.class);
        CartManager.getInstance().setTrolleyInfo(trolleyInfo);
        // Code 202 reaches this activity's own onNeedRefresh as well. There it only clears
        // needReload, since the sender is this activity, so no further refresh follows.
        CartManager.getInstance().notifyNeedRefresh(this, 202);
        // The list that is shown comes from CartManager after setTrolleyInfo, not from the parsed
        // object.
        return CartManager.getInstance().getCourses();
    }

    @Override
    protected void showData(List<SpecialCourseInfo> list) {
        super.showData(list);
        // After each load the select-all icon follows CartManager, and the price summary goes back
        // to zeros until the selection changes.
        selectAllView.setSelected(CartManager.getInstance().isAllSelected());
        resetPriceText();
        titleCountText.setText(getString(PocketResources.StringRes.str_p_select_course_order_count,
                CartManager.getInstance().getCourseCount()));
    }

    @Override
    protected BaseListAdapter createAdapter() {
        SelCourseOrderAdapter adapter = new SelCourseOrderAdapter(this);
        adapter.setListener(new SelCourseOrderAdapter.OnCourseActionListener() {
            @Override
            public void onItemSelectionChanged(int position) {
                // Each toggle of a single item updates the select-all icon and recomputes the
                // prices, including payAmount.
                selectAllView.setSelected(CartManager.getInstance().isAllSelected());
                updatePriceSummary();
            }

            @Override
            public void onItemLongClick(int position) {
                // The course is looked up by position. A null course is ignored, so no dialog
                // opens.
                SpecialCourseInfo course = ((SelCourseOrderAdapter) pagingAdapter).getItem(position);
                if (null != course) {
                    Set<SpecialCourseInfo> tempSet = new HashSet<>();
                    tempSet.add(course);
                    showDeleteDialog(tempSet);
                }
            }

            @Override
            public void onOverdueCoursesCleared(Set<SpecialCourseInfo> courses) {
                showDeleteDialog(courses);
            }
        });
        return adapter;
    }

    private void refreshIfNeeded() {
        // Acts only once the adapter exists, and clears the flag first, so each request causes a
        // single rebuild.
        if (needRefreshOnResume && null != pagingAdapter) {
            needRefreshOnResume = false;
            refreshList(true);
        }
    }

    /**
     * Replaces the adapter's data with CartManager's current courses. The price summary is
     * recomputed only when the caller asks for it, and an empty cart shows the paging empty view.
     */
    private void refreshList(boolean needUpdatePrice) {

        SelCourseOrderAdapter adapter = (SelCourseOrderAdapter) pagingAdapter;
        adapter.setList(CartManager.getInstance().getCourses());
        adapter.notifyDataSetChanged();

        selectAllView.setSelected(CartManager.getInstance().isAllSelected());
        if (needUpdatePrice) {
            updatePriceSummary();
        }

        if (CartManager.getInstance().isEmpty()) {
            pagingManager.showEmptyView(true);
        }

        titleCountText.setText(getString(PocketResources.StringRes.str_p_select_course_order_count,
                CartManager.getInstance().getCourseCount()));
    }

    @Override
    protected BasePresenter2 createLoader() {
        return new TrolleyOrderHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CartManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onOperationTrolleyStart(String mode, int requestCode) {
        // Only request code 201 shows local loading here. onOperationTrolleyFinish stops it for
        // the same code.
        if (201 == requestCode) {
            showLocalLoading(mode);
        }
    }

    @Override
    public void onNeedRefresh(Activity activity, int requestCode) {
        // Code 202 clears needReload and then falls through to the 200 case, since it has no
        // break. Both codes set needRefreshOnResume only when another activity sent them. Code 201
        // asks for a full server reload on the next resume.
        switch (requestCode) {

            case 202:
                needReload = false;
            case 200:

                // 这里只有在当前Activity需要恢复的时候才刷新
                if (activity != this) {
                    needRefreshOnResume = true;
                }
                break;
            case 201:
                needReload = true;
                break;
        }
    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> addedCourses) {
        // Added courses are not merged into the list here. The next onResume reloads the cart from
        // the server instead.
        needReload = true;
    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> deletedCourses) {
        // The prices only change if a removed course was selected, so the summary is recomputed
        // only in that case. For example, deleting two unselected courses keeps the current
        // totals.
        boolean isdeleteSelect = false;
        for (SpecialCourseInfo courseInfo : deletedCourses) {
            if (courseInfo.isSelected()) {
                isdeleteSelect = true;
                break;
            }
        }
        refreshList(isdeleteSelect);
    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> boughtCourses) {
        // A purchase always recomputes the prices, because bought courses leave both the list and
        // the selection.
        refreshList(true);
        titleCountText.setText(getString(PocketResources.StringRes.str_p_select_course_order_count,
                CartManager.getInstance().getCourseCount()));
    }

    @Override
    public void onOperationTrolleyFinish(boolean isSucceed, String message, int requestCode) {
        if (201 == requestCode) {
            stopLocalLoading();
            if (!isSucceed) {
                ToastUtils.showToast(this, message);
            }
        }
        // The count in the title is updated after every operation, whatever its request code.
        titleCountText.setText(getString(PocketResources.StringRes.str_p_select_course_order_count,
                CartManager.getInstance().getCourseCount()));
    }
}
