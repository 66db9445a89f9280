/*
 * Orders friends for display: the request banner comes first, then entries by initial letter, then
 * by collated name.
 */
package com.iflytek.elpmobile.study.friends;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 好友申请入口排最前，其余按名字拼音首字母、再按名字排序
 */
public class FriendComparator implements Comparator<Friend> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Friend a, Friend b) {
        boolean bannerA = "APPLY_FRIEND_BANNER".equals(a.mUserRelationType);
        boolean bannerB = "APPLY_FRIEND_BANNER".equals(b.mUserRelationType);
        if (bannerA != bannerB) {
            return bannerA ? -1 : 1;
        }
        // Uses plain string order, so # (code 35) sorts ahead of A (code 65).
        int c = a.getNamePinyinFirstLetter().compareTo(b.getNamePinyinFirstLetter());
        if (c != 0) {
            return c;
        }
        // Null names compare as empty, consistent with getNamePinyinFirstLetter, which maps them
        // to #.
        return collator.compare(a.mUserName == null ? "" : a.mUserName, b.mUserName == null ? "" : b.mUserName);
    }
}
