/*
 * Builds the student's classroom options and asks TICManager to join the room, then passes the
 * outcome back to the KDKTClassroomView given at construction. Only the join result goes to the
 * view. In-class IM messages and class events go to the two shared observable singletons, so
 * screens must subscribe there to get them.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.classroom;

import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassroomIMObservable;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICClassroomOption;
import com.tencent.ticsdk.TICManager;

public class KDKTClassroomPresenter {

    private KDKTClassroomView KDKTClassroomView;

    public KDKTClassroomPresenter(KDKTClassroomView KDKTClassroomView) {
        this.KDKTClassroomView = KDKTClassroomView;
    }

    /**
     * 加入课堂
     *
     * @param roomId        课堂 ID
     * @param privateMapKey 房间权限密钥
     */
    public void joinClassroom(final int roomId, String privateMapKey) {
        // Camera and mic start off and speaker output starts on. The casts are needed because
        // autoMic and privateMapKey return a more general option type, and the chain must get back
        // to TICClassroomOption to keep calling its setters.
        TICClassroomOption option = ((TICClassroomOption) ((TICClassroomOption) new TICClassroomOption()
                .setRoomId(roomId)
                .controlRole(KDKTStaticConfig.ROLE)
                .autoSpeaker(true)
                .setRole(TICClassroomOption.Role.STUDENT)
                .autoCamera(false)
                .autoMic(false))
                .privateMapKey(privateMapKey))
                .setClassroomIMListener(KDKTClassroomIMObservable.getInstance())
                .setClassEventListener(KDKTClassEventObservable.getInstance());
        TICManager.getInstance().joinClassroom(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // roomId is final so this callback can report which room was joined.
                KDKTClassroomView.onJoinClassroomSuccess(roomId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KDKTClassroomView.onJoinClassroomFail(module, errCode, errMsg);
            }
        });
    }

}
