/*
 * Base of the fragments: keeps the hosting activity from onAttach, offers loadDataAsync as the
 * hook for a fragment's first data request, and shows a long toast.
 */
package com.iflytek.icola.lib_base.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * 异步加载数据
     */
    protected void loadDataAsync() {
    }

    public FragmentActivity getBaseActivity() {
        return mActivity;
    }

    public void showLongToast(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public Context getAppContext() {
        return mActivity.getApplicationContext();
    }
}
