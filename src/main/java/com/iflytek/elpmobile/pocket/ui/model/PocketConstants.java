/*
 * Central holder of shared constants: drawable IDs, display sizes, address and teacher limits,
 * order audit states, course type codes, home and teacher type strings, the single-login error
 * code, an alarm action name and a course-status refresh interval of 60 * 1000 = 60000 ms. A few
 * fields are non-final statics, so they act as process-wide settings that any code can change at
 * runtime.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.PocketResources;

import java.io.Serializable;

public final class PocketConstants implements Serializable {

    /**
     * Resource IDs are copied from PocketResources when this class is initialized and do not
     * change afterwards.
     */
    public final static int P_LOADING_DEFAULT_IMG = PocketResources.DrawableRes.p_loading_default_img;

    public final static int NETWORKERROR_RES_IMG_ID = com.iflytek.elpmobile.pocket.PocketResources.DrawableRes.excepion_network_error;

    public final static int EMPTYME_RES_IMG_ID = com.iflytek.elpmobile.pocket.PocketResources.DrawableRes.excepion_empty_message;

    public final static int SHOW_FILE_ERROR_RES_IMG_ID = com.iflytek.elpmobile.pocket.PocketResources.DrawableRes.p_show_file_error;

    /**
     * Not final, so this and the next two fields are global switches that keep whatever value was
     * last assigned, for the whole process.
     */
    public static boolean DEFAULT_SHOW_PHOTO = false;

    public static boolean NEED_SAVE_PHOTO = false;

    public static int TAB_SUBJECT_TEXT_SIZE = 28;

    public static final int HEAD_RINGHT_SURE_TEXT_SIZE = 26;
    //添加地址，最多能添加的个数
    public static final int MAX_ADD_ADDRESS_SIZE = 5;
    //添加地址，验证地址最小长度
    public static final int DETAIL_ADDRESS_MIN_LENGTH = 5;
    //选择老师时最多能被选择的个数
    public static final int MAX_SELECT_TEACHER_NUM = 3;

    public static int DEFAULT_HEAD_IMG_RES_ID = PocketResources.DrawableRes.pocket_default_head;
    /***************************************************************************
     * 订单 各种状态 审核通过，审核未通过，待审核
     **************************************************************************/
    public static final int AUDIT_THROUGH = 1;
    public static final int AUDIT_NOT_APPROVED = 2;
    /**
     * 0 is the default value of an int, so a status field that is never assigned compares equal to
     * this pending state.
     */
    public static final int PENDING_STATUS = 0;

    /***************************************************************************
     * 课程类型
     **************************************************************************/
    //应试
    public static final int COURSE_SPECIAL_COURSE_DENSITY_TYPE = 1;
    //系统课
    public static final int COURSE_SYSTEM_COURSE_DENSITY_TYPE = 2;
    //预测
    public static final int COURSE_PREDICT_COURSE_DENSITY_TYPE = 11;

    /**
     * A two-character string code, so it must be compared with equals; it is not a number.
     */
    public static final String ALL_SUBJECT_CODE = "00";

    /**
     * A numeric error code that callers compare against response codes.
     */
    public static final int SINGLE_LOGIN_ERROR_CODE = 10004;

    /**
     * Mutable and starts at 0. Code elsewhere is expected to assign the interval before relying on
     * it.
     */
    public static long CHECK_SINGLE_LOGIN_INTERVAL_TIME = 0;

    public static final String JUMP_FROM_KDKT = "";

    /***************************************************************************
     * 老班与主讲
     **************************************************************************/
    public static final String HOME_MAIN_COURSE_TYPE = "2";
    /**
     * Home course types are numeric strings ("1", "2", "3"), so they match only by string
     * equality, not by integer comparison.
     */
    public static final String HOME_SCHOOL_COURSE_TYPE = "1";
    public static final String HOME_SUBJECT_COURSE_TYPE = "3";

    /**
     * Teacher role keys are lowercase strings, and matching against them is case-sensitive.
     */
    public static final String TEACHER_ASSISTANT_TYPE = "assistant";
    public static final String TEACHER_LECTURE_TYPE = "lecture";


    /***************************************************************************
     * 课程状态刷新间隔
     **************************************************************************/
    public static final long COURES_STATU_LOCAL_TIME_UPDATE_INTERVAL = 60 * 1000;

    /***************************************************************************
     * 闹钟
     **************************************************************************/
    public static final String ALARM_ACTION = "alarm_action";
}
