/*
 * Draws a copy of the nearest section header over the top of the list once that header row has
 * scrolled above the first visible row. Each scroll callback runs updatePinnedView. It walks back
 * from the first visible row to the last row whose view type the adapter marks as pinned. It
 * builds and lays out a fresh view only when that row changes, and keeps it in pinnedView and
 * pinnedPosition. dispatchDraw then paints that view after the rows, tinted faintly dark when
 * shadowVisible is set.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的ListView：适配器实现PinnedSectionListAdapter，标明哪些viewType是分组标题
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter contract: returns true for the view types that act as section headers, and only rows
     * of these types can be pinned.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Stays -1 until a header is found; it is compared with each new section so the header view is
     * rebuilt only when the section changes.
     */
    private int pinnedPosition = -1;
    private boolean shadowVisible = true;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedView(firstVisibleItem);
            }
        });
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    private void updatePinnedView(int firstVisible) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || adapter.getCount() == 0) {
            pinnedView = null;
            return;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        int section = -1;
        // Starts at firstVisible clamped to the last index, so the walk stays inside the adapter;
        // e.g. firstVisible 12 with 10 items starts at 9 and goes down to 0.
        for (int i = Math.min(firstVisible, adapter.getCount() - 1); i >= 0; i--) {
            if (pinned.isItemViewTypePinned(adapter.getItemViewType(i))) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedPosition = section;
            // convertView is null, so the adapter builds a separate view that is not one of the
            // list's own rows.
            pinnedView = adapter.getView(section, null, this);
            // Width is the list's inner width and height is unspecified, so the header spans the
            // row width at its natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn only when the header row lies above the first visible row; while the real header
        // row is still the first visible row, that row shows instead.
        if (pinnedView != null && getFirstVisiblePosition() > pinnedPosition) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            pinnedView.draw(canvas);
            if (shadowVisible) {
                // Clipping to the header bounds keeps the drawColor tint on the header area
                // instead of the whole list.
                canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
                canvas.drawColor(0x08000000);
            }
            canvas.restore();
        }
    }
}
