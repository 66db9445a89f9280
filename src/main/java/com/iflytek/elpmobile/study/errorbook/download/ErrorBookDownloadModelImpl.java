/*
 * Wraps the network calls behind the download list screen: loading the first page, loading later
 * pages, deleting downloads and recreating a download task. Each request is tagged with this
 * object's hashCode as a string, and every outcome is reported to the single callback given at
 * construction. List responses are parsed with Gson and recreate responses with JSONObject. A
 * parse error is turned into the failure callback by calling onFailed with the timeout reason.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class ErrorBookDownloadModelImpl implements ErrorBookDownloadPresenter.IErrorBookDownloadModel {

    /**
     * May be null; every call into it is checked first.
     */
    private ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack mCallBack;

    public ErrorBookDownloadModelImpl(ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void requestDownloadList(int page, int pageSize) {
        // page and pageSize are passed unchanged to the network manager.
        StudyEngine.getInstance().getNetworkManager().getDownloadErrorBookList(
                String.valueOf(hashCode()), page, pageSize, null, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The callback call sits inside the try, so an exception thrown by either
                        // parsing or the callback ends in onRequestDownloadListFailed.
                        try {
                            ErrorBookDownloadList data = new Gson().fromJson(object.toString(), ErrorBookDownloadList.class);
                            if (mCallBack != null) {
                                mCallBack.onRequestDownloadListSuccess(data);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(),
                                    CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        }

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        if (mCallBack != null) {
                            mCallBack.onRequestDownloadListFailed();
                        }
                    }
                });
    }

    @Override
    public void requestNextPagerList(int page, int pageSize) {
        StudyEngine.getInstance().getNetworkManager().getDownloadErrorBookList(
                String.valueOf(hashCode()), page, pageSize, null, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            ErrorBookDownloadList data = new Gson().fromJson(object.toString(), ErrorBookDownloadList.class);
                            if (mCallBack != null) {
                                mCallBack.onRequestNextPagerListSuccess(data);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(),
                                    CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        }

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        if (mCallBack != null) {
                            mCallBack.onRequestNextPagerListFailed();
                        }
                    }
                });
    }

    @Override
    public void deleteErrorBook(final ArrayList<ErrorBookItemInfo> items) {
        // A null or empty list reports failure at once, with no network request.
        if(ListUtils.isEmpty(items)) {
            if (mCallBack != null) {
                mCallBack.onDeleteErrorBookResult(false, items);
            }
            return;
        }
        // The id array keeps the same order as items.
        long[] idList = new long[items.size()];
        for(int i=0; i<idList.length; i++) {
            idList[i] = items.get(i).getId();
        }
        StudyEngine.getInstance().getNetworkManager().deleteDownloadErrorBook(
                String.valueOf(hashCode()), idList, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (mCallBack != null) {
                            // The same items list is handed back on both success and failure, so
                            // the receiver knows which entries the result is about.
                            mCallBack.onDeleteErrorBookResult(true, items);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        if (mCallBack != null) {
                            mCallBack.onDeleteErrorBookResult(false, items);
                        }
                    }
                });
    }

    @Override
    public void retryDownloadErrorBook(long id) {
        StudyEngine.getInstance().getNetworkManager().retryDownloadErrorBook(
                String.valueOf(hashCode()), String.valueOf(id), new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // A missing id becomes -1 and is reported as a failure; a missing time
                            // defaults to 30. For example, a response holding only id 12 yields
                            // onRetryDownloadSuccess(12, 30).
                            long id = jsonObject.optLong("id", -1);
                            long time = jsonObject.optLong("time", 30);
                            if(id == -1) {
                                onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(),
                                        CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                            } else {
                                if(mCallBack != null) {
                                    mCallBack.onRetryDownloadSuccess(id, time);
                                }
                            }
                        } catch (Exception e) {
                            // A malformed response is reported through onFailed with the timeout
                            // reason, the same path as a missing id.
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(),
                                    CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        if (mCallBack != null) {
                            // The failure code and description are passed straight through to the
                            // callback.
                            mCallBack.onRetryDownloadFailed(i, s);
                        }
                    }
                });
    }
}
