/*
 * Shows a full-width dialog at the bottom of the screen that lists a lesson's playback attachments
 * in a grid. It closes from its close image or when an item reports a click. The constructor
 * inflates the layout and sets up the window once, and show(ChapterInfo) fills the grid before
 * displaying it. The first show builds the adapter with the chapter's title, root URL, chapter and
 * dismiss listener. Later shows only refresh its list and seen flag, so the first call's values
 * stay for the dialog's life.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.adapter.PlaybackAdapter;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;

public class PlaybackPopupWindow extends Dialog {

    private GridView mVideoGridView;

    public PlaybackPopupWindow(Context context) {
        super(context, PocketResources.Style.TransparentAlertDlgStyle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(PocketResources.Layout.view_pocket_play_back_video);
        mVideoGridView = (GridView) findViewById(PocketResources.Id.gv_video);

        Window window = getWindow();
        window.setWindowAnimations(PocketResources.Style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setCancelable(true);
        // The back key cancels the dialog, but a touch outside it does not. Only the close image,
        // the back key or an item click dismisses it.
        this.setCanceledOnTouchOutside(false);

        findViewById(PocketResources.Id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackPopupWindow.this.dismiss();
            }
        });
    }

    public void show(ChapterInfo chapterInfo) {
        Lession lession = chapterInfo.lession;
        // With no lesson, the grid is left as it was and the dialog is still shown.
        if (lession != null) {
            PlaybackAdapter adapter = (PlaybackAdapter) mVideoGridView.getAdapter();
            if (adapter == null) {
                adapter = new PlaybackAdapter(getContext(), lession.getTitle(),
                        chapterInfo.genseeRootUrl);
                adapter.setList(lession.getRoomInfo().getRoomAttachment());
                adapter.setMessageSent(chapterInfo.isSeen);
                adapter.setChapter(chapterInfo);
                adapter.setListener(new PlaybackAdapter.OnPlaybackClickListener() {
                    @Override
                    public void onItemClick() {
                        PlaybackPopupWindow.this.dismiss();
                    }
                });
                // The adapter is attached only after it is configured, so the first layout already
                // sees the list and the seen flag.
                mVideoGridView.setAdapter(adapter);
            } else {
                adapter.setList(lession.getRoomInfo().getRoomAttachment());
                adapter.setMessageSent(chapterInfo.isSeen);
                adapter.notifyDataSetChanged();
            }
        }
        show();
    }

}
