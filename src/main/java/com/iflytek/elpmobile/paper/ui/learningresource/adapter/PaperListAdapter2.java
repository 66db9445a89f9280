/*
 * Shows items that may be PaperBean or VolumeInfo in a RecyclerView, each row with a title, a
 * download button and a study button. Binding stores the item itself as the tag of the row and of
 * both buttons, and the adapter's single onClick reads it back to choose the paper path or the
 * volume path. A PaperBean is turned into a new VolumeInfo each time download status or a download
 * action is needed, so DownloadPaperHelper is only ever given VolumeInfo. Titles can have every
 * match of a keyword coloured, set through setHighlightKeyword.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * T is unbounded, but only PaperBean and VolumeInfo items get a title, click handling and a
 * download status; any other item binds with an empty title and a null VolumeInfo passed to
 * getDownloadStatusText.
 */
public class PaperListAdapter2<T> extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this with the caller's list by assignment, so later changes to that
     * list show once the adapter is notified.
     */
    private List<T> items = new ArrayList<T>();
    private DownloadPaperHelper downloadHelper;
    /**
     * Passed unchanged to OperateRecord when the download or study button is clicked.
     */
    private String sourceId;
    private String highlightKeyword;

    public PaperListAdapter2(Context context, String sourceId, List<T> items) {
        this.context = context;
        this.sourceId = sourceId;
        this.items = items;
        downloadHelper = new DownloadPaperHelper(context);
    }

    /**
     * The keyword only affects rows bound after this call, because nothing here triggers a rebind.
     */
    public void setHighlightKeyword(String tagTitle) {
        this.highlightKeyword = tagTitle;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaperViewHolder(parent, viewType);
    }

    public PaperViewHolder createPaperViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_paper_adapter_item, null);
        return new PaperViewHolder(view);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPaperViewHolder((PaperListAdapter2.PaperViewHolder) holder, position);
    }

    @SuppressLint("StringFormatInvalid")
    public void bindPaperViewHolder(PaperViewHolder paperHolder, int position) {
        T item = items.get(position);
        if (item != null) {
            paperHolder.titleView.setText(highlightTitle(item));
            bindItem(paperHolder, item);
        }
    }

    /**
     * Each row stores its item as the tag of three views, and onClick reads it back from whichever
     * one was clicked.
     */
    private void bindItem(PaperViewHolder holder, T item) {
        holder.downloadButton.setTag(item);
        // For a PaperBean this label comes from a VolumeInfo built on the spot, so it follows the
        // current VIP state rather than any stored download state.
        holder.downloadButton.setText(downloadHelper.getDownloadStatusText(resolveVolumeInfo(item)));
        holder.studyButton.setTag(item);
        holder.rootView.setTag(item);
        holder.downloadButton.setOnClickListener(this);
        holder.studyButton.setOnClickListener(this);
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row itself has no matching id, so a click on it falls to the last branch and behaves
        // like the study button, only without logging.
        if (v.getId() == R.id.download_btn) {
            handleDownloadClick((TextView) v);
            OperateRecord.recordPaperButtonClick(sourceId, "下载");
        } else if (v.getId() == R.id.study_btn) {
            handleClickView(v);
            OperateRecord.recordPaperButtonClick(sourceId, "练习");
        } else {
            handleClickView(v);
        }
    }

    private void handleClickView(View view) {
        Object tag = view.getTag();
        // A tag of any other type makes the click do nothing.
        if (tag instanceof PaperBean) {
            handlePaperClick(view);
        } else if (tag instanceof VolumeInfo) {
            handleVolumeClick(view);
        }
    }

    private void handlePaperClick(View view) {
        // Non-VIP users get the guidance dialog instead of the study screen.
        boolean isAnyUserVip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
        if (isAnyUserVip) {
            PaperBean tagPaper = (PaperBean) view.getTag();
            PaperInfo paperInfo = new PaperInfo();
            paperInfo.setId(tagPaper.getId());
            // Both the id and the topic set id are filled with the paper's id, because a PaperBean
            // has only one id.
            paperInfo.setTopicSetId(tagPaper.getId());
            VolumeStudyActivity.start(context, paperInfo, VolumeStudyActivity.TYPE_PAPER);
        } else {
            downloadHelper.showGuidanceDialog();
        }
        // The click is logged whether or not the study screen was opened.
        Object tag = view.getTag();
        if (tag != null && tag instanceof PaperBean) {
            OperateRecord.recordPaperClick((((PaperBean) tag).getId()));
        }
    }

    private void handleVolumeClick(View view) {
        VolumeInfo volumeInfo = (VolumeInfo) view.getTag();
        VolumeDetailActivity.start(context, volumeInfo);
        OperateRecord.recordVolumeClick(volumeInfo.getId());
    }

    /**
     * A null paper yields an empty VolumeInfo rather than null, so callers never need a null check
     * here.
     */
    private VolumeInfo convertToVolumeInfo(PaperBean paperBean) {
        VolumeInfo volumeInfo = new VolumeInfo();
        if (paperBean != null) {
            volumeInfo.setDateTime(paperBean.getDateTime());
            volumeInfo.setId(paperBean.getId());
            volumeInfo.setPaperDownloadUrl(paperBean.getPaperDownloadUrl());
            volumeInfo.setTitle(paperBean.getTitle());
            volumeInfo.setStatus(paperBean.getStatus());
            volumeInfo.setSubject(paperBean.getSubject());
            boolean isAnyUserVip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
            // The download status is derived from the VIP check: 0 for any VIP, -1 otherwise.
            volumeInfo.setDownloadStatus(isAnyUserVip ? 0 : -1);
        }
        return volumeInfo;
    }

    private void handleDownloadClick(TextView button) {
        // The label is read before the button is refreshed, so the branch below acts on the label
        // the user actually tapped, not on the newly computed one.
        CharSequence status = button.getText();
        Object tag = button.getTag();
        VolumeInfo volumeInfo = resolveVolumeInfo(tag);
        if (volumeInfo == null) {
            return;
        }
        button.setText(downloadHelper.getDownloadStatusText(volumeInfo));
        // Both labels start a download; the third logging argument is 1 for a PaperBean and 0 for
        // a VolumeInfo, and a PaperBean goes through confirmVolumeDownload rather than a direct
        // request.
        if ("下载".equals(status) || "重新下载".equals(status)) {
            if (tag instanceof PaperBean) {
                downloadHelper.confirmVolumeDownload(volumeInfo);
                OperateRecord.recordDownloadClick(volumeInfo.getId(), (String) status, 1);
            } else if (tag instanceof VolumeInfo) {
                downloadHelper.requestDownload(volumeInfo);
                OperateRecord.recordDownloadClick(volumeInfo.getId(), (String) status, 0);
            }
        } else if ("下载中...".equals(status)) {
            // still downloading: nothing to do
        } else if ("查看密卷".equals(status)) {
            // Same rule as above: the log flag is 0 for a VolumeInfo and 1 for a PaperBean.
            boolean isPbVolume = !(tag instanceof PaperBean);
            downloadHelper.openDownloadedPaper(volumeInfo.getId());
            OperateRecord.recordDownloadClick(volumeInfo.getId(), (String) status,
                    isPbVolume ? 0 : 1);
        }
    }

    /**
     * Returns the plain title when there is no keyword or no match, and a SpannableStringBuilder
     * with coloured matches otherwise; a null or unknown item gives an empty string.
     */
    private CharSequence highlightTitle(T item) {
        CharSequence result = "";
        String title = "";

        if (item instanceof PaperBean) {
            title = ((PaperBean) item).getTitle();
            result = title;
        }
        if (item instanceof VolumeInfo) {
            title = ((VolumeInfo) item).getTitle();
            result = title;
        }
        if (!TextUtils.isEmpty(result)) {

            // Example: title "abcab" with keyword "ab" has last index 3; the loop colours 0–2,
            // moves the start to 2, finds 3, colours 3–5, and stops because 3 equals the last
            // index.
            if (!TextUtils.isEmpty(highlightKeyword) && title.indexOf(highlightKeyword) != -1) {
                int highlightLastIndex = title.lastIndexOf(highlightKeyword);

                // colour every occurrence of the keyword up to the last one
                SpannableStringBuilder style = new SpannableStringBuilder(result);
                int hightLightingIndex;
                int highlightStartIndex = 0;
                // Each pass creates its own span object, so every match gets a separate span.
                do {
                    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#05C1AE"));
                    hightLightingIndex = title.indexOf(highlightKeyword, highlightStartIndex);
                    if (hightLightingIndex == -1) {
                        break;
                    }
                    style.setSpan(highlightSpan, hightLightingIndex, hightLightingIndex + highlightKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlightStartIndex = hightLightingIndex + highlightKeyword.length();

                } while (hightLightingIndex != highlightLastIndex);
                return style;
            }
        }
        return result;
    }

    /**
     * Returns null for anything that is neither type, which makes handleDownloadClick return
     * early.
     */
    private VolumeInfo resolveVolumeInfo(Object info) {
        if (info instanceof PaperBean) {
            return convertToVolumeInfo((PaperBean) info);
        } else if (info instanceof VolumeInfo) {
            return (VolumeInfo) info;
        }
        return null;
    }

    /**
     * Holds the row's title and two buttons; all three views, plus the root, are looked up once
     * when the row is created.
     */
    static class PaperViewHolder extends RecyclerView.ViewHolder {

        public PaperViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            downloadButton = (TextView) itemView.findViewById(R.id.download_btn);
            studyButton = (TextView) itemView.findViewById(R.id.study_btn);
        }

        private View rootView;
        private TextView titleView;
        private TextView downloadButton;
        private TextView studyButton;
    }
}
