/*
 * Shows recommended threads as rows with a relative creation time and a title, and opens a
 * thread's detail screen when its row is tapped. getView inflates or recycles a row, puts its
 * holder in the shared viewHolder field and calls bindView. bindView fills that holder and tags
 * the row's layout with its ThreadInfo. onClick reads that tag, reports an analytics event with
 * the board and post ids, then launches the detail activity.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendThreadAdapter extends BaseAdapter implements android.view.View.OnClickListener {

    /**
     * The constructor replaces this with the caller's list, which the adapter reads directly.
     */
    private List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
    private Context context;
    /**
     * Holder for the row being bound; getView sets it right before bindView uses it.
     */
    private RecommendThreadViewHolder viewHolder;

    public RecommendThreadAdapter(Context ctx, List<ThreadInfo> threads) {
        this.threads = threads;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return threads.size();
    }

    @Override
    public Object getItem(int position) {
        return threads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.post_detail_recommend_item, null);
            viewHolder = new RecommendThreadViewHolder();
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.post_detail_item_time);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.post_detail_item_name);
            viewHolder.dashLine = convertView.findViewById(R.id.post_detail_item_dashline);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.post_detail_layout);
            // The listener is attached once per inflated row; the tag that bindView sets tells
            // onClick which thread was tapped.
            viewHolder.layout.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendThreadViewHolder) convertView.getTag();
        }
        viewHolder.position = position;
        bindView(position);
        return convertView;
    }

    private void bindView(int position) {
        // 时间、 帖子标题
        ThreadInfo threadInfo = threads.get(position);
        // A null ThreadInfo leaves the row unbound.
        if (threadInfo != null) {
            try {
                // Shows the gap between the current app time and the thread's creation time; a
                // failure is caught so the title and tag still bind.
                viewHolder.timeText.setText(DateTimeUtils.getTimeDiffText(
                        AppInfo.getCurrTime(), threadInfo.createTime));
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }

            // An empty title hides the title view instead of leaving a blank line.
            if (!TextUtils.isEmpty(threadInfo.title)) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(threadInfo.title);
            } else {
                viewHolder.nameText.setVisibility(View.GONE);
            }
            viewHolder.layout.setTag(threadInfo);

            // The dashed separator shows under every row but the last; with 3 threads, rows 0 and
            // 1 show it and row 2 hides it.
            if (position != threads.size() - 1) {
                viewHolder.dashLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dashLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ThreadInfo threadInfo = (ThreadInfo) v.getTag();
        switch (v.getId()) {
            case R.id.post_detail_layout:
                Map<String, String> params = new HashMap<String, String>();
                // cagelogId and id become strings through concatenation with "" and fill the
                // boardID and postID parameters of event "1021".
                params.put("boardID", threadInfo.cagelogId + "");
                params.put("postID", threadInfo.id + "");
                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                        "1021",
                        params);
                PostDetailActivty.launch(context, threadInfo);
            default:
                break;
        }
    }


    class RecommendThreadViewHolder {
        TextView timeText;        // 时间
        TextView nameText;        // 帖子标题
        View dashLine;
        RelativeLayout layout;
        public int position;
    }
}
