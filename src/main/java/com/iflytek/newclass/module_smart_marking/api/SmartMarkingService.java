package com.iflytek.newclass.module_smart_marking.api;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.ClassIcReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.model.vo.StuReportResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 智能批改（作文）接口
 */
public interface SmartMarkingService {

    /** 识别作文图片 */
    @POST("/homework_middle_service/smart/recognizeImage")
    @FormUrlEncoded
    Observable<Result<RequestTextOrReportResponse>> recognizeImage(@FieldMap Map<String, String> params);

    /** 获取识别出的作文文本 */
    @POST("/homework_middle_service/smart/getTextContent")
    @FormUrlEncoded
    Observable<Result<RequestTextOrReportResponse>> getTextContent(@FieldMap Map<String, String> params);

    /** 提交修改后的作文内容 */
    @POST("/homework_middle_service/smart/submitContent")
    @FormUrlEncoded
    Observable<Result<RequestTextOrReportResponse>> submitContent(@FieldMap Map<String, String> params);

    /** 获取作文批改结果 */
    @POST("/homework_middle_service/smart/getStuHwReport")
    @FormUrlEncoded
    Observable<Result<StuHwReportResponse>> getStuHwReport(@FieldMap Map<String, String> params);

    /** 班级批改统计 */
    @POST("/homework_middle_service/smart/getClassIcReport")
    @FormUrlEncoded
    Observable<Result<ClassIcReportResponse>> getClassIcReport(@FieldMap Map<String, String> params);

    /** 学生批改报告 */
    @POST("/homework_middle_service/smart/getStuReport")
    @FormUrlEncoded
    Observable<Result<StuReportResponse>> getStuReport(@FieldMap Map<String, String> params);
}
