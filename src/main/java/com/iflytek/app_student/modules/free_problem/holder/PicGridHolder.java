/*
 * Binds a picture-answer question. The bean's answer pictures are shown in a grid with an add
 * placeholder kept last, and picture actions go through PicAdapter to a QuestionSelectionListener
 * along with this row's list position and sort number. The bean's isSubmitted flag follows whether
 * any picture exists, and a SubmitCountEvent is posted only when that flag changes, so repeated
 * binds leave an outside count unchanged.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.adapter.PicAdapter;
import com.iflytek.app_student.modules.free_problem.listener.QuestionSelectionListener;
import com.iflytek.app_student.modules.free_problem.listener.SubmitCountEvent;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PicGridHolder extends OptionIndexHolder {
    private final EasyRecyclerView recycler;
    private final QuestionSelectionListener listener;
    private final boolean editable;

    @Override
    public void setData(Object object) {
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean bean = (CustomTopicResponse.ResultBean.MainListBean.OptionListBean)object;
        showOption(bean);
    }

    public PicGridHolder(View itemView, boolean editable, QuestionSelectionListener listener) {
        super(itemView);
        recycler = (EasyRecyclerView) $(AppResources.id.easyRecylerView);
        // Uses 5 columns when isTablet reports a large screen and 3 otherwise.
        recycler.setLayoutManager(new GridLayoutManager(getContext(),isTablet(getContext()) ? 5 : 3));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,getContext().getResources().getDimensionPixelSize(AppResources.Dimen.dimen_20),getContext().getResources().getDimensionPixelSize(AppResources.Dimen.dimen_20));
            }
        });

        this.listener = listener;
        this.editable = editable;
    }

    /**
     * Same size test as in CorrectPicHolder: the screenLayout size bits must match one of two
     * values.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void showOption(CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        super.showOption(optionListBean);
        // A new adapter is made on every bind, and editable is passed on to it.
        PicAdapter adapter = new PicAdapter(getContext(),getDataPosition(),
                optionListBean.getSort(),listener,false,editable);
        // The placeholder is added first and each picture is then inserted at count minus one, so
        // with two pictures the order is picture, picture, placeholder.
        adapter.add(new PicModel(true));
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> list = optionListBean.getAnswerResList();

        if (!CommonUtils.isEmpty(list)) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean item : list) {
                // insert before the trailing add placeholder
                adapter.insert(new PicModel(false,item.getResourcePath()),adapter.getCount()-1);
            }
            if (!optionListBean.getIsSubmitted()) {
                EventBus.getDefault().post(new SubmitCountEvent(true));
            }
            optionListBean.setIsSubmitted(true);
        } else {
            // When there are no pictures, a bean that was counted posts false once and is then
            // unmarked.
            if (optionListBean.getIsSubmitted()) {
                EventBus.getDefault().post(new SubmitCountEvent(false));
            }
            optionListBean.setIsSubmitted(false);
        }
        recycler.setAdapter(adapter);
    }
}
