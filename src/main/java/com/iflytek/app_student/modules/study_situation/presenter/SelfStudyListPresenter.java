/*
 * Loads one page of a student's self-study assignments for a class and hands the outcome to the
 * attached view. loadSelfStudyList wraps the identifiers and paging values in a
 * SelfStudyListRequest and turns its params into a call on SelfStudyListService. It sends that
 * call through NetWorks and subscribes an MvpDefaultObserver, which forwards success to
 * showSelfStudyList and failure to showError.
 */
package com.iflytek.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.api.SelfStudyListService;
import com.iflytek.app_student.modules.study_situation.contract.SelfStudyListView;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListRequest;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * SelfStudyListPresenter
 * 自主学习作业列表 Presenter
 */
public class SelfStudyListPresenter extends BasePresenter<SelfStudyListView> {

    public SelfStudyListPresenter(SelfStudyListView view) {
        super(view);
    }

    public void loadSelfStudyList(String stuId, String classId, int pageNum, int pageSize) {
        // pageNum and pageSize are passed on as given, with no range check here.
        SelfStudyListRequest request = new SelfStudyListRequest(stuId, classId, pageNum, pageSize);

        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(SelfStudyListService.class)
                        .getSelfStudyList(request.getParams()))
                .subscribe(new MvpDefaultObserver<SelfStudyListResponse, SelfStudyListView>(mView) {
                    @Override
                    protected void onSuccess(SelfStudyListResponse selfStudyListResponse) {
                        mView.get().showSelfStudyList(selfStudyListResponse);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        mView.get().showError(apiException);
                    }
                });

    }

}
