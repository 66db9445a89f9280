/*
 * Holds one entry of the friends list (a friend, a letter separator or the request banner, told
 * apart by mUserRelationType) and works out the letter its name is grouped under. It implements
 * Serializable, so instances can be stored in a Bundle.
 */
package com.iflytek.elpmobile.study.friends;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

/**
 * 好友（或列表中的分隔行、好友申请入口）
 * mUserRelationType：friend 好友，LIST_SEPARATOR 字母分隔行（名字为字母），APPLY_FRIEND_BANNER 好友申请入口
 */
public class Friend implements Serializable {

    /** 各拼音首字母对应的第一个汉字（按拼音排序） */
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥仨它穵夕丫帀";
    /**
     * Index-aligned with BOUNDARIES: the letter at i belongs to names that sort at or after the
     * boundary at i and before the boundary at i+1.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public String mUserAvatarUrl;
    public String mUserCode;
    public String mUserId;
    public String mUserName;
    public String mUserRelationType;

    public Friend(String avatarUrl, String code, String userId, String name, String relationType) {
        mUserAvatarUrl = avatarUrl;
        mUserCode = code;
        mUserId = userId;
        mUserName = name;
        mUserRelationType = relationType;
    }

    /**
     * 名字第一个字的拼音首字母（大写），取不到时为 #
     */
    public String getNamePinyinFirstLetter() {
        if (mUserName == null || mUserName.length() == 0) {
            return "#";
        }
        char c = mUserName.charAt(0);
        // Latin initials skip the collator and are just upper-cased.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        // Only the first UTF-16 unit is checked; non-Han characters such as digits fall back to #.
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return "#";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        String s = String.valueOf(c);
        // Scans from the last boundary downward, so the first boundary the character sorts at or
        // after gives its letter; a character that sorts before every boundary gets #.
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }
}
