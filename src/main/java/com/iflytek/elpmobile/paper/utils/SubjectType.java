/*
 * Maps a numeric subject code string to an enum constant, and each constant carries the drawable
 * resource id of its subject icon. getTypeByCode puts "2" in front of the whole input, parses the
 * result as an int and switches on it. Any input that does not give a known value falls back to
 * CHINESE. getImgByCodeStr chains that lookup with getDrawableCode to go straight from a code
 * string to an icon id.
 */
package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.AppResources.Drawable2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum SubjectType {
    ALL(Drawable2.all_subjects), // 全部

    EXPRIENCE(Drawable2.all_subjects), // 体验
    MATH(Drawable2.shu_xue), // 数学
    CHINESE(Drawable2.yu_wen), // 语文
    ENGLISH(Drawable2.ying_yu), // 英语
    PHYSICS(Drawable2.wu_li), // 物理
    CHEMISTRY(Drawable2.hua_xue), // 化学
    BIOLOGY(Drawable2.sheng_wu), // 生物
    LIZONG(Drawable2.all_subjects), //理综
    HISTORY(Drawable2.li_shi), // 历史
    GEOGRAPHY(Drawable2.di_li), // 地理
    POLITICS(Drawable2.zheng_zhi), // 政治
    WENZONG(Drawable2.all_subjects), //文综
    IT(Drawable2.all_subjects), //信息技术
    SOCIETY(Drawable2.all_subjects),
    HANDS(Drawable2.all_subjects),
    ;

    /**
     * Despite its name, this field holds the drawable id; the constructor always replaces the 201
     * initializer.
     */
    private int subjectCode = 201;


    private SubjectType(int drawable) {
        this.subjectCode = drawable;
    }

    public int getDrawableCode() {
        return subjectCode;
    }

    public static int getImgByCodeStr(String code) {
        return getTypeByCode(code).getDrawableCode();
    }

    /**
     * A null argument makes pattern.matcher throw a NullPointerException.
     */
    public static SubjectType getTypeByCode(String subjectCode) {

        SubjectType type = SubjectType.CHINESE;
        int code = 201;


        // Because "\\d*" also matches empty strings, find() visits every position. The parse runs
        // whenever the input contains at least one digit, and it parses the whole input, not the
        // matched digits.
        Pattern pattern = Pattern.compile("\\d*");
        Matcher matcher = pattern.matcher(subjectCode);
        while(matcher.find()) {
            if (!"".equals(matcher.group())) {
                try {
                    // Example: "03" becomes 203 (ENGLISH). "3a" has a digit, but parseInt("23a")
                    // throws, so code stays 201 (CHINESE). "abc" has no digits and also stays 201.
                    code = Integer.parseInt("2" + subjectCode);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }

        // The length of the input matters: "14" gives 214 (GEOGRAPHY), while "114" gives 2114
        // (WENZONG). "0" gives 200 (ALL). Unlisted values keep the CHINESE default.
        switch (code) {
            case 200:
                type = SubjectType.ALL;
                break;
            case 203:
                type = SubjectType.ENGLISH;
                break;
            case 2114:
                type = SubjectType.WENZONG;
                break;
            case 2115:
                type = SubjectType.LIZONG;
                break;
            case 205:
                type = SubjectType.PHYSICS;
                break;
            case 201:
                type = SubjectType.CHINESE;
                break;
            case 202:
                type = SubjectType.MATH;
                break;
            case 206:
                type = SubjectType.CHEMISTRY;
                break;
            case 212:
                type = SubjectType.HISTORY;
                break;
            case 213:
                type = SubjectType.BIOLOGY;
                break;
            case 214:
                type = SubjectType.GEOGRAPHY;
                break;
            case 226:
                type = SubjectType.IT;
                break;
            case 227:
                type = SubjectType.POLITICS;
                break;
            case 2116:
                type = SubjectType.SOCIETY;
                break;
            case 208:
                type = SubjectType.HANDS;
                break;
        }

        return type;
    }


}
