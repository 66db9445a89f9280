package com.iflytek.elpmobile.assignment.net;

public class ApiUrls {

    public static final String GET_BOOKS = "http://app.studyhub.example/app/student/get/books?";
    public static final String SAVE_BOOK = "http://app.studyhub.example/app/student/save/book?";

    public static final String SAVE_ANALYSIS_ERROR
            = "http://app.studyhub.example/app/student/save/analysisError?";


    public static final String WEEK_EXEC_REPORT
            = "http://app.studyhub.example/app/student/weekExecrcise/record/detail";

    /**视频播放相关**/
    public static final String VIDEO_BASE = "http://app.studyhub.example/app/video";

    public static final String GET_VACATION_HOMEWORK_TOPICS
            = "http://app.studyhub.example/apphomework/stuapp/student/getPaperTopics";

    public static final String SAVE_VACATION_HOMEWORK_ONE = "http://app.studyhub.example/apphomework/stuapp/student/commitAnswer/one";
    public static final String FILE_UPLOAD = "http://fileupload.studyhub.example/fileupload/upload/file";

    public static final String COMMIT_PAPER = "http://app.studyhub.example/apphomework/stuapp/student/commitPaper";

    public static final String DOWNLOAD_URL_PREFIX
            = "http://fileupload.studyhub.example/fileupload/upload/getdownloadurlprifx";


    public static final String TOPIC_PRACTICE_STAT
            = "http://app.studyhub.example/app/stat/topic/practice";

    public static final String DAILY_STATISTICS_LIST
            = "http://app.studyhub.example/app/dailystatistics/list/date";

    public static final String DAILY_STATISTICS_ONE_DAY
            = "http://app.studyhub.example/app/dailystatistics/oneday";
    public static final String GET_WORK_SUBJECT_LIST = "http://app.studyhub.example/apphomework/stuapp/student/getWorkSubjectList";
    public static final String GET_WORK_PAPER_LIST = "http://app.studyhub.example/apphomework/stuapp/student/getWorkPaperList";
    public static final String SERVER_INFO = "http://app.studyhub.example/app/system/serverInfo";
    public static final String CHANGE_TOPIC_LIKE = "http://app.studyhub.example/app/learning/changeTopicLike";
    public static final String GET_SCHOOL_INFO = "http://app.studyhub.example/apphomework/stuapp/special/getSchoolInfo";
    public static final String GET_SPECIAL_SUBJECT_LIST = "http://app.studyhub.example/apphomework/stuapp/special/getSubjectList";
    public static final String GET_PAY_ITEMS = "http://app.studyhub.example/apphomework/payapp/special/getItems";
    public static final String COMMIT_ORDER = "http://app.studyhub.example/apphomework/payapp/special/commitOrder";
    public static final String GET_SPECIAL_PAPER = "http://app.studyhub.example/apphomework/stuapp/special/getPaper";
    public static final String GET_TOPIC_PACKAGE_LIST = "http://app.studyhub.example/apphomework/stuapp/special/getTopicPackageList";
    public static final String GET_VIDEOS = "http://app.studyhub.example/apphomework/stuapp/special/getVideos";


    public static final String GET_ACCOUNT_INFO = "http://app.studyhub.example/app/usually/get/account/info";
    public static final String SUBMIT_VIP = "http://app.studyhub.example/app/feedback/submitVip";

    public static final String APP_BASE = "http://app.studyhub.example/app/";
    public static final String GET_HOMEWORK_TOPIC_PACKAGES = "http://app.studyhub.example/apphomework/stuapp/adapte/getHomeworkTopicpackages";
    public static final String SAVE_ADAPTE_STUDENT_ANSWER = "http://app.studyhub.example/apphomework/stuapp/adapte/saveStudentAnswer";
    public static final String SUBMIT_ADAPTE_HOMEWORK = "http://app.studyhub.example/apphomework/stuapp/adapte/submitHomework";
    public static final String HAND_UP = "http://app.studyhub.example/apphomework/stuapp/adapte/handUp";
    public static final String GET_STU_SUBJECT_LIST = "http://app.studyhub.example/apphomework/stuapp/student/getStuSubjectList";
    public static final String GET_STUDENT_HOMEWORK_LIST = "http://app.studyhub.example/apphomework/stuapp/student/getStudentHomeworkList";
    public static final String SUBMIT_MARKING = "http://www.studyhub.example/automarkingstudent/app/marking/submit";
    public static final String PHOTO_MARKING_SITUATION = "http://www.studyhub.example/automarkingstudent/app/photoMarking/situation";

