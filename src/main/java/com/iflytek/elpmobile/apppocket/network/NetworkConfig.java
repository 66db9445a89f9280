package com.iflytek.elpmobile.apppocket.network;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class NetworkConfig {

    private static final String AND = "&";

    private static final String EQUALS = "=";

    private static String appendUrl(String name, String value) {
        String res = "";
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            res += AND;
            res += name;
            res += EQUALS;
            res += value;
        }
        return res;
    }

    /**
     * @param token
     * @param name
     * @usage check user name correctness.
     */
    public static String authUrl(String token, String name) {
        String url = ApiUrls.CHECK_NAME
                + "token=" + token
                + AND
                + "name=" + name;
        return url;

    }

    /**
     * @param mobile
     * @param code
     * @usage bind user mobile.
     */
    public static String bindPhoneUrl(String mobile, String code) {
        String url = ApiUrls.MODIFY_MOBILE
                + AND
                + "mobile=" + mobile
                + AND + "code=" + code;
        return url;
    }

    /**
     * @usage send the sms auth code.
     */
    public static String authcodeUrl(String mobile) {
        String url;
        if (UserManager.getInstance().getRole().equals(UserManager.RoleType.PARENT)) {
            url = ApiUrls.SEND_SMS + "type=appbind";
            url += AND + "mobile=" + mobile;

        } else {
            url = ApiUrls.SEND_SMS_4_MOBILE + "mobile=" + mobile;
        }

        return url;
    }

    /**
     * @usage error topic album
     */
    public static String getErrorTopicAlbumUrl(String token, String subjectId, int pageIndex, int pageSize) {

        String url = ApiUrls.ERROR_ALBUM + appendUrl("token", token);

        url += appendUrl("subjectCode", subjectId);

        url += appendUrl("index", String.valueOf(pageIndex));

        url += appendUrl("size", String.valueOf(pageSize));

        return url;

    }

    /**
     * @usage delete error topic url.
     */
    public static String getDeleteErrorTopicUrl(String token, String id) {

        String url = ApiUrls.ERROR_PHOTO_DELETE + appendUrl("token", token);

        url += appendUrl("id", id);

        return url;

    }

    /**
     * @param operateType
     * @param subjectId
     * @usage get collected topic ids
     */
    public static String getCollectIdsUrl(String operateType, String subjectId, String token) {

        String url = ApiUrls.COLLECTION + appendUrl("token", token);

        url += appendUrl("subjectCode", subjectId);

        url += appendUrl("topicOperateType", operateType);

        return url;

    }

    /**
     * @param operateType
     * @usage get collect subjects
     */
    public static String getCollectSubjectsUrl(String operateType, String token) {

        String url = ApiUrls.COLLECTION_SUMMARY + appendUrl("token", token);

        url += appendUrl("topicOperateType", operateType);

        return url;

    }

    /**
     * @param mobile
     * @usage get the verification code
     */
    public static String getVERCODE(String mobile) {
        String url;
        url = ApiUrls.SEND_SMS_FOR_PWD + "mobile=" + mobile;
        return url;
    }

    /**
     * @param account
     * @param vercode
     * @usage check the verification code to retrieve the password
     */
    public static String testVERCODE(String account, String vercode) {
        String url;
        url = ApiUrls.RETRIEVE_PWD + "mobile=" + account;
        url += AND + "code=" + vercode;
        return url;
    }

    /**
     * @param token
     * @usage get all press of a student
     */
    public static String getAllPress(String token) {
        String url;
        url = ApiUrls.PRESSES + "token=" + token;
        return url;
    }

    /**
     * @param token
     * @usage get current press
     */
    public static String getOnePress(String token, String subjectCode) {
        String url;
        url = ApiUrls.PRESS_DETAIL + "token=" + token;
        url += AND + "subjectCode=" + subjectCode;
        return url;
    }

    /**
     * @param token
     * @usage get the learning record list
     */
    public static String getHistroy(String token, int pageIndex, int pageSize) {
        String url;
        url = ApiUrls.LEARNING_RECORD_LIST + "token=" + token;
        url += AND + "pageIndex=" + pageIndex;
        url += AND + "pageSize=" + pageSize;
        return url;
    }

    /**
     * @param token
     * @param subjectCode
     * @param pressCode
     * @usage change press of specific student
     */
    public static String savePress(String token, String subjectCode, String pressCode) {
        String url;
        url = ApiUrls.SAVE_PRESS + "token=" + token;
        url += AND + "subjectCode=" + subjectCode;
        url += AND + "pressCode=" + pressCode;
        return url;
    }

    /**
     * @param token
     * @usage get the homepage information
     */
    public static String getMainPageInfo(String token) {
        String url;
        url = ApiUrls.MAIN_PAGE_INFO + "?token=" + token;
        return url;
    }

    /**
     * @param token
     * @usage get user score detail info
     */
    public static String getScoreDetail(String token) {
        String url;
        url = ApiUrls.SCORE_DETAIL + "?token=" + token;
        return url;
    }

    /**
     * @param token
     * @usage user sign operation
     */
    public static String getUserSignUrl(String token) {
        String url;
        url = ApiUrls.USER_SIGN + "?token=" + token;
        return url;
    }

    /**
     * @param token
     * @usage get compose grades list
     */
    public static String getCompositionGradeUrl(String token) {
        String url;
        url = ApiUrls.COMPOSITION_GRADE + "?token=" + token;
        return url;
    }

    /**
     * @param token
     * @usage get compose category list
     */
    public static String getCompositionCategoryUrl(String token) {
        String url;
        url = ApiUrls.COMPOSITION_CATEGORY + "?token=" + token;
        return url;
    }

    /**
     * @param token
     * @param grade
     * @param category
     * @param pageIndex
     * @param pageSize
     * @usage get the paging list of composition
     */
    public static String getCompositionPageUrl(String token, String grade, String category,
                                               int pageIndex, int pageSize) {
        String url;
        url = ApiUrls.COMPOSITION_PAGE + "?token=" + token;
        if (grade != null) {
            url += AND + "grade=" + grade;
        }

        if (category != null) {
            url += AND + "form=" + category;
        }
        url += AND + "index=" + pageIndex;
        url += AND + "size=" + pageSize;
        return url;

    }

    /**
     * @param token
     * @param id
     * @usage get detail composition info
     */
    public static String getCompositionDetailUrl(String token, String id) {
        String url;
        url = ApiUrls.COMPOSITION_DETAIL + "?token=" + token;
        url += AND + "id=" + id;
        return url;
    }

    /**
     * @param token
     * @param essayId
     * @usage compose like oper
     */
    public static String getCompositionLikeUrl(String token, String essayId) {
        String url;
        url = ApiUrls.COMPOSITION_LIKE + "?token=" + token;
        url += AND + "essayId=" + essayId;
        return url;
    }

    /**
     * @param token
     * @param essayId
     * @usage compose dislike oper
     */
    public static String getCompositionDislikeUrl(String token, String essayId) {
        String url;
        url = ApiUrls.COMPOSITION_DISLIKE + "?token=" + token;
        url += AND + "essayId=" + essayId;
        return url;
    }

    /**
     * @param token
     * @usage get the information of whether the user has signed
     */
    public static String getIsUserSign(String token) {
        String url;
        url = ApiUrls.IS_USER_SIGN + "?token=" + token;
        return url;
    }

}
