/*
 * Shows a student's punch-in homework report. The page reads the homework id and the
 * student-homework id from its launch Intent and asks PunchPresenter for the detail. When the
 * reply arrives it fills in the title, the task text, the question resources, the answer
 * resources, the student's own resources and the mark-errors button. Resources with resType 1 to 6
 * become DocModel rows in a DocAdapter, and all others go to horizontal ImageAdapter strips. Doc
 * rows can be downloaded into the app's external "documents" directory, with a confirm step for
 * large files on some connections, and can be opened from there. Returning from MarkErrorActivity
 * with a result reloads the whole report.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.adapter.DocAdapter;
import com.iflytek.app_student.modules.punchHomework.adapter.ImageAdapter;
import com.iflytek.app_student.modules.punchHomework.iview.PunchReportView;
import com.iflytek.app_student.modules.punchHomework.model.DocModel;
import com.iflytek.app_student.modules.punchHomework.presenter.PunchPresenter;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_base.net.download.DownloadManager;
import com.iflytek.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description：打卡作业报告页面
 */
public class PunchReportActivity extends BaseMvpActivity implements PunchReportView {
    // 标记错题请求码
    public static final int REQUEST_CODE_MARK = 10086;
    /**
     * Intent extra keys, written by start and read back in initData, so the two must stay in step.
     */
    private static final String EXTRA_HW_ID = "extra_hwId";
    private static final String EXTRA_STU_HW_ID = "extra_stuHwId";

    private PunchPresenter presenter;
    private LoadStateWidget loadStateWidget;
    private TextView tvTip, tvAnswerTip;
    private RecyclerView questionRecycler, answerRecycler, stuAnswerRecycler;
    private RecyclerView docAnswerRecycler, docContentRecycler;
    private Button markButton;
    private DocAdapter docContentAdapter, docAnswerAdapter;
    /**
     * Both start empty but are overwritten with what initData reads from the Intent, which is null
     * when an extra was never put. The same pair goes to every detail request and to
     * MarkErrorActivity.
     */
    private String hwId = "", stuHwId = "";

    /**
     * Entry point for other screens: packs both ids under the extra keys that initData reads back.
     */
    public static void start(Context context, String hwId, String stuHwId) {
        Intent intent = new Intent(context, PunchReportActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.activity_punch_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            hwId = intent.getStringExtra(EXTRA_HW_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        }
        // The presenter is only created here, so the request in onCreate depends on initData
        // having run inside super.onCreate. The null check keeps an existing presenter if initData
        // runs again.
        if (presenter == null) {
            presenter = new PunchPresenter(this);
        }
        // Both adapters start with no docs and are filled later through updateDocs in showResList.
        // They are created here so initView can attach them before any data arrives.
        docAnswerAdapter = new DocAdapter(null);
        docContentAdapter = new DocAdapter(null);
    }

    @Override
    public void initView() {
        setTitle("作业报告");
        loadStateWidget = $(R.id.load_state_widget);
        tvTip = $(R.id.tv_tip);
        tvAnswerTip = $(R.id.tv_answer_tip);
        questionRecycler = $(R.id.recycler_view_question);
        answerRecycler = $(R.id.recycler_view_answer);
        stuAnswerRecycler = $(R.id.recycler_view_stu_answer);
        // 作业内容文档recyclerView
        docAnswerRecycler = $(R.id.recycler_doc_answer);
        docContentRecycler = $(R.id.recycler_doc_content);
        // 取消change动画
        docAnswerRecycler.getItemAnimator().setChangeDuration(0);
        docAnswerRecycler.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0,
                getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        // 取消change动画
        docContentRecycler.getItemAnimator().setChangeDuration(0);
        docContentRecycler.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(0,
                getResources().getDimensionPixelSize(R.dimen.dimen_7)));
        // Returning false stops these doc lists from taking vertical drags themselves. They sit
        // inside the scroll_view content that loadStateWidget manages.
        docContentRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        docAnswerRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        docContentRecycler.setAdapter(docContentAdapter);
        docAnswerRecycler.setAdapter(docAnswerAdapter);

        // Question, answer and student-answer images are laid out as horizontal strips.
        questionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        answerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stuAnswerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        markButton = $(R.id.btn_mark);
        // The widget covers scroll_view with an embedded loading state until onHomeworkLoaded hides it
        // or showError replaces it with a message.
        loadStateWidget.setContextView($(R.id.scroll_view));
        loadStateWidget.showEmbedLoading();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.btn_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REQUEST_CODE_MARK routes the result back to onActivityResult, which reloads the
                // report so the marked count is refreshed.
                MarkErrorActivity.startForResult(PunchReportActivity.this, hwId, stuHwId, REQUEST_CODE_MARK);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first detail request goes out after super.onCreate, using the ids and presenter set
        // up during that call.
        presenter.loadHomeworkDetail(hwId, stuHwId, false);
    }

