/*
 * Shows topic names in a drop-down popup under an anchor view and reports the one the user taps.
 * The constructor builds the window and sizes it from the screen, setTopics attaches the adapter,
 * and show places the popup and scrolls to the chosen row. TopicAdapter reads the shared topics
 * list and selectedIndex to highlight one row. A tap stores the index, tells the select listener
 * and closes the popup, and the dismissal is passed on to the dismiss listener.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;

public class TopicSelectPopup implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    public interface OnTopicSelectedListener {
        void onTopicSelected(int position, String topicName);
    }

    private class TopicViewHolder {
        TextView label;
    }

    private class TopicAdapter extends BaseAdapter {

        /**
         * getView sets this just before calling bindTopic, which reads it, so the two steps must
         * run in that order for each row.
         */
        private TopicViewHolder holder;

        @Override
        public int getCount() {
            return topics.size();
        }

        public int getExtraCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        public String getTopic(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(AppResources.Layout.paper_sel_topic_list_item, parent, false);
                holder = new TopicViewHolder();
                holder.label = (TextView) convertView.findViewById(AppResources.Id.txt_topic_name);
                convertView.setTag(holder);
            } else {
                holder = (TopicViewHolder) convertView.getTag();
            }
            bindTopic(position);
            return convertView;
        }

        private void bindTopic(int position) {
            String topic = getTopic(position);
            holder.label.setText(topic);
            // The background is cleared to 0 on every other row because a recycled view may still
            // carry the highlight from an earlier position.
            if (position == selectedIndex) {
                holder.label.setBackgroundResource(AppResources.Drawable2.bg_apply_topic_item);
            } else {
                holder.label.setBackgroundResource(0);
            }
        }
    }

    private PopupWindow popupWindow = null;
    private Context context;
    private View anchorView;
    private ViewGroup popupView;
    private ListView listView;
    private OnTopicSelectedListener selectListener;
    private TopicAdapter topicAdapter;
    private ArrayList<String> topics = new ArrayList<String>();
    private int selectedIndex = 0;
    private PopupWindow.OnDismissListener dismissListener;
    private int screenWidth;
    private int screenHeight;

    public TopicSelectPopup(Context context, View anchorView) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        initPopup();
    }

    /**
     * listView is assigned only by initList, so setTopics with a non-empty list must come first.
     * While the popup is already showing, a call only updates the stored index.
     */
    public void show(int selectedTopicIndex) {
        this.selectedIndex = selectedTopicIndex;
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The offsets go through scaleDp. On a 1080x1920 screen, 8 becomes 12 and -12 becomes
            // -18, so the popup is shifted right of and up from the anchor's bottom-left corner.
            popupWindow.showAsDropDown(anchorView,scaleDp(8), scaleDp(-12));
            listView.setSelection(selectedIndex);
        }
    }

    public void setSelectListener(OnTopicSelectedListener listener) {
        this.selectListener =listener;
    }

    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The list is kept by reference, and later item clicks read it by index. An empty list leaves
     * no adapter attached.
     */
    public void setTopics(ArrayList<String> topics) {
        this.topics = topics;
        initList();
    }

    private void initPopup() {
        popupWindow = new PopupWindow(this.context);
        popupWindow.setOnDismissListener(this);

        //加载新的View
        popupView = (ViewGroup) View.inflate(context, AppResources.Layout.paper_sel_topic_pop_window, null);

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // The screen size must be read before setWidth and setHeight, since scaleDp uses these
        // fields.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        popupWindow.setContentView(popupView);
        // 设置背景图片
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(scaleDp(201));
        popupWindow.setHeight(scaleDp(291));
        popupWindow.setAnimationStyle(AppResources.style.sel_popupwindow_animation);

        // 设置可以获取集点
        popupWindow.setFocusable(true);
        // 设置可以点击
        popupWindow.setTouchable(true);
        // 设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
    }

    private void initList() {
        if (topics.size() <= 0) return;

        listView = (ListView) popupView.findViewById(AppResources.Id.list_view);

        listView.setOnItemClickListener(this);
        topicAdapter = new TopicAdapter();
        listView.setAdapter(topicAdapter);
        listView.setSelection(selectedIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The index is stored even when no select listener is set, but the popup closes only when
        // one is set.
        selectedIndex = position;
        if (selectListener != null) {
            String topic = topics.get(position);
            selectListener.onTopicSelected(selectedIndex, topic);
            close();
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    // 按 720x1280 基准屏幕缩放尺寸
    private int scaleDp(float baseDp) {
        // Averages the width and height ratios against 720x1280 and multiplies by the base value.
        // On a 1080x1920 screen both ratios are 1.5, so 201 gives 301 and 291 gives 436 after
        // truncation.
        float result = ((float) screenWidth / 720.0f + (float) screenHeight / 1280.0f) / 2.0f * baseDp;
        return (int) result;
    }
}
