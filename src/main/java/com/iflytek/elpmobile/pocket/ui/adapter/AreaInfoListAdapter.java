/*
 * Shows one area name per row and reuses rows through a ViewHolder stored as the view's tag. A
 * null list counts as empty, and setData only replaces the list reference without calling
 * notifyDataSetChanged.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.AreaInfo;

import java.util.ArrayList;

public class AreaInfoListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AreaInfo> mAreaInfo = null;

    public AreaInfoListAdapter(Context con, ArrayList<AreaInfo> mAreaInfo) {
        this.mContext = con;
        inflater = LayoutInflater.from(mContext);
        this.mAreaInfo = mAreaInfo;
    }

    @Override
    public int getCount() {
        return mAreaInfo != null ? mAreaInfo.size() : 0;
    }

    @Override
    public AreaInfo getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (mAreaInfo != null && mAreaInfo.size() > position) {
            return mAreaInfo.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given. Its holder is kept in the tag so
        // later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    PocketResources.Layout.pocket_adapter_areainfo_item, null);
            holder.txt_area_name = (TextView) convertView
                    .findViewById(PocketResources.Id.txt_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setViewContext(position, holder);
        return convertView;
    }

    private void setViewContext(int position, ViewHolder holder) {
        holder.txt_area_name.setText(getItem(position).getAreaName());
    }

    public void setData(ArrayList<AreaInfo> areaInfos) {
        this.mAreaInfo = areaInfos;
    }

    public static class ViewHolder {
        TextView txt_area_name;
    }
}
