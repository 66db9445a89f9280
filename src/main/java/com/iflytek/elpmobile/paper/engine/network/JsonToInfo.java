/*
 * Reads the paper data of the topic analysis. The paper is an object whose "topicTypes" array
 * holds the sections ("typeName", "topics"); each topic has "topicId", "topicNumber",
 * "dispTitle", "score", "standardScore" and, when it is scored by small topics,
 * "topicScoreDTOs" ("topicNumber", "dispTitle", "score", "standScore"). A paper that covers
 * several subjects lists them under "subjects" ("code", "name").
 */
package com.iflytek.elpmobile.paper.engine.network;

import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.SubjTypeInfo;
import com.iflytek.elpmobile.paper.grade.SubjectScoreDetailInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonToInfo {

    public static SubjectScoreDetailInfo getSubjInfoByJson(JSONObject paper) {
        SubjectScoreDetailInfo detail = new SubjectScoreDetailInfo();
        JSONArray types = paper.optJSONArray("topicTypes");
        if (types == null) {
            return detail;
        }
        for (int i = 0; i < types.length(); i++) {
            JSONObject typeObj = types.optJSONObject(i);
            if (typeObj == null) {
                continue;
            }
            SubjTypeInfo typeInfo = new SubjTypeInfo();
            typeInfo.setTypeName(typeObj.optString("typeName"));
            JSONArray topics = typeObj.optJSONArray("topics");
            for (int j = 0; topics != null && j < topics.length(); j++) {
                JSONObject topicObj = topics.optJSONObject(j);
                if (topicObj == null) {
                    continue;
                }
                SubjItemInfo item = new SubjItemInfo();
                item.setTopicId(topicObj.optString("topicId"));
                item.setTopicNumber(topicObj.optString("topicNumber"));
                item.setMyDisTitleNumber(topicObj.optString("dispTitle"));
                item.setScore(topicObj.optString("score"));
                item.setStandardScore(topicObj.optString("standardScore"));
                JSONArray dtos = topicObj.optJSONArray("topicScoreDTOs");
                for (int k = 0; dtos != null && k < dtos.length(); k++) {
                    JSONObject dto = dtos.optJSONObject(k);
                    if (dto != null) {
                        item.getTopicScoreDTOs().add(new ApplyInfo.TopicScoreDTO(dto.optInt("topicNumber"),
                                dto.optString("dispTitle"), (float) dto.optDouble("score", 0),
                                (float) dto.optDouble("standScore", 0)));
                    }
                }
                typeInfo.getItemInfos().add(item);
            }
            detail.getItemInfos().add(typeInfo);
        }
        return detail;
    }

    /**
     * Fills in what the paper says about the complaint besides its topic: the subjects to choose
     * from when the paper covers more than one.
     */
    public static void handleJson(ApplyInfo applyInfo, JSONObject paper) {
        ArrayList<ApplySubject> subjects = new ArrayList<ApplySubject>();
        JSONArray array = paper.optJSONArray("subjects");
        if (array != null && array.length() > 1) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    subjects.add(new ApplySubject(obj.optString("code"), obj.optString("name")));
                }
            }
        }
        applyInfo.setSubjectDtos(subjects);
    }
}
