package com.iflytek.elpmobile.framework.ui.base;

import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * The base of the app's fragments; their screen hands framework messages on to
 * {@link #onMessageMsg(Message)}.
 */
public class BaseFragment extends Fragment {

    public void onMessageMsg(Message message) {
    }
}
