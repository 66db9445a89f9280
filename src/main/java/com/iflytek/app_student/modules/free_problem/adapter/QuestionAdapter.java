/*
 * Shows question images from a list of URLs, one ImageView per row, and opens a full-screen
 * preview of that single image when it is tapped. setImageUrls replaces the list and triggers a
 * redraw. getCount reports zero while no list is set, so getView is only asked for positions
 * inside the list.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Stores the given list reference and asks attached views to rebind; later changes made to the
     * same list show only after another notify.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    private List<String> imageUrls;

    public QuestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // Inflates a row only when no recycled view is offered; otherwise it reuses the ImageView
        // cached in the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(AppResources.layout.stu_question_item, parent, false);
            holder.img = convertView.findViewById(AppResources.id.img_question);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // Empty or null URLs are never passed to the image loader.
        if(!TextUtils.isEmpty(imageUrls.get(position))){
            ImgLoader.INSTANCE.loadImage(imageUrls.get(position), holder.img);
        }
        // The listener is replaced on every bind so that a reused view previews the URL of its
        // current position; the preview receives a one-element array.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(context,new String[]{imageUrls.get(position)});
            }
        });
        return convertView;
    }

    class ViewHolder2 {
        private ImageView img;
    }
}
