/*
 * Adds multi-selection on top of BaseRecyclerAdapter by keeping the chosen item positions in
 * selectedIndices. setSelected, toggleSelected, selectRange, selectAll and clearSelection change
 * that list, refresh the affected rows, and then report the new count to a SelectionListener.
 * Items flagged selectable get their own view type and layout (itemLayoutId), are bound across the
 * full span, and are drawn by the subclass's convert. setSelected, toggleSelected and selectAll
 * add positions only while selection mode is on, and switching the mode clears the list. The list
 * can be saved to and restored from a Bundle.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoItem;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseTagViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * MultiSelectAdapter 多选Adapter，可以用于配置多选功能
 *
 */
public abstract class MultiSelectAdapter<T extends VideoItem, K extends BaseTagViewHolder> extends BaseRecyclerAdapter<T, K> {

    /**
     * View type given to items whose selectable flag is true; onCreateDefViewHolder inflates
     * itemLayoutId for it.
     */
    protected static final int VIEW_TYPE_SELECTABLE = 1092;

    /**
     * Count last sent to the listener. Starting at -1 makes the first report fire even when the
     * count is 0.
     */
    private int lastSelectedCount = -1;
    /**
     * Upper limit on selected positions; -1 means no limit.
     */
    private int maxSelectable = -1;
    private boolean selectionMode = false;

    private SelectionListener selectionListener;
    /**
     * Selected positions in the order they were added. They are Integer objects, so removal by
     * value needs the cast seen below.
     */
    private ArrayList<Integer> selectedIndices = new ArrayList<>();

    /**
     * Layout inflated for VIEW_TYPE_SELECTABLE rows; the layoutId passed to super serves the other
     * rows.
     */
    protected int itemLayoutId;

