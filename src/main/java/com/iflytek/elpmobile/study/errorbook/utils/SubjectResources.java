/*
 * Maps subject code strings to two sets of drawable resource ids, the ic_errorbook icons and the
 * img_ images, and falls back to a default for unknown codes. Both tables are filled once in the
 * static initializer and only read afterwards.
 */
package com.iflytek.elpmobile.study.errorbook.utils;

import com.iflytek.elpmobile.AppResources;

import java.util.HashMap;

public class SubjectResources {
    private static final String CHINESE_CODE = "01";
    private static final String MATH_CODE = "02";
    private static final String ENGLISH_CODE = "03";
    private static final String PHYSICAL_CODE = "05";
    private static final String CHEMICAL_CODE = "06";
    private static final String BIOLOGICAL_CODE = "13";
    private static final String POLITICAL_CODE = "27";
    private static final String HISTORY_CODE = "12";//历史学科code
    private static final String GEOGRAPHIC_CODE = "14";//地理学科code
    /**
     * The last two codes are second keys that reuse the history and physical drawables, so each of
     * those subjects answers to two codes.
     */
    private static final String HISTORY_ALT_CODE = "08";
    private static final String PHYSICAL_ALT_CODE = "19";
    /**
     * Never changed after class initialization; both getters only read them.
     */
    private static final HashMap<String, Integer> ICON_BY_SUBJECT = new HashMap<>();
    private static final HashMap<String, Integer> IMAGE_BY_SUBJECT = new HashMap<>();

    static {
        ICON_BY_SUBJECT.put(CHINESE_CODE, AppResources.Drawable2.ic_errorbook_chinese);
        ICON_BY_SUBJECT.put(MATH_CODE, AppResources.Drawable2.ic_errorbook_math);
        ICON_BY_SUBJECT.put(ENGLISH_CODE, AppResources.Drawable2.ic_errorbook_english);
        ICON_BY_SUBJECT.put(PHYSICAL_CODE, AppResources.Drawable2.ic_errorbook_physical);
        ICON_BY_SUBJECT.put(CHEMICAL_CODE, AppResources.Drawable2.ic_errorbook_chemical);
        ICON_BY_SUBJECT.put(BIOLOGICAL_CODE, AppResources.Drawable2.ic_errorbook_biological);
        ICON_BY_SUBJECT.put(POLITICAL_CODE, AppResources.Drawable2.ic_errorbook_political);
        ICON_BY_SUBJECT.put(HISTORY_CODE, AppResources.Drawable2.ic_errorbook_history);
        ICON_BY_SUBJECT.put(GEOGRAPHIC_CODE, AppResources.Drawable2.ic_errorbook_geographic);
        // Second history and physical codes share the drawables of the main codes above.
        ICON_BY_SUBJECT.put(HISTORY_ALT_CODE, AppResources.Drawable2.ic_errorbook_history);
        ICON_BY_SUBJECT.put(PHYSICAL_ALT_CODE, AppResources.Drawable2.ic_errorbook_physical);

        IMAGE_BY_SUBJECT.put(CHINESE_CODE, AppResources.Drawable2.img_chinese);
        IMAGE_BY_SUBJECT.put(MATH_CODE, AppResources.Drawable2.img_math);
        IMAGE_BY_SUBJECT.put(ENGLISH_CODE, AppResources.Drawable2.img_english);
        IMAGE_BY_SUBJECT.put(PHYSICAL_CODE, AppResources.Drawable2.img_physical);
        IMAGE_BY_SUBJECT.put(CHEMICAL_CODE, AppResources.Drawable2.img_chemical);
        IMAGE_BY_SUBJECT.put(BIOLOGICAL_CODE, AppResources.Drawable2.img_biological);
        IMAGE_BY_SUBJECT.put(POLITICAL_CODE, AppResources.Drawable2.img_political);
        IMAGE_BY_SUBJECT.put(HISTORY_CODE, AppResources.Drawable2.img_history);
        IMAGE_BY_SUBJECT.put(GEOGRAPHIC_CODE, AppResources.Drawable2.img_geographic);
        IMAGE_BY_SUBJECT.put(HISTORY_ALT_CODE, AppResources.Drawable2.img_history);
        IMAGE_BY_SUBJECT.put(PHYSICAL_ALT_CODE, AppResources.Drawable2.img_physical);
    }

    /**
     * An unknown code, or null (a HashMap key lookup with null just misses), returns
     * ic_errorbook_common.
     */
    public static int getIconResId(String code) {
        int result = 0;
        // containsKey is checked first because get returns null for a missing key, and unboxing
        // that null into the int result would throw.
        if (ICON_BY_SUBJECT.containsKey(code)) {
            result = ICON_BY_SUBJECT.get(code);
        } else {
            result = AppResources.Drawable2.ic_errorbook_common;
        }
        return result;
    }

    /**
     * Unknown codes fall back to img_chinese, not a separate default, so an unmapped subject shows
     * the Chinese image.
     */
    public static int getImageResId(String code) {
        int result = 0;
        if (IMAGE_BY_SUBJECT.containsKey(code)) {
            result = IMAGE_BY_SUBJECT.get(code);
        } else {
            result = AppResources.Drawable2.img_chinese;
        }
        return result;
    }
}
