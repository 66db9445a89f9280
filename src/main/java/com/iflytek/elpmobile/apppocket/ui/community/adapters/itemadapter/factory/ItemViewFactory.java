/*
 * Creates the three parts of a thread row. The methods are overloaded on the part's enum type, so
 * the type of the argument selects which part class is built. Each overload returns one view class
 * whatever the enum value.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.factory;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.AbstractItemView;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.BottomActionItemView;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.ContentItemView;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget.UserHeadItemView;
import com.iflytek.elpmobile.apppocket.ui.community.model.Board;

/**
 * 按类型创建帖子条目的各部分
 */
public class ItemViewFactory {

    /**
     * Header part. The showbar and board arguments are accepted but not passed on.
     */
    public static AbstractItemView createItemView(Context context, CommunityItemViewHelpler.HeadType type,
                                                  ItemListener itemListener, boolean showbar, Board board) {
        return new UserHeadItemView(context, type, itemListener);
    }

    /**
     * The content part receives readStates so it can grey out titles of read rows.
     */
    public static AbstractItemView createItemView(Context context, CommunityItemViewHelpler.ContentType type,
                                                  ItemListener itemListener, SparseBooleanArray readStates, boolean showbar) {
        return new ContentItemView(context, type, itemListener, readStates);
    }

    /**
     * Action bar part. As with the header, showbar and board are not passed on.
     */
    public static AbstractItemView createItemView(Context context, CommunityItemViewHelpler.BottomType type,
                                                  ItemListener itemListener, boolean showbar, Board board) {
        return new BottomActionItemView(context, type, itemListener);
    }
}