    @Override
    public void onHomeworkLoaded(HomeworkDetailResponse homeworkDetailResponse) {
        // A reply with no result body is treated as a parse error with code -1 and is shown in the
        // load widget.
        if (homeworkDetailResponse.result == null) {
            showError(-1, "解析数据出错");
        } else {
            // Falls back to the default report title when the homework title is empty.
            setTitle(StringUtils.isEmpty(homeworkDetailResponse.result.hwTitle) ? "作业报告" : homeworkDetailResponse.result.hwTitle);
            showHomeworkContent(homeworkDetailResponse.result.hwTip);
            // Question resources feed both the image strip and the content doc list. Student
            // resources pass no doc list, so every one of them, documents included, is shown as an
            // image.
            showResList(questionRecycler, docContentRecycler,
                    docContentAdapter, homeworkDetailResponse.result.quesResList);
            showAnswer(homeworkDetailResponse.result);
            showResList(stuAnswerRecycler, null, null, homeworkDetailResponse.result.stuHwResList);
            showMarkButton(homeworkDetailResponse.result);
            // Hiding the state comes last, so the content is only revealed after every section has
            // been filled.
            loadStateWidget.hideState();
        }
    }


    @Override
    public void onHomeworkLoadFailed(int code, String errorMsg) {
        showError(code, errorMsg);
    }

    /**
     * desc：加载错误触发
     *
     * @param errorCode 错误码
     * @param errorMsg  错误描述
     */
    private void showError(int errorCode, String errorMsg) {
        loadStateWidget.showError(errorMsg);
    }

