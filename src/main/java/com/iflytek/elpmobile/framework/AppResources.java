package com.iflytek.elpmobile.framework;

/**
 * 资源 id 的别名：每个内部类的成员对应 R 中同名资源
 */
public final class AppResources {

    public static final class ResId {
        public static final int content = R.id.content;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_left = R.id.dialog_left;
        public static final int dialog_right = R.id.dialog_right;
    }

    public static final class Dimen {
        public static final int px580 = R.dimen.px580;
    }

    public static final class StyleRes {
        public static final int AlertDlgStyle = R.style.AlertDlgStyle;
    }
}
