/*
 * The homework service's calls for signing in: the login of a student or teacher, and the user
 * details and textbook choices read after it.
 */
package com.iflytek.xrx.module_user_manager.api;

import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.SubjectPressResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each call is a form-encoded POST returning an Observable of Retrofit's Result, so HTTP failures
 * arrive as values rather than as stream errors.
 */
public interface UserManagerService {

    /**
     * The login fields come from LoginRequest.getParams() as one map.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/main/login")
    Observable<Result<LoginResponse>> login(@FieldMap Map<String, String> params);

    /**
     * The reads after login send only the session token, as the "token" form field.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getStudentUser")
    Observable<Result<StudentUserResponse>> getStudentUser(@Field("token") String token);

    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/getTeacherUser")
    Observable<Result<TeacherUserResponse>> getTeacherUser(@Field("token") String token);

    /**
     * Answers the teacher's subjects with their textbook editions, a list UserManager can keep
     * through setSubjectPressModels.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/getSubjectPress")
    Observable<Result<SubjectPressResponse>> getSubjectPress(@Field("token") String token);
}
