/*
 * Base item view that supplies a default community icon bitmap to its subclasses.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;

public abstract class DefaultIconItemView<T> extends AbstractItemView {
    private Bitmap mDefaultIcon = null;

    public DefaultIconItemView(Context context, Object type, ItemListener itemListener) {
        super(context, type, itemListener);
    }

    protected Bitmap getDefaultIcon() {
        // Loaded on first request and kept for the life of this view, so each instance decodes the
        // drawable at most once.
        if (mDefaultIcon == null) {
            mDefaultIcon = DefaultImageLoader.loadBitmap(getContext(), R.drawable.community_default_icon);
        }
        return mDefaultIcon;
    }
}
