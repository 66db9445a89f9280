/*
 * Process-wide cart model. setTrolleyInfo flattens the server cart into one list of activity
 * headers, their courses, an overdue title row and the overdue courses, and every query filters
 * that list by the myCourseType codes. Selection lives on the course objects themselves, and
 * prices are recomputed from the current selection on each call. Add and delete requests notify
 * observers at start and at finish with request code 201, and a successful delete also removes the
 * courses from the local data and rebuilds the list.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.helper.CartRequest;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车：保存服务端返回的购物车内容和勾选状态，负责加入、删除和结算，并把变化通知观察者。
 * <p>列表中每项的myCourseType：200活动、201付费课程、202免费课程、203失效课程标题、204失效课程。
 * <p>通知的请求码：200勾选变化，201加入或删除，202购物车已重新加载。
 */
public class CartManager {

    public interface TrolleyObserver {
        void onOperationTrolleyStart(String mode, int requestCode);

        void onNeedRefresh(Activity activity, int requestCode);

        void onAddToTrolley(Set<SpecialCourseInfo> addedCourses);

        void onRemoveFromTrolley(Set<SpecialCourseInfo> deletedCourses);

        void onBuyFromTrolley(Set<SpecialCourseInfo> boughtCourses);

        void onOperationTrolleyFinish(boolean isSucceed, String message, int requestCode);
    }

    private static final int TYPE_ACTIVITY = 200;
    private static final int TYPE_TITLE = 203;
    private static final int TYPE_OVERDUE = 204;

    private static final int ACTION_ADD = 200;
    private static final int ACTION_DELETE = 201;

    private static final CartManager INSTANCE = new CartManager();

    private final List<TrolleyObserver> observers = new ArrayList<>();
    private TrolleyInfo trolleyInfo;
    private final List<SpecialCourseInfo> courses = new ArrayList<>();

    private CartManager() {
    }

    public static CartManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(TrolleyObserver observer) {
        // Duplicate registration is ignored, so each observer is called once per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(TrolleyObserver observer) {
        observers.remove(observer);
    }

    /**
     * Callbacks loop over this copy, so an observer may register or unregister during a
     * notification without breaking the loop.
     */
    private List<TrolleyObserver> observers() {
        return new ArrayList<>(observers);
    }

    // ---------- 内容 ----------

    /** 服务端的购物车内容，展开为列表：活动后跟它的课程，最后是失效课程 */
    public void setTrolleyInfo(TrolleyInfo info) {
        // When called with null, the list becomes empty and price queries see no activities.
        trolleyInfo = info;
        courses.clear();
        if (info == null) {
            return;
        }
        if (info.getCourseActivitys() != null) {
            for (TrolleyInfo.CourseActivitysBean activity : info.getCourseActivitys()) {
                // Activities with no cart items are skipped entirely, header included. For
                // example, activity A with two courses and an empty activity B give A, course,
                // course.
                if (activity.getCartItems() != null && !activity.getCartItems().isEmpty()) {
                    courses.add(activity);
                    courses.addAll(activity.getCartItems());
                }
            }
        }
        // The title row is a new placeholder with type 203 and is added only when overdue courses
        // exist.
        if (info.getOverdueCourses() != null && !info.getOverdueCourses().isEmpty()) {
            SpecialCourseInfo title = new SpecialCourseInfo();
            title.setMyCourseType(TYPE_TITLE);
            courses.add(title);
            courses.addAll(info.getOverdueCourses());
        }
    }

    public List<SpecialCourseInfo> getCourses() {
        // Returns a copy of the list so callers cannot change the stored order; the course objects
        // themselves are shared.
        return new ArrayList<>(courses);
    }

    /**
     * Keeps real courses only: activity headers and the overdue title row are dropped, so counts
     * and selections never include them.
     */
    private List<SpecialCourseInfo> items() {
        List<SpecialCourseInfo> items = new ArrayList<>();
        for (SpecialCourseInfo course : courses) {
            int type = course.getMyCourseType();
            if (type != TYPE_ACTIVITY && type != TYPE_TITLE) {
                items.add(course);
            }
        }
        return items;
    }

    private static boolean selectable(SpecialCourseInfo course) {
        // Overdue and pre-sale courses cannot be selected. selectCourse and setAllSelected skip
        // them, and getSelectedCourses ignores any selected flag they still carry.
        return course.getMyCourseType() != TYPE_OVERDUE && !course.isPreSale();
    }

    public boolean isEmpty() {
        return items().isEmpty();
    }

    public int getCourseCount() {
        return items().size();
    }

    public int getSelectableCount() {
        int count = 0;
        for (SpecialCourseInfo course : items()) {
            if (selectable(course)) {
                count++;
            }
        }
        return count;
    }

