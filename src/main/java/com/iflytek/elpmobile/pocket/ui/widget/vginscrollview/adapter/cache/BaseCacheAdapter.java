/*
 * Caches item ViewHolders by layout so that views removed from a parent can be reused instead of
 * inflated again. getViewHolderByType takes a cached holder or inflates a new one and tags its
 * view with that holder. recycleView and recycleViews detach views and return their holders to
 * mViewCache, so recycleViews relies on every child carrying that tag.
 */
package com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.cache;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.widget.vginscrollview.adapter.base.BaseAdapter;

import java.util.List;

public abstract class BaseCacheAdapter<T> extends BaseAdapter<T> {
    protected IViewCache mViewCache = new ViewCacheImpl();

    public BaseCacheAdapter(Context context, List datas) {
        super(context, datas);
    }

    public BaseCacheAdapter(Context context) {
        super(context);
    }

    /**
     * The type is a layout resource id. It keys the cache lookup, and it is the layout inflated
     * when the cache has no holder for it.
     */
    public ViewHolder getViewHolderByType(ViewGroup parent, int type) {
        ViewHolder vh = mViewCache.get(type);
        if (vh == null) {
            Log.d("TAG", "创建");
            View itemView = mInflater.inflate(type, parent, false);
            vh = new ViewHolder(itemView, type);
            itemView.setTag(PocketResources.Id.zxt_tag_vh, vh);
        } else {
            Log.d("TAG", "复用");
        }
        return vh;
    }

    @Override
    public void recycleView(ViewGroup parent, ViewHolder vh) {
        parent.removeView(vh.itemView);
        mViewCache.put(vh);
    }

    @Override
    public void recycleViews(ViewGroup parent) {
        if (parent != null) {
            int childCount = parent.getChildCount();
            if (childCount > 0) {
                // Walking from the last child down keeps the remaining indices valid while
                // recycleView removes each child from the parent.
                for (int i = childCount - 1; i >= 0; i--) {
                    View v = parent.getChildAt(i);
                    ViewHolder vh = (ViewHolder) v.getTag(PocketResources.Id.zxt_tag_vh);
                    recycleView(parent, vh);
                }
            }
        }
    }
}
