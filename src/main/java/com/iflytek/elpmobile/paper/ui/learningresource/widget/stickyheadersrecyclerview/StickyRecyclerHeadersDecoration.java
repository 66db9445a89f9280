/*
 * Draws the group headers of a StickyHeaderAdapter's list: above the first row of each group,
 * and the header of the group at the top pinned to the top of the list until the next group's
 * header pushes it up. Header views are made once per header id and kept until invalidateHeaders.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    /**
     * All header ids, views and bindings come from this adapter. Its ids must be equal for
     * consecutive rows of the same group.
     */
    private final StickyHeaderAdapter adapter;
    /**
     * Maps header id to a view that has been built, bound and laid out once. Each view stays bound
     * to the position that first requested its id until invalidateHeaders.
     */
    private final LongSparseArray<View> headerViews = new LongSparseArray<View>();
    /** Where each header was last drawn, by adapter position of its group's first row. */
    private final LongSparseArray<Rect> headerRects = new LongSparseArray<Rect>();

    public StickyRecyclerHeadersDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Drops the cached views and rects so the next getHeaderView rebuilds them. Without this, a
     * header would keep its old text and height after the adapter's data changes.
     */
    public void invalidateHeaders() {
        headerViews.clear();
        headerRects.clear();
    }

    /**
     * Example: with ids 5, 5, 7 for positions 0 to 2, positions 0 and 2 start groups and position
     * 1 does not.
     */
    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    View getHeaderView(RecyclerView parent, int position) {
        // Views are looked up by header id. Any positions sharing an id therefore get the same
        // view, bound with the data of whichever position asked first.
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            // Width is exact to the list and height is unspecified, so the header takes its
            // natural height. getChildMeasureSpec then subtracts the list's padding. Missing
            // layout params count as match-parent width and wrap-content height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(childWidth, childHeight);
            // The header is laid out at the origin; onDrawOver moves it into place by translating
            // the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, header);
        }
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed or animated can report NO_POSITION; it gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // Only a group's first row is pushed down, by the header's height. This opens the gap
            // in which onDrawOver draws that header.
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Rebuilt every frame, so findHeaderPositionUnder only sees headers drawn in the latest
        // pass.
        headerRects.clear();
        // Marks that no header has been drawn yet in this pass.
        long drawnId = Long.MIN_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            // The first visible child always gets a header (the pinned one), even in mid-group.
            // Later children get one only when they start a group.
            if (i != 0 && !startsGroup(position)) {
                continue;
            }
            // Skips a row whose header id is the one drawn just before it.
            if (headerId == drawnId) {
                continue;
            }
            View header = getHeaderView(parent, position);
            // A group's first row gets its header directly above it, in the gap from
            // getItemOffsets. A mid-group first child gets its header at 0, the top of the list.
            int top = startsGroup(position) ? child.getTop() - header.getHeight() : 0;
            if (i == 0) {
                // A header that would start above the list's top edge is pinned at 0. For example,
                // a header 40 px tall over a row at top 20 would start at -20 and is moved to 0.
                top = Math.max(0, top);
                // The next group's header pushes the pinned one up.
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && startsGroup(nextPosition)
                            && adapter.getHeaderId(nextPosition) != headerId) {
                        int nextTop = next.getTop() - getHeaderView(parent, nextPosition).getHeight();
                        top = Math.min(top, nextTop - header.getHeight());
                        break;
                    }
                }
            }
            // Starts at the left padding, matching the width measured without the padding.
            int left = parent.getPaddingLeft();
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            // Keyed by adapter position. For a pinned header this is the first visible child's
            // position, which may be in mid-group. Drawing happens in onDrawOver, so the headers
            // cover the rows beneath them.
            headerRects.put(position, new Rect(left, top, left + header.getWidth(), top + header.getHeight()));
            drawnId = headerId;
        }
    }

    /**
     * The adapter position whose header was drawn under (x, y), or -1.
     */
    int findHeaderPositionUnder(int x, int y) {
        // LongSparseArray iterates keys in ascending order. Where two rects overlap (a pinned
        // header being pushed), the lower position wins.
        for (int i = 0; i < headerRects.size(); i++) {
            if (headerRects.valueAt(i).contains(x, y)) {
                return (int) headerRects.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Gives the touch listener the adapter's header id, since it holds only the decoration.
     */
    long getHeaderId(int position) {
        return adapter.getHeaderId(position);
    }
}
