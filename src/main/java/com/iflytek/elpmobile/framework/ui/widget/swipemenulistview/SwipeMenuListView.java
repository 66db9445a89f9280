/*
 * Wraps the caller's adapter in MenuAdapter. Each row's content fills the list's full width inside
 * a sideways-scrolling row, followed by buttons built from a SwipeMenu that the creator fills, so
 * scrolling left reveals the buttons. menuRows, set by setBindAdapter before the adapter, decides
 * which rows get a menu. Button taps go to the listener with the row position and the button
 * index, and taps on the content become ordinary ListView item clicks.
 */
package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left to show a menu of buttons (see {@link SwipeMenuCreator}); a
 * tap on a button tells the {@link OnMenuItemClickListener} the row and the button.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** True when the row should close its menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /** Rows (by position) that have a menu; null: every row has one. */
    private java.util.Map<Integer, Boolean> menuRows;
    private MenuAdapter menuAdapter;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /** The adapter, where only the rows marked true (bound accounts) slide to show their menu. */
    public void setBindAdapter(ListAdapter adapter, java.util.Map<Integer, Boolean> bindStates) {
        // Set first, so the rows built after setAdapter already see it.
        menuRows = bindStates;
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (menuAdapter != null) {
            // The old wrapper stops listening to its adapter, so changes in that adapter no longer
            // refresh this list.
            menuAdapter.inner.unregisterDataSetObserver(menuAdapter.observer);
        }
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /** Puts each row of the caller's adapter beside its menu, in a row that scrolls sideways. */
    private class MenuAdapter extends android.widget.BaseAdapter {
        private final ListAdapter inner;
        private final DataSetObserver observer;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            inner.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through, so a reused row holds content of the same inner type as the
            // new position.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HorizontalScrollView row = convertView instanceof HorizontalScrollView ? (HorizontalScrollView) convertView : null;
            // a reused row keeps its line: its content goes back in first, its buttons are made again
            LinearLayout line = row == null ? new LinearLayout(getContext()) : (LinearLayout) row.getChildAt(0);
            // The old content is handed back to the inner adapter as its convertView, so the
            // adapter can reuse the view.
            View oldContent = line.getChildAt(0);
            View content = inner.getView(position, oldContent, parent);
            line.removeAllViews();
            line.setOrientation(LinearLayout.HORIZONTAL);
            // The inner adapter may return a view that is still attached to another parent, and
            // addView rejects such a child.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // The content takes the list's full width so the buttons start off screen. Before the
            // list is measured its width is 0, hence the minimum of 1.
            line.addView(content, new LinearLayout.LayoutParams(Math.max(parent.getWidth(), 1), ViewGroup.LayoutParams.WRAP_CONTENT));
            final SwipeMenu menu = new SwipeMenu();
            // With menuRows {0: true, 1: false}, row 0 gets a menu, row 1 gets none, and row 2,
            // absent from the map, gets none either. A row without buttons has nothing beyond the
            // list's width to scroll to.
            boolean hasMenu = menuRows == null || Boolean.TRUE.equals(menuRows.get(position));
            if (menuCreator != null && hasMenu) {
                // The creator runs on every bind, so the menu is fresh each time and belongs to
                // this position.
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or when the listener returns true, the menu closes.
                        // v's parent is the line, and the line's parent is the scroll row.
                        if (menuItemClickListener == null || menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            ((HorizontalScrollView) ((View) v.getParent()).getParent()).smoothScrollTo(0, 0);
                        }
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (row == null) {
                row = new HorizontalScrollView(getContext());
                row.setHorizontalScrollBarEnabled(false);
                row.addView(line);
            }
            // A reused row may have been left open, so it is scrolled back to show the content.
            row.scrollTo(0, 0);
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap as a ListView item click with this row's position and id, so
                    // the list's OnItemClickListener still hears taps on the content.
                    performItemClick(v, position, getItemId(position));
                }
            });
            return row;
        }
    }
}
