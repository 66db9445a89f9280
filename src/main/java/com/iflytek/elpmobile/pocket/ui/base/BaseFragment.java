/*
 * Subclasses can use mContext only while the fragment is attached, since it is null before
 * onAttach and after onDetach. They override onMessage to handle messages from the dispatcher.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;

/**
 * 口袋课堂Fragment基类：attach时记下Context并登记到MessageDispatcher，detach时注销。
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        MessageDispatcher.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        MessageDispatcher.getInstance().unregister(this);
        mContext = null;
        super.onDetach();
    }

    /**
     * By default every message is ignored and false is returned.
     */
    public boolean onMessage(Message msg) {
        return false;
    }
}
