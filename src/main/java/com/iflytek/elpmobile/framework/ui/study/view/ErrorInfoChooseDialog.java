/*
 * Bottom-anchored dialog that lists error descriptions from a list of TopicErrorInfo and reports
 * the one the user taps. The three-argument constructor builds the window, the list and the
 * adapter. Tapping a row sends that entry's description and code to the listener and dismisses;
 * the cancel text only dismisses. The adapter reads straight from mTopicList, so a row position is
 * also an index into that list.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.model.TopicErrorInfo;

import java.util.ArrayList;

public class ErrorInfoChooseDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ArrayList<TopicErrorInfo> mTopicList;
    private ErrorInfoListAdapter mAdapter;
    private ListView mListView;
    private TextView mBtnCancel;
    private IOnErrorInfoClickListener mListener;


    /**
     * Only calls the Dialog constructor and sets up no layout, list or listener, unlike the
     * three-argument constructor.
     */
    public ErrorInfoChooseDialog(Context context) {
        super(context);
    }

    public ErrorInfoChooseDialog(Context context,
                                 ArrayList<TopicErrorInfo> list,
                                 IOnErrorInfoClickListener listener) {
        super(context, AppResources.StyleRes.AlertDlgStyle);
        mContext = context;
        mTopicList = list;
        mListener = listener;
        // Must run before setContentView in initView, because Android rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.assignment_error_info_choose_dialog, null));

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(AppResources.StyleRes.BottomPopAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width and content height, held at the bottom of the screen by the gravity set
        // above.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mListView = (ListView) findViewById(AppResources.ResId.lv_error_info);
        mBtnCancel = (TextView) findViewById(AppResources.ResId.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap always dismisses; if a listener is set, it first gets the row's
                // description and error code.
                if (mListener != null) {
                    mListener.OnErrorInfoClick(mTopicList.get(position).getErrorDesc(), mTopicList.get(position).getErrorCode());
                }
                dismiss();
            }
        });
        // The adapter holds no data of its own and reads the outer mTopicList on every call.
        mAdapter = new ErrorInfoListAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ResId.btn_cancel) {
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
            // A null list shows as empty, so getItem and getView are never called for it.
            if (mTopicList == null) {
                return 0;
            } else {
                return mTopicList.size();
            }
        }

        @Override
        public TopicErrorInfo getItem(int position) {
            return mTopicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            // Rows are recycled: a row is inflated and its TextView cached in a ViewHolder tag
            // only when convertView is null, otherwise the cached holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.assignment_errorinfo_list_item, null);
                viewHolder.tv_error_name = (TextView) view.findViewById(AppResources.ResId.txt_error_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Only the description is shown; the error code reaches the caller only through the
            // click callback.
            viewHolder.tv_error_name.setText(getItem(position).getErrorDesc());
            return view;
        }

        private class ViewHolder {
            TextView tv_error_name;

        }
    }

    /**
     * Callback for the chosen entry, where error is the description text and errorCode is the
     * entry's code.
     */
    public interface IOnErrorInfoClickListener {
        public void OnErrorInfoClick(String error, int errorCode);
    }
}
