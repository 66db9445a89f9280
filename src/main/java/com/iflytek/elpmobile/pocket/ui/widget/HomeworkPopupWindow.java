/*
 * Shows a list of lesson homework in a grid inside a dialog that slides in from the bottom and
 * spans the full screen width. The grid's adapter is created on the first show with a non-empty
 * list and is reused after that. Picking an item or tapping the close image dismisses the dialog.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.HomeworkAdapter;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class HomeworkPopupWindow extends Dialog{

    private GridView mHomeworkGV;

    public HomeworkPopupWindow(Context context) {
        super(context, PocketResources.Style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(PocketResources.Layout.popupwindow_homework_pocket_course_chapter);

        mHomeworkGV = (GridView)findViewById(PocketResources.Id.gv_homework);

        Window window = getWindow();
        window.setWindowAnimations(PocketResources.Style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        findViewById(PocketResources.Id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(List<LessionHomework> homeworks) {
        // A null or empty list leaves whatever the grid already holds, and the dialog is still
        // shown.
        if(!ListUtils.isEmpty(homeworks)) {
            HomeworkAdapter adapter = (HomeworkAdapter) mHomeworkGV.getAdapter();
            // On the first fill the new adapter gets its item-click listener here, so later calls
            // only swap the list and refresh the grid.
            if(adapter == null) {
                adapter = new HomeworkAdapter(getContext());
                adapter.setList(homeworks);
                adapter.setListener(new HomeworkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        dismiss();
                    }
                });
                mHomeworkGV.setAdapter(adapter);
            }else {
                adapter.setList(homeworks);
                adapter.notifyDataSetChanged();
            }
        }
        show();
    }
}
