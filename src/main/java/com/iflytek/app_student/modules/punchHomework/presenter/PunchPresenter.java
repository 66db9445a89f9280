/*
 * Loads a punch homework's detail by homework id and student homework id; the answering page and
 * the report page both use it. The observer shows the "加载中" loading dialog only when showLoading
 * is true, and forwards the response to onHomeworkLoaded. On failure it unpacks the ApiException
 * into its code and display message and passes them to onHomeworkLoadFailed.
 */
package com.iflytek.app_student.modules.punchHomework.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.punchHomework.iview.PunchReportView;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailRequest;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 打卡作业详情（作答页和报告页共用）
 */
public class PunchPresenter extends BasePresenter<PunchReportView> {

    public PunchPresenter(PunchReportView view) {
        super(view);
    }

    /**
     * @param showLoading 请求时是否显示加载框
     */
    public void loadHomeworkDetail(String hwId, String stuHwId, boolean showLoading) {
        HomeworkDetailRequest request = new HomeworkDetailRequest(hwId, stuHwId);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getPunchHomeworkDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<HomeworkDetailResponse, PunchReportView>(mView, "加载中", showLoading) {
                    @Override
                    protected void onSuccess(HomeworkDetailResponse response) {
                        mView.get().onHomeworkLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the code and the message reach the view, so callers branch on the
                        // code rather than on the exception type.
                        mView.get().onHomeworkLoadFailed(e.getCode(), e.getDisplayMessage());
                    }
                });
    }
}
