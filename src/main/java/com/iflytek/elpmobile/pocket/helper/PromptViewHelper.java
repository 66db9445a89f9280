/*
 * Shows or hides the page's prompt view for two cases. A download failure offers a retry button
 * bound to the stored listener. A file that cannot be opened shows only a message and an image.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * 页面中prompt_view的提示：400下载失败（可点击重试），401文件打开失败
 */
public class PromptViewHelper {

    public static final int CODE_DOWNLOAD_FAILED = 400;
    public static final int CODE_OPEN_FAILED = 401;

    private final Activity activity;
    private final ExceptionalSituationPromptView promptView;
    private ExceptionalSituationPromptView.OnPromptClickListener listener;

    public PromptViewHelper(Activity activity) {
        this.activity = activity;
        // The activity's content view must be set before construction, or the lookup finds no
        // view.
        promptView = (ExceptionalSituationPromptView) activity.findViewById(PocketResources.Id.prompt_view);
    }

    public void setOnPromptClickListener(ExceptionalSituationPromptView.OnPromptClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is passed at call time, so set it first. Any code other than 400, not only 401,
     * falls into the open-failed prompt, which has no button.
     */
    public void showPrompt(int code) {
        promptView.setVisibility(View.VISIBLE);
        if (code == CODE_DOWNLOAD_FAILED) {
            promptView.showPrompt(activity.getString(PocketResources.StringRes.str_pocket_download_file_failure),
                    PocketResources.DrawableRes2.excepion_network_error,
                    activity.getString(PocketResources.StringRes.str_p_refresh), listener);
        } else {
            promptView.showPrompt(activity.getString(PocketResources.StringRes.str_pocket_show_file_error),
                    PocketResources.DrawableRes2.p_show_file_error);
        }
    }

    public void hidePrompt() {
        promptView.hide();
        promptView.setVisibility(View.GONE);
    }
}
