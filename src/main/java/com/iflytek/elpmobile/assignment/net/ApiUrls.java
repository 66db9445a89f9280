/*
 * Holds the fixed server endpoint strings that requests are built from, and NetworkConfig joins
 * many of them with query parameters. Two shapes appear. Constants ending in '?' expect a query
 * such as 'token=...' to be appended directly. The rest end at a path, or at '/' for the BASE
 * constants, and the caller must add '?' or a further path segment. Every value is a static final
 * String literal, so it is inlined into callers at compile time, and changing one means
 * recompiling the code that reads it.
 */
package com.iflytek.elpmobile.assignment.net;

public class ApiUrls {

    /**
     * Ends in '?' because NetworkConfig.getBook appends 'token=' with no separator of its own,
     * then '&subjectCode' and '&pressCode'. Without the '?', the query would run into the path.
     */
    public static final String GET_BOOKS = "https://app.studyhub.example/app/student/get/books?";
    /**
     * Like GET_BOOKS, relies on the trailing '?' since saveBook writes 'token=' immediately after
     * it.
     */
    public static final String SAVE_BOOK = "https://app.studyhub.example/app/student/save/book?";

    /**
     * getCommitAnalysisErrorUrl concatenates 'token=' straight onto this value, so the trailing
     * '?' is the only query separator.
     */
    public static final String SAVE_ANALYSIS_ERROR
            = "https://app.studyhub.example/app/student/save/analysisError?";


    /**
     * Deliberately has no '?': getWeekExecReportURL adds '?token=' itself, and a '?' here would
     * produce '??'.
     */
    public static final String WEEK_EXEC_REPORT
            = "https://app.studyhub.example/app/student/weekExecrcise/record/detail";

    /**视频播放相关**/
    public static final String VIDEO_BASE = "https://app.studyhub.example/app/video";

    /**
     * getVacationHomeworkTopicsUrl returns this unchanged, with no query string appended.
     */
    public static final String GET_VACATION_HOMEWORK_TOPICS
            = "https://app.studyhub.example/apphomework/stuapp/student/getPaperTopics";

    /**
     * Returned as-is by saveVacationHomeworkOneUrl; it has no trailing '?'.
     */
    public static final String SAVE_VACATION_HOMEWORK_ONE = "https://app.studyhub.example/apphomework/stuapp/student/commitAnswer/one";
    /**
     * Lives on a different host from the app endpoints; DOWNLOAD_URL_PREFIX shares that host.
     */
    public static final String FILE_UPLOAD = "https://fileupload.studyhub.example/fileupload/upload/file";

    /**
     * A plain path with no '?', so any query must bring its own separator.
     */
    public static final String COMMIT_PAPER = "https://app.studyhub.example/apphomework/stuapp/student/commitPaper";

    /**
     * getDownloadUrlPrixUrl appends '?bizcode=' to this path.
     */
    public static final String DOWNLOAD_URL_PREFIX
            = "https://fileupload.studyhub.example/fileupload/upload/getdownloadurlprifx";


    /**
     * Statistics endpoints under the app path; none of the three ends in '?'.
     */
    public static final String TOPIC_PRACTICE_STAT
            = "https://app.studyhub.example/app/stat/topic/practice";

    public static final String DAILY_STATISTICS_LIST
            = "https://app.studyhub.example/app/dailystatistics/list/date";

    public static final String DAILY_STATISTICS_ONE_DAY
            = "https://app.studyhub.example/app/dailystatistics/oneday";
    /**
     * Under the apphomework prefix, paths split into stuapp student, stuapp special and payapp
     * special groups; each ends at a path without '?'.
     */
    public static final String GET_WORK_SUBJECT_LIST = "https://app.studyhub.example/apphomework/stuapp/student/getWorkSubjectList";
    public static final String GET_WORK_PAPER_LIST = "https://app.studyhub.example/apphomework/stuapp/student/getWorkPaperList";
    public static final String SERVER_INFO = "https://app.studyhub.example/app/system/serverInfo";
    public static final String CHANGE_TOPIC_LIKE = "https://app.studyhub.example/app/learning/changeTopicLike";
    public static final String GET_SCHOOL_INFO = "https://app.studyhub.example/apphomework/stuapp/special/getSchoolInfo";
    public static final String GET_SPECIAL_SUBJECT_LIST = "https://app.studyhub.example/apphomework/stuapp/special/getSubjectList";
    /**
     * The payapp group sits beside stuapp under the same apphomework prefix.
     */
    public static final String GET_PAY_ITEMS = "https://app.studyhub.example/apphomework/payapp/special/getItems";
    public static final String COMMIT_ORDER = "https://app.studyhub.example/apphomework/payapp/special/commitOrder";
    public static final String GET_SPECIAL_PAPER = "https://app.studyhub.example/apphomework/stuapp/special/getPaper";
    public static final String GET_TOPIC_PACKAGE_LIST = "https://app.studyhub.example/apphomework/stuapp/special/getTopicPackageList";
    public static final String GET_VIDEOS = "https://app.studyhub.example/apphomework/stuapp/special/getVideos";


