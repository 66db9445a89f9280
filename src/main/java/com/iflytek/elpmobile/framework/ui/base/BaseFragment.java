/*
 * Turns the fragment life cycle into overridable hooks that do nothing by default, and keeps a
 * context and a loading dialog for subclasses. Creation hooks run after the framework step and
 * tear-down hooks before it, so tear-down hooks still run while the fragment and its view are in
 * place.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

/**
 * The base of the app's fragments: the life cycle handed to onFragmentCreate,
 * onCreateFragmentView, onFragmentResume, onFragmentPause, onFragmentDestroyView and
 * onFragmentDestroy; their screen hands framework messages on to {@link #onMessageMsg(Message)}.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    protected LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so it stays null until onAttach has run.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made from getActivity, which is already set because onAttach comes first. The dialog is
        // hidden in onDestroy.
        mLoadingDialog = new LoadingDialog(getActivity());
        onFragmentCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        onFragmentPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        onFragmentDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        onFragmentDestroy();
        // Hidden after onFragmentDestroy, so that hook may still use the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.hideLoading();
        }
        super.onDestroy();
    }

    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    /**
     * The default null gives the fragment no view.
     */
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    /**
     * onDestroyView ignores whatever this returns.
     */
    public View onFragmentDestroyView() {
        return null;
    }

    public void onFragmentDestroy() {
    }

    public void onMessageMsg(Message message) {
    }
}
