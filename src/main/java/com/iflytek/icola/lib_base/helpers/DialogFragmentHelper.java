/*
 * Shows and hides dialog fragments without the state-loss crash: a show after the host saved its
 * state goes through a state-loss commit, and a dialog already added under the tag is not added
 * twice.
 */
package com.iflytek.icola.lib_base.helpers;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogFragmentHelper {

    public static void showFragmentDialog(DialogFragment dialog, FragmentManager manager, String tag) {
        if (dialog == null || manager == null || dialog.isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        } else {
            dialog.show(manager, tag);
        }
    }

    public static void hideFragmentDialog(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