    /**
     * Plain paths under the app prefix, with no trailing '?'.
     */
    public static final String GET_ACCOUNT_INFO = "https://app.studyhub.example/app/usually/get/account/info";
    public static final String SUBMIT_VIP = "https://app.studyhub.example/app/feedback/submitVip";

    /**
     * Ends in '/', so getGuessFriendListUrl appends 'social/getGuessUsers' without a leading
     * slash; a segment starting with '/' would give '//'.
     */
    public static final String APP_BASE = "https://app.studyhub.example/app/";
    /**
     * The stuapp adapte group of homework endpoints, all plain paths.
     */
    public static final String GET_HOMEWORK_TOPIC_PACKAGES = "https://app.studyhub.example/apphomework/stuapp/adapte/getHomeworkTopicpackages";
    public static final String SAVE_ADAPTE_STUDENT_ANSWER = "https://app.studyhub.example/apphomework/stuapp/adapte/saveStudentAnswer";
    public static final String SUBMIT_ADAPTE_HOMEWORK = "https://app.studyhub.example/apphomework/stuapp/adapte/submitHomework";
    public static final String HAND_UP = "https://app.studyhub.example/apphomework/stuapp/adapte/handUp";
    public static final String GET_STU_SUBJECT_LIST = "https://app.studyhub.example/apphomework/stuapp/student/getStuSubjectList";
    public static final String GET_STUDENT_HOMEWORK_LIST = "https://app.studyhub.example/apphomework/stuapp/student/getStudentHomeworkList";
    /**
     * These two sit under the auto-marking path on a different host; they match the text of
     * AUTO_MARKING_BASE plus 'app/...'.
     */
    public static final String SUBMIT_MARKING = "https://www.studyhub.example/automarkingstudent/app/marking/submit";
    public static final String PHOTO_MARKING_SITUATION = "https://www.studyhub.example/automarkingstudent/app/photoMarking/situation";

    /**
     * Student recommended packages and the adapte topic lookups; none has a trailing '?'.
     */
    public static final String GET_REC_TOPIC_PACKAGES = "https://app.studyhub.example/apphomework/stuapp/student/getRecTopicPackages";
    public static final String GET_ADAPTE_TOPIC = "https://app.studyhub.example/apphomework/stuapp/adapte/getAdapteTopic";

    public static final String GET_ADAPTE_TOPIC_LIST
            = "https://app.studyhub.example/apphomework/stuapp/adapte/getAdapteTopicList";

    /**
     * Adapte answer saving and paper submission, kept as full literal paths.
     */
    public static final String SAVE_STUDENT_ANCHOR_ANSWER
            = "https://app.studyhub.example/apphomework/stuapp/adapte/saveStudentAnchorAnswer";

    public static final String SUBMIT_ADAPTE_HOMEWORK_PAPER
            = "https://app.studyhub.example/apphomework/stuapp/adapte/submitAdapteHomework";

    /**
     * Student answer flow endpoints: fetch topics, save answers, commit homework.
     */
    public static final String GET_ANSWER_TOPICS = "https://app.studyhub.example/apphomework/stuapp/student/getAnswerTopics";
    public static final String SAVE_STUDENT_ANSWER = "https://app.studyhub.example/apphomework/stuapp/student/saveStudentAnswer";
    public static final String COMMIT_HOMEWORK = "https://app.studyhub.example/apphomework/stuapp/student/commitHomework";

    /**
     * Further stuapp student endpoints; each is a complete literal and not built from
     * HOMEWORK_BASE.
     */
    public static final String GET_ANCHOR_TOPIC
            = "https://app.studyhub.example/apphomework/stuapp/student/getAnchorTopic";

    public static final String GET_UNIFY_TOPIC_PACKAGES
            = "https://app.studyhub.example/apphomework/stuapp/student/getUnifyTopicPackages";

    public static final String REPORT_TOPIC_ERROR
            = "https://app.studyhub.example/apphomework/stuapp/student/reportTopicError";

    public static final String GET_PERSONAL_ANCHOR_DATA
            = "https://app.studyhub.example/apphomework/stuapp/student/getPersonalAnchorData";


