/*
 * Fixed catalogue of the two packages that can be bought. Each constant holds its icon, header
 * background, bottom button background, display name, description, bottom text colour as a hex
 * string, and a type code ("365" or "120"). IntroductView passes that type code on when a feature
 * is tapped. Two nested enums list the features each package includes, and ContentAdapter turns
 * the constants of the matching one into grid cells in declaration order.
 */
package com.iflytek.elpmobile.paper.pay.introduce;

import com.iflytek.elpmobile.AppResources;

public enum SetMealType{

    ZXB_GOLD_SET_MEAL(AppResources.Drawable2.zxb365icon,AppResources.Drawable2.zxb365_simple_bg,AppResources.Drawable2.zxb_365_bottom_button_bg,"学霸套餐","涵盖基础套餐全部功能，更有上万名校真题和精品微课全面助学！","#B39C6C","365"),
    ZXB_SIVER_SET_MEAL(AppResources.Drawable2.zxb120icon,AppResources.Drawable2.zxb120_simple_bg,AppResources.Drawable2.zxb_120_bottom_button_bg,"基础套餐","全科成绩分析，全面学情诊断，了解分数背后秘密。","#939BA5","120");

    private int  icon;
    private int topHeaderBg;
    private int bottomBtnBg;
    private String name;
    private String desc;
    private String bottomTextColor;
    /**
     * The only mutable field. Each enum constant is a single shared instance, so setType changes
     * what every later getType on that constant returns, across the whole process.
     */
    private String type;


    /**
     * The parameter order differs from the field order: bottomTextColor is the sixth argument, a
     * colour string such as "#B39C6C", and type comes last.
     */
    SetMealType(int icon,int topHeaderBg,int bottomBtnBg,String name,String desc,String bottomTextColor,String type){
        this.icon = icon;
        this.topHeaderBg = topHeaderBg;
        this.bottomBtnBg = bottomBtnBg;
        this.bottomTextColor = bottomTextColor;
        this.name = name;
        this.desc = desc;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public int getTopHeaderBg() {
        return topHeaderBg;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getBottomBtnBg() {
        return bottomBtnBg;
    }

    public String getBottomTextColor() {
        return bottomTextColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Eight features: the first five match the silver list, with the same icons and names, and
     * three extra ones follow.
     */
    public enum GoldContentModule{

        JINBU_ANALYSIS(AppResources.Drawable2.zxb_vip_intro_jinbu_analysis,"进退步分析"),
        BAD_SUBJECT(AppResources.Drawable2.zxb_vip_intro_bad_subject,"优劣势学科"),
        LOST_SCORE_ANALYSIS(AppResources.Drawable2.zxb_vip_intro_lost_mark,"卷面分析"),
        TOPIC_ANALYSIS(AppResources.Drawable2.zxb_vip_intro_icon_jiexi,"试题解析"),
        ERROR_EXPORT(AppResources.Drawable2.zxb_vip_intro_icon_daochu,"错题导出"),
        SECRET(AppResources.Drawable2.zxb_vip_intro_icon_mijuan,"精品密卷"),
        PRACTICE(AppResources.Drawable2.zxb_vip_intro_icon_gglx,"巩固练习"),
        VIDEO(AppResources.Drawable2.zxb_vip_intro_icon_shipin,"精品微课");

        private int icon;
        private String name;

        GoldContentModule(int icon,String name){
            this.icon = icon;
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Five features, the same as the first five gold entries, so the silver grid shows a single
     * row of five.
     */
    public enum SiverContentModule{

        JINBU_ANALYSIS(AppResources.Drawable2.zxb_vip_intro_jinbu_analysis,"进退步分析"),
        BAD_SUBJECT(AppResources.Drawable2.zxb_vip_intro_bad_subject,"优劣势学科"),
        LOST_SCORE_ANALYSIS(AppResources.Drawable2.zxb_vip_intro_lost_mark,"卷面分析"),
        TOPIC_ANALYSIS(AppResources.Drawable2.zxb_vip_intro_icon_jiexi,"试题解析"),
        ERROR_EXPORT(AppResources.Drawable2.zxb_vip_intro_icon_daochu,"错题导出");

        private int icon;
        private String name;

        SiverContentModule(int icon,String name){
            this.icon = icon;
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }

}
