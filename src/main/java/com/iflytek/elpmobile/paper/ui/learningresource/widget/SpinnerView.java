/*
 * A TextView that acts as a drop-down picker over a list of TypeBean items. It shows the chosen
 * item's name with an arrow drawable on its right. Lifting a finger toggles a popup list below it;
 * the arrow's level animates up on open and back down on dismiss. Picking a row sets the text,
 * notifies the listener and closes the popup. The view and its inner adapter share one items list,
 * so setItems only needs to refresh the adapter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class SpinnerView extends TextView {

    public interface OnItemSelectedListener {
        void onItemSelected(TypeBean item);
    }

    /**
     * The shared backing list for the popup; setItems replaces its contents in place and it is
     * never reassigned.
     */
    private ArrayList<TypeBean> items = new ArrayList<>();

    private Drawable arrowDrawable;

    private ListView listView;
    private PopupWindow popupWindow;

    private SpinnerAdapter adapter;

    private int selectedPosition = 0;

    private OnItemSelectedListener listener;

    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.rotate_arrow);
        // Compound drawables need explicit bounds; these are set to the drawable's own minimum
        // size.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);

        View v = LayoutInflater.from(context).inflate(R.layout.spinner_popup_view, null);
        listView = (ListView) v.findViewById(R.id.paper_list);

        adapter = new SpinnerAdapter();
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.library_popup_bg));
        // With focus, outside touches and a background set, a tap outside the popup or the back
        // key dismisses it and fires the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including row picks and outside taps, so the arrow
                // always turns back down.
                animateArrow(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the shared list the adapter draws from.
                TypeBean item = items.get(position);
                selectedPosition = position;
                setText(item == null ? "" : item.getName());
                if (listener != null) {
                    listener.onItemSelected(item);
                }
                popupWindow.dismiss();
            }
        });
    }

    public void setItems(List<TypeBean> itemList) {
        // A null or empty list is ignored, so the previous items and text stay.
        if (itemList != null && itemList.size() > 0) {
            items.clear();
            items.addAll(itemList);
            selectedPosition = 0;
            adapter.notifyDataSetChanged();

            TypeBean item = itemList.get(0);
            // After each new list the text shows the first item's name, or is empty when that
            // first item is null.
            setText(item == null ? "" : item.getName());
        }
    }

    public TypeBean getSelectedItem() {
        return items.size() > 0 ? items.get(selectedPosition) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // Only the lift of a touch toggles the popup, and only when there are items to show. The
        // event still goes to the superclass afterwards.
        if (action == MotionEvent.ACTION_UP) {
            if (items.size() > 0) {
                if (popupWindow.isShowing()) {
                    animateArrow(false);
                    popupWindow.dismiss();
                } else {
                    // The popup opens below this view, shifted left by the px100 dimension.
                    popupWindow.showAsDropDown(this, -getResources().getDimensionPixelSize(R.dimen.px100), 0);
                    animateArrow(true);
                }
            }
        }

        return super.onTouchEvent(event);
    }


    // Rotates the arrow by animating the drawable level between 0 and 10000
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;

        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame redraws the view, so the compound arrow is painted at its new level.
                invalidate();
            }
        });

        animator.start();
    }

    /**
     * Reads the outer items list directly, so calling notifyDataSetChanged after a change is all
     * it needs.
     */
    private class SpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        public TypeBean getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh. The name is set only when the row root is a TextView and
            // the item is not null.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_popup_item_view, null);
            TypeBean item = getItemAt(position);
            if (item != null && v instanceof TextView) {
                ((TextView) v).setText(item.getName());
            }
            return v;
        }
    }

}
