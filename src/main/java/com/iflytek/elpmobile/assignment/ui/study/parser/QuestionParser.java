/*
 * Parses a question list with Gson, choosing each small question's concrete AccessoryInfo subclass
 * from its type field. GSON registers a deserializer for AccessoryInfo that reads type, picks a
 * class and hands the object to PLAIN, which has no custom adapters. parseQuestions accepts either
 * a bare array or an object wrapping it under topics, and gives an empty list instead of null when
 * nothing is found.
 */
package com.iflytek.elpmobile.assignment.ui.study.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 解析试题列表：小题按 type（choice、multiChoice、subjective、video、correction）取各自的类型
 */
public class QuestionParser {

    /**
     * Has no registered adapters, so the subclass chosen below is filled with Gson's default field
     * mapping.
     */
    private static final Gson PLAIN = new Gson();

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(AccessoryInfo.class, new JsonDeserializer<AccessoryInfo>() {
                @Override
                public AccessoryInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    JsonObject object = json.getAsJsonObject();
                    // A missing type becomes an empty string, which matches no branch below and so
                    // falls back to SubjectiveAccessoryInfo.
                    String type = object.has("type") ? object.get("type").getAsString() : "";
                    // The default covers "subjective" and any unrecognised type. For example,
                    // {"type":"multiChoice"} gives MutiChoiceAccessoryInfo, while {"type":"fill"}
                    // gives SubjectiveAccessoryInfo.
                    Class<? extends AccessoryInfo> cls = SubjectiveAccessoryInfo.class;
                    if ("choice".equals(type)) {
                        cls = ChoiceAccessoryInfo.class;
                    } else if ("multiChoice".equals(type)) {
                        cls = MutiChoiceAccessoryInfo.class;
                    } else if ("video".equals(type)) {
                        cls = VideoAccessoryInfo.class;
                    } else if ("correction".equals(type)) {
                        cls = CorrectionAccessoryInfo.class;
                    }
                    return PLAIN.fromJson(object, cls);
                }
            }).create();

    /**
     * @param json {"topics":[...]} 或试题数组
     */
    public static ArrayList<QuestionInfo> parseQuestions(String json) {
        // Malformed text throws here; VacationHomeWorkStudyActivity catches that and exits with a
        // server-busy code.
        JsonElement root = new JsonParser().parse(json);
        if (root.isJsonObject()) {
            // If the object has no topics member, root becomes null, Gson returns null, and the
            // method gives an empty list.
            root = root.getAsJsonObject().get("topics");
        }
        // AccessoryInfo-typed values inside the QuestionInfo objects go through the deserializer
        // registered above.
        ArrayList<QuestionInfo> list = GSON.fromJson(root, new TypeToken<ArrayList<QuestionInfo>>() {
        }.getType());
        return list == null ? new ArrayList<QuestionInfo>() : list;
    }
}
