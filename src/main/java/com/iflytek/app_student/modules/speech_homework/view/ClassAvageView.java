/*
 * Callbacks for the class average request. Loading start and empty result have empty default
 * bodies, so implementers need only handle loaded and failed.
 */
package com.iflytek.app_student.modules.speech_homework.view;

import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ClassAvageView extends IAddPresenterView {

    /**
     * 开始加载班级平均分
     */
    default void onLoadingStart() {
    }

    /**
     * 班级还没有人提交
     */
    default void onClassAverageEmpty() {
    }

    void onClassAverageLoaded(ClassAvageResponse response);

    void onClassAverageFailed(ApiException e);
}
