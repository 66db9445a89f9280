package com.iflytek.elpmobile.study.errorbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.iflytek.elpmobile.apppocket.HostTests.click;
import static com.iflytek.elpmobile.apppocket.HostTests.next;
import static com.iflytek.elpmobile.apppocket.HostTests.waitFor;
import static com.iflytek.elpmobile.study.StudyTests.entry;
import static com.iflytek.elpmobile.study.StudyTests.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the error book's uploaded photos (上传错题): a photo from the album is uploaded, shows in the list and full
 * size. Real image decoding (native graphics), so that only a real picture loads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErrorBookPhotoTest {

    /** The picture of a row, once its image has loaded (the list makes it clickable then). */
    private static View loaded(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        View picture = row == null ? null : row.itemView.findViewById(R.id.error_book_picture);
        return picture != null && picture.isClickable() ? picture : null;
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedAndShown() throws Exception {
        ErrorBookActivity book = entry(login("student01"), R.id.entry_study, ErrorBookActivity.class);
        // the tabs come from the menu: 上传错题 is the second
        waitFor(() -> ((FragmentTabHost) book.findViewById(R.id.erroe_book_tabhost)).getTabWidget().getTabCount() == 2);
        click(book, R.id.btn_img_errorbook);
        waitFor(() -> book.getSupportFragmentManager().findFragmentByTag("zxb_upload_errorBook") != null);
        View upload = book.getSupportFragmentManager().findFragmentByTag("zxb_upload_errorBook").getView();
        RecyclerView pictures = (RecyclerView) upload.findViewById(R.id.picture_list);
        // the album's picture on the server loads
        waitFor(() -> loaded(pictures, 0) != null);

        // 相册: a photo of the phone
        upload.findViewById(R.id.btn_photograph).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ablum).performClick();
        Intent album = shadowOf(book).getNextStartedActivityForResult().intent;
        File photo = new File(book.getCacheDir(), "wrong.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(book).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> pictures.getAdapter().getItemCount() == 2 && loaded(pictures, 1) != null);

        // a tap shows it full size
        loaded(pictures, 1).performClick();
        PhotoViewActivity viewer = (PhotoViewActivity) next(book);
        PhotoView shown = (PhotoView) viewer.findViewById(R.id.iv_photo);
        waitFor(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(64, shown.getDrawable().getIntrinsicWidth());
    }
}
