/*
 * Reports taps on the headers a StickyRecyclerHeadersDecoration draws (headers are drawn, not
 * real rows, so the list itself never sees them).
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    private final StickyRecyclerHeadersDecoration decoration;
    /**
     * Decides what counts as a single tap. Its callback maps the tap point to a header using the
     * rects from the last drawn frame.
     */
    private final GestureDetector tapDetector;
    private OnHeaderClickListener listener;

    public StickyRecyclerHeadersTouchListener(final RecyclerView recyclerView, final StickyRecyclerHeadersDecoration decoration) {
        this.decoration = decoration;
        this.tapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Event coordinates are relative to the RecyclerView, the same space as the stored
                // rects.
                int position = decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position != -1 && listener != null) {
                    // Hands the listener the cached view that was drawn; one is built only if none
                    // is cached.
                    View header = decoration.getHeaderView(recyclerView, position);
                    listener.onHeaderClick(header, position, decoration.getHeaderId(position));
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // With no listener set, every event passes through to the list untouched.
        if (listener == null) {
            return false;
        }
        // Every intercepted event is fed to the detector, so it sees the gesture from its first
        // down.
        boolean tapped = tapDetector.onTouchEvent(e);
        // Intercepting the down over a header sends the rest of the gesture to onTouchEvent, so
        // the row under the header does not get the press. The detector then reports the tap on
        // the up. A down elsewhere is left to the list.
        return tapped || (e.getAction() == MotionEvent.ACTION_DOWN
                && decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1);
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        tapDetector.onTouchEvent(e);
    }

    /**
     * Nothing to remember: interception is decided afresh for each event.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
