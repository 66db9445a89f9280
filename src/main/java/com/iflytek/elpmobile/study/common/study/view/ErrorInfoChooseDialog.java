/*
 * Shows a list of TopicErrorInfo entries by their description, in a dialog anchored to the bottom
 * of the screen. The three-argument constructor builds the whole UI: it removes the title,
 * inflates the layout, pins the window to the bottom at full width, and wires the list and the
 * cancel button. Tapping a row passes that entry's description and code to
 * IOnErrorInfoClickListener and then dismisses the dialog. The cancel button only dismisses.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;

import java.util.ArrayList;

public class ErrorInfoChooseDialog extends Dialog implements View.OnClickListener {

    private ArrayList<TopicErrorInfo> mTopicList;

    private ListView mListView;
    private TextView mBtnCancel;

    private ErrorInfoListAdapter mAdapter;
    private IOnErrorInfoClickListener mListener;

    private Context mContext;

    /**
     * error info click listener
     */
    public interface IOnErrorInfoClickListener {
        public void OnErrorInfoClick(String msg, int errcode);
    }

    /**
     * This constructor sets no list, listener, style or layout and does not call initView, so the
     * dialog has no content.
     */
    public ErrorInfoChooseDialog(Context context) {
        super(context);
    }

    public ErrorInfoChooseDialog(Context context, ArrayList<TopicErrorInfo> listItems, IOnErrorInfoClickListener listener) {
        super(context, AppResources.style.AlertDlgStyle);
        mContext = context;
        mTopicList = listItems;
        mListener = listener;
        // requestWindowFeature has to run before any content is set, which is why it comes before
        // initView's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();

    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(AppResources.Layout.paper_error_info_choose_dialog, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setWindowAnimations(AppResources.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        // Called after setContentView so the window spans the full width and is only as tall as
        // its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mListView = (ListView) findViewById(AppResources.Id.lv_error_info);
        mBtnCancel = (TextView) findViewById(AppResources.Id.btn_cancel);

        mBtnCancel.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener may be null, and the dialog is dismissed either way. The position
                // indexes straight into mTopicList, the same list the adapter shows, so the tapped
                // row and the reported entry always match.
                if (mListener != null) {
                    mListener.OnErrorInfoClick(mTopicList.get(position)
                                    .getErrorDesc(),
                            mTopicList.get(position).getErrorCode());

                }
                dismiss();
            }
        });

        mAdapter = new ErrorInfoListAdapter();
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.btn_cancel) {
            dismiss();
        }

    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    private class ErrorInfoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows no rows instead of failing.
            return mTopicList == null ? 0 : mTopicList.size();
        }

        @Override
        public TopicErrorInfo getItem(int position) {
            return mTopicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are recycled, and the ViewHolder is kept in the row's tag so findViewById runs
            // only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.assignment_errorinfo_list_item, null);
                holder.tv_error_name = (TextView) convertView.findViewById(AppResources.Id.txt_error_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_error_name.setText(getItem(position).getErrorDesc());
            return convertView;
        }

        private class ViewHolder {
            TextView tv_error_name;
        }
    }
}
