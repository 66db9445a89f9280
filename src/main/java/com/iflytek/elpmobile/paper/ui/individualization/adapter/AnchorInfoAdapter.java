/*
 * Feeds a ListView with knowledge-point rows. Each row shows a title, how many people practised
 * it, this user's practice count, a divider, and buttons for video study and online practice.
 * getView reuses row views through a tag-held AnchorViewHolder, rebinds it to the current position
 * and anchor, and hands it the listener taken from the adapter's weak reference. Button clicks in
 * the holder then call that listener with the bound position and anchor. The list can be replaced
 * or appended to through updateAnchors.
 */
package com.iflytek.elpmobile.paper.ui.individualization.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanDetailInfo;
import com.iflytek.elpmobile.paper.ui.individualization.widget.RoundedBackgroundSpan;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 知识点解析结果Adapter
 *
 */

public class AnchorInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Never null: a null constructor argument becomes a new empty list. Otherwise the caller's
     * list is shared and is changed by updateAnchors and clearAnchors.
     */
    private ArrayList<StudyPlanDetailInfo.AnchorInfo> anchors;

    public interface AnchorActionListener {
        public void onVideoStudy(int position, StudyPlanDetailInfo.AnchorInfo anchor);
        public void onOnlinePractice(int position, StudyPlanDetailInfo.AnchorInfo anchor);
    }

    /**
     * Held weakly, so the adapter does not keep the listener alive; once the listener is
     * collected, clicks are dropped.
     */
    WeakReference<AnchorActionListener> actionListenerRef;

    public AnchorInfoAdapter(Context context, ArrayList<StudyPlanDetailInfo.AnchorInfo> anchors) {
        // Keeps the application context, so the adapter holds no activity reference; the context
        // is used for inflation and resources.
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(this.context);
        if (anchors == null) {
            this.anchors = new ArrayList<StudyPlanDetailInfo.AnchorInfo>();
        } else {
            this.anchors = anchors;
        }
    }

    public void setActionListener(AnchorActionListener actionListener) {
        this.actionListenerRef = new WeakReference<AnchorActionListener>(actionListener);
    }

    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return anchors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<StudyPlanDetailInfo.AnchorInfo> getAnchors() {
        return anchors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnchorViewHolder holder = null;
        if (convertView != null) {
            holder = (AnchorViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(AppResources.Layout.knowledge_consolidation_item_view, null, false);
            holder = new AnchorViewHolder(convertView);
            convertView.setTag(holder);
        }

        StudyPlanDetailInfo.AnchorInfo anchor = anchors.get(position);
        holder.bind(position, anchor);
        // The holder's setListener ignores null, so a recycled holder keeps its earlier listener
        // if the reference has been cleared.
        if (actionListenerRef != null) {
            holder.setListener(actionListenerRef.get());
        }

        // Practise type 1 puts the time_limit_experience label in front of the name, drawn as a
        // rounded badge with a fixed background colour and white text. Other types show the plain
        // name.
        if (anchor.getPractiseType() == 1) {
            SpannableString spannableString = new SpannableString(context.getString(AppResources.Strings.time_limit_experience) + anchor.getName());
            RoundedBackgroundSpan span = new RoundedBackgroundSpan(Color.parseColor("#FCA204"), Color.WHITE);
            span.setCornerRadius(context.getResources().getDimensionPixelSize(AppResources.Dimen.px4));
            span.setMargins(0, 0, context.getResources().getDimensionPixelSize(AppResources.Dimen.px14), 0);
            span.setTextSize(context.getResources().getDimensionPixelSize(AppResources.Dimen.px22));
            span.setPadding(context.getResources().getDimensionPixelSize(AppResources.Dimen.px6), context.getResources().getDimensionPixelSize(AppResources.Dimen.px1),
                    context.getResources().getDimensionPixelSize(AppResources.Dimen.px6), context.getResources().getDimensionPixelSize(AppResources.Dimen.px1));
            // The span covers only the label's length, so the anchor name after it keeps the
            // normal text style.
            spannableString.setSpan(span, 0, context.getString(AppResources.Strings.time_limit_experience).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleView.setText(spannableString);
        } else {
            holder.titleView.setText(anchor.getName());
        }

        // The people count is shortened by formatPracticeCount. The user's own count line is shown
        // only when that count is above zero.
        holder.studyCountView.setText(String.format(context.getString(AppResources.Strings.practice_complete_people_count),
                formatPracticeCount(anchor.getPractiseNum())));
        if (anchor.getPractiseCount() > 0) {
            holder.completeCountView.setVisibility(View.VISIBLE);
            holder.completeCountView.setText(String.format(context.getString(AppResources.Strings.practice_complete_count),
                    anchor.getPractiseCount()));
        } else {
            holder.completeCountView.setVisibility(View.GONE);
        }

        // The last row hides its divider, so the list does not end with a line.
        if (position == getCount() - 1) {
            holder.divideView.setVisibility(View.GONE);
        } else {
            holder.divideView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Below 10000 the count is printed in full. From 10000 up it is divided by 10000, printed with
     * one decimal and followed by the 万 unit. For example, 9999 gives "9999", 10000 gives "1.0万"
     * and 15000 gives "1.5万".
     */
    private String formatPracticeCount(long practiceCount) {
        if (practiceCount < 10000) {
            return "" + practiceCount;
        } else {
            return new DecimalFormat("#.0").format(practiceCount / 10000.0) + "万";
        }
    }

    /**
     * With reload the list is cleared first; otherwise the new anchors are appended. Neither path
     * notifies the list view, so the caller must call notifyDataSetChanged. A null argument throws
     * from addAll.
     */
    public void updateAnchors(List<StudyPlanDetailInfo.AnchorInfo> updateAnchors, boolean reload) {
        if (reload) {
            anchors.clear();
        }

        anchors.addAll(updateAnchors);
    }

    public void clearAnchors() {
        anchors.clear();
    }

    static class AnchorViewHolder implements View.OnClickListener{
        private WeakReference<AnchorActionListener> listenerRef;

        private int position;
        private StudyPlanDetailInfo.AnchorInfo anchorInfo;

        private TextView titleView;
        private View cutView;
        private TextView studyCountView;
        private Button videoStudyButton;
        private Button practiceButton;
        private TextView completeCountView;
        private View divideView;

        public AnchorViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(AppResources.Id.tv_anchor_title);
            cutView = itemView.findViewById(AppResources.Id.view_txt_cut);
            studyCountView = (TextView) itemView.findViewById(AppResources.Id.tv_study_count);
            videoStudyButton = (Button) itemView.findViewById(AppResources.Id.btn_video_study);
            practiceButton = (Button) itemView.findViewById(AppResources.Id.btn_online_practice);
            completeCountView = (TextView) itemView.findViewById(AppResources.Id.tv_complete_count);
            divideView = itemView.findViewById(AppResources.Id.view_divide);

            videoStudyButton.setOnClickListener(this);
            practiceButton.setOnClickListener(this);
        }

        /**
         * Called on every getView, so a recycled holder's clicks report the row it now shows.
         */
        private void bind(int position, StudyPlanDetailInfo.AnchorInfo anchorInfo) {
            this.position = position;
            this.anchorInfo = anchorInfo;
        }

        private void setListener(AnchorActionListener listener) {
            if (listener != null) {
                listenerRef = new WeakReference<AnchorActionListener>(listener);
            }
        }

        @Override
        public void onClick(View v) {
            // The buttons are told apart by identity against the two buttons wired in the
            // constructor.
            if (listenerRef != null) {
                AnchorActionListener actionListener = listenerRef.get();
                if (actionListener != null) {
                    if (v == videoStudyButton) {
                        actionListener.onVideoStudy(position, anchorInfo);
                    } else if (v == practiceButton) {
                        actionListener.onOnlinePractice(position, anchorInfo);
                    }
                }
            }
        }
    }

}
