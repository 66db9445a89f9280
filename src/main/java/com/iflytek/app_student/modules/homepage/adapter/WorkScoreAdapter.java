/*
 * Feeds a list of answer options into an AdapterView, drawing each one as an
 * AnsweringQuestionsItem and reporting a tap as zero-based question coordinates. setOptions swaps
 * the list and refreshes, and the location listener is read on each tap, so it can be set at any
 * time.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.app_student.widget.AnsweringQuestionsItem;

import java.util.List;

public class WorkScoreAdapter extends BaseAdapter {
    private Context context;
    private List<LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean> options;
    private OnQuestionLocationListener locationListener;


    public WorkScoreAdapter(Context context) {

        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; null is allowed and yields no rows.
     */
    public void setOptions(List<LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean> options) {
        this.options = options;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean getItem(int position) {
        return options.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Only AnsweringQuestionsItem views are created here, so a recycled view can always be
        // cast back to one.
        if (view == null) {
            view = new AnsweringQuestionsItem(context);
        }
        AnsweringQuestionsItem aqi = ((AnsweringQuestionsItem) view);
        aqi.bind(position, options.get(position));

        // A new listener replaces the previous one on every bind, so a recycled view reports its
        // current position.
        aqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationListener != null) {
                    if (null != options.get(position)) {
                        final LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean bean = options.get(position);
                        // Sort values are turned from one-based numbers into zero-based strings,
                        // and the subtraction runs before the string concatenation. Example:
                        // bigSort 3 and sort 2 give "2" and "1"; a big question sends only "2"
                        // with a null sub index.
                        if (bean.isBigQuestion()) {
                            locationListener.onLocationQuestion(bean.getBigSort() - 1 + "", null);
                        } else {
                            locationListener.onLocationQuestion(bean.getBigSort() - 1 + "", bean.getSort() - 1 + "");
                        }
                    }
                }
            }
        });
        return view;
    }

    public void setLocationListener(OnQuestionLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public interface OnQuestionLocationListener {
        void onLocationQuestion(String position, String subIndex);
    }

}
