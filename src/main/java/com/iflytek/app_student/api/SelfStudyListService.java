package com.iflytek.app_student.api;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListResponse;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.WrongBookSubjectResponse;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 学生端作业服务的接口
 */
public interface SelfStudyListService {

    /** 作业列表 */
    @POST("/homework_middle_service/stuapp/loadWorkList")
    @FormUrlEncoded
    Observable<Result<LoadWorkListResponse>> loadWorkList(@FieldMap Map<String, String> params);

    /** 有作业的科目 */
    @POST("/homework_middle_service/stuapp/getWorkSubjects")
    @FormUrlEncoded
    Observable<Result<LoadWorkSubjectResponse>> getWorkSubjects(@FieldMap Map<String, String> params);

    /** 合格榜 */
    @POST("/homework_middle_service/stuapp/studentQualified")
    @FormUrlEncoded
    Observable<Result<StudentQualifiedResponse>> studentQualified(@FieldMap Map<String, String> params);

    /** 消息列表 */
    @POST("/homework_middle_service/stuapp/getMessageList")
    @FormUrlEncoded
    Observable<Result<GetMessageListResponse>> getMessageList(@FieldMap Map<String, String> params);

    /** 个性化作业报告 */
    @POST("/homework_middle_service/stuapp/getPersonalizedWorkReport")
    @FormUrlEncoded
    Observable<Result<GetPersonalizedWorkReportResponse>> getPersonalizedWorkReport(@FieldMap Map<String, String> params);

    /** 英语口语作业报告 */
    @POST("/homework_middle_service/stuapp/loadEnglishReport")
    @FormUrlEncoded
    Observable<Result<LoadEnglishReportResponse>> loadEnglishReport(@FieldMap Map<String, String> params);

    /** 学生答题情况 */
    @POST("/homework_middle_service/stuapp/loadStudentAnsweringQuestions")
    @FormUrlEncoded
    Observable<Result<LoadStudentAnsweringQuestionsResponse>> loadStudentAnsweringQuestions(@FieldMap Map<String, String> params);

    /** 自由练习题目 */
    @POST("/homework_middle_service/stuapp/getCustomTopic")
    @FormUrlEncoded
    Observable<Result<CustomTopicResponse>> getCustomTopic(@FieldMap Map<String, String> params);

    /** 自由练习订正详情 */
    @POST("/homework_middle_service/stuapp/getCorrectHomeworkDetail")
    @FormUrlEncoded
    Observable<Result<CustomTopicResponse>> getCorrectHomeworkDetail(@FieldMap Map<String, String> params);

    /** 订正答题卡 */
    @POST("/homework_middle_service/stuapp/getReviseAnswerCard")
    @FormUrlEncoded
    Observable<Result<GetReviseAnswerCardResponse>> getReviseAnswerCard(@FieldMap Map<String, String> params);

    /** 自由练习报告 */
    @POST("/homework_middle_service/stuapp/getFreeReport")
    @FormUrlEncoded
    Observable<Result<FreeReportResponse>> getFreeReport(@FieldMap Map<String, String> params);

    /** 大题详情 */
    @POST("/homework_middle_service/stuapp/getBigQuestionDetail")
    @FormUrlEncoded
    Observable<Result<BigQuestionDetailResponse>> getBigQuestionDetail(@FieldMap Map<String, String> params);

    /** 口语作业内容 */
    @POST("/homework_middle_service/stuapp/loadSpeechContent")
    @FormUrlEncoded
    Observable<Result<EnglishSpeechContentResponse>> loadSpeechContent(@FieldMap Map<String, String> params);

    /** 口语作业班级平均分 */
    @POST("/homework_middle_service/stuapp/loadClassAverage")
    @FormUrlEncoded
    Observable<Result<ClassAvageResponse>> loadClassAverage(@FieldMap Map<String, String> params);

    /** 打卡作业详情 */
    @POST("/homework_middle_service/stuapp/getPunchHomeworkDetail")
    @FormUrlEncoded
    Observable<Result<HomeworkDetailResponse>> getPunchHomeworkDetail(@FieldMap Map<String, String> params);

