/*
 * Loads one page of a student's homework list and adds local data to each entry before the view
 * sees it. The network result moves to an io thread. There, each item's submit status is replaced
 * by the one stored in the local homework table for the same homework id and current user, and a
 * lock-report flag is set from LockReportStore. The edited response then moves back to the main
 * thread and goes to onWorkListLoaded, while any error goes to onLoadFailed.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.homepage.iview.WorkListView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.report.LockReportStore;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class WorkListPresenter extends BasePresenter<WorkListView> {
    public WorkListPresenter(WorkListView view) {
        super(view);
    }

    public void loadWorkList(String studentId, String subjectId, int page, int pageSize, int hwType, long time) {
        LoadWorkListRequest request = new LoadWorkListRequest(studentId, subjectId, page, pageSize, hwType, time);
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().loadWorkList(request.getParams()))
                .observeOn(Schedulers.io())
                .map(new Function<retrofit2.adapter.rxjava2.Result<LoadWorkListResponse>, LoadWorkListResponse>() {
                    @Override
                    public LoadWorkListResponse apply(retrofit2.adapter.rxjava2.Result<LoadWorkListResponse> loadWorkListResponseResult) throws Exception {
                        // Result.response() is null when the call failed before any HTTP response
                        // arrived. In that case, or with no body, the mapper returns null, which
                        // RxJava 2 turns into an error, so the subscriber's error path runs
                        // instead of onWorkListLoaded.
                        Response<LoadWorkListResponse> response = loadWorkListResponseResult.response();
                        LoadWorkListResponse mSourceResponse = null;
                        if (response != null) {
                            mSourceResponse = response.body();
                            if (mSourceResponse != null && mSourceResponse.getResult() != null) {
                                List<LoadWorkListResponse.ResultBean.ListBean> originalList = mSourceResponse.getResult().getList();
                                for (int i = 0; i < originalList.size(); i++) {
                                    // The query matches both the item's stuHwId and the logged-in
                                    // user's id, so rows saved for other users are ignored.
                                    // unique() gives null when nothing matches, and it throws when
                                    // more than one row matches, which also ends in the error
                                    // path.
                                    HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao()
                                            .queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(originalList.get(i).getStuHwId()),
                                                    HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                                            .unique();
                                    if (homeworkEntity != null) {
                                        //如果数据库中查询出作业，则更新作业提交状态
                                        originalList.get(i).setSubmitStatus(homeworkEntity.getSubmit_status());
                                    }
                                    //增加智能报告是否存在的标志，作业类型7为智能批改
                                    if (originalList.get(i).getHwType() == 7) {
                                        // Example: an item with hwType 7 whose stuHwId has a
                                        // stored lock report gets true. The same item with no
                                        // stored report, or any item of another type, gets false,
                                        // so the flag is set explicitly on every item.
                                        if (LockReportStore.find(originalList.get(i).getStuHwId()) != null) {
                                            originalList.get(i).setHasLockReport(true);
                                        } else {
                                            originalList.get(i).setHasLockReport(false);
                                        }
                                    } else {
                                        originalList.get(i).setHasLockReport(false);
                                    }
                                }

                            }
                        }
                        // The items were edited in place, so the response object that reaches the
                        // view is the same one, now carrying the merged values.
                        return mSourceResponse;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpCommonObserver<LoadWorkListResponse, WorkListView>(mView) {
                    @Override
                    protected void onSuccess(LoadWorkListResponse response) {
                        mView.get().onWorkListLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mView.get().onLoadFailed(error);
                    }
                });
    }
}
