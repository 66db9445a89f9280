/*
 * Fetches a quiz topic and submits a student's answer over HTTP POST, and tells the room owner
 * about both through TIC custom command messages. getTopicInfo posts the user, room, paper and
 * topic with a timestamp and token, parses the reply into a KDKTTopicInfoObject and hands it to
 * the view. On a first fetch it sends a join command before the request. submitAnswer posts the
 * answers and, on success, sends a submit command with the returned status before reporting that
 * status to the view. Both commands go to the identifier stored by setOwnerIdentifier, so it must
 * be set before either request.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.answer;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandJoinObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandSubmitObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTTopicInfoObject;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class KDKTAnswerPresenter {

    /**
     * Relative endpoint paths, joined to KDKTStaticConfig.SERVER_HOST_URL with String.format to
     * build each full URL.
     */
    private static final String URL_INFO = "/zbpt-webapp/room/getTopicInfo";
    private static final String URL_SUBMIT = "/zbpt-webapp/room/submitAnswer";

    private Context mContext;
    private KDKTAnswerView mKDKTAnswerView;
    /**
     * Recipient of both command messages; it stays null until setOwnerIdentifier is called.
     */
    private String mOwnerIdentifier;

    public KDKTAnswerPresenter(Context context, KDKTAnswerView answerView) {
        // Holds the application context rather than the caller's, so the presenter keeps no
        // Activity alive; it is used only for Utils.show.
        mContext = context.getApplicationContext();
        mKDKTAnswerView = answerView;
    }

    public void setOwnerIdentifier(String identifier) {
        mOwnerIdentifier = identifier;
    }

    public void getTopicInfo(int submitCount, String submitBy, int sectionId, final String testPaperId, final String topicId, String submitByRole, long t, String tokenMd5) {
        // A submitCount of 0 marks the first fetch. The join command is sent before the request
        // and does not depend on whether the fetch succeeds.
        if (submitCount == 0) {
            sendJoinMessage();
        }
        RequestParams params = new RequestParams();
        params.put("userId", submitBy);
        params.put("roomId", sectionId);
        params.put("paperId", testPaperId);
        params.put("topicId", topicId);
        params.put("role", submitByRole);
        params.put("t", t);
        params.put("token", tokenMd5);
        params.setUseJsonStreamer(true);

        String urlFactory = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_INFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(urlFactory, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String rawResult) {
                try {
                    JSONObject result = new JSONObject(rawResult);
                    KDKTTopicInfoObject topicInfo = new KDKTTopicInfoObject();
                    topicInfo.contentImg = result.optString("contentImg");
                    topicInfo.contentHtml = result.optString("contentHtml");

                    // Any exception while parsing, such as a reply without a section object, skips
                    // render and is only logged.
                    JSONObject section = result.optJSONObject("section");
                    topicInfo.categoryCode = section.optString("categoryCode");

                    JSONArray answer = result.optJSONArray("optionAnswer");
                    // Only the first optionAnswer entry is read. When the array is absent or
                    // empty, optionCount keeps its default value.
                    if (answer != null && answer.length() > 0) {
                        topicInfo.optionCount = answer.optJSONObject(0).optInt("optionCount");
                    }

                    mKDKTAnswerView.render(topicInfo);
                } catch (Exception e) {
                    ToastUtils.showShort("getTopicInfo数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // Appending an empty string turns a null message into the text "null". On failure
                // the view is not called.
                Utils.show(mContext, message + "");
            }
        });
    }

    public void submitAnswer(String submitBy, int sectionId, String testPaperId, final String topicId, final String answers, long t, String tokenMd5) {
        RequestParams params = new RequestParams();

        params.put("userId", submitBy);
        params.put("roomId", sectionId);
        params.put("paperId", testPaperId);
        params.put("topicId", topicId);
        params.put("answers", answers);
        params.put("t", t);
        params.put("token", tokenMd5);
        params.setUseJsonStreamer(true);

        String urlFactory = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_SUBMIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(urlFactory, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String rawResult) {
                try {
                    JSONObject result = new JSONObject(rawResult);
                    // optInt yields 0 when the reply has no status field.
                    int status = result.optInt("status");
                    // The owner is notified before the view. If building or sending the message
                    // throws, control reaches the catch and the view gets onError instead of
                    // submitSuccess.
                    sendSubmitMessage(answers, status);
                    mKDKTAnswerView.submitSuccess(status);
                } catch (Exception e) {
                    ToastUtils.showShort("submitAnswer数据解析异常:" + e.getMessage());
                    mKDKTAnswerView.onError();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // Unlike getTopicInfo, a failed submit also calls onError, so the view always
                // hears back from submitAnswer.
                Utils.show(mContext, message + "");
                mKDKTAnswerView.onError();
            }
        });
    }

    private void sendJoinMessage() {
        KDKTCommandObject<KDKTCommandJoinObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("success");

        KDKTCommandJoinObject commandJoinObject = new KDKTCommandJoinObject();
        commandJoinObject.ext = "CMD$V1$TEACHER_JOIN_QUESTION";
        commandObject.setActionData(commandJoinObject);

        TIMMessage msg = makeCustomCommandMessage("CMD$V1$TEACHER_JOIN_QUESTION", commandObject);
        // Both callbacks are empty, so the outcome of the send is discarded.
        TICManager.getInstance().sendMessage(mOwnerIdentifier, msg, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    private void sendSubmitMessage(String answer, int status) {
        KDKTCommandObject<KDKTCommandSubmitObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("success");

        KDKTCommandSubmitObject commandSubmitObject = new KDKTCommandSubmitObject();
        commandSubmitObject.ext = "CMD$V1$STUDENT_SEND_ANSWERS";
        // One Info entry carries the whole answers string together with the server's status.
        commandSubmitObject.answers.add(new KDKTCommandSubmitObject.Info(answer, status));
        commandObject.setActionData(commandSubmitObject);

        TIMMessage msg = makeCustomCommandMessage("CMD$V1$STUDENT_SEND_ANSWERS", commandObject);
        TICManager.getInstance().sendMessage(mOwnerIdentifier, msg, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * Builds a TIC message whose command name goes into both the offline-push ext and the custom
     * element's ext, and whose payload is the Gson JSON of content. The JSON is parsed into a
     * JSONObject and serialized again before use. If that step throws, the message is still
     * returned but has no custom element.
     */
    private static TIMMessage makeCustomCommandMessage(String cmd, Object content) {
        TIMMessage msg = new TIMMessage();
        TIMMessageOfflinePushSettings tmops = new TIMMessageOfflinePushSettings();

        // getBytes uses the platform default charset, so receivers must decode with the same one.
        tmops.setExt(cmd.getBytes());
        msg.setOfflinePushSettings(tmops);
        TIMCustomElem custom = new TIMCustomElem();

        String json = new Gson().toJson(content);

        try {
            JSONObject jo = new JSONObject(json);
            custom.setData(jo.toString().getBytes());
            custom.setExt(tmops.getExt());
            msg.addElement(custom);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return msg;
    }

}
