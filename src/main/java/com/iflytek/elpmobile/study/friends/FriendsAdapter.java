/*
 * Turns a list of Friend entries into three row kinds chosen by mUserRelationType: letter
 * separators, the request banner and ordinary friend rows. getItemViewType decides the kind,
 * getView builds or reuses the matching view, and separators are disabled so they cannot be
 * clicked. The caller's list is stored rather than copied, so the caller's changes show up after
 * notifyDataSetChanged.
 */
package com.iflytek.elpmobile.study.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.friends.widget.FriendsFunctionBanner;

import java.util.ArrayList;

/**
 * 好友列表：字母分隔行、好友申请入口和好友行
 */
public class FriendsAdapter extends BaseAdapter {

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, as ListView requires.
     */
    private static final int TYPE_FRIEND = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_BANNER = 2;

    private final Context context;
    private final ArrayList<Friend> friends;
    private final int defaultIconResId;

    public FriendsAdapter(Context context, ArrayList<Friend> friends, int defaultIconResId) {
        this.context = context;
        this.friends = friends;
        this.defaultIconResId = defaultIconResId;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three type constants above.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any relation other than the two markers, including null, renders as a friend row.
        String type = friends.get(position).mUserRelationType;
        if ("LIST_SEPARATOR".equals(type)) {
            return TYPE_SEPARATOR;
        } else if ("APPLY_FRIEND_BANNER".equals(type)) {
            return TYPE_BANNER;
        }
        return TYPE_FRIEND;
    }

    @Override
    public boolean isEnabled(int position) {
        // Separator rows cannot be clicked or selected.
        return getItemViewType(position) != TYPE_SEPARATOR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Friend friend = friends.get(position);
        switch (getItemViewType(position)) {
            case TYPE_SEPARATOR: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.study_lib_friends_separator, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.friends_separator_text)).setText(friend.mUserName);
                return convertView;
            }
            case TYPE_BANNER: {
                if (convertView == null) {
                    convertView = new FriendsFunctionBanner(context);
                }
                FriendsFunctionBanner banner = (FriendsFunctionBanner) convertView;
                // Banner rows carry their title in mUserName and their count in mUserCode.
                banner.setTitle(friend.mUserName);
                int count = 0;
                try {
                    // A non-numeric or null code fails to parse and gives 0; for example, 3 shows
                    // a count of 3 while abc shows 0.
                    count = Integer.parseInt(friend.mUserCode);
                } catch (NumberFormatException e) {
                    count = 0;
                }
                banner.setTipCount(count);
                return convertView;
            }
            default: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.study_lib_friends_item, parent, false);
                }
                ImageView icon = (ImageView) convertView.findViewById(R.id.friend_icon);
                ((TextView) convertView.findViewById(R.id.friend_name)).setText(friend.mUserName);
                ((TextView) convertView.findViewById(R.id.friend_code)).setText(friend.mUserCode);
                // Reset to the default first, so a recycled row never shows the previous friend's
                // avatar while the new one loads or when there is no URL.
                icon.setImageResource(defaultIconResId);
                // A null or empty URL keeps the default icon.
                if (friend.mUserAvatarUrl != null && friend.mUserAvatarUrl.length() > 0) {
                    ImageLoader2.displayImage(friend.mUserAvatarUrl, icon, ImageLoader2.createOptions(defaultIconResId));
                }
                return convertView;
            }
        }
    }
}
