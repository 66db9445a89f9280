package com.iflytek.app_student.modules.punchHomework;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.adapter.DocAdapter;
import com.iflytek.app_student.modules.punchHomework.event.ProgressEvent;
import com.iflytek.app_student.modules.punchHomework.model.DocModel;
import com.iflytek.app_student.modules.punchHomework.views.PunchRecycleView;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.download.DownloadManager;
import com.iflytek.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 打卡作业上半部分：作业内容、配图和文档
 */
public class NestUpFragment extends BaseMvpFragment implements DocAdapter.DocActionListener {

    /**
     * Bundle key that newInstance stores the TopicDetail under and initData reads it back with;
     * both sides must use this same constant.
     */
    private static final String DETAIL_KEY = "KEY_DETAIL";
    /**
     * 作业内容
     */
    private TextView contentView;

    /**
     * 作业配图
     */
    private PunchRecycleView punchRecycleView;
    /**
     * 图片翻页指示器
     */
    private TextView indicatorView;

    /**
     * 文档展示
     */
    private RecyclerView docRecycler;
    /**
     * Built from topicDetail.docModels in initView; downloadDoc finds a row by the model's
     * position in that list and refreshes it with notifyItemChanged.
     */
    private DocAdapter docAdapter;

    private TopicDetail topicDetail;

    private RealSizePreviewFragment previewFragment;

    /**
     * Factory that stores the detail in the fragment arguments, so the framework can restore it
     * when it recreates the fragment; initData reads it only from there.
     */
    public static NestUpFragment newInstance(TopicDetail topicDetail) {

        Bundle args = new Bundle();
        args.putParcelable(DETAIL_KEY, topicDetail);
        NestUpFragment fragment = new NestUpFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int layoutId() {
        return AppResources.layout.fragment_nest_up;
    }

    @Override
    public void initData() {
        // initView reads topicDetail, so this value must be in place before the views are bound.
        topicDetail = getArguments().getParcelable(DETAIL_KEY);

    }

    @Override
    public void initView() {
        contentView = $(AppResources.id.tv_content);
        punchRecycleView = $(AppResources.id.rv_punch);
        docRecycler = $(AppResources.id.recycler_doc);
        indicatorView = $(AppResources.id.tv_indicator);

        // Vertical scrolling is turned off, so the document list does not scroll on its own.
        docRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        if (null != topicDetail) {
            // With content "abc" the text is the five-character label "作业内容：" followed by "abc";
            // the span below covers indices 0 to 5 and so colours only the label.
            SpannableStringBuilder builder = new SpannableStringBuilder("作业内容：" + topicDetail.content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#262729"));
            // INCLUSIVE_EXCLUSIVE: text inserted at the start of the span takes the colour, text
            // inserted at its end does not.
            builder.setSpan(colorSpan, 0, "作业内容：".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentView.setText(builder);

            // With images, the pager reports page changes to updateIndicator, and the counter is
            // set for page 0 before any swipe happens.
            if (!CommonUtils.isEmpty(topicDetail.imgList)) {

                punchRecycleView.setOnPageChangeListener(new PunchRecycleView.OnPageChangeListener() {
                    @Override
                    public void onPageChange(int currentPage) {
                        updateIndicator(currentPage);
                    }
                });
                PreviewAdapter adapter = new PreviewAdapter(topicDetail.imgList);
                punchRecycleView.setAdapter(adapter);
                updateIndicator(0);

            } else {
                // Without images the strip is hidden, and a ProgressEvent with both arguments 0 is
                // posted on the default EventBus, so subscribers still get an event in this case.
                punchRecycleView.setVisibility(View.GONE);
                EventBus.getDefault().post(new ProgressEvent(0, 0));
            }

        }


        docAdapter = new DocAdapter(topicDetail.docModels);
        docAdapter.setListener(this);
        docRecycler.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A zero change-animation duration makes the frequent notifyItemChanged calls from
        // download progress redraw rows at once, without animating each update.
        docRecycler.getItemAnimator().setChangeDuration(0);
        docRecycler.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0, getResources().getDimensionPixelSize(AppResources.Dimen.dimen_7)));
        docRecycler.setAdapter(docAdapter);
    }

    /**
     * Rebuilds the "current/total" counter from a zero-based page index: currentPage 0 with three
     * images gives "1/3", and only the "1" gets the white span. With zero or one image the counter
     * is hidden, since there is nothing to page through.
     */
    private void updateIndicator(int currentPage) {
        SpannableStringBuilderCompact builderCompact = new SpannableStringBuilderCompact();
        builderCompact.append((currentPage + 1 + ""), new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderCompact.append("/");
        builderCompact.append(CommonUtils.getCollectionSize(topicDetail.imgList) + "");
        indicatorView.setText(builderCompact);
        if (CommonUtils.getCollectionSize(topicDetail.imgList) < 2) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void toDownload(int position) {
        // position comes from the adapter and indexes topicDetail.docModels directly.
        final DocModel docModel = topicDetail.docModels.get(position);
        // 0：移动网络，超过5M的文档先提示流量消耗
        if (NetUtils.getConnectedType(mActivity) == 0 && docModel.size > 5 * 1024 * 1024) {
            // The threshold is 5 * 1024 * 1024 = 5,242,880 bytes. A 6,000,000-byte document on
            // connection type 0 opens this dialog. The same document on any other connection type,
            // or a 5,000,000-byte one, downloads at once.
            SpannableStringBuilderCompact contentCompact = new SpannableStringBuilderCompact();
            contentCompact.append("当前为移动网络，下载将耗费").append(DocUtils.formatFileSize(docModel.size), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("流量，确定下载吗？");
            CommonDialog downloadDialog = DialogHelper.newInstanceTwoKey("温馨提示", contentCompact, "取消", "继续下载");
            downloadDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    // Only the right button ("继续下载") starts the download; the left button does
                    // nothing and leaves the row status unchanged.
                    downloadDoc(docModel);
                }
            });
            DialogFragmentHelper.showFragmentDialog(downloadDialog, getChildFragmentManager(), "download");

        } else {
            downloadDoc(docModel);
        }

    }

    /**
     * Marks the document as downloading, refreshes its row, then downloads into the app's external
     * "documents" directory. Each callback writes progress or the final status straight into the
     * same DocModel and refreshes its current row, so the adapter renders from these fields.
     */
    private void downloadDoc(final DocModel docModel) {
        String parentFile = FileUtil.getExternalFilesDir(mActivity, "documents").getAbsolutePath();
        // 1：下载中
        docModel.status = 1;
        docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(docModel));

        // The target name depends only on the URL and suffix (DocUtils.cacheName), then ".bak". The
        // same URL therefore always maps to the same file name.
        String targetName = DocUtils.cacheName(docModel.url, docModel.suffix) + ".bak";
        NetWorks.getInstance().downloadWithUrl(docModel.url, parentFile, targetName, 0, new IDownloadProgressListener() {
            @Override
            public void progress(int progress) {
                docModel.progress = progress;
                docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(docModel));
            }

            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                // 4：下载完成
                docModel.status = 4;
                docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(docModel));
            }

