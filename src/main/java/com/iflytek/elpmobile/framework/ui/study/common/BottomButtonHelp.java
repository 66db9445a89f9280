/*
 * Shows one or two buttons of a bottom bar by kind, each titled with its kind's title, and
 * remembers whether an enabled commit button is among them. Each show replaces what was shown
 * before, and hiding resets that flag.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.view.BottomButtonLayout;

/**
 * Shows the homework screen's bottom buttons by their kind, with the kind's title.
 */
public class BottomButtonHelp {

    public enum ButtonType {
        commit("提交"), next("下一题"), handup("举手提问"), confirm("确定"), selfevaluate("自我评价"),
        overcome("已攻克"), showreport("查看报告"), getnew("换一题");

        private final String title;

        ButtonType(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    private final BottomButtonLayout layout;
    private boolean commitEnabled;

    public BottomButtonHelp(Context context, BottomButtonLayout layout, BottomButtonLayout.ButtonActionListener listener) {
        this.layout = layout;
        // Clicks reach listener through the layout.
        layout.setListener(listener);
    }

    public void showButton(ButtonType type) {
        layout.setVisibility(View.VISIBLE);
        layout.showSingleButton(type.getTitle(), type);
        // A single commit button always counts as usable here.
        commitEnabled = type == ButtonType.commit;
    }

    public void showButtons(ButtonType left, ButtonType right, boolean leftEnabled, boolean rightEnabled) {
        layout.setVisibility(View.VISIBLE);
        layout.showTwoButtonsEnabled(left.getTitle(), right.getTitle(), left, right, leftEnabled, rightEnabled);
        // True only when commit sits on a side that is also enabled. For example, commit on the
        // left disabled with next on the right gives false, and commit on the right enabled gives
        // true.
        commitEnabled = (left == ButtonType.commit && leftEnabled) || (right == ButtonType.commit && rightEnabled);
    }

    public void hideButtons() {
        layout.setVisibility(View.GONE);
        commitEnabled = false;
    }

    /** Whether a usable commit button shows now. */
    public boolean isCommitEnabled() {
        return commitEnabled;
    }
}
