/*
 * Searches the paper library of one subject by keyword, a page at a time, and reports the papers
 * found (or the failure) together with the refresh mode that asked.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * Each startSearch call sends one request. The keyword, page and mode given are passed back with
 * the result, so the listener can match each answer to what asked for it.
 */
public class SecretPaperSearchMvpModel implements SecretPaperSearchMvpContract.SecretPaperSearchMvpBaseModel {

    public interface OnSecretPapersLoadListener {
        void onSecretPapersLoaded(String keyword, int page, List<PaperBean> papers, DropdownFreshView.DropMode mode);

        void onSecretPapersLoadFailed(int errorCode, String errorMsg, DropdownFreshView.DropMode mode);
    }

    /**
     * Every page asks for 10 papers; the page number decides which 10.
     */
    private static final int PAGE_SIZE = 10;

    private final OnSecretPapersLoadListener listener;

    public SecretPaperSearchMvpModel(OnSecretPapersLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void startSearch(Context context, final String keyword, final int page, String subject,
                            final DropdownFreshView.DropMode startMode) {
        PaperEngine.getInstance().getNetworkManager().requestPaperList(context, subject, "", keyword, page, PAGE_SIZE,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A response without a secret-paper list is still a success, reported with
                        // an empty list rather than as a failure.
                        List<PaperBean> papers = new ArrayList<PaperBean>();
                        try {
                            PaperInfos infos = new Gson().fromJson(String.valueOf(result), PaperInfos.class);
                            if (infos != null && infos.getSecretPapers() != null && infos.getSecretPapers().getList() != null) {
                                papers.addAll(infos.getSecretPapers().getList());
                            }
                        } catch (Exception e) {
                            // A parse error goes through the same onFailed path with code -1, and
                            // the return stops a success from also being reported for this
                            // response.
                            onFailed(-1, "数据解析失败");
                            return;
                        }
                        // Only parsing sits inside the try, so an exception thrown by the listener
                        // here is not turned into a failure report.
                        listener.onSecretPapersLoaded(keyword, page, papers, startMode);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // The mode given at the start is passed back unchanged, on failure as
                        // well.
                        listener.onSecretPapersLoadFailed(errorCode, errorMsg, startMode);
                    }
                });
    }
}
