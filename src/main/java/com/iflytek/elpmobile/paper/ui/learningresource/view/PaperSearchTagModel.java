/*
 * Supplies search tags for a paper-search screen: popular categories from the server, and a
 * history list kept in SharedPreferences per subject and per user. All results go to one
 * OnPaperSearchTagLoadListener as either a success call or onLoadTagsFail, and each call first
 * checks the listener for null. The token is read once in the constructor. The subject forms part
 * of the preference key, so it must be set before the history methods run.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaperSearchTagModel implements PaperSearchTagMvpContract.PaperSearchTagMvpModel {

    /**
     * 当前试卷类型
     */
    private int paperType;
    /**
     * 科目
     */
    private SubjectBean subject;
    /**
     * Read once at construction; set to "" when user info cannot be obtained, and requests are
     * still sent with it.
     */
    private String token;


    private OnPaperSearchTagLoadListener tagLoadListener;

    public PaperSearchTagModel(int paperType, SubjectBean subject,
                               OnPaperSearchTagLoadListener listener) {
        tagLoadListener = listener;
        this.paperType = paperType;
        this.subject = subject;
        try {
            token = CommonUserInfo.getInstance().getToken();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            token = "";
        }
    }

    @Override
    public void requestPopularCategories(Context context) {

        // paperType 1 requests "JINGPIN"; any other value requests "QUALITY".
        String examId = paperType == 1 ? "JINGPIN" : "QUALITY";
        PaperEngine.getInstance().getNetworkManager()
                .requestSecretPaperTypesByType(context, token, examId, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Only a String reply is parsed; null or any other type falls through to
                        // the failure call below.
                        if (o != null && o instanceof String) {
                            try {
                                // Expects a JSON array of TypeBean objects; only each name is
                                // passed on, in server order.
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                Type type = new TypeToken<ArrayList<TypeBean>>() {
                                }.getType();
                                ArrayList<TypeBean> typeTempList = gson.fromJson(o.toString(), type);
                                if (typeTempList == null) {
                                    throw new JsonSyntaxException("empty reply");
                                }

                                ArrayList<String> typeList = new ArrayList<>(typeTempList.size());
                                for (TypeBean typeBean : typeTempList) {
                                    typeList.add(typeBean.getName());
                                }

                                if (tagLoadListener != null) {
                                    tagLoadListener.onPopularTagLoadSuccess(typeList);
                                }
                                // Returning here skips the failure call that every other path
                                // reaches.
                                return;
                            } catch (JsonSyntaxException e) {
                                Logger.debug(getClass().getSimpleName(), "requestPopularCategories JsonSyntaxException" + e.getMessage());
                            }
                        }
                        // Reached for a reply that is not a String, or for bad JSON; it is
                        // reported with isNetError false.
                        if (tagLoadListener != null) {
                            tagLoadListener.onLoadTagsFail(false, "error");
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                        if (tagLoadListener != null) {
                            // Network failures pass isNetError true and the description from the
                            // HTTP client.
                            tagLoadListener.onLoadTagsFail(true, description);
                        }
                    }
                });
    }

    @Override
    public void requestHistoryCategories(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PaperSearchHistory", Context.MODE_PRIVATE);
        // This failure is reported as non-network.
        if (sharedPreferences == null) {
            if (tagLoadListener != null) {
                tagLoadListener.onLoadTagsFail(false, "get SharedPreferences fail");
            }
            return;
        }
        String userId = UserManager.getInstance().getUserId();
        // The key is subject name plus user id plus "history"; for example, subject "Math" and
        // user "42" give "Math42history", so each subject and user keeps a separate list.
        String localRecord = sharedPreferences.getString(String.format("%s%shistory", subject.getName(), userId), "");
        if (TextUtils.isEmpty(localRecord)) {
            if (tagLoadListener != null) {
                // No stored record counts as success with a null list, not as a failure.
                tagLoadListener.onHistoryTagLoadSuccess(null);
            }
        } else {
            // The stored text must be a JSON array of strings as written by saveHistoryCategories;
            // each element is read back as a string, in stored order.
            JsonElement jsonElement = new JsonParser().parse(localRecord);
            JsonArray array = jsonElement.getAsJsonArray();

            List<String> tagList = new ArrayList<>(array.size());
            for (JsonElement element : array) {
                tagList.add(element.getAsString());
            }

            if (tagLoadListener != null) {
                tagLoadListener.onHistoryTagLoadSuccess(tagList);
            }
        }
    }

    @Override
    public void saveHistoryCategories(Context context, List<String> tags) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PaperSearchHistory", Context.MODE_PRIVATE);

        if (sharedPreferences != null) {
            String userId = UserManager.getInstance().getUserId();
            String key = String.format("%s%shistory", subject.getName(), userId);
            Gson gps = new Gson();
            String strs = gps.toJson(tags);
            // commit writes synchronously on the calling thread, so the saved list can be read as
            // soon as this returns.
            sharedPreferences.edit().putString(key, strs).commit();
        }
    }

    /**
     * onLoadTagsFail gets isNetError true only for transport failures reported by the HTTP client.
     */
    public interface OnPaperSearchTagLoadListener {
        void onPopularTagLoadSuccess(List<String> tagList);

        void onHistoryTagLoadSuccess(List<String> tagList);

        void onLoadTagsFail(Boolean isNetError, String msg);
    }

}
