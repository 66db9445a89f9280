/*
 * Loads a student's revise answer card and flattens the server response into one list of
 * AnswerCardModel entries, each carrying the homework id, the student-homework id and a sort
 * value. loadReviseAnswerCard sends the request through NetWorks, and a flatMap step reshapes the
 * Result into that list before it reaches the MvpCommonObserver. The shape of the list depends on
 * the response's hwType.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.ApiClient;
import com.iflytek.app_student.modules.free_problem.contract.ReviseAnswerCardView;
import com.iflytek.app_student.modules.free_problem.model.AnswerCardModel;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardRequest;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.adapter.rxjava2.Result;

import java.util.ArrayList;
import java.util.List;

public class ReviseAnswerCardPresenter extends BasePresenter<ReviseAnswerCardView> {

    public ReviseAnswerCardPresenter(ReviseAnswerCardView view) {
        super(view);
    }

    public void loadReviseAnswerCard(String hwId, String stuHwId, String stuId){
        final GetReviseAnswerCardRequest request = new GetReviseAnswerCardRequest(hwId, stuHwId, stuId);
        // The flatMap converts the Result into one List of AnswerCardModel, so the observer
        // receives ready entries instead of the raw response.
        NetWorks.getInstance().commonSendRequest(ApiClient.getService().getReviseAnswerCard(request.getParams()))
                .flatMap(new Function<Result<GetReviseAnswerCardResponse>, ObservableSource<List<AnswerCardModel>>>() {
                    @Override
                    public ObservableSource<List<AnswerCardModel>> apply(Result<GetReviseAnswerCardResponse> getReviseAnswerCardResponseResponse) throws Exception {
                        // The list starts empty and is returned as is when the body, the result or
                        // the matching sub-list is missing. Those cases yield an empty card, not
                        // an error.
                        List<AnswerCardModel> answerCardModelList = new ArrayList<>();
                        // body() is null when the response carries no parsed body, and that case
                        // skips all conversion.
                        if (getReviseAnswerCardResponseResponse.isError()) {
                            return Observable.<List<AnswerCardModel>>error(getReviseAnswerCardResponseResponse.error());
                        }
                        GetReviseAnswerCardResponse getReviseAnswerCardResponse = getReviseAnswerCardResponseResponse.response().body();
                        if (getReviseAnswerCardResponse != null){
                            GetReviseAnswerCardResponse.ResultBean resultBean = getReviseAnswerCardResponse.getResult();
                            if (resultBean != null){
                                // Any hwType other than 1 or 3 matches neither branch and produces
                                // an empty list.
                                int hwType = resultBean.getHwType();
                                // hwType 1: one card entry per student topic
                                if (hwType == 1){
                                    List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean> stuTopicInfosBeanList = resultBean.getStuTopicInfos();
                                    if (!CommonUtils.isEmpty(stuTopicInfosBeanList)){
                                        for (GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean item : stuTopicInfosBeanList) {
                                            // Each topic gives one entry whose sort comes from the
                                            // topic itself; bigIndex is not set on these entries.
                                            AnswerCardModel answerCardModel = new AnswerCardModel(resultBean.getHwId(), resultBean.getStuHwId(), item.getSort());
                                            answerCardModelList.add(answerCardModel);
                                        }
                                    }
                                } else if (hwType == 3){ // hwType 3: one entry per option, tagged with the index of its main question
                                    List<GetReviseAnswerCardResponse.ResultBean.MainListBean> mainListBeanList = resultBean.getMainList();
                                    if (!CommonUtils.isEmpty(mainListBeanList)){
                                        // bigIndex counts every main question, including those
                                        // without options, because the increment sits outside the
                                        // option check. Example: mains with 2, 0 and 1 options
                                        // give three entries, with bigIndex 0, 0 and 2.
                                        int bigIndex = 0;
                                        for (GetReviseAnswerCardResponse.ResultBean.MainListBean item : mainListBeanList) {
                                            List<GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean> optionListBeanList = item.getOptionList();
                                            if (!CommonUtils.isEmpty(optionListBeanList)){
                                                for (int i = 0; i < optionListBeanList.size(); i++){
                                                    GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionListBeanList.get(i);
                                                    // Entries take their sort from the option, not from
                                                    // the main question.
                                                    AnswerCardModel answerCardModel = new AnswerCardModel(resultBean.getHwId(), resultBean.getStuHwId(), optionListBean.getSort());
                                                    answerCardModel.setBigIndex(bigIndex);
                                                    answerCardModelList.add(answerCardModel);
                                                }
                                            }
                                            bigIndex++;
                                        }
                                    }
                                }
                            }
                        }
                        // Observable.just wraps the finished list, so each response becomes
                        // exactly one emission of one list.
                        return Observable.just(answerCardModelList);
                    }
                })
                .subscribe(new MvpCommonObserver<List<AnswerCardModel>, ReviseAnswerCardView>(mView) {
                    @Override
                    protected void onSuccess(List<AnswerCardModel> answerCardModelList) {
                        mView.get().showReviseAnswerCard(answerCardModelList);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
