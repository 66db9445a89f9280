/*
 * Replaces the media store with the Media provider, whose rows picture() fills after writing a
 * real PNG for each, then drives AlbumActivity through listing, a capped selection and the OK
 * result. Three pictures are made in two buckets, and picking is capped at two, which is checked
 * both by a toast and by the done label. The chosen URIs then feed PhotoViewActivity, whose image
 * must carry the written width.
 */
package com.iflytek.elpmobile.framework.ui.album;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.FrameworkTests;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Pick photos from the album, then look at one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** The device's pictures as the media store lists them: id, size, path, bucket id, bucket name, name, orientation. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it outlives one test; start clears it before adding pictures.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns every row for any uri, selection or order. MatrixCursor.addRow throws
         * IllegalArgumentException when a row's length differs from the projection's, so the
         * activity's projection must name exactly the seven columns each row holds.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private final List<String> paths = new ArrayList<>();

    /**
     * Writes a 40 by 30 PNG whose red channel is id times 60 (60, 120, 180 for ids 1 to 3), so
     * each file differs, then adds the matching row with orientation 0; paths keeps the same order
     * as the rows.
     */
    private void picture(long id, long bucket, String album) throws Exception {
        File file = new File(app.getFilesDir(), "IMG_" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb((int) id * 60, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.rows.add(new Object[]{id, file.length(), file.getPath(), bucket, album, file.getName(), 0});
        paths.add(file.getPath());
    }

    @Before
    public void start() throws Exception {
        app = FrameworkTests.init();
        Media.rows.clear();
        // Registered under MediaStore.AUTHORITY, so the activity's queries reach Media instead of
        // a real store.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Ids 1 and 2 share bucket 10 and id 3 is alone in bucket 20.
        picture(1, 10, "Camera");
        picture(2, 10, "Camera");
        picture(3, 20, "Screenshots");
    }

    @Test
    public void picksTwoPhotosAndShowsOne() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The later toast and the "2/2" label show 2 as the selection limit here.
        AlbumActivity.start(caller, 2, 7);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

        GridView grid = album.findViewById(R.id.photo_gridview);
        // The adapter is set later than setup, so the test waits; a count of 3 means pictures from
        // both buckets are listed together.
        FrameworkTests.waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("图库", ((TextView) album.findViewById(R.id.album_title)).getText().toString());

        // ticks the first two pictures; a third is more than asked for
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter build a new cell for each position before its
            // tick box is clicked.
            View cell = grid.getAdapter().getView(i, null, grid);
            cell.findViewById(R.id.photo_item_selected).performClick();
        }
        // Only the third click is refused, so the last toast is the limit message and the label
        // counts two of two.
        assertEquals("您最多选择2张图片", ShadowToast.getTextOfLatestToast());
        TextView done = album.findViewById(R.id.album_done);
        assertEquals("完成(2/2)", done.getText().toString());
        done.performClick();

        // The picks come back under "uriList" in picking order, so the first URI points at the
        // first file written.
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<Uri> picked = shadowOf(album).getResultIntent().getParcelableArrayListExtra("uriList");
        assertEquals(2, picked.size());
        assertEquals(paths.get(0), picked.get(0).getPath());

        // the picture opens full size
        PhotoViewActivity.start(caller, picked.get(1).getPath(), false);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        PhotoView photo = viewer.findViewById(R.id.iv_photo);
        assertNotNull(photo.getDrawable());
        // 40 is the width written in picture, so the viewer shows the file at its own size.
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());
    }
}
