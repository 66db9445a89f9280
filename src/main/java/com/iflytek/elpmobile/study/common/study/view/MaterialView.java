/*
 * Shows a sub-question with its shared reading material in a resizable panel above the answer
 * slots. bindContent inflates the layout into rootView, wires the drag handle and the scroll
 * listener, and stacks a "第N小题" label over slotViewGroup; setupListeners then fills in the
 * material text. Dragging the handle up or down changes the material container's height between
 * minHeight and the space left under topicIdText. scrollToPosition moves the scroll view through a
 * handler that re-posts itself until the target vertical offset is reached.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialScrollView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotController;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.HashMap;

/**
 * 小题题干界面
 *
 */
public class MaterialView extends AnswerResultBaseView
        implements View.OnTouchListener, MaterialScrollView.OnScrollChangedListener {

    private MaterialScrollView scrollView;
    private LinearLayout optionRoot;

    private RelativeLayout materialContainer;
    private TextView dragHintView;
    private FontModeHtmlTextView materialText;

    /**
     * Y of the ACTION_DOWN on the drag handle; every later move measures its offset from this
     * point, not from the previous move.
     */
    private float touchStartY;
    /**
     * Smallest height, in pixels, the material container may be dragged to; read from a dimension
     * resource in bindContent.
     */
    private int minHeight;

    public MaterialView(Context context,
                        StudyUtils.ActivityType activityType,
                        CommonTopic topic,
                        HashMap<String, CommonHomeworkConfig> optionsMap,
                        TopicContainer.AnswerListener callback,
                        SlotController slotHelper) {
        super(context, activityType, topic, optionsMap, callback, slotHelper);
    }

    @Override
    protected void bindContent() {
        View.inflate(context, R.layout.material_qt_view, rootView);
        materialContainer = (RelativeLayout) findViewById(R.id.layout_material_container);
        dragHintView = (TextView) findViewById(R.id.txt_drag_view);
        materialText = (FontModeHtmlTextView) findViewById(R.id.txt_material);
        scrollView = (MaterialScrollView) findViewById(R.id.scroll_view);
        optionRoot = (LinearLayout)findViewById(R.id.opiton_item_root);

        dragHintView.setOnTouchListener(this);
        scrollView.setOnScrollChangedListener(this);
        minHeight = context.getResources().getDimensionPixelSize(R.dimen.px85);

        TextView numLabel = new TextView(context);
        // getSubTopicIndex is zero-based, so index 0 is shown as 第1小题.
        numLabel.setText("第"+(topic.getSubTopicIndex()+1)+"小题");
        numLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        numLabel.setPadding(0, 20, 0, 0);
        numLabel.setTextColor(getResources().getColor(R.color.color_05c1ae));
        // The label and the slots are added only when there is a slot group, so a topic without
        // one shows only the material.
        if (slotViewGroup != null) {
            optionRoot.addView(numLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            optionRoot.addView(slotViewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void setupListeners() {
        // The prefix is the one-based topic index, e.g. index 2 puts "3. " before the material
        // HTML.
        materialText.setHtmlText((topic.getIndex() + 1) + ". " + topic.getMaterial());
    }

    @Override
    protected void onIndexChanged(int index) {
        // i runs over slotViewGroup's children, and each one that is a TopicContainer gets the
        // new index.
        if (slotViewGroup != null) {
            for (int i=0; i<slotViewGroup.getChildCount(); i++) {
                if (slotViewGroup.getChildAt(i) instanceof TopicContainer) {
                    ((TopicContainer)slotViewGroup.getChildAt(i)).onIndexChanged(index);
                }
            }
        }
    }

    /**
     * True once a move arrives after the latest ACTION_DOWN; on ACTION_UP it tells a drag from a
     * plain tap.
     */
    private boolean dragged = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragged = true;
                // A positive delta means the finger is above where it went down, which shrinks the
                // container by that many pixels.
                adjustHeight(touchStartY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap without any move shows a 2-second hint to drag instead.
                    CustomToast.show(context, "拖动试试~", 2000);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the handle's own touch handling still
        // runs.
        return false;
    }

    /**
     * Clamps the measured height minus factor into [minHeight, maxHeight]. With minHeight 100 and
     * maxHeight 600, an old height of 300 and factor 40 give 260; factor 250 gives 50, raised to
     * 100; factor -350 gives 650, cut to 600.
     */
    private void adjustHeight(float factor) {
        int oldHeight = materialContainer.getMeasuredHeight();
        // The upper bound is this view's height less the topic id header, so the material cannot
        // grow over the header.
        int maxHeight = getMeasuredHeight() - topicIdText.getMeasuredHeight();

        int newHeight = maxHeight;
        int tempHeight = Math.round(oldHeight - factor);
        if (tempHeight <= minHeight) {
            newHeight = minHeight;
        } else if (tempHeight <= maxHeight) {
            newHeight = tempHeight;
        } else {
            newHeight = maxHeight;
        }
        ViewGroup.LayoutParams newParam = materialContainer.getLayoutParams();
        newParam.height = newHeight;
        materialContainer.setLayoutParams(newParam);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * Created without a Looper, so it runs on the thread that built the view; it handles only
     * scrollMessage, by calling scrollToPosition again with left and top from arg1 and arg2.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case scrollMessage:
                    scrollToPosition(msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * A compile-time constant, which is why the handler above can use it as a case label even
     * though it is declared later.
     */
    private final int scrollMessage = 1001;

    /**
     * Scrolls at once and, while getScrollY still differs from top clamped to the scroll range,
     * posts a retry 5 ms later; only the vertical offset ends the retries.
     */
    public void scrollToPosition(int left, int top) {
        scrollView.scrollTo(left, top);
        // keep retrying until the scroll view has actually reached the target position
        if (scrollView.getScrollY() != reachableScrollY(top)) {
            Message newMsg = scrollHandler.obtainMessage(scrollMessage, left, top);
            scrollHandler.sendMessageDelayed(newMsg, 5);
        }
    }

    /**
     * The vertical offset the scroll view can actually reach for top; top itself while the
     * scroll view or its content has not been laid out yet.
     */
    private int reachableScrollY(int top) {
        if (scrollView.getChildCount() == 0) {
            return top;
        }
        int childHeight = scrollView.getChildAt(0).getHeight();
        if (childHeight == 0 || scrollView.getHeight() == 0) {
            return top;
        }
        int range = Math.max(0, childHeight - (scrollView.getHeight()
                - scrollView.getPaddingTop() - scrollView.getPaddingBottom()));
        return Math.max(0, Math.min(top, range));
    }
}
