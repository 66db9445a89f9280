/*
 * Helpers that swap the fragment shown in the payment screen's container. Each status constant
 * serves as the "state" argument, the transaction tag and the back-stack name, so a status screen
 * can be found again with findFragmentByTag. The jump2UIByStatus overloads pack the order details
 * into a Bundle, set it on the fragment and replace the container's content. All add, replace and
 * remove transactions are committed with commitAllowingStateLoss.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * Fragment切换，给本模块使用
 */

public class PayFragmentUtils {

    /**
     * 支付成功
     */
    public static final String PAY_SUCCESS = "payAchievement";
    public static final String PAY_TRAIL_SUCCESS = "trailAchievement";
    public static final String PAY_FAIL = "payFail";
    public static final String PAY_CANCEL = "payCancel";
    public static final String PAY_CARDPAY_SUCCESS = "cardPaySuccess";

    public static void jump2UIByStatus(FragmentManager fragmentManager, Fragment fragment, String status
            , String from, String orderId, String otherInfo,
                                       String money) {
        // A screen already present under this status tag is not pushed again, so repeated reports
        // of the same status leave one copy; the shorter overload below has no such check.
        if (fragmentManager.findFragmentByTag(status) == null) {
            Bundle args = new Bundle();
            args.putString("state", status);
            args.putString("orderId", orderId);
            args.putString("otherInfo", otherInfo);
            args.putString("money", money);
            args.putString("INTENT_JUMP_FROM", from);
            // setArguments throws IllegalStateException when the fragment is already added and its
            // state saved. The exception is logged and no transaction is made.
            try {
                fragment.setArguments(args);
                replaceFragment(fragmentManager, fragment, status);
            } catch (Exception e) {
                Logger.error("Fly", "" + e.getMessage());
            }
        }
    }

    public static void jump2UIByStatus(FragmentManager fragmentManager, Fragment fragment, String status
            , String from,
                                       String money) {
        // Only state, money and the origin are passed, so a target that reads orderId or otherInfo
        // gets null.
        Bundle args = new Bundle();
        args.putString("state", status);
        args.putString("money", money);
        args.putString("INTENT_JUMP_FROM", from);
        try {
            fragment.setArguments(args);
            replaceFragment(fragmentManager, fragment, status);
        } catch (Exception e) {
            Logger.error("Fly", "" + e.getMessage());
        }
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add keeps whatever is already in the container beneath the new fragment, whereas replace
        // removes it.
        fragmentTransaction.add(AppResources.Id.fragment_container, fragment, tag);

        // Because of this back-stack entry, Back pops the transaction and removes the added
        // fragment again.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.setCustomAnimations(AppResources.Anim.window_back_in_anim,
                AppResources.Anim.window_back_out_anim);
        // Commits even after the activity has saved its state. The change is then not part of the
        // saved state and can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(AppResources.Id.fragment_container, fragment, tag);
        fragmentTransaction.setCustomAnimations(AppResources.Anim.window_back_in_anim,
                AppResources.Anim.window_back_out_anim);

        fragmentTransaction.addToBackStack(tag);

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same as replaceFragment, but for any container id the caller passes in.
     */
    public static void replaceFragmentById(FragmentManager fragmentManager, Fragment fragment, int resId, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(resId, fragment, tag);
        fragmentTransaction.setCustomAnimations(AppResources.Anim.window_back_in_anim, AppResources.Anim.window_back_out_anim);

        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.setCustomAnimations(AppResources.Anim.window_back_in_anim, AppResources.Anim.window_back_out_anim);
        // No back-stack entry is recorded, so Back does not bring the removed fragment back.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
