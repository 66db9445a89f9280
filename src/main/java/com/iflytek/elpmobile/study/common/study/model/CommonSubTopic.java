/*
 * One sub-question: its options, the reference answer as one index or an index list, and the
 * student's answer. The answer is held as an index, an index list and a UserAnswerModel of text
 * and pictures. Either choice setter also rewrites the model's text to the matching option ids, so
 * after a setter the model carries a readable copy of the choice. The list and model getters
 * create empty instances when the field is null.
 */
package com.iflytek.elpmobile.study.common.study.model;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小题：选项、参考答案、学生作答、得分
 */
public class CommonSubTopic implements Serializable {
    private String desc;
    /** 参考答案（html） */
    private String answer;
    private ArrayList<OptionInfo> options;
    /**
     * -1 means there is no single reference choice.
     */
    private int answerIndex = -1;
    private List<Integer> answerIndexArray;
    /**
     * -1 means no single choice is picked; StudyUtils.isAnswered tests for a value of 0 or more on
     * single-choice types.
     */
    private int userAnswerIndex = -1;
    private List<Integer> userAnswerIndexArray;
    private UserAnswerModel userAnswerModel;
    private String textUserAnswer;
    private double score;
    private double markScore;
    private double clazzCorrectRatio;
    private boolean isHandup;

    public String getDesc() {
        return desc;
    }

    public String getAnswer() {
        return answer;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public List<Integer> getAnswerIndexArray() {
        if (answerIndexArray == null) {
            answerIndexArray = new ArrayList<Integer>();
        }
        return answerIndexArray;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
        // The option with the matching index becomes the model text; -1 or an unmatched index sets
        // an empty string.
        getUserAnswerModel().setText(optionId(userAnswerIndex));
    }

    public List<Integer> getUserAnswerIndexArray() {
        if (userAnswerIndexArray == null) {
            userAnswerIndexArray = new ArrayList<Integer>();
        }
        return userAnswerIndexArray;
    }

    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        // The caller's list itself is kept, not a copy, and it must not be null; later changes to
        // it do not update the text.
        this.userAnswerIndexArray = userAnswerIndexArray;
        StringBuilder text = new StringBuilder();
        // Ids are appended in option order, not selection order. With options A, B, C at indexes
        // 0, 1, 2 and a list [2, 0], the text is AC.
        for (int i = 0; options != null && i < options.size(); i++) {
            if (userAnswerIndexArray.contains(options.get(i).getIndex())) {
                text.append(options.get(i).getId());
            }
        }
        getUserAnswerModel().setText(text.toString());
    }

    /** 选项序号对应的选项 id（A、B……），没有时为空串 */
    private String optionId(int index) {
        // Matches on each option's index value, not on its position in the list.
        for (int i = 0; options != null && i < options.size(); i++) {
            if (options.get(i).getIndex() == index) {
                return options.get(i).getId();
            }
        }
        return "";
    }

    public UserAnswerModel getUserAnswerModel() {
        if (userAnswerModel == null) {
            userAnswerModel = new UserAnswerModel();
        }
        return userAnswerModel;
    }

    public List<UserAnswerModel.Picture> getUserAnswerPicList() {
        return getUserAnswerModel().getPicture();
    }

    /** 最后一张作答图片的地址，没有时为 null */
    public String getLastPic() {
        List<UserAnswerModel.Picture> pics = getUserAnswerPicList();
        // Gives the url of the most recently added picture.
        return pics.isEmpty() ? null : pics.get(pics.size() - 1).getUrl();
    }

    public String getTextUserAnswer() {
        return textUserAnswer;
    }

    public double getScore() {
        return score;
    }

    public double getMarkScore() {
        return markScore;
    }

    public double getClazzCorrectRatio() {
        return clazzCorrectRatio;
    }

    public boolean isIsHandup() {
        return isHandup;
    }

    /**
     * 学生作答：文字（选择题为选项 id）和图片
     */
    public static class UserAnswerModel implements Serializable {
        private String text;
        private List<Picture> picture;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Picture> getPicture() {
            // Created on first access, so addPic and removePicAt work on a model parsed without
            // pictures.
            if (picture == null) {
                picture = new ArrayList<Picture>();
            }
            return picture;
        }

        public void addPic(String url) {
            Picture p = new Picture();
            // Picture has no setter; the enclosing class writes url directly.
            p.url = url;
            getPicture().add(p);
        }

        public void removePicAt(int index) {
            // An index outside the list is ignored rather than throwing.
            if (index >= 0 && index < getPicture().size()) {
                getPicture().remove(index);
            }
        }

        public String toJsonString() {
            // Serializes text and picture; a field still null is left out, since Gson skips nulls
            // by default.
            return new Gson().toJson(this);
        }

        public static class Picture implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
