/*
 * Adds subject-list callbacks on top of QualifiedView, so a single implementer handles both
 * requests.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;

/**
 * 作业页：科目列表与合格榜一起加载
 */
public interface WorkSubjectView extends QualifiedView {
    void onSubjectsLoaded(LoadWorkSubjectResponse response);

    void onLoadWorkFailed(ApiException e);
}
