/*
 * Maps a subject code string to one of the subject constants, each of which carries the drawable
 * resource used as that subject's icon. getImgByCodeStr goes straight from a code string to that
 * icon.
 */
package com.iflytek.elpmobile.study.entities;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;

public enum SubjectType {
    ALL(R.drawable.all_subjects),
    CHINESE(R.drawable.yu_wen),
    MATH(R.drawable.shu_xue),
    ENGLISH(R.drawable.ying_yu),
    PHYSICS(R.drawable.wu_li),
    CHEMISTRY(R.drawable.hua_xue),
    BIOLOGY(R.drawable.sheng_wu),
    POLITICS(R.drawable.zheng_zhi),
    HISTORY(R.drawable.li_shi),
    GEOGRAPHY(R.drawable.di_li);


    /**
     * Holds the drawable resource id. The constructor always overwrites the 201 initializer.
     */
    private int subjectCode = 201;

    private SubjectType(int subjectCode) {
        this.subjectCode = subjectCode;
    }



    public int getDrawableCode(){
        return subjectCode;
    }



    /**
     * 获取科目图标
     */
    public static int getImgByCodeStr(String codeStr) {
        // Never null, because getTypeByCode falls back to CHINESE, so every input yields some
        // icon.
        SubjectType subjectType = getTypeByCode (codeStr);
        return subjectType.getDrawableCode();
    }

    /**
     * 获取subjectType 实体
     */
    public static SubjectType getTypeByCode (String codeStr) {
        SubjectType subjectType  = CHINESE;
        int code = 201;

        try {
            // The string is prefixed with "2" before parsing, so "05" becomes 205 (PHYSICS) and
            // "00" becomes 200 (ALL). A null or non-numeric string fails to parse and leaves code
            // at 201, which maps to CHINESE.
            code = Integer.parseInt("2" + codeStr);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        // Codes without a case keep the CHINESE default; for example, "5" parses to 25, which
        // matches nothing.
        switch (code) {
            case 200:
                subjectType = ALL;
                break;
            case 201:
                subjectType = CHINESE;
                break;
            case 202:
                subjectType = MATH;
                break;
            case 203:
                subjectType = ENGLISH;
                break;
            case 205:
                subjectType = PHYSICS;
                break;
            case 206:
                subjectType = CHEMISTRY;
                break;
            case 212:
                subjectType = HISTORY;
                break;
            case 213:
                subjectType = BIOLOGY;
                break;
            case 214:
                subjectType = GEOGRAPHY;
                break;
            case 227:
                subjectType = POLITICS;
                break;

        }

        return subjectType;
    }
}