    /**
     * These bases end with '/' and match the prefix of the full constants, for example
     * GET_KNOWLEDGE_CATEGORY starts with the STUDY_BASE text. The full constants repeat the prefix
     * as literals, so editing a base alone does not move them.
     */
    public static final String STUDY_BASE = "https://app.studyhub.example/study/";
    public static final String HOMEWORK_BASE = "https://app.studyhub.example/apphomework/";
    public static final String AUTO_MARKING_BASE = "https://www.studyhub.example/automarkingstudent/";

    /**
     * The constants from here on end in '?' so a parameter can be appended without adding a
     * separator.
     */
    public static final String GET_TOPIC = "https://app.studyhub.example/app/learning/getTopic?";
    public static final String SAVE_PRACTISE = "https://app.studyhub.example/app/student/savePractise?";

    public static final String SAVE_EXERCISE_RECORD
            = "https://app.studyhub.example/app/learning/saveExerciseRecord?";

    /**
     * getSaveOperateRecordUrl extends this with appendUrl pairs.
     */
    public static final String SAVE_OPERATE_RECORD
            = "https://app.studyhub.example/app/learning/saveOperateRecord?";


    /**
     * getDeleteOperateRecordUrl builds on this the same way as SAVE_OPERATE_RECORD.
     */
    public static final String DELETE_OPERATE_RECORD
            = "https://app.studyhub.example/app/learning/deleteOperateRecord?";


    /**
     * Used by getTopicsByCardUrl with token and knowledgeCardId pairs.
     */
    public static final String GET_TOPICS_BY_KNOWLEDGE_CARD
            = "https://app.studyhub.example/app/learning/getTopicsByKnowledgeCard?";


    /**
     * getKnowledgeCardsUrl appends token and bookCode to this.
     */
    public static final String GET_KNOWLEDGE_CARDS
            = "https://app.studyhub.example/app/learning/getKnowledgeCards?";


    /**
     * getCollectIdsUrl appends token, subjectCode and topicOperateType.
     */
    public static final String GET_COLLECTION
            = "https://app.studyhub.example/app/learning/getCollection?";


    /**
     * getSaveLikeStatusUrl adds knowledgeCardId and likeType after token.
     */
    public static final String SAVE_KNOWLEDGE_CARD_LIKE
            = "https://app.studyhub.example/app/learning/saveKnowledgeCardLike?";


    /**
     * getSaveUserActionUrl appends userId, action and a fixed app value.
     */
    public static final String USER_ACTION =
            "https://app.studyhub.example/app/stat/useraction?";


    /**
     * Used by getBookCategoryUrl.
     */
    public static final String GET_BOOK_CATEGORY =
            "https://app.studyhub.example/app/student/get/subject/content?";


    /**
     * Sits under the study path rather than app, unlike its neighbours.
     */
    public static final String GET_KNOWLEDGE_CATEGORY =
            "https://app.studyhub.example/study/learning/get/subject/knowledge?";


    public static final String GET_RECOMMEND_TOPICS =
            "https://app.studyhub.example/app/learning/getRecommendTopics?";


    /**
     * Engine variant of GET_RECOMMEND_TOPICS with an extra 'engine/' segment;
     * getRecommendTopicsUrlEngine sends no topicCount.
     */
    public static final String GET_RECOMMEND_TOPICS_ENGINE =
            "https://app.studyhub.example/app/learning/engine/getRecommendTopics?";


    /**
     * The engine endpoints by knowledge and by book are the targets of the two Engine builders in
     * NetworkConfig.
     */
    public static final String GET_TOPICS_BY_KNOWLEDGE_ENGINE =
            "https://app.studyhub.example/app/learning/engine/getTopicsByKnowledge?";


    public static final String GET_TOPICS_BY_BOOK_ENGINE =
            "https://app.studyhub.example/app/learning/engine/getTopicsByBook?";

    /**
     * Social ring-record endpoints; both end in '?'.
     */
    public static final String SEND_RING_RECORD = "https://app.studyhub.example/app/social/sendRingRecord?";
    public static final String REPLY_RING_RECORD = "https://app.studyhub.example/app/social/replyRingRecord?";
    /**
     * GET_PRESS returns one press for a subject via getOnePress, while GET_PRESSES lists them and
     * sits under the study path.
     */
    public static final String GET_PRESS = "https://app.studyhub.example/app/student/get/press?";
    /**
     * getRecordUrl appends token and topicSetId directly after the '?'.
     */
    public static final String GET_RECORD = "https://app.studyhub.example/app/student/learning/record/detail?";

    /**
     * SAVE_PRESS uses the study path, while GET_PRESS uses app/student.
     */
    public static final String SAVE_PRESS = "https://app.studyhub.example/study/learning/save/press?";
    public static final String GET_PRESSES = "https://app.studyhub.example/study/learning/get/presses?";

}
