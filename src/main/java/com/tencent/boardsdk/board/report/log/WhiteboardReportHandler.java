/*
 * Process-wide report sender. It forwards a WhiteboardReportInfo to TXDRApi.reportLog with a fixed
 * SDK name and version string and the user id from WhiteboardManager's config. postReportAction
 * makes this call on the calling thread; ReportRunnable makes the same call when it is run.
 */
package com.tencent.boardsdk.board.report.log;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.qcloud.dr.TXDRApi;

public class WhiteboardReportHandler {
    private static final String TAG = "WhiteboardReportHandler";
    private static final byte[] SYNC = new byte[1];
    private volatile static WhiteboardReportHandler instance;
    ReportRunnable reportRunnable;

    private WhiteboardReportHandler() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check under SYNC ensure that
     * racing threads create only one instance.
     */
    public static WhiteboardReportHandler getInstance() {
        if (instance == null) {
            synchronized (SYNC) {
                if (instance == null) {
                    instance = new WhiteboardReportHandler();
                }
            }
        }
        return instance;
    }

    public void postReportAction(WhiteboardReportInfo reportInfo) {
        TXDRApi.reportLog("BoardSDK", "1.6.10.2", WhiteboardManager.getInstance().getConfig().getUserId(), "", reportInfo.buildMap());
    }

    private class ReportRunnable implements Runnable {
        WhiteboardReportInfo reportInfo;

        /**
         * Must be called before run, which dereferences reportInfo.
         */
        public void setReportInfo(WhiteboardReportInfo reportInfo) {
            this.reportInfo = reportInfo;
        }

        @Override
        public void run() {
            TXDRApi.reportLog("BoardSDK", "1.6.10.2", WhiteboardManager.getInstance().getConfig().getUserId(), "", reportInfo.buildMap());
        }
    }

}
