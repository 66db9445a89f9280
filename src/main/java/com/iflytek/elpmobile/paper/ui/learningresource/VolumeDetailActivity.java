/*
 * One secret paper: its title, cover and counts, its sections, and its download and practice
 * buttons. Practice is open to the full and experience packages, and to papers free to practise
 * (practise type 1); other users get the VIP guidance. Download messages (49, 50, 51) refresh the
 * download button.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperInfoAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class VolumeDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String KEY_VOLUME = "KEY_VOLUME";

    private VolumeInfo volumeInfo;
    /**
     * Server description of the paper. It stays null until loadPaperInfo succeeds, and the study
     * button works without it.
     */
    private PaperInfo paperInfo;
    /**
     * Supplies the download button's text, and starts downloads, opens downloaded papers and shows
     * the guidance dialog.
     */
    private DownloadPaperHelper downloadHelper;
    private TextView downloadButton;

    public static void start(Context context, VolumeInfo volumeInfo) {
        Intent intent = new Intent(context, VolumeDetailActivity.class);
        intent.putExtra(KEY_VOLUME, volumeInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.Layout.paper_activity_volume_detail);
        volumeInfo = (VolumeInfo) getIntent().getSerializableExtra(KEY_VOLUME);
        // Without a volume there is nothing to show, so the activity closes before any view is
        // wired.
        if (volumeInfo == null) {
            finish();
            return;
        }
        downloadHelper = new DownloadPaperHelper(this);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        findViewById(AppResources.Id.study_btn).setOnClickListener(this);
        downloadButton = (TextView) findViewById(AppResources.Id.download_btn);
        downloadButton.setOnClickListener(this);
        ((TextView) findViewById(AppResources.Id.item_title)).setText(volumeInfo.getTitle());
        ((TextView) findViewById(AppResources.Id.txt_counts)).setText(
                getString(AppResources.Strings.volume_item_practise_count, volumeInfo.getTopicCount()) + "  "
                        + getString(AppResources.Strings.volume_item_known_count, volumeInfo.getKnowCount()));
        ImageLoader2.displayImage(volumeInfo.getThumbnail(), (RoundedImageView) findViewById(AppResources.Id.course_image),
                ImageLoader2.createOptions(AppResources.Drawable2.video_study_default_ic));
        // The button text reflects the current download state before the description request is
        // made.
        updateDownloadButton();
        loadPaperInfo();
    }

    /**
     * On success the section list is filled from the description's topic infos. On failure a toast
     * is shown and paperInfo stays null.
     */
    private void loadPaperInfo() {
        PaperEngine.getInstance().getNetworkManager().requestSecretPaperInfo(this, volumeInfo.getId(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                paperInfo = new Gson().fromJson(String.valueOf(result), PaperInfo.class);
                if (paperInfo != null && paperInfo.getTopicInfos() != null) {
                    ((ListView) findViewById(AppResources.Id.list_view)).setAdapter(new PaperInfoAdapter(paperInfo.getTopicInfos()));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(VolumeDetailActivity.this, errorMsg, 2000);
            }
        });
    }

    private void updateDownloadButton() {
        downloadButton.setText(downloadHelper.getDownloadStatusText(volumeInfo));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.study_btn) {
            // Gold or experience VIPs may practise any paper. Others may practise only papers
            // whose practise type is 1, and everyone else gets the guidance dialog.
            boolean vip = CommonUserInfo.isGoldVip() || CommonUserInfo.isExperienceVip();
            if (vip || volumeInfo.getPractiseType() == 1) {
                // A bare PaperInfo stands in when the description has not loaded. The id is always
                // the volume id, and topicSetId falls back to the volume id when the description
                // gives none.
                PaperInfo studyInfo = paperInfo != null ? paperInfo : new PaperInfo();
                studyInfo.setId(volumeInfo.getId());
                if (studyInfo.getTopicSetId() == null) {
                    studyInfo.setTopicSetId(volumeInfo.getId());
                }
                VolumeStudyActivity.start(this, studyInfo, VolumeStudyActivity.TYPE_VOLUME);
            } else {
                downloadHelper.showGuidanceDialog();
            }
        } else if (id == AppResources.Id.download_btn) {
            // The click's action depends on the button's current text, which updateDownloadButton
            // takes from the helper. Any text other than the three matched does nothing.
            CharSequence status = downloadButton.getText();
            if ("下载".equals(status) || "重新下载".equals(status)) {
                downloadHelper.requestDownload(volumeInfo);
                // The equals tests pass only when status is a String, so this cast cannot fail.
                OperateRecord.recordDownloadClick(volumeInfo.getId(), (String) status, 0);
            } else if ("查看密卷".equals(status)) {
                downloadHelper.openDownloadedPaper(volumeInfo.getId());
                OperateRecord.recordDownloadClick(volumeInfo.getId(), (String) status, 0);
            }
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Any of the three download messages refreshes the button text, so the next click acts on
        // the new state.
        if (message.what == DownloadPaperHelper.DOWNLOAD_CANCEL || message.what == DownloadPaperHelper.DOWNLOAD_START || message.what == DownloadPaperHelper.DOWNLOAD_SUCCESS) {
            updateDownloadButton();
        }
        return false;
    }

    @Override
    public void onFragmentMessage(int messageId, Object... params) {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }
}
