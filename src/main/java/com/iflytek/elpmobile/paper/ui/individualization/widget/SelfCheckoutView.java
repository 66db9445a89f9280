/*
 * The self-diagnosis papers of a learning plan, in the plan detail screen. Download goes through
 * SelfCheckoutHelper (which keeps the VIP rule); practice opens a downloaded paper in the PDF
 * reader, or downloads it first.
 */
package com.iflytek.elpmobile.paper.ui.individualization.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.individualization.adapter.SelfCheckoutAdapter;
import com.iflytek.elpmobile.paper.ui.individualization.checkout.SelfCheckoutHelper;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutPaperDTO;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.widget.DataReceiver;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

/**
 * Shows one row per paper returned for the plan's exam and subject, and redraws all rows whenever
 * the helper reports download progress, success or failure, so each row shows the current state of
 * its paper.
 */
public class SelfCheckoutView extends BaseRefreshableLinearLayout implements DataReceiver,
        SelfCheckoutAdapter.SelfCheckoutActionListener, SelfCheckoutHelper.SelfCheckoutCallback {

    private StudyPlanInfo studyPlanInfo;
    private SelfCheckoutHelper helper;
    private SelfCheckoutAdapter adapter;
    private LinearLayout listLayout;

    public SelfCheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.Layout.paper_self_checkout_view, this, true);
        listLayout = (LinearLayout) findViewById(AppResources.Id.checkout_list);
        // The helper reports download events back to this view, and the adapter gets the same
        // helper, so the rows and the click handling look at the same download state.
        helper = new SelfCheckoutHelper(context, this);
        // The adapter starts with no items; rows only appear once requestData has filled it.
        adapter = new SelfCheckoutAdapter(context, null, helper);
        adapter.setListener(this);
    }

    @Override
    public void setStudyPlanInfo(StudyPlanInfo info) {
        studyPlanInfo = info;
    }

    @Override
    public void onDataReceived(Object data) {
    }

    @Override
    public String getModuleName() {
        return "selfCheckout";
    }

    @Override
    public RequestHandle requestData() {
        // Without a plan there is no exam or subject to ask for, so the refresh is ended as failed
        // and nothing is sent.
        if (studyPlanInfo == null) {
            notifyRefreshComplete(false);
            return null;
        }
        PaperEngine.getInstance().getNetworkManager().requestSelfTestingInfo(getContext(), studyPlanInfo.getExamId(),
                studyPlanInfo.getSubjectCode(), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<SelfCheckoutInfo> items = null;
                        try {
                            // The reply is read as a JSON array of papers. Malformed JSON is
                            // caught, leaving items null, and that takes the failure path below
                            // just as a null body does.
                            items = new Gson().fromJson(String.valueOf(result), new TypeToken<ArrayList<SelfCheckoutInfo>>() {
                            }.getType());
                        } catch (RuntimeException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        if (items == null) {
                            notifyRefreshComplete(false);
                            return;
                        }
                        adapter.updateItems(items, true);
                        showItems();
                        notifyRefreshComplete(true);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        notifyRefreshComplete(false);
                    }
                }, false);
        // The outcome is reported only through notifyRefreshComplete in the callbacks, not through
        // the returned value.
        return null;
    }

    /**
     * Rebuilds every row from the adapter each time, without reusing old views, because the list
     * sits in a plain LinearLayout. When the adapter has no rows, the whole view is hidden.
     */
    private void showItems() {
        listLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            listLayout.addView(adapter.getView(i, null, listLayout));
        }
        setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onPracticeClick(int position, SelfCheckoutInfo info) {
        // A paper that already has a download task is opened by its id; any other paper goes
        // through checkout, which downloads it first.
        if (helper.getDownloadTask(info) != null) {
            helper.openPaper(info.getId());
        } else {
            helper.checkout(info);
        }
    }

    @Override
    public void onDownloadClick(int position, SelfCheckoutInfo info) {
        helper.checkout(info);
    }

    @Override
    public void onDownloadSuccess(SelfCheckoutPaperDTO sendData) {
        showItems();
    }

    @Override
    public void onDownloadProgress(SelfCheckoutPaperDTO sendData) {
        showItems();
    }

    @Override
    public void onDownloadFailed(SelfCheckoutPaperDTO sendData) {
        showItems();
    }
}