            @Override
            public void onFail(DownloadInfo info) {
                // The error dialog is skipped while the host activity is finishing, but the status
                // update below still runs.
                if (!mActivity.isFinishing()) {
                    DocUtils.showDownloadError(mActivity, info, docModel);
                }
                // 2：下载失败
                docModel.status = 2;
                docAdapter.notifyItemChanged(topicDetail.docModels.indexOf(docModel));
            }
        });
    }

    @Override
    public void toOpen(int position) {
        DocModel docModel = topicDetail.docModels.get(position);
        // Rebuilds the file name from the same URL and suffix as downloadDoc, so both work from
        // one base name in the "documents" directory; the name passed here has no ".bak" ending.
        ViewDocDetailActivity.start(mActivity, FileUtil.getExternalFilesDir(mActivity, "documents").getAbsolutePath(), DocUtils.cacheName(docModel.url, docModel.suffix), docModel.name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, shuts down the DownloadManager returned by its static
        // accessor.
        DownloadManager.getDownloadManager().shutDown();
    }

    /**
     * 测试用：上传本地视频文件
     */
    private void startTestUpload() {
        // The upload call runs on a newly started thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadHelper.startUpload(mActivity,
                        Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                                + "bjcssp_4444000020001467634_1548132847621_\u4eba\u6559\u7248 \u516b\u5e74\u7ea7\u751f\u7269\u4e0b\u518c \u7b2c\u4e03\u5355\u5143 \u7b2c\u4e8c\u7ae0 \u7b2c\u4e09\u8282\u300a\u57fa\u56e0\u7684\u663e\u6027\u548c\u9690\u6027\u300b-\u5fae\u8bfe\u5802-_\u9ad8\u6e05.mp4",
                        "", 3, 1, "123", UserManager.INSTANCE.getUserId(), "234", 3, "3453");
            }
        }).start();
    }

    /**
     * Parcelable carrier for the task text, image URLs and document models. The write order in
     * writeToParcel must match the read order in the Parcel constructor exactly (content, imgList,
     * docModels); a new field must go at the same position in both.
     */
    public static class TopicDetail implements Parcelable {
        public String content;
        public ArrayList<String> imgList;

        public ArrayList<DocModel> docModels;

        public TopicDetail(String content, ArrayList<String> imgList, ArrayList<DocModel> doc) {
            this.content = content;
            this.imgList = imgList;
            this.docModels = doc;
        }

        protected TopicDetail(Parcel in) {
            content = in.readString();
            // createStringArrayList and createTypedArrayList return null when writeStringList or
            // writeTypedList was given null, so null lists survive the round trip as null.
            imgList = in.createStringArrayList();
            docModels = in.createTypedArrayList(DocModel.CREATOR);
        }

        public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
            @Override
            public TopicDetail createFromParcel(Parcel in) {
                return new TopicDetail(in);
            }

            @Override
            public TopicDetail[] newArray(int size) {
                return new TopicDetail[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(content);
            parcel.writeStringList(imgList);
            parcel.writeTypedList(docModels);
        }
    }

    /**
     * Feeds image URLs to the paged image strip. Each page loads one URL, and tapping it opens the
     * full-screen preview at that page.
     */
    private static class PreviewAdapter extends RecyclerView.Adapter<PreviewViewHolder> {

        List<String> imgs;

        public PreviewAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @NonNull
        @Override
        public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new PreviewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.item_image_preview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewViewHolder holder, final int position) {

            // The same default resource serves as both the placeholder and the error image.
            ImgLoader.INSTANCE.loadImage(imgs.get(position), AppResources.BackgroundResources.hw_stu_res_default, AppResources.BackgroundResources.hw_stu_res_default, holder.iv_preview);
            holder.iv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to ArrayList holds because the only list this adapter is built with
                    // is TopicDetail.imgList, which is an ArrayList.
                    ImagePreviewActivity.start(holder.iv_preview.getContext(), (ArrayList<String>) imgs, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CommonUtils.getCollectionSize(imgs);
        }
    }

    private static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_preview;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_preview = itemView.findViewById(AppResources.id.iv_preview);
        }
    }
}
