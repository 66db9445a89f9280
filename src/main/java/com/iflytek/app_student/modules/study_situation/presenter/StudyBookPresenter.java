/*
 * Sends the two book requests of the self-study screen: loadBooks for the textbook list and
 * loadChapters for one book's chapter mastery. Both build a StudyBookRequest, send its params
 * through a SelfStudyListService call via NetWorks.commonSendRequest and pass the reply to the
 * view through an MvpDefaultObserver. SelfStudyActivity calls loadBooks first. showBooks then
 * calls loadChapters for the default book, and each BookSelectedEvent calls it again.
 */
package com.iflytek.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.api.SelfStudyListService;
import com.iflytek.app_student.modules.study_situation.contract.StudyBookView;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.StudyBookRequest;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 自主学习：学生的教材及所选教材各章节的掌握度
 */
public class StudyBookPresenter extends BasePresenter<StudyBookView> {

    public StudyBookPresenter(StudyBookView view) {
        super(view);
    }

    public void loadBooks(String token) {
        // A null book code marks the plain book list request.
        StudyBookRequest request = new StudyBookRequest(token, null);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(SelfStudyListService.class)
                        .getStudentBookList(request.getParams()))
                .subscribe(new MvpDefaultObserver<StudentBookListResponse, StudyBookView>(mView) {
                    @Override
                    protected void onSuccess(StudentBookListResponse response) {
                        mView.get().showBooks(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Both requests report failures through showBookError, so the view cannot
                        // tell which one failed.
                        mView.get().showBookError(e);
                    }
                });
    }

    public void loadChapters(String token, String bookCode) {
        // Each call sends a separate request for the given book code.
        StudyBookRequest request = new StudyBookRequest(token, bookCode);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(SelfStudyListService.class)
                        .getBookChapterMastery(request.getParams()))
                .subscribe(new MvpDefaultObserver<BookChapterResponse, StudyBookView>(mView) {
                    @Override
                    protected void onSuccess(BookChapterResponse response) {
                        // showChapters replaces the whole chapter list and the stored units.
                        mView.get().showChapters(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showBookError(e);
                    }
                });
    }
}
