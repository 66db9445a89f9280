/*
 * Shows learning center menu entries in a RecyclerView, each row with an icon loaded through
 * Universal Image Loader and a title. Binding stores the menu entry as the icon view's tag. A tap
 * on the row's container reads that tag back and hands it to the OnMenuClickListener. Each holder
 * receives the listener when it is created, so setOnMenuClickListener must be called before
 * holders exist for them to report clicks.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心菜单适配器
 */
public class LearningMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater = null;
    /**
     * The constructor replaces this initializer with the caller's list, and getItemCount treats a
     * null list as empty.
     */
    private List<LearningCenterMenu> menus = new ArrayList<LearningCenterMenu>();
    private Context context;
    /**
     * 图标显示配置
     */
    private DisplayImageOptions options;
    private OnMenuClickListener listener;

    public LearningMenuAdapter(Context context, List<LearningCenterMenu> menus) {
        this.context = context;
        this.menus = menus;
        this.inflater = LayoutInflater.from(context);
        // One options object is shared by every row. It shows the same blank drawable while
        // loading, for an empty URI and on failure, caches images in memory and on disk, and
        // decodes to RGB_565 at two bytes per pixel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearningCenterMenu menu = menus.get(position);
        MenuViewHolder p = (MenuViewHolder)holder;
        //设置获取的实体数据或者说给item控件设置监听以及设置Tag等
        ImageLoader.getInstance().displayImage(menu.icon, p.icon, options);
        p.name.setText(menu.title);

        // This tag is exactly what the click handler reports, so it is reset on every bind to keep
        // recycled holders pointing at the right menu.
        p.icon.setTag(menu);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.more_resource_content_item, parent, false);
        // The listener is copied into the holder at creation, so changing it later does not reach
        // holders that already exist.
        MenuViewHolder holder = new MenuViewHolder(view, listener);
        holder.icon = (ImageView)view.findViewById(R.id.content_item_icon);
        holder.name = (TextView)view.findViewById(R.id.content_item_name);
        return holder;
    }

    @Override
    public int getItemCount() {
        return menus != null ? menus.size() : 0;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(LearningCenterMenu menu);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView icon;
        TextView name;
        private OnMenuClickListener listener;
        public MenuViewHolder(View itemView, OnMenuClickListener listener) {
            super(itemView);
            this.listener = listener;

            // Clicks are registered only on the container view.
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when no listener was set.
            if(listener != null){
                if(view.getId() == R.id.container){
                    listener.onMenuClick((LearningCenterMenu)icon.getTag());
                }
            }
        }
    }
}