    public Set<SpecialCourseInfo> getOverdueCourses() {
        Set<SpecialCourseInfo> list = new LinkedHashSet<>();
        for (SpecialCourseInfo course : items()) {
            if (course.getMyCourseType() == TYPE_OVERDUE) {
                list.add(course);
            }
        }
        return list;
    }

    // ---------- 勾选 ----------

    public void selectCourse(SpecialCourseInfo course) {
        if (selectable(course)) {
            course.setSelected(true);
        }
    }

    public void unselectCourse(SpecialCourseInfo course) {
        course.setSelected(false);
    }

    /** 全选或全不选，返回勾选状态是否有变化 */
    public boolean setAllSelected(boolean selected) {
        boolean changed = false;
        for (SpecialCourseInfo course : items()) {
            // Only selectable courses whose flag differs are changed, so the result is false when
            // nothing needed changing.
            if (selectable(course) && course.isSelected() != selected) {
                course.setSelected(selected);
                changed = true;
            }
        }
        return changed;
    }

    public boolean isAllSelected() {
        // The count check makes a cart with no selectable courses report false instead of matching
        // 0 == 0.
        return getSelectableCount() > 0 && getSelectedCount() == getSelectableCount();
    }

    public boolean isNoneSelected() {
        return getSelectedCount() == 0;
    }

    public int getSelectedCount() {
        return getSelectedCourses().size();
    }

    public Set<SpecialCourseInfo> getSelectedCourses() {
        Set<SpecialCourseInfo> set = new LinkedHashSet<>();
        for (SpecialCourseInfo course : items()) {
            if (selectable(course) && course.isSelected()) {
                set.add(course);
            }
        }
        return set;
    }

    // ---------- 价格 ----------

    /** 勾选课程的原价之和 */
    public int getTotalPrice() {
        int total = 0;
        for (SpecialCourseInfo course : getSelectedCourses()) {
            // Each discount price is rounded to whole units before summing; for example, 19.6 and
            // 29.5 give 20 + 30 = 50.
            total += (int) Math.round(course.getDiscountPrice());
        }
        return total;
    }

    /** 勾选课程减去各活动套餐优惠后的合计 */
    public int getReducedPrice() {
        // Starts from the selected total and, for each fully selected activity with a package
        // price, subtracts prices[0] minus prices[1]; a negative difference counts as zero.
        int reduced = getTotalPrice();
        if (trolleyInfo != null && trolleyInfo.getCourseActivitys() != null) {
            for (TrolleyInfo.CourseActivitysBean activity : trolleyInfo.getCourseActivitys()) {
                int[] prices = packagePrices(activity);
                if (prices != null) {
                    reduced -= Math.max(0, prices[0] - prices[1]);
                }
            }
        }
        return reduced;
    }