    /** 打卡作业标记错题的题目 */
    @POST("/homework_middle_service/stuapp/getMarkErrorQuestionDetail")
    @FormUrlEncoded
    Observable<Result<MarkErrorQuestionDetailResponse>> getMarkErrorQuestionDetail(@FieldMap Map<String, String> params);

    /** 保存标记的错题 */
    @POST("/homework_middle_service/stuapp/saveMarkErrorQuestionInfo")
    @FormUrlEncoded
    Observable<Result<SaveMarkErrorQuestionInfoResponse>> saveMarkErrorQuestionInfo(@FieldMap Map<String, String> params);

    /** 知识图谱类型及教材 */
    @POST("/homework_middle_service/stuapp/getKnowledgeMapTypeAndBooksList")
    @FormUrlEncoded
    Observable<Result<GetKnowledgeMapTypeAndBooksListResponse>> getKnowledgeMapTypeAndBooksList(@FieldMap Map<String, String> params);

    /** 教材掌握度 */
    @POST("/homework_middle_service/stuapp/getKnowledgeMapBookMastry")
    @FormUrlEncoded
    Observable<Result<KnowledgeMapBookMastryResponse>> getKnowledgeMapBookMastry(@FieldMap Map<String, String> params);

    /** 知识点报告 */
    @POST("/homework_middle_service/stuapp/getKnowledgeMapReport")
    @FormUrlEncoded
    Observable<Result<KnowledgeMapReportResponse>> getKnowledgeMapReport(@FieldMap Map<String, String> params);

    /** 生成自适应作业 */
    @POST("/homework_middle_service/stuapp/makeSelfAdapteHomework")
    @FormUrlEncoded
    Observable<Result<MakeSelfAdapteHomeworkResponse>> makeSelfAdapteHomework(@FieldMap Map<String, String> params);

    /** 错题本科目 */
    @POST("/homework_middle_service/stuapp/getWrongBookSubjects")
    @FormUrlEncoded
    Observable<Result<WrongBookSubjectResponse>> getWrongBookSubjects(@FieldMap Map<String, String> params);

    /** 错因列表 */
    @POST("/homework_middle_service/stuapp/getErrorCauses")
    @FormUrlEncoded
    Observable<Result<ErrorCauseResponse>> getErrorCauses(@FieldMap Map<String, String> params);

    /** 消错记录 */
    @POST("/homework_middle_service/stuapp/getCorrectRecords")
    @FormUrlEncoded
    Observable<Result<CorrectRecordResponse>> getCorrectRecords(@FieldMap Map<String, String> params);

    /** 提交消错 */
    @POST("/homework_middle_service/stuapp/submitCorrect")
    @FormUrlEncoded
    Observable<Result<SubmitCorrectResponse>> submitCorrect(@FieldMap Map<String, String> params);

    /** 自主学习作业列表 */
    @POST("/homework_middle_service/stuapp/getSelfStudyList")
    @FormUrlEncoded
    Observable<Result<SelfStudyListResponse>> getSelfStudyList(@FieldMap Map<String, String> params);

    /** 学生教材 */
    @POST("/homework_middle_service/stuapp/getStudentBookList")
    @FormUrlEncoded
    Observable<Result<StudentBookListResponse>> getStudentBookList(@FieldMap Map<String, String> params);

    /** 教材章节掌握度 */
    @POST("/homework_middle_service/stuapp/getBookChapterMastery")
    @FormUrlEncoded
    Observable<Result<BookChapterResponse>> getBookChapterMastery(@FieldMap Map<String, String> params);

    /** 自主学习报告 */
    @POST("/homework_middle_service/stuapp/getSelfStudyReport")
    @FormUrlEncoded
    Observable<Result<SelfStudyReportResponse>> getSelfStudyReport(@FieldMap Map<String, String> params);

    /** 作业中心权限 */
    @POST("/homework_middle_service/stuapp/getAuthority")
    @FormUrlEncoded
    Observable<Result<GetAuthorityResponse>> getAuthority(@FieldMap Map<String, String> params);
}