    /**
     * description：显示作业内容
     *
     * @param tip 作业文字提示
     */
    private void showHomeworkContent(String tip) {
        // The fixed label is five characters long, so the span range 0 to 5 colours exactly the
        // label and not the tip that follows it. INCLUSIVE_EXCLUSIVE means text inserted at the
        // very start would take the colour too.
        String result = "作业内容：" + tip;
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#262729"));
        builder.setSpan(greenSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTip.setText(builder);
    }

    /**
     * description：答案公布判断，显示隐藏
     *
     * @param result 公布答案
     */
    private void showAnswer(HomeworkDetailResponse.HomeworkResult result) {
        // Two publication modes are handled. With type 1, answers appear only once isPubAnswer is
        // set, and until then a tip shows endTime formatted by TimeUtils. With type 2, answers
        // appear whenever the list is non-empty. Any other type leaves both views as the layout
        // set them.
        if (result.answerPubType == 1) {
            if (result.isPubAnswer) {
                answerRecycler.setVisibility(View.VISIBLE);
                tvAnswerTip.setVisibility(View.GONE);
                showResList(answerRecycler, docAnswerRecycler, docAnswerAdapter, result.ansResList);
            } else {
                answerRecycler.setVisibility(View.GONE);
                tvAnswerTip.setVisibility(View.VISIBLE);
                tvAnswerTip.setText("答案将于" + TimeUtils.formatData(result.endTime) + "公布~");
            }
        } else if (result.answerPubType == 2) {
            // In this mode an empty or missing answer list shows the not-uploaded tip instead of
            // the strip.
            if (CollectionUtils.isEmpty(result.ansResList)) {
                answerRecycler.setVisibility(View.GONE);
                tvAnswerTip.setVisibility(View.VISIBLE);
                tvAnswerTip.setText("教师未上传");
            } else {
                answerRecycler.setVisibility(View.VISIBLE);
                tvAnswerTip.setVisibility(View.GONE);
                showResList(answerRecycler, docAnswerRecycler, docAnswerAdapter, result.ansResList);
            }
        }
    }

    /**
     * description:展示问题和答案图片
     */
    private void showResList(RecyclerView contentRecycler,
                             RecyclerView docRecyclerView,
                             DocAdapter adapter,
                             List<HomeworkDetailResponse.HomeworkResult.HomeworkResource> resList) {
        // An empty or null list only hides the strip, and the doc adapter keeps whatever docs it
        // held before.
        if (CollectionUtils.isEmpty(resList)) {
            contentRecycler.setVisibility(View.GONE);
            return;
        }
        // 排序
        Collections.sort(resList);
        // The list has just been sorted in place, so HomeworkResource's natural order also
        // reorders the caller's response. A null doc list means every resource, whatever its type,
        // goes to the image strip.
        if (docRecyclerView == null) {
            ImageAdapter imageAdapter = new ImageAdapter(resList);
            contentRecycler.setAdapter(imageAdapter);
        } else {
            List<HomeworkDetailResponse.HomeworkResult.HomeworkResource> normalList = new ArrayList<>();
            ArrayList<DocModel> docs = new ArrayList<>();
            for (HomeworkDetailResponse.HomeworkResult.HomeworkResource resource : resList) {
                // Resources with resType 1 through 6 are turned into DocModel rows by DocUtils,
                // and everything else stays an image. For types 2, 7 and 4, the docs get rows for
                // 2 and 4 while 7 goes to the image strip.
                if (resource.resType == 1 || resource.resType == 2 || resource.resType == 3
                        || resource.resType == 4 || resource.resType == 5 || resource.resType == 6) {
                    // 将附件信息合并
                    docs.add(DocUtils.buildDocModel(this, resource));
                } else {
                    normalList.add(resource);
                }
            }
            // The listener is replaced on each call, and it reads rows back from the adapter by
            // position, so it always acts on the docs just set.
            adapter.updateDocs(docs);
            adapter.setListener(new DocAdapter.DocActionListener() {
                @Override
                public void toDownload(int position) {
                    DocModel doc = adapter.getDocs().get(position);
                    // The confirm dialog appears only when getConnectedType returns 0 and the file
                    // is larger than 5 * 1024 * 1024 = 5,242,880 bytes. On that connection a 6 MB
                    // file asks first, while a 4 MB file downloads at once.
                    if (NetUtils.getConnectedType(PunchReportActivity.this) == 0 && doc.size > 5 * 1024 * 1024) {
                        SpannableStringBuilderCompact builder = new SpannableStringBuilderCompact();
                        // The formatted file size is the only coloured part of the message.
                        builder.append("当前为移动网络，下载将耗费")
                                .append(DocUtils.formatFileSize(doc.size), new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                .append("流量，确定下载吗？");

                        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", builder, "取消", "继续下载");
                        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            // Cancelling does nothing further, so the row keeps its current
                            // status.
                            @Override
                            public void onLeftClicked() {

                            }

                            @Override
                            public void onRightClicked() {
                                downloadDoc(adapter, doc);
                            }
                        });
                        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "download");
                    } else {
                        downloadDoc(adapter, doc);
                    }
                }

                @Override
                public void toOpen(int position) {
                    DocModel doc = adapter.getDocs().get(position);
                    // The name downloadDoc gives its file, without the .bak ending.
                    String dirPath = FileUtil.getExternalFilesDir(PunchReportActivity.this, "documents").getAbsolutePath();
                    String fileName = DocUtils.cacheName(doc.url, doc.suffix);
                    ViewDocDetailActivity.start(PunchReportActivity.this, dirPath, fileName, doc.name);
                }
            });
            ImageAdapter imageAdapter = new ImageAdapter(normalList);
            contentRecycler.setAdapter(imageAdapter);
        }
    }

    /**
     * description:下载
     */
    private void downloadDoc(final DocAdapter adapter, final DocModel docModel) {
        // The row is marked as downloading before the request starts, so the UI changes at once.
        // Each callback finds the row again with indexOf on the adapter's current doc list.
        String dirPath = FileUtil.getExternalFilesDir(PunchReportActivity.this, "documents").getAbsolutePath();
        // 下载中
        docModel.status = 1;
        final List<DocModel> docs = adapter.getDocs();
        adapter.notifyItemChanged(docs.indexOf(docModel));
        // Same name recipe as toOpen, with .bak appended.
        String fileName = DocUtils.cacheName(docModel.url, docModel.suffix) + ".bak";
        NetWorks.getInstance().downloadWithUrl(docModel.url, dirPath, fileName, 0, new IDownloadProgressListener() {
            @Override
            public void progress(int progress) {
                // Progress is stored on the shared DocModel before the row is redrawn.
                docModel.progress = progress;
                adapter.notifyItemChanged(docs.indexOf(docModel));
            }

            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                // 已下载
                docModel.status = 4;
                adapter.notifyItemChanged(docs.indexOf(docModel));
            }

            @Override
            public void onFail(DownloadInfo downloadInfo) {
                // The error dialog is skipped when the activity is finishing, but the row status
                // is still reset.
                if (!isFinishing()) {
                    DocUtils.showDownloadError(PunchReportActivity.this, downloadInfo, docModel);
                }
                // 未下载
                docModel.status = 2;
                adapter.notifyItemChanged(docs.indexOf(docModel));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the shared DownloadManager when this page is destroyed, after the base class
        // has done its own cleanup.
        DownloadManager.getDownloadManager().shutDown();
    }

    /**
     * description：显示标记错题按钮
     *
     * @param result 结果
     */
    private void showMarkButton(HomeworkDetailResponse.HomeworkResult result) {
        // The button shows only when marking is open for this homework, and its label carries the
        // marked count.
        if (result.isOpenMark) {
            markButton.setVisibility(View.VISIBLE);
            setMarkText(result.markedQuesCount);
        } else {
            markButton.setVisibility(View.GONE);
        }
    }

    /**
     * desc：设置标记文案
     *
     * @param markedQueCount 已标记的错题
     */
    private void setMarkText(int markedQueCount) {
        // A count of zero keeps the plain label, while 3 gives a label saying three questions are
        // marked.
        if (markedQueCount == 0) {
            markButton.setText("标记错题");
        } else {
            markButton.setText("已标记" + markedQueCount + "道错题");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The report reloads only when MarkErrorActivity returns RESULT_OK with data; a cancel
        // leaves it as it was. The loading state is shown again until the new detail arrives.
        if (requestCode == REQUEST_CODE_MARK && resultCode == RESULT_OK && data != null) {
            loadStateWidget.showEmbedLoading();
            presenter.loadHomeworkDetail(hwId, stuHwId, false);
        }
    }
}
