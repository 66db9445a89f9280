/*
 * A three-column grid showing bitmaps, each in a PictureWithCancelView, that grows to its full
 * content height instead of scrolling. The view and its private adapter share one ArrayList, so
 * addPictures appends to it and a cancel tap removes from it, each followed by
 * notifyDataSetChanged. The listener hears onPicturesChanged after additions and onPictureRemoved
 * after removals.
 */
package com.iflytek.elpmobile.study.errorbook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;

public class PictureContainerView extends GridView {

    private Context context;

    /**
     * The same list object is handed to the adapter, so it must be changed in place and never
     * reassigned, or the grid would stop reflecting it.
     */
    private ArrayList<Bitmap> pictures;
    private PictureAdapter adapter;

    public PictureChangeListener listener;

    public PictureContainerView(Context context) {
        this(context, null);
    }

    public PictureContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setNumColumns(3);
        int spaceSize = (int) context.getResources().getDimension(AppResources.dimen.px7);
        setVerticalSpacing(spaceSize);
        setHorizontalSpacing(spaceSize);
        setGravity(Gravity.CENTER);
        pictures = new ArrayList<>();
        adapter = new PictureAdapter(pictures);
        setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expand to full height so the grid does not scroll inside a scrolling parent
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits; AT_MOST with this bound lets GridView measure every row and report its whole
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addPictures(ArrayList<Bitmap> pictures) {
        this.pictures.addAll(pictures);
        adapter.notifyDataSetChanged();

        // Additions only call onPicturesChanged; removals call onPictureRemoved instead.
        if (listener != null) {
            listener.onPicturesChanged();
        }
    }

    public ArrayList<Bitmap> getPictures() {
        // A non-empty list comes back as a shallow copy that callers can change without affecting
        // the grid; an empty list comes back as the internal list itself.
        return pictures.size() == 0 ? pictures : (ArrayList<Bitmap>) pictures.clone();
    }

    public int getPictureCount() {
        return pictures.size();
    }

    public void setListener(PictureChangeListener listener) {
        this.listener = listener;
    }

    public interface PictureChangeListener {
        void onPicturesChanged();
        void onPictureRemoved(int position);
    }

    private class PictureAdapter extends BaseAdapter {

        private ArrayList<Bitmap> pictures;

        public PictureAdapter(ArrayList<Bitmap> pictures) {
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Bitmap pic = pictures.get(position);
            // A new cell is built on every call and convertView is not reused.
            PictureWithCancelView pv = new PictureWithCancelView(context);
            pv.setBitmap(pic);
            pv.setCancelListener(new PictureWithCancelView.OnCancelListener() {
                @Override
                public void onCancel() {
                    // position is the one captured when this cell was built; notifyDataSetChanged
                    // then rebuilds every cell, so the remaining cells get fresh positions. The
                    // cell has already recycled its bitmap before this callback runs.
                    removePicture(position);
                    if (listener != null) {
                        listener.onPictureRemoved(position);
                    }
                }
            });
            return pv;
        }

        private void removePicture(int position) {
            pictures.remove(position);
            notifyDataSetChanged();
        }
    }
}
