/*
 * Lists a lesson's handout attachments, passed in through the launch intent, and shows each one's
 * download state. Tapping a row opens the file in HandoutViewerActivity when it is already on
 * disk; otherwise it asks the shared HandoutDownloadManager to download it. The activity registers
 * with that manager on create and unregisters on destroy, and every state change the manager
 * reports redraws the whole list.
 */
package com.iflytek.elpmobile.pocket.ui.handout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一节课的全部讲义：已下载的点开查看，未下载的点击下载
 */
public class HandoutListActivity extends BaseActivity implements HandoutDownloadManager.HandoutDownloadListener {

    private static final String EXTRA_ATTACHMENTS = "attachments";

    private List<Attachment> attachments;
    private HandoutAdapter adapter;

    public static void launch(Context context, List<Attachment> attachments) {
        Intent intent = new Intent(context, HandoutListActivity.class);
        // The list is copied into an ArrayList so it can be put as a Serializable extra. Each
        // Attachment must itself be serializable for this to work.
        intent.putExtra(EXTRA_ATTACHMENTS, (Serializable) new ArrayList<>(attachments));
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_handout_list);
        attachments = (List<Attachment>) getIntent().getSerializableExtra(EXTRA_ATTACHMENTS);
        // A missing extra falls back to an empty list, so the adapter never sees null.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_pocket_handout_title);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new HandoutAdapter();
        ((ListView) findViewById(PocketResources.Id.lv_handout)).setAdapter(adapter);
        // The manager is a process-wide singleton that holds its listeners. This registration must
        // be undone in onDestroy, or the finished activity stays reachable from the manager.
        HandoutDownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        HandoutDownloadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onHandoutDownloadChanged(HandoutDownloadInfo info) {
        // A change to any handout redraws every row, and each row reads its state again from the
        // manager in getView.
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(Attachment attachment) {
        String url = attachment.getUrl();
        // The file on disk decides the action, not the recorded state, so a handout whose file was
        // deleted is downloaded again.
        if (HandoutInfoHelper.isHandoutExist(url)) {
            HandoutViewerActivity.launch(this, HandoutInfoHelper.getStoragePathByUrl(url),
                    HandoutInfoHelper.getFileNameWithoutSuffix(url));
        } else {
            // The manager ignores this call while the same URL is already waiting or downloading,
            // so repeated taps do not start parallel downloads.
            HandoutDownloadManager.getInstance().startDownload(attachment.getId(), url);
        }
    }

    private class HandoutAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public Object getItem(int position) {
            return attachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. The title, the state widgets and the click listener are
            // all set again below, so nothing from the previous item remains.
            View view = convertView != null ? convertView
                    : View.inflate(HandoutListActivity.this, PocketResources.Layout.item_pocket_handout, null);
            final Attachment attachment = attachments.get(position);
            ((TextView) view.findViewById(PocketResources.Id.txt_title))
                    .setText(HandoutInfoHelper.getFileNameWithoutSuffix(attachment.getUrl()));
            // May return null for a handout never downloaded. It may also return a finished record
            // that the manager creates when it finds the file on disk.
            HandoutDownloadInfo info = HandoutDownloadManager.getInstance().getDownloadInfo(attachment.getId(), attachment.getUrl());
            HandoutInfoUtils.showDownloadStatus((TextView) view.findViewById(PocketResources.Id.txt_des),
                    (ProgressBar) view.findViewById(PocketResources.Id.waiting_progress),
                    (CircleProgress) view.findViewById(PocketResources.Id.circle_progress), info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(attachment);
                }
            });
            return view;
        }
    }
}
