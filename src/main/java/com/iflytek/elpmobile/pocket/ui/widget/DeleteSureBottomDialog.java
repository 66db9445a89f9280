/*
 * Shows a full-width dialog that slides in at the bottom with delete and cancel buttons. Any tap
 * dismisses it; the delete button first tells the listener, if one is set.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.elpmobile.pocket.R;

public class DeleteSureBottomDialog extends Dialog implements View.OnClickListener {

    /**
     * Separate from DeleteCourseBottomDialog's interface of the same name and shape; the two are
     * not interchangeable.
     */
    public interface DeleteSureBottomDialogListener {
        void onSureDelete();
    }

    private DeleteSureBottomDialogListener mDeleteSureBottomDialogListener;

    public DeleteSureBottomDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        // The title feature is requested before setContentView, as Dialog requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pocket_delete_img_sure);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.txt_delete).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    public void setDeleteSureBottomDialogListener(DeleteSureBottomDialogListener l){
        mDeleteSureBottomDialogListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_delete) {
            if (mDeleteSureBottomDialogListener != null) {
                mDeleteSureBottomDialogListener.onSureDelete();
            }
        }
        // Reached for both buttons, after the listener has run.
        dismiss();
    }
}