    public static final String GET_REC_TOPIC_PACKAGES = "http://app.studyhub.example/apphomework/stuapp/student/getRecTopicPackages";
    public static final String GET_ADAPTE_TOPIC = "http://app.studyhub.example/apphomework/stuapp/adapte/getAdapteTopic";

    public static final String GET_ADAPTE_TOPIC_LIST
            = "http://app.studyhub.example/apphomework/stuapp/adapte/getAdapteTopicList";

    public static final String SAVE_STUDENT_ANCHOR_ANSWER
            = "http://app.studyhub.example/apphomework/stuapp/adapte/saveStudentAnchorAnswer";

    public static final String SUBMIT_ADAPTE_HOMEWORK_PAPER
            = "http://app.studyhub.example/apphomework/stuapp/adapte/submitAdapteHomework";

    public static final String GET_ANSWER_TOPICS = "http://app.studyhub.example/apphomework/stuapp/student/getAnswerTopics";
    public static final String SAVE_STUDENT_ANSWER = "http://app.studyhub.example/apphomework/stuapp/student/saveStudentAnswer";
    public static final String COMMIT_HOMEWORK = "http://app.studyhub.example/apphomework/stuapp/student/commitHomework";

    public static final String GET_ANCHOR_TOPIC
            = "http://app.studyhub.example/apphomework/stuapp/student/getAnchorTopic";

    public static final String GET_UNIFY_TOPIC_PACKAGES
            = "http://app.studyhub.example/apphomework/stuapp/student/getUnifyTopicPackages";

    public static final String REPORT_TOPIC_ERROR
            = "http://app.studyhub.example/apphomework/stuapp/student/reportTopicError";

    public static final String GET_PERSONAL_ANCHOR_DATA
            = "http://app.studyhub.example/apphomework/stuapp/student/getPersonalAnchorData";


    public static final String STUDY_BASE = "http://app.studyhub.example/study/";
    public static final String HOMEWORK_BASE = "http://app.studyhub.example/apphomework/";
    public static final String AUTO_MARKING_BASE = "http://www.studyhub.example/automarkingstudent/";

    public static final String GET_TOPIC = "http://app.studyhub.example/app/learning/getTopic?";
    public static final String SAVE_PRACTISE = "http://app.studyhub.example/app/student/savePractise?";

    public static final String SAVE_EXERCISE_RECORD
            = "http://app.studyhub.example/app/learning/saveExerciseRecord?";

    public static final String SAVE_OPERATE_RECORD
            = "http://app.studyhub.example/app/learning/saveOperateRecord?";


    public static final String DELETE_OPERATE_RECORD
            = "http://app.studyhub.example/app/learning/deleteOperateRecord?";


    public static final String GET_TOPICS_BY_KNOWLEDGE_CARD
            = "http://app.studyhub.example/app/learning/getTopicsByKnowledgeCard?";


    public static final String GET_KNOWLEDGE_CARDS
            = "http://app.studyhub.example/app/learning/getKnowledgeCards?";


    public static final String GET_COLLECTION
            = "http://app.studyhub.example/app/learning/getCollection?";


    public static final String SAVE_KNOWLEDGE_CARD_LIKE
            = "http://app.studyhub.example/app/learning/saveKnowledgeCardLike?";


    public static final String USER_ACTION =
            "http://app.studyhub.example/app/stat/useraction?";


    public static final String GET_BOOK_CATEGORY =
            "http://app.studyhub.example/app/student/get/subject/content?";


    public static final String GET_KNOWLEDGE_CATEGORY =
            "http://app.studyhub.example/study/learning/get/subject/knowledge?";


    public static final String GET_RECOMMEND_TOPICS =
            "http://app.studyhub.example/app/learning/getRecommendTopics?";


    public static final String GET_RECOMMEND_TOPICS_ENGINE =
            "http://app.studyhub.example/app/learning/engine/getRecommendTopics?";


    public static final String GET_TOPICS_BY_KNOWLEDGE_ENGINE =
            "http://app.studyhub.example/app/learning/engine/getTopicsByKnowledge?";


    public static final String GET_TOPICS_BY_BOOK_ENGINE =
            "http://app.studyhub.example/app/learning/engine/getTopicsByBook?";

    public static final String SEND_RING_RECORD = "http://app.studyhub.example/app/social/sendRingRecord?";
    public static final String REPLY_RING_RECORD = "http://app.studyhub.example/app/social/replyRingRecord?";
    public static final String GET_PRESS = "http://app.studyhub.example/app/student/get/press?";
    public static final String GET_RECORD = "http://app.studyhub.example/app/student/learning/record/detail?";

    public static final String SAVE_PRESS = "http://app.studyhub.example/study/learning/save/press?";
    public static final String GET_PRESSES = "http://app.studyhub.example/study/learning/get/presses?";

}
