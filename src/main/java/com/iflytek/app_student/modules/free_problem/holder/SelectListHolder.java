/*
 * Binds a multiple-choice question as a horizontal row of letter options. showOption builds one
 * SelectModel for each letter from A up to optionCount, marks the ones contained in the stored
 * student answer, and hands them to a new SelectOptionAdapter. When an option toggles, the adapter
 * listener rebuilds the answer string from the marked models in letter order, writes it to the
 * bean and posts a SubmitCountEvent so an answered count can follow.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.adapter.SelectOptionAdapter;
import com.iflytek.app_student.modules.free_problem.listener.SubmitCountEvent;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_base.model.SelectModel;
import com.iflytek.icola.lib_utils.StringUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectListHolder  extends OptionIndexHolder {
    private EasyRecyclerView recyclerView;
    private SelectOptionAdapter optionAdapter;
    private List<SelectModel> models;
    /**
     * Number of letters to offer; it is fixed for each holder at construction.
     */
    private int optionCount;

    @Override
    public void setData(Object object) {
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = (CustomTopicResponse.ResultBean.MainListBean.OptionListBean)object;
        showOption(optionListBean);
    }

    private boolean editable;
    public SelectListHolder(View itemView, boolean editable,int optionCount) {
        super(itemView);
        this.optionCount = optionCount;
        recyclerView = (EasyRecyclerView) $(AppResources.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds spacing on the right only, so options sit side by side with a gap after
                // each one.
                outRect.set(0,0,getContext().getResources().getDimensionPixelSize(AppResources.Dimen.dimen_40),0);
            }
        });
        this.editable = editable;
    }

    @Override
    public void showOption(final CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        super.showOption(optionListBean);
        // The models and adapter are recreated on every bind so a recycled holder never keeps
        // another question's options.
        models = new ArrayList<>();
        optionAdapter = new SelectOptionAdapter(getContext(),editable);
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean model = optionListBean;
        if (model.getStuAnswer() != null && !model.getStuAnswer().equals("")) {
            String stuAnswer = model.getStuAnswer();
            if (!StringUtils.isEmpty(stuAnswer)) {
                // Posts only the first time the bean is marked, so rebinding an answered row does
                // not count it twice.
                if (!model.getIsSubmitted()) {
                    EventBus.getDefault().post(new SubmitCountEvent(true));
                }
                model.setIsSubmitted(true);
            }
            // option letters start at 'A' (65)
            for (int i = 0;i < optionCount;i++) {
                SelectModel selectModel = null;
                // Each letter is checked against every character of the answer, and the inner loop
                // stops on a match. Example: with answer "AC" and a count of 4, A is true, B
                // false, C true and D false.
                for (int j = 0; j < stuAnswer.length(); j++) {

                    if (i + 65 == stuAnswer.charAt(j)) {
                        selectModel = new SelectModel(String.valueOf((char)(i+65)), true);
                        break;
                    } else {
                        selectModel = new SelectModel(String.valueOf((char)(i+65)), false);
                    }

                }
                models.add(selectModel);
            }
        } else {
            for (int i = 0;i < optionCount;i++) {
                SelectModel selectModel = new SelectModel(String.valueOf((char)(i+65)), false);
                models.add(selectModel);
            }
            model.setIsSubmitted(false);
        }

        optionAdapter.addAll(models);
        optionAdapter.setListener(new SelectOptionAdapter.OnSelectListener() {
            @Override
            public void onClick(boolean isSelect) {
                StringBuilder answer = new StringBuilder();
                // Collects the selected letters in list order, so the stored answer stays
                // alphabetical whatever the click order; tapping C then A stores "AC".
                for (int i = 0;i < models.size();i++) {
                    SelectModel selectModel = models.get(i);
                    if (selectModel.isCorrect) {
                        answer.append(selectModel.content);
                    }
                }
                model.setStuAnswer(answer.toString());
                if (!answer.toString().equals("")) {
                    if (!model.getIsSubmitted()) {
                        EventBus.getDefault().post(new SubmitCountEvent(true));
                    }
                    model.setIsSubmitted(true);
                } else {
                    // An empty answer unmarks the bean and posts a false event.
                    model.setIsSubmitted(false);
                    EventBus.getDefault().post(new SubmitCountEvent(false));
                }
                optionAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(optionAdapter);
    }
}
