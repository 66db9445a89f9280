/*
 * Image picker that lists device photos by album, lets the user select up to a limit and returns
 * the chosen files to the caller. LoadImagesTask queries MediaStore off the main thread, and
 * loadAlbums groups the rows into albumMap: one entry per bucket plus a combined gallery entry
 * that always sorts first. The screen switches between a thumbnail grid and a ViewPager preview of
 * either the current album or the selection so far. selectedImages is the one shared selection
 * that grid cells, preview pages and the done and preview buttons all read.
 */
package com.iflytek.elpmobile.framework.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleView;
    private ImageView changeDirButton;

    private TextView doneButton;
    private TextView previewButton;

    private ViewPager previewPager;
    private PreviewAdapter previewAdapter;
    private ImageView previewSelectButton;

    private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private CompositionPopWindow dirPopWindow;

    private LoadImagesTask loadTask;

    /**
     * Keyed by MediaStore bucket id and kept sorted by key, so valueAt(i) returns albums in key
     * order and the gallery entry under Long.MIN_VALUE is always index 0.
     */
    private LongSparseArray<AlbumInfo> albumMap = new LongSparseArray<AlbumInfo>();
    /**
     * Index into albumMap, used with valueAt, not a bucket id. It selects the album shown in grid
     * mode and in single preview.
     */
    private int currentDirIndex;

    private int maxSelectNum;
    /**
     * Kept in the order of selection, which the multi-select result preserves. It holds the same
     * ItemImageInfo instances as the album lists.
     */
    private ArrayList<ItemImageInfo> selectedImages = new ArrayList<ItemImageInfo>();

    private final static int MODE_GRID = 0;
    private final static int MODE_SINGLE_PREVIEW = 1;
    private final static int MODE_PREVIEW = 2;

    /**
     * MODE_GRID shows thumbnails, MODE_SINGLE_PREVIEW pages through every image of the current
     * album, and MODE_PREVIEW pages through a snapshot of selectedImages.
     */
    private int mode = MODE_GRID;

    /**
     * The limit travels as the "maxSelectNum" extra. loadImages reads it back with a default of 1,
     * which also selects the single-URI result form.
     */
    public static final void start(Activity context, int maxSelectNum, int requestCode) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, AlbumActivity.class);
            intent.putExtra("maxSelectNum", maxSelectNum);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_album);
        initViews();

        // The grid adapter is created only once loading finishes, so anything that uses
        // photoAdapter must run after loadAlbums.
        loadImages();
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(AppResources.ResId.album_title_layout);
        backButton = (ImageView) findViewById(AppResources.ResId.album_back);
        titleView = (TextView) findViewById(AppResources.ResId.album_title);
        changeDirButton = (ImageView) findViewById(AppResources.ResId.album_change_dir);
        doneButton = (TextView) findViewById(AppResources.ResId.album_done);
        previewButton = (TextView) findViewById(AppResources.ResId.album_preview);

        backButton.setOnClickListener(this);
        findViewById(AppResources.ResId.album_choose_container).setOnClickListener(this);

        photoGrid = (GridView) findViewById(AppResources.ResId.photo_gridview);
        photoGrid.setNumColumns(AlbumConfig.getThumbNumColumn());
        photoGrid.setColumnWidth(AlbumConfig.getAlbumItemWidth());
        photoGrid.setVerticalSpacing(AlbumConfig.getVerticalSpace());
        photoGrid.setHorizontalSpacing(AlbumConfig.getHorizontalSpace());
        photoGrid.setOnItemClickListener(this);

        previewPager = (ViewPager) findViewById(AppResources.ResId.album_preview_viewpager);
        previewSelectButton = (ImageView) findViewById(AppResources.ResId.album_preview_select);
        previewPager.setOnPageChangeListener(this);
        previewSelectButton.setOnClickListener(this);
    }

    private void loadImages() {
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);

        loadTask = new LoadImagesTask();
        loadTask.execute();
    }

    class PhotoGridAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getImageInfo(position);
        }

        @Override
        public int getCount() {
            // Returns 0 while albumMap holds no entry at currentDirIndex, for example before the
            // first load, so the grid shows nothing instead of indexing past the end.
            return albumMap.size() > currentDirIndex ? albumMap.valueAt(
                        currentDirIndex).getPhotoSize()
                    : 0;
        }

        public ItemImageInfo getImageInfo(int position) {
            return albumMap.valueAt(currentDirIndex).getImageInfoByIndex(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(
                        AppResources.LayoutRes.album_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AlbumConfig
                        .getAlbumItemWidth(), AlbumConfig.getAlbumItemHeight()));
            }

            ImageView photoImg = (ImageView) convertView
                    .findViewById(AppResources.ResId.photo_item_img);
            ImageView photoSelected = (ImageView) convertView
                    .findViewById(AppResources.ResId.photo_item_selected);
            ImageView photoCover = (ImageView) convertView
                    .findViewById(AppResources.ResId.photo_item_cover);

            // The image and the check mark take the clicks themselves. onClick tells them apart by
            // view id and gets the grid position from the TAG_KEY_POSITION tag set below.
            photoImg.setOnClickListener(AlbumActivity.this);
            photoSelected.setOnClickListener(AlbumActivity.this);

            ItemImageInfo itemInfo = getImageInfo(position);

            Object imgIdTag = photoImg.getTag(AppResources.ResId.TAG_KEY_IMAGE_ID);
            // A recycled cell that already shows this image id keeps its bitmap. Otherwise the old
            // picture is cleared first, so a stale thumbnail does not show while the new one
            // loads.
            if (imgIdTag == null || ((Long) imgIdTag).longValue() != itemInfo.getImageId()) {
                photoImg.setImageDrawable(null);

                displayImage(photoImg, itemInfo.getFilePath(), AlbumConfig.getAlbumItemWidth(),
                        AlbumConfig.getAlbumItemHeight(), true, new ThumbnailProcessor());
            }

            photoSelected
                    .setImageResource(isSelected(itemInfo.getImageId()) ? AppResources.DrawableRes.album_selected
                            : AppResources.DrawableRes.album_unselected);
            // The check mark and the cover both follow selectedImages, so notifyDataSetChanged is
            // enough to redraw the selection state.
            photoCover.setVisibility(isSelected(itemInfo.getImageId()) ? View.VISIBLE : View.GONE);

            photoSelected.setTag(AppResources.ResId.TAG_KEY_POSITION, position);
            photoImg.setTag(AppResources.ResId.TAG_KEY_POSITION, position);
            photoImg.setTag(AppResources.ResId.TAG_KEY_IMAGE_ID, itemInfo.getImageId());

            return convertView;
        }
    }

    /**
     * Scales each axis separately to exactly one grid cell. A 714x872 bitmap in a 357x436 cell
     * gets factors 0.5 and 0.5, and other aspect ratios are stretched.
     */
    class ThumbnailProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(Bitmap bitmap) {
            return BitmapUtils2.scaleBitmap(bitmap, (float) AlbumConfig
                            .getAlbumItemWidth()
                            / bitmap.getWidth(), (float) AlbumConfig
                            .getAlbumItemHeight()
                            / bitmap.getHeight());
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == AppResources.ResId.album_back) {
            goBack();

        } else if (vid == AppResources.ResId.album_choose_container) {
            // The popup is created on first use and reused. Each show rebuilds the labels as
            // name(count), so the counts stay current.
            if (dirPopWindow == null) {
                dirPopWindow = new CompositionPopWindow(this, 0);
            }

            if (dirPopWindow.isShowing()) {
                dirPopWindow.close();

            } else {
                String[] albums = new String[albumMap.size()];
                for (int i = 0; i < albumMap.size(); i++) {
                    albums[i] = albumMap.valueAt(i).getAlbumName() + "("
                            + albumMap.valueAt(i).getPhotoSize() + ")";
                }

                dirPopWindow.show(titleLayout, albums, currentDirIndex, this);
            }

        } else if (vid == AppResources.ResId.album_done) {
            confirmSelection();

        } else if (vid == AppResources.ResId.album_preview) {
            // Preview always opens on the first selected image, because switchMode has just built
            // the pager from selectedImages.
            switchMode(MODE_PREVIEW);
            previewPager.setCurrentItem(0);

        } else if (vid == AppResources.ResId.photo_item_img) {
            switchMode(MODE_SINGLE_PREVIEW);
            // The grid position doubles as the pager position because single preview pages through
            // the same album list in the same order.
            previewPager.setCurrentItem((Integer) v
                    .getTag(AppResources.ResId.TAG_KEY_POSITION));

        } else if (vid == AppResources.ResId.photo_item_selected) {
            toggleSelect((ImageView) v, (Integer) v
                    .getTag(AppResources.ResId.TAG_KEY_POSITION));
        } else if (vid == AppResources.ResId.album_preview_select) {
            // Here the position is the pager page, which toggleSelect resolves through
            // previewAdapter.
            toggleSelect(previewSelectButton, previewPager.getCurrentItem());
        }
    }

    /**
     * Receives the album picked in the popup. The position is used directly as currentDirIndex, so
     * popup rows must follow albumMap order, as the label array in onClick does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dirPopWindow != null && dirPopWindow.isShowing()) {
            dirPopWindow.close();
        }

        this.currentDirIndex = position;
        photoAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the select button and the n/m title in step with the page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {
        ItemImageInfo imgInfo = previewAdapter.getItemInfo(position);
        previewSelectButton
                .setImageResource(isSelected(imgInfo.getImageId()) ? AppResources.DrawableRes.album_selected
                        : AppResources.DrawableRes.album_unselected);

        updateTitle();
    }

    class PreviewAdapter extends PagerAdapter {
        private ArrayList<ItemImageInfo> items;

        public PreviewAdapter(ArrayList<ItemImageInfo> items) {
            // Copies the list so that deselecting in MODE_PREVIEW does not shrink the pager under
            // its current page. Removed items stay listed until the mode is rebuilt.
            this.items = new ArrayList<ItemImageInfo>(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ItemImageInfo getItemInfo(int position) {
            return items.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView img = new ImageView(AlbumActivity.this);
            ItemImageInfo imgInfo = getItemInfo(position);

            // Full-size pages skip the memory cache and the thumbnail processor.
            displayImage(img, imgInfo.getFilePath(), OSUtils.getScreenHeight(),
                    OSUtils.getScreenWidth(), false, null);

            container.addView(img, 0);
            return img;
        }
    }

    /**
     * Preview modes build a new PreviewAdapter on each switch, so the pager reflects the album or
     * selection as it was at that moment. Every switch ends in updateTitle.
     */
    public void switchMode(int mode) {
        this.mode = mode;

        switch (mode) {
            case MODE_GRID:
                previewPager.setVisibility(View.GONE);
                previewSelectButton.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
                changeDirButton.setVisibility(View.VISIBLE);

                // Redraws check marks and covers for selections changed while previewing.
                photoAdapter.notifyDataSetChanged();
                break;
            case MODE_SINGLE_PREVIEW:
            case MODE_PREVIEW: {
                previewPager.setVisibility(View.VISIBLE);
                previewSelectButton.setVisibility(View.VISIBLE);

                previewAdapter = new PreviewAdapter(
                        (mode == MODE_SINGLE_PREVIEW) ? albumMap.valueAt(currentDirIndex)
                                .getAllImageInfo() : selectedImages);

                previewPager.setAdapter(previewAdapter);

                // Requires a non-empty list. MODE_PREVIEW is reachable only once something is
                // selected, because updatePreviewButton removes the listener when selectedImages
                // is empty, and single preview starts from a tapped thumbnail.
                ItemImageInfo imgInfo = previewAdapter.getItemInfo(0);
                previewSelectButton
                        .setImageResource(isSelected(imgInfo.getImageId()) ? AppResources.DrawableRes.album_selected
                                : AppResources.DrawableRes.album_unselected);

                photoGrid.setVisibility(View.GONE);
                previewButton.setVisibility(View.GONE);
                changeDirButton.setVisibility(View.GONE);
                break;
            }
        }

        updateTitle();
    }

    private void updateTitle() {
        if (mode == MODE_GRID) {
            titleView.setText(albumMap.valueAt(currentDirIndex).getAlbumName());

        } else {
            // Shows a 1-based page count, so page index 2 of 5 reads 3/5.
            titleView.setText((previewPager.getCurrentItem() + 1) + "/"
                    + previewAdapter.getCount());
        }
    }

    private void updateDoneButton() {
        // With nothing selected the button has no listener, so tapping it does nothing. It also
        // starts without one until the first selection.
        if (selectedImages.size() == 0) {
            doneButton.setText("完成");
            doneButton.setBackgroundColor(Color.parseColor("#dcdcdc"));
            doneButton.setOnClickListener(null);

        } else {
            doneButton.setOnClickListener(this);
            doneButton.setBackgroundResource(AppResources.DrawableRes.friends_apply_add_friend_selector);
            // With a limit of 1 the label keeps its plain text. With a limit of 9 and 2 picked it
            // reads 完成(2/9).
            if (maxSelectNum > 1) {
                doneButton.setText("完成(" + selectedImages.size() + "/" + maxSelectNum + ")");
            }
        }
    }

    private void updatePreviewButton() {
        previewButton.setOnClickListener(selectedImages.size() == 0 ? null : this);
        previewButton
                .setTextColor(selectedImages.size() == 0 ? Color.parseColor("#dcdcdc") : Color
                        .parseColor("#5acab6"));
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        if (mode == MODE_GRID) {
            finish();
        } else {
            switchMode(MODE_GRID);
        }
    }

    private void confirmSelection() {
        // With no selection the activity finishes without setResult, so the caller receives
        // RESULT_CANCELED and no data.
        if (selectedImages.size() > 0) {
            Intent intent = new Intent();

            // A limit of 1 returns the file URI as the intent data. Any other limit returns all
            // selected file URIs, in order, under "uriList", even if only one was picked.
            if (maxSelectNum == 1) {
                Uri imgUri = Uri.fromFile(new File(selectedImages.get(0).getFilePath()));
                intent.setData(imgUri);

            } else {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < selectedImages.size(); i++) {
                    uris.add(Uri.fromFile(new File(selectedImages.get(i).getFilePath())));
                }

                intent.putParcelableArrayListExtra("uriList", uris);
            }

            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    private void toggleSelect(ImageView selectImg, int position) {
        // The same position means a grid cell in grid mode and a pager page otherwise, so the list
        // it indexes follows the current mode.
        ItemImageInfo thisImgInfo = mode == MODE_GRID ? albumMap.valueAt(currentDirIndex)
                .getImageInfoByIndex(position) : previewAdapter.getItemInfo(position);

        // The cover sits in the same cell as the check mark. In preview modes there is no cell to
        // update, and the grid catches up on the notifyDataSetChanged when it returns to grid
        // mode.
        ImageView photoCover = mode == MODE_GRID ? (ImageView) ((View) selectImg.getParent())
                .findViewById(AppResources.ResId.photo_item_cover) : null;

        if (isSelected(thisImgInfo.getImageId())) {
            // The entry found by id here is this same ItemImageInfo instance, since every album
            // list and the pager copy hold the objects created in loadAlbums.
            selectedImages.remove(thisImgInfo);
            selectImg.setImageResource(AppResources.DrawableRes.album_unselected);
            if (photoCover != null) {
                photoCover.setVisibility(View.GONE);
            }

        } else {
            // At the limit, a further pick only shows a toast. With a limit of 9, the tenth tap
            // leaves the selection unchanged.
            if (selectedImages.size() >= maxSelectNum) {
                Toast.makeText(this, "您最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();

            } else {
                selectedImages.add(thisImgInfo);
                selectImg.setImageResource(AppResources.DrawableRes.album_selected);
                if (photoCover != null) {
                    photoCover.setVisibility(View.VISIBLE);
                }
            }
        }

        updateDoneButton();
        updatePreviewButton();
    }

    private boolean isSelected(long imgId) {
        // Matches by MediaStore image id with a linear scan, which runs for every visible cell on
        // each redraw.
        for (ItemImageInfo ii : selectedImages) {
            if (ii.getImageId() == imgId) {
                return true;
            }
        }

        return false;
    }

    class LoadImagesTask extends AsyncTask<Void, Integer, Cursor> {

        /**
         * The query runs off the main thread, and onPostExecute builds the albums back on the main
         * thread, where views may be touched.
         */
        @Override
        protected Cursor doInBackground(Void... params) {
            return queryImages(params);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            onCursorLoaded(result);
        }

        protected Cursor queryImages(Void... params) {
            // loadAlbums reads columns by index (0 id, 1 size, 2 path, 3 bucket id, 4 bucket name,
            // 6 orientation), so this order must not change.
            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.ORIENTATION};

            // Sorts by newest modification first, with date added and id breaking ties, so every
            // album lists its images newest first.
            return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC, "
                            + MediaStore.Images.Media.DATE_ADDED + " DESC, "
                            + MediaStore.Images.Media._ID + " DESC");

        }

        protected void onCursorLoaded(Cursor cursor) {
            if (cursor != null) {
                loadAlbums(cursor);

            } else {
                // A null cursor is treated as a failed query: the picker shows a toast and closes
                // without a result.
                CustomToast.show(AlbumActivity.this, "获取图片列表失败", Toast.LENGTH_SHORT);
                finish();
            }
        }
    }

    private void loadAlbums(Cursor cursor) {
        // Rebuilds from scratch. The gallery entry under Long.MIN_VALUE sorts before every real
        // bucket id and collects every accepted image.
        albumMap.clear();

        AlbumInfo galleryInfo = new AlbumInfo(Long.MAX_VALUE, "图库");
        albumMap.put(Long.MIN_VALUE, galleryInfo);

        while (cursor.moveToNext()) {
            String filePath = cursor.getString(2);
            // A row is skipped when its path is null, when the file no longer exists, or when its
            // bounds give no positive size.
            if (filePath == null) {
                continue;
            }

            File file = new File(filePath);
            if (!file.exists()) {
                continue;
            }

            BitmapFactory.Options opts = BitmapUtils2.getBitmapOptions(filePath);
            if (opts.outHeight <= 0 || opts.outWidth <= 0) {
                continue;
            }

            long bucketId = cursor.getLong(3);
            // The first image seen in a bucket creates that bucket's album, named from column 4.
            AlbumInfo info = albumMap.get(bucketId);
            if (info == null) {
                info = new AlbumInfo(bucketId, cursor.getString(4));
                albumMap.put(bucketId, info);
            }

            ItemImageInfo item = new ItemImageInfo(cursor.getLong(0),
                    filePath, cursor.getLong(1), String.valueOf(cursor.getInt(6)));

            // The same item object goes into its bucket and into the gallery, so a selection stays
            // consistent across both.
            info.addImageInfo(item);
            galleryInfo.addImageInfo(item);
        }

        cursor.close();

        photoAdapter = new PhotoGridAdapter();
        photoGrid.setAdapter(photoAdapter);

        currentDirIndex = 0;
        switchMode(MODE_GRID);
    }

    private void displayImage(ImageView imgView, String url, int maxImgWidth, int maxImgHeight,
                               boolean cache, BitmapProcessor bitmapProcessor) {
        // Chooses the scale type from the image bounds. Images smaller than the screen in both
        // directions are centered without enlarging, and larger ones are fitted to the view.
        BitmapFactory.Options opts = BitmapUtils2.getBitmapOptions(url);
        // 如果原图尺寸小于屏幕尺寸,直接居中显示
        if (opts.outWidth < OSUtils.getScreenWidth()
                && opts.outHeight < OSUtils.getScreenHeight()) {
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        } else {
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, and the sample size is chosen against the
        // screen size, which lowers the memory each decoded bitmap takes.
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodingOptions.inSampleSize = BitmapUtils2.calculateInSampleSize(url,
                OSUtils.getScreenWidth(), OSUtils.getScreenHeight());

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .decodingOptions(decodingOptions)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY);

        if (bitmapProcessor != null) {
            builder.preProcessor(bitmapProcessor);
        }

        // The loader takes scheme-prefixed URIs, so the plain file path is wrapped in the file
        // scheme first.
        url = ImageDownloader.Scheme.FILE.wrap(url);
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imgView), builder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.debug(AlbumActivity.class.getSimpleName(), "onDestroy run");

        // Clears the whole shared ImageLoader memory cache, not just this screen's entries, to
        // release the thumbnails cached by the grid.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
