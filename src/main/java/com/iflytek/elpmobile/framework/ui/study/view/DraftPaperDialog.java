/*
 * Full-screen scratch-paper dialog that wraps a DraftPaperView with clear, undo, redo and back
 * buttons. Each action goes to the paper view and then calls updateButtons, which swaps each icon
 * between normal and disabled based on canUndo and canRedo. The paper view also calls back through
 * onDraftChanged, so the icons follow drawing as well as button presses. Only the icons change;
 * the buttons stay clickable either way.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.AppResources;

public class DraftPaperDialog extends Dialog implements View.OnClickListener, DraftPaperView.OnDraftChangedListener {

    private Context context;

    private DraftPaperView paperView;

    private LinearLayout redoButton;

    private LinearLayout clearButton;

    private LinearLayout undoButton;

    public DraftPaperDialog(Context context) {
        super(context, AppResources.StyleRes.MTransparentDialog);
        this.context = context;
        // Requesting the window feature has to come before setContentView, which runs later in
        // initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(AppResources.LayoutRes.draft_paper_dialog);
        // Tapping outside the content closes the dialog.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(AppResources.StyleRes.AnswerSheetAnimation);
        window.setGravity(Gravity.TOP);
        // MATCH_PARENT in both directions fills the screen, with content anchored at the top.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        paperView = (DraftPaperView) findViewById(AppResources.ResId.draft_paper_view);
        paperView.setOnDraftChangedListener(this);
        clearButton = (LinearLayout) findViewById(AppResources.ResId.btn_clear);
        undoButton = (LinearLayout) findViewById(AppResources.ResId.btn_undo);
        redoButton = (LinearLayout) findViewById(AppResources.ResId.btn_redo);
        RelativeLayout backButton = (RelativeLayout) findViewById(AppResources.ResId.btn_back);
        clearButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Sets the starting icons to match the paper view's initial undo and redo state.
        updateButtons();
    }

    public void clearDraft() {
        paperView.clear();
        updateButtons();
    }

    public void undoDraft() {
        paperView.undo();
        updateButtons();
    }

    public void redoDraft() {
        paperView.redo();
        updateButtons();
    }

    private void updateButtons() {
        // The clear icon follows the undo state, so it looks active exactly when there is
        // something to undo. Each button's first child must be an ImageView for these casts to
        // work.
        if (paperView.canUndo()) {
            ((ImageView)clearButton.getChildAt(0)).setImageResource(AppResources.DrawableRes2.ic_remove);
            ((ImageView)undoButton.getChildAt(0)).setImageResource(AppResources.DrawableRes2.ic_undo);
        } else {
            ((ImageView)clearButton.getChildAt(0)).setImageResource(AppResources.DrawableRes2.ic_remove_disable);
            ((ImageView)undoButton.getChildAt(0)).setImageResource(AppResources.DrawableRes2.ic_undo_disable);
        }
        if (paperView.canRedo()) {
            ((ImageView)redoButton.getChildAt(0)).setImageResource(AppResources.DrawableRes2.ic_redo);
        } else {
            ((ImageView)redoButton.getChildAt(0)).setImageResource(AppResources.DrawableRes2.ic_redo_disable);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Dispatches by view id; back only dismisses the dialog.
        if (viewId == AppResources.ResId.btn_back) {
            dismiss();
        } else if (viewId == AppResources.ResId.btn_clear) {
            clearDraft();
        } else if (viewId == AppResources.ResId.btn_undo) {
            undoDraft();
        } else if (viewId == AppResources.ResId.btn_redo) {
            redoDraft();
        }
    }

    @Override
    public void onDraftChanged() {
        updateButtons();
    }
}
