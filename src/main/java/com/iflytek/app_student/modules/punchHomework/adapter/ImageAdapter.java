/*
 * Shows homework image resources in a RecyclerView, loading each resourcePath with ImgLoader and a
 * default drawable for loading and failure. A tap opens ImagePreviewActivity with every image path
 * and the tapped index, so the preview can page through the whole set.
 */
package com.iflytek.app_student.modules.punchHomework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.ImagePreviewActivity;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeworkDetailResponse.HomeworkResult.HomeworkResource> items;
    /**
     * Built once in the constructor in the same order as items, so one position indexes both.
     * Later changes to items are not reflected here.
     */
    private List<String> paths;

    public ImageAdapter(List<HomeworkDetailResponse.HomeworkResult.HomeworkResource> items) {
        this.items = items;
        paths = new ArrayList<>();
        for (HomeworkDetailResponse.HomeworkResult.HomeworkResource item : this.items) {
            paths.add(item.resourcePath);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply layout params from the item
        // root.
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.hw_stu_item_punch_resource, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder viewHolder = (ImageViewHolder) holder;
        HomeworkDetailResponse.HomeworkResult.HomeworkResource resource = items.get(position);
        ImgLoader.INSTANCE.loadImage(resource.resourcePath, AppResources.BackgroundResources.hw_stu_res_default, AppResources.BackgroundResources.hw_stu_res_default, viewHolder.iv_pic);
        viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast always holds because the constructor creates paths as an ArrayList.
                ImagePreviewActivity.start(viewHolder.itemView.getContext(), (ArrayList<String>) paths, position);
            }
        });
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;

        private ImageViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(AppResources.id.iv_pic);
        }
    }
}
