/*
 * Shows a list of PaperBean entries in a RecyclerView. Each row has a title, a download button
 * whose label comes from DownloadPaperHelper, and a study button. Binding tags the row and both
 * buttons with the PaperBean, and the adapter itself is the single click listener, so each click
 * gets its paper back from the tag and is routed by view id. Study clicks open VolumeStudyActivity
 * for experience or gold VIP users and show a guidance dialog for everyone else. Download clicks
 * act on the label that was showing when the button was tapped, and both kinds of action are
 * recorded through OperateRecord.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

public class PaperListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this initializer with the caller's list, and getItemCount calls
     * size() on that list without a null check.
     */
    private List<PaperBean> papers = new ArrayList<PaperBean>();
    /**
     * One helper per adapter, built with the adapter's context, supplies both the button labels
     * and the download actions.
     */
    private DownloadPaperHelper downloadHelper;

    public PaperListAdapter(Context context, List<PaperBean> papers) {
        this.context = context;
        this.papers = papers;

        downloadHelper = new DownloadPaperHelper(context);
    }

    @Override
    public int getItemCount() {
        return papers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaperViewHolder(parent, viewType);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPaper((PaperViewHolder) holder, position);
    }

    public PaperViewHolder createPaperViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_paper_adapter_item, null);
        return new PaperViewHolder(itemView);
    }

    @SuppressLint("StringFormatInvalid")
    public void bindPaper(PaperViewHolder holder, int position) {
        // A null entry skips binding entirely, so the holder keeps whatever title, label and tags
        // it showed before.
        PaperBean paper = papers.get(position);
        if(paper != null){
            holder.titleText.setText(paper.getTitle());
            bindItem(holder, paper);
        }
    }

    private void bindItem(PaperViewHolder holder, PaperBean paper){
        // Tags are set on every bind because holders are recycled, and the click handlers can only
        // recover the paper from these tags.
        holder.downloadBtn.setTag(paper);
        //设置显示 重新下载 下载 是否下载中 查看密卷
        String strDownload = downloadHelper.getDownloadStatusText(toVolumeInfo(paper));
        holder.downloadBtn.setText(strDownload);

        holder.studyBtn.setTag(paper);

        holder.itemView.setTag(paper);

        holder.downloadBtn.setOnClickListener(this);
        holder.studyBtn.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.download_btn){
            handleDownloadClick((TextView)v);
        }
        else if(v.getId() == R.id.study_btn){
            handleStudyClick(v);
        }
        else{
            handleStudyClick(v);
        }
    }

    private void handleStudyClick(View v){
        // Only experience or gold VIP users reach the study screen; everyone else gets the
        // helper's guidance dialog instead.
        if(CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip()){

            PaperBean paper = (PaperBean)v.getTag();
            // The paper id is used for both the id and the topic set id.
            PaperInfo paperInfo = new PaperInfo();
            paperInfo.setId(paper.getId());
            paperInfo.setTopicSetId(paper.getId());

            VolumeStudyActivity.start(context, paperInfo, VolumeStudyActivity.TYPE_PAPER);
        }
        else{
            downloadHelper.showGuidanceDialog();
        }

        // The study click is recorded in both cases, including when only the guidance dialog was
        // shown, and the instanceof check skips a missing or foreign tag.
        Object data = v.getTag();
        if(data != null && data instanceof PaperBean){
            OperateRecord.recordPaperStudy(((PaperBean) data).getId());
        }
    }

    /**
     * Copies the paper's fields into a fresh VolumeInfo, and a null paper yields an empty
     * VolumeInfo.
     */
    private VolumeInfo toVolumeInfo(PaperBean paper){
        VolumeInfo volumeInfo = new VolumeInfo();
        if(paper != null){
            volumeInfo.setDateTime(paper.getDateTime());
            volumeInfo.setId(paper.getId());
            volumeInfo.setPaperDownloadUrl(paper.getPaperDownloadUrl());
            volumeInfo.setTitle(paper.getTitle());
            volumeInfo.setStatus(paper.getStatus());
            volumeInfo.setSubject(paper.getSubject());

            // The download status is 0 for experience or gold VIP users and -1 otherwise, and it
            // is recomputed on every call so it follows the current membership.
            volumeInfo.setDownloadStatus(CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip() ? 0 : -1);
        }

        return volumeInfo;
    }

    private void handleDownloadClick(TextView txtDownload){
        // The old label is read before the button text is refreshed, so the branches below act on
        // what the user saw when tapping. For example, a button that showed "下载" still triggers
        // confirmVolumeDownload even if the refreshed label now reads differently.
        CharSequence status = txtDownload.getText();
        VolumeInfo info = toVolumeInfo((PaperBean)txtDownload.getTag());
        String strDownload = downloadHelper.getDownloadStatusText(info);
        txtDownload.setText(strDownload);
        // Only "下载" and "重新下载" start a download, "下载中..." and any unknown label do nothing, and
        // "查看密卷" opens the downloaded paper by id.
        if("下载".equals(status) || "重新下载".equals(status)){
            //开始下载逻辑
            downloadHelper.confirmVolumeDownload(info);
            // The cast always succeeds here, because String.equals returns true only for another
            // String, so reaching this branch proves status is one.
            OperateRecord.recordPaperOperation(info.getId(), (String) status, 1);
        }
        else if("下载中...".equals(status)){
            //正在下载不处理
        }
        else if("查看密卷".equals(status)) {
            downloadHelper.openDownloadedPaper(info.getId());
            OperateRecord.recordPaperOperation(info.getId(), (String) status, 1);
        }
    }

    /**
     * Caches the title and the two button views, so findViewById runs once per holder instead of
     * on every bind.
     */
    static class PaperViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView titleText;

        private TextView downloadBtn;
        private TextView studyBtn;

        public PaperViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.titleText = (TextView) itemView.findViewById(R.id.item_title);
            this.downloadBtn = (TextView) itemView.findViewById(R.id.download_btn);
            this.studyBtn = (TextView) itemView.findViewById(R.id.study_btn);
        }
    }
}
