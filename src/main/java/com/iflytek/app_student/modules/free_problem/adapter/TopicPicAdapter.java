/*
 * Pages through topic images in a ViewPager, one full-size ImageView per URL, and reports image
 * taps by page index to an optional OnImageClickListener. Views removed in destroyItem are kept in
 * recycledViews and handed back out by instantiateItem, so a page layout is inflated only when
 * that pool is empty.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.LinkedList;
import java.util.List;

public class TopicPicAdapter extends PagerAdapter {

    /**
     * Pool of detached page views, filled at the end by destroyItem and drained from the front by
     * instantiateItem.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    private Context context;
    private List<String> imageUrls;

    public TopicPicAdapter(Context context,List<String> imageUrls) {
        this.context = context;
        this.imageUrls=imageUrls;
    }

    @Override
    public int getCount() {
        // Zero for both a null and an empty list.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final String imageUrl = imageUrls.get(position);
        View view = null;
        ViewHolder2 holder = null;
        if (recycledViews.size() == 0) {
            view = LayoutInflater.from(context).inflate(AppResources.layout.stu_item_topic_layout, null, false);
            ImageView topicView = view.findViewById(AppResources.id.iv_topic);
            holder = new ViewHolder2();
            holder.ivTopic = topicView;
            view.setTag(holder);
        } else {
            // A pooled view already carries its ViewHolder2 tag, so only the image and the click
            // target need rebinding.
            view = recycledViews.removeFirst();
            holder = (ViewHolder2) view.getTag();
        }
        ImgLoader.INSTANCE.loadImage(imageUrl, holder.ivTopic);
        // The click listener is replaced each time so a reused view reports its new page position;
        // listener is read at tap time and may be null.
        holder.ivTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onClickImg(position);
            }
        });
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must leave the container before it is pooled, because Android refuses to add a
        // view that still has a parent when instantiateItem reuses it.
        container.removeView((View) object);
        recycledViews.add((View) object);
    }

    /**
     * view holder
     */
    public final class ViewHolder2 {
        public ImageView ivTopic;
    }


    public OnImageClickListener getListener() {
        return listener;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public OnImageClickListener listener;
    public interface OnImageClickListener {
        void onClickImg(int pos);
    }

}