    public MultiSelectAdapter(int layoutId, int itemLayoutId, List<T> data) {
        super(layoutId, data);
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast that relies on every holder this adapter creates being a K.
        onBindItemViewHolder((K) holder, position);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = data.get(position);
        if (item.selectable)
            return VIEW_TYPE_SELECTABLE;
        return 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SELECTABLE) {
            return createBaseViewHolder(getItemView(itemLayoutId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(K baseViewHolder, int position) {
        // Tags the row view with its own holder, so code that has only the view can get the holder
        // back through getTag.
        baseViewHolder.itemView.setTag(baseViewHolder);
        switch (baseViewHolder.getItemViewType()) {
            case VIEW_TYPE_SELECTABLE:
                setFullSpan(baseViewHolder);
                // Data index is the layout position minus the header rows, e.g. layout position 3
                // with one header binds data.get(2).
                convert(baseViewHolder, data.get(baseViewHolder.getLayoutPosition() - getHeaderLayoutCount()));
                break;
            default:
                super.onBindItemViewHolder(baseViewHolder, position);
                break;
        }
    }

    protected abstract void convert(K baseViewHolder, T item);

    /**
     * Calls the listener only when the size differs from the last report. Repeated setSelected
     * calls that change nothing therefore produce no duplicate callbacks.
     */
    private void notifySelectedCount() {
        if (lastSelectedCount == selectedIndices.size())
            return;
        lastSelectedCount = selectedIndices.size();
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(lastSelectedCount);
        }
    }

    /**
     * 设置最大多选数
     *
     * @param maxSelectable 可多选个数
     */
    public void setMaxSelectable(int maxSelectable) {
        // Lowering the limit keeps positions already selected; it only blocks additions until the
        // count drops below it.
        this.maxSelectable = maxSelectable;
    }

    /**
     * 设置选中数量变化监听
     *
     * @param selectionListener 多选监听接口
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 存放信息 数据
     *
     * @param outState 状态信息
     */
    public void saveState(Bundle outState) {
        saveState("selected_indices", outState);
    }

    /**
     * 存放信息 数据
     *
     * @param key      数据key
     * @param outState 状态信息
     */
    public void saveState(String key, Bundle outState) {
        // Stores the index list itself under the key.
        outState.putSerializable(key, selectedIndices);
    }

    /**
     * 恢复信息
     *
     * @param inState 状态信息
     */
    public void restoreState(Bundle inState) {
        restoreState("selected_indices", inState);
    }

    /**
     * 恢复信息
     *
     * @param key     数据key
     * @param inState 状态信息
     */
    public void restoreState(String key, Bundle inState) {
        // A missing bundle or key leaves the current selection untouched. A null stored value
        // resets to an empty list without notifying. Restored rows are not redrawn here.
        if (inState != null && inState.containsKey(key)) {
            selectedIndices = (ArrayList<Integer>) inState.getSerializable(key);
            if (selectedIndices == null)
                selectedIndices = new ArrayList<>();
            else
                notifySelectedCount();
        }
    }

    /**
     * 选择一个Item
     *
     * @param position 条目数据索引
     * @param select   是否选中
     */
    public final void setSelected(int position, boolean select) {
        // Outside selection mode a select request becomes a deselect, so it can only remove.
        if (!isSelectionMode())
            select = false;
        if (select) {
            // Adds only if the position is absent and below the limit, e.g. with maxSelectable 3
            // and three selected, the request is silently ignored.
            if (!selectedIndices.contains(position) && (maxSelectable == -1 || selectedIndices.size() < maxSelectable)) {
                selectedIndices.add(position);
                notifyItemChanged(position);
            }
        } else {
            if (selectedIndices.contains(position)) {
                // The Integer cast picks remove(Object), which removes the value instead of the
                // element at that index.
                selectedIndices.remove((Integer) position);
                notifyItemChanged(position);
            }
        }
        notifySelectedCount();
    }

    /**
     * 反选一个Item
     *
     * @param position 条目数据索引
     * @return 操作后是否被选中
     */
    public final boolean toggleSelected(int position) {
        // True only when the position was newly added; false when it was removed, when the limit
        // blocked it, or outside selection mode.
        boolean result = false;
        if (isSelectionMode()) {
            if (selectedIndices.contains(position)) {
                selectedIndices.remove((Integer) position);
            } else if (maxSelectable == -1 || selectedIndices.size() < maxSelectable) {
                selectedIndices.add(position);
                result = true;
            }
            // The row is redrawn even when the limit blocked the addition.
            notifyItemChanged(position);
        }
        notifySelectedCount();
        return result;
    }

    /**
     * 设置多选模式，并清除已选
     *
     * @param selectionMode 配置多选模式
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        selectedIndices.clear();
        // The whole list is redrawn because any row may have shown a selection.
        notifyDataSetChanged();
    }

    /**
     * @return 判断当前是否是多选模式
     */
    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * 多选范围内的Items
     *
     * @param startPosition start
     * @param endPosition   end
     * @param startPrev     prev
     * @param startNext     next
     */
    public final void selectRange(int startPosition, int endPosition, int startPrev, int startNext) {
        // Selects the span between startPosition (the anchor) and endPosition. Rows between
        // startPrev and startNext that fall outside the new span are cleared; -1 marks an unset
        // bound. For example, start 5, end 2, startPrev 0 and startNext 7 select 2 to 5 and clear
        // 0, 1, 6 and 7.
        if (startPosition == endPosition) {
            for (int i = startPrev; i <= startNext; i++) {
                // Skipping the anchor keeps it selected when the span collapses onto it.
                if (i == startPosition)
                    continue;
                setSelected(i, false);
            }
            notifySelectedCount();
        } else if (endPosition < startPosition) {
            for (int i = endPosition; i <= startPosition; i++) {
                setSelected(i, true);
            }
            // Clears rows before the new lower end, from startPrev up to endPosition - 1.
            if (startPrev > -1 && startPrev < endPosition) {
                for (int i = startPrev; i < endPosition; i++) {
                    if (i == startPosition)
                        continue;
                    setSelected(i, false);
                }
            }
            if (startNext > -1) {
                for (int i = startPosition + 1; i <= startNext; i++) {
                    setSelected(i, false);
                }
            }
            notifySelectedCount();
        } else {
            for (int i = startPosition; i <= endPosition; i++) {
                setSelected(i, true);
            }
            // Mirror of the case above: clears rows past the new upper end up to startNext, then
            // rows from startPrev below the anchor.
            if (startNext > -1 && startNext > endPosition) {
                for (int i = endPosition + 1; i <= startNext; i++) {
                    if (i == startPosition)
                        continue;
                    setSelected(i, false);
                }
            }
            if (startPrev > -1) {
                for (int i = startPrev; i < startPosition; i++) {
                    setSelected(i, false);
                }
            }
            notifySelectedCount();
        }
    }

    /**
     * 选择所有Items
     */
    public final void selectAll() {
        // Adds positions 0 to count - 1; outside selection mode the list just ends up empty.
        int count = getItemCount();
        selectedIndices.clear();
        for (int i = 0; i < count; i++) {
            if (isSelectionMode())
                selectedIndices.add(i);
        }
        notifyDataSetChanged();
        notifySelectedCount();
    }

    /**
     * 清除选择
     */
    public final void clearSelection() {
        selectedIndices.clear();
        notifyDataSetChanged();
        notifySelectedCount();
    }

    /**
     * 获取选中的Item数量
     *
     * @return 选中数量
     */
    public final int getSelectedCount() {
        return selectedIndices.size();
    }

    /**
     * 获取所有选中的Item
     *
     * @return 选中的Item索引号
     */
    public final Integer[] getSelectedItems() {
        // Returns a new array in selection order, so changing it does not affect the adapter.
        return selectedIndices.toArray(new Integer[selectedIndices.size()]);
    }

    /**
     * 判断某个Item是否选中
     *
     * @param position item index
     * @return 是否选中
     */
    public final boolean isSelected(int position) {
        return selectedIndices.contains(position);
    }

    /**
     * 多选条目监听接口
     */
    public interface SelectionListener {
        /**
         * Receives the new size, and only when it differs from the previous report.
         */
        void onSelectedCountChanged(int count);
    }
}