    private TrolleyInfo.CourseActivitysBean activityOf(SpecialCourseInfo course) {
        if (trolleyInfo != null && trolleyInfo.getCourseActivitys() != null) {
            for (TrolleyInfo.CourseActivitysBean activity : trolleyInfo.getCourseActivitys()) {
                // Matches through the cart item list's contains, so a course that is in no
                // activity, such as an overdue one, gets null.
                if (activity.getCartItems() != null && activity.getCartItems().contains(course)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /** 活动课程全部勾选且设有套餐优惠（packagePrice，单位分）时，返回{勾选课程价格之和, 套餐价}（单位元），否则null */
    private static int[] packagePrices(TrolleyInfo.CourseActivitysBean activity) {
        // Any unselected item returns null, so a partial selection gets no package discount.
        if (activity.getPackagePrice() <= 0 || activity.getCartItems() == null || activity.getCartItems().isEmpty()) {
            return null;
        }
        int sum = 0;
        for (TrolleyInfo.CourseGood good : activity.getCartItems()) {
            if (!good.isSelected()) {
                return null;
            }
            sum += (int) Math.round(good.getDiscountPrice());
        }
        // The second value is the sum minus packagePrice / 100, rounded. For example, items 30 and
        // 50 with packagePrice 2000 give {80, 60}, so getReducedPrice takes off 20.
        return new int[]{sum, sum - Math.round(activity.getPackagePrice() / 100f)};
    }

    /** 套餐优惠显示在活动的最后一门课程下 */
    public boolean hasPackageDiscount(SpecialCourseInfo course) {
        TrolleyInfo.CourseActivitysBean activity = activityOf(course);
        if (activity == null || packagePrices(activity) == null) {
            return false;
        }
        List<TrolleyInfo.CourseGood> items = activity.getCartItems();
        // Compared by identity with the last cart item, so only that row shows the discount.
        return items.get(items.size() - 1) == course;
    }

    public int[] getPackagePrices(SpecialCourseInfo course) {
        TrolleyInfo.CourseActivitysBean activity = activityOf(course);
        int[] prices = activity == null ? null : packagePrices(activity);
        // A course with no qualifying activity gets {0, 0} rather than null, so callers can always
        // read both entries.
        return prices == null ? new int[]{0, 0} : prices;
    }

    /** 最后一门失效课程下用分隔栏，其余用分隔线 */
    public boolean needSplitView(SpecialCourseInfo course) {
        SpecialCourseInfo last = null;
        // Walks the ordered set to its end and compares by identity; the result is false when
        // there are no overdue courses.
        for (SpecialCourseInfo item : getOverdueCourses()) {
            last = item;
        }
        return last != null && last == course;
    }

    // ---------- 操作 ----------

    public void notifyTrolleyChanged(Activity activity, int requestCode) {
        // Only calls onNeedRefresh on each observer with the given activity and request code;
        // notifyNeedRefresh below does the same.
        for (TrolleyObserver observer : observers()) {
            observer.onNeedRefresh(activity, requestCode);
        }
    }

    public void notifyNeedRefresh(Activity activity, int requestCode) {
        notifyTrolleyChanged(activity, requestCode);
    }

    public void addCourses(final Set<SpecialCourseInfo> added) {
        sendCartRequest(ACTION_ADD, added, "加入购物车");
    }

    public void removeCourses(final Set<SpecialCourseInfo> removed) {
        sendCartRequest(ACTION_DELETE, removed, "删除中");
    }

    private void sendCartRequest(final int action, final Set<SpecialCourseInfo> set, String mode) {
        // A null or empty set returns before any start notification, so observers get neither a
        // start nor a finish for it.
        if (set == null || set.isEmpty()) {
            return;
        }
        for (TrolleyObserver observer : observers()) {
            observer.onOperationTrolleyStart(mode, 201);
        }
        CartRequest request = new CartRequest();
        request.setContext(AppContext.getInstance().getApplication());
        request.setAction(action);
        request.setSpecialCourses(set);
        request.setRequestCallback(new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String response) {
                // An add leaves the local list unchanged. A delete removes the courses from the
                // flat list and from the server data.
                if (action == ACTION_DELETE) {
                    courses.removeAll(set);
                    removeFromActivities(set);
                }
                // Each observer gets its own copy of the set, followed by the success finish for
                // request code 201.
                for (TrolleyObserver observer : observers()) {
                    if (action == ACTION_ADD) {
                        observer.onAddToTrolley(new HashSet<>(set));
                    } else {
                        observer.onRemoveFromTrolley(new HashSet<>(set));
                    }
                    observer.onOperationTrolleyFinish(true, null, 201);
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
                // A failure only passes the error message on; the local cart is left as it was.
                for (TrolleyObserver observer : observers()) {
                    observer.onOperationTrolleyFinish(false, errorMessage, 201);
                }
            }
        });
        request.buildParams();
    }

    /**
     * Removes the courses from every activity and from the overdue list, then rebuilds the flat
     * list with setTrolleyInfo. That drops activities left empty, and drops the overdue title once
     * no overdue course remains. With no server data it does nothing, and the earlier
     * courses.removeAll is the only change.
     */
    private void removeFromActivities(Set<SpecialCourseInfo> removed) {
        if (trolleyInfo == null) {
            return;
        }
        if (trolleyInfo.getCourseActivitys() != null) {
            for (TrolleyInfo.CourseActivitysBean activity : trolleyInfo.getCourseActivitys()) {
                if (activity.getCartItems() != null) {
                    activity.getCartItems().removeAll(removed);
                }
            }
        }
        if (trolleyInfo.getOverdueCourses() != null) {
            trolleyInfo.getOverdueCourses().removeAll(removed);
        }
        setTrolleyInfo(trolleyInfo);
    }

    /** 结算勾选的课程：打开下单页 */
    public void buyCourses(Activity activity, Set<SpecialCourseInfo> selected, float payAmount) {
        StringBuilder ids = new StringBuilder();
        for (SpecialCourseInfo course : selected) {
            // Cart goods carry a course id separate from their own id, so the course id is used
            // for them. Empty ids are skipped; for example, ids a, empty and b give "a,b".
            String id = course instanceof TrolleyInfo.CourseGood ? ((TrolleyInfo.CourseGood) course).getCourseId() : course.getId();
            if (!TextUtils.isEmpty(id)) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        // The pay amount is passed on as given and is not recomputed from the selection.
        PocketClassPayActivity.start(activity, ids.toString(), payAmount, "trolley", null);
    }
}
