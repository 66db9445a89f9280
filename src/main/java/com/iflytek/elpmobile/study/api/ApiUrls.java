/*
 * Holds the server endpoint addresses as string constants for the study module. Two bases are in
 * use. The study base serves knowledge cards, friends, PK, best answers and usage stats. The addon
 * base serves the error book endpoints, whose constants are built by appending a path to that
 * base.
 */
package com.iflytek.elpmobile.study.api;

public class ApiUrls {

    //学习基地地址
    public static final String STUDY_BASE_URL = "http://app.learning.example/study/";

    //错题本
    public static final String ADDON_BASE_URL = "http://www.learning.example/addon/";

    //知识卡片-知识卡片列表
    public static final String KNOWLEDGE_CARDS_URL = "http://app.learning.example/study/learning/getKnowledgeCards?";

    //知识卡片-知识卡片点赞接口
    public static final String KNOWLEDGE_CARD_LIKE_URL = "http://app.learning.example/study/learning/saveKnowledgeCardLike?";

    //好友-获取申请消息用户接口
    public static final String APPLY_MESSAGE_USERS_URL = "http://app.learning.example/study/social/getApplyMessageUsers";

    //好友-获取同学接口
    public static final String SOCIAL_USERS_URL = "http://app.learning.example/study//social/t/getUsers";

    //好友-获取朋友接口
    public static final String FRIENDS_URL = "http://app.learning.example/study/social/t/getFriends";

    //好友-班级接口
    public static final String CLASSES_BY_GRADE_URL = "http://app.learning.example/study//social/getClassByGrade";

    //好友-申请添加同学接口
    public static final String APPLY_ADD_FRIEND_URL = "http://app.learning.example/study/social/applyAddFriend";

    //好友-同意好友申请接口
    public static final String ACCEPT_FRIEND_APPLY_URL = "http://app.learning.example/study/social/acceptFriendApply";

    //好友-拒绝好友申请接口
    public static final String REFUSE_FRIEND_APPLY_URL = "http://app.learning.example/study/social/refuseFriendApply";

    //好友-删除好友接口
    public static final String DELETE_FRIEND_URL = "http://app.learning.example/study/social/deleteFriend";

    //好友-点赞PK
    public static final String LIKE_PK_URL = "http://app.learning.example/study/studentpk/likePK";

    //好友-PK通知接口
    public static final String PK_LIST_URL = "http://app.learning.example/study/studentpk/getPkList";

    /**
     * Constants ending in ? are prefixes for query-style requests, so callers append key=value
     * pairs directly. The others are used as complete addresses.
     */
    public static final String ERROR_BOOK_LIST_URL = ADDON_BASE_URL + "app/errorbook/getErrorbook?";
    public static final String ERROR_BOOK_SUBJECTS_URL = ADDON_BASE_URL + "app/errorbook/getSubjects";
    /**
     * Built from ERROR_BOOK_SUBJECTS_URL, so the two always share the same path and differ only by
     * the trailing ?.
     */
    public static final String ERROR_BOOK_SUBJECTS_QUERY_URL = ERROR_BOOK_SUBJECTS_URL + "?";
    public static final String ERROR_BOOK_PAPERS_URL = ADDON_BASE_URL + "app/errorbook/getPapers?";
    /**
     * These are constant expressions made from other constants, so changing ADDON_BASE_URL moves
     * every error book endpoint together.
     */
    public static final String ERROR_BOOK_DELETE_WRONG_TOPIC_URL = ADDON_BASE_URL + "app/errorbook/deleteWrongTopic";
    /**
     * 正确阅卷记录-添加正确阅卷记录
     */
    public static final String ERROR_BOOK_ADD_CORRECTED_RECORD_URL = ADDON_BASE_URL + "app/errorbook/addCorrectedRecord";
    /**
     * Read counterpart of the add-corrected-record endpoint above; both share the app/errorbook
     * prefix on the addon base.
     */
    public static final String ERROR_BOOK_GET_CORRECTED_RECORD_URL = ADDON_BASE_URL + "app/errorbook/getCorrectedRecord";
    /**
     * 图片上传接口
     */
    public static final String ERROR_BOOK_PHOTO_UPLOAD_URL = ADDON_BASE_URL + "app/errorbook/photo/uploadPic?";
    /**
     * 图片删除接口
     */
    public static final String ERROR_BOOK_PHOTO_DELETE_URL = ADDON_BASE_URL + "app/errorbook/photo/delete?";
    /**
     * 获取图片列表接口
     */
    public static final String ERROR_BOOK_PHOTO_ALBUM_URL = ADDON_BASE_URL + "app/errorbook/photo/getAlbum?";

    /**
     * These two have no trailing ?, so appending parameters to them requires adding the separator
     * first.
     */
    public static final String DOWNLOAD_ERROR_BOOK_LIST_URL = ADDON_BASE_URL + "app/errorbook/getDownloadErrorBookList";
    public static final String DELETE_DOWNLOAD_ERROR_BOOK_URL = ADDON_BASE_URL + "app/errorbook/deleteDownloadErrorBook";

    /**
     * 获取题目的最佳答案与解析
     */
    public final static String TOPIC_BEST_ANSWER_URL = STUDY_BASE_URL + "report/get/topic/bestAnswerandRemark";

    //App使用情况
    /**
     * 用户操作统计
     */
    public static final String USER_ACTION_STAT_URL = STUDY_BASE_URL + "stat/useraction";
}
