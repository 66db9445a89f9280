/*
 * A serializable model for one spoken-homework question, carried inside SpeechCardContentModel
 * through intent extras between the exercise and report pages. Two constructors fill different
 * field sets: the word form sets phonogram, options and rightAnswer, while the sentence form sets
 * audioUrl, sentence, topic, paragraph and role; fields a constructor does not set stay null or 0.
 * unitName, senOptionId, localAudioUrl and score can only be set through setters.
 * EnglishWordsActivity writes score and localAudioUrl after each reading, and the local report
 * reads them back.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import java.util.List;
import java.io.Serializable;

/**
 * 口语作业的一道题：单词，或文章（情景对话、篇章跟读）中的一句
 */
public class AppQuestionDTOBean implements Serializable {
    private String mainId;
    /**
     * Written into each answer JSON as questionId.
     */
    private String optionId;
    private String id;
    private int model;
    /**
     * A relative path; EnglishWordsActivity prefixes it with AudioConst.baseUrl before playback.
     */
    private String materiaAudioUrl;
    /**
     * Shown on screen and passed to the evaluator as the text to read; also used as content in the
     * answer JSON and as the row label in the local report.
     */
    private String wordName;
    /**
     * The first word's value is stringified into the report JSON's questionType; questionName goes
     * in as questionTitle in the same way.
     */
    private int questionType;
    private String questionName;
    private String wordCode;
    private List<EssayBean> essay;
    private String essayAudioUrl;
    private int sort;
    /**
     * Only the word constructor sets it, so a sentence-form question leaves it null, which
     * showWord displays as an empty string.
     */
    private String phonogram;
    private List<WordInterpretBean> wordInterpret;
    private List<OptionsBean> options;
    private int mainSort;
    private int optionSort;
    private String rightAnswer;
    private String audioUrl;
    private String sentence;
    private String topic;
    private int paragraph;
    private String role;
    /**
     * Only set through its setter; the first word's value, or an empty string if null, becomes the
     * report title.
     */
    private String unitName;
    private String senOptionId;
    /**
     * Path of the mp3 made from the student's recording; it starts null and is replaced on each
     * new attempt at the word.
     */
    private String localAudioUrl;
    /**
     * The latest score for this word; 0 until a result or an error is saved, and an error also
     * stores 0.
     */
    private int score;

    /**
     * 单词题
     */
    public AppQuestionDTOBean(String mainId, String optionId, String id, int model, String materiaAudioUrl,
                              String wordName, int questionType, String questionName, String wordCode,
                              List<EssayBean> essay, String essayAudioUrl, int sort, String phonogram,
                              List<WordInterpretBean> wordInterpret, List<OptionsBean> options, int mainSort,
                              int optionSort, String rightAnswer) {
        this.mainId = mainId;
        this.optionId = optionId;
        this.id = id;
        this.model = model;
        this.materiaAudioUrl = materiaAudioUrl;
        this.wordName = wordName;
        this.questionType = questionType;
        this.questionName = questionName;
        this.wordCode = wordCode;
        this.essay = essay;
        this.essayAudioUrl = essayAudioUrl;
        this.sort = sort;
        this.phonogram = phonogram;
        this.wordInterpret = wordInterpret;
        this.options = options;
        this.mainSort = mainSort;
        this.optionSort = optionSort;
        this.rightAnswer = rightAnswer;
    }

    /**
     * 文章中的一句
     */
    public AppQuestionDTOBean(String mainId, String optionId, String id, int model, String materiaAudioUrl,
                              String wordName, int questionType, String questionName, String wordCode,
                              List<EssayBean> essay, String essayAudioUrl, int sort,
                              List<WordInterpretBean> wordInterpret, String audioUrl, int mainSort, int optionSort,
                              String sentence, String topic, int paragraph, String role) {
        // Leaves phonogram, options and rightAnswer null, while filling the sentence fields that
        // the word constructor skips.
        this.mainId = mainId;
        this.optionId = optionId;
        this.id = id;
        this.model = model;
        this.materiaAudioUrl = materiaAudioUrl;
        this.wordName = wordName;
        this.questionType = questionType;
        this.questionName = questionName;
        this.wordCode = wordCode;
        this.essay = essay;
        this.essayAudioUrl = essayAudioUrl;
        this.sort = sort;
        this.wordInterpret = wordInterpret;
        this.audioUrl = audioUrl;
        this.mainSort = mainSort;
        this.optionSort = optionSort;
        this.sentence = sentence;
        this.topic = topic;
        this.paragraph = paragraph;
        this.role = role;
    }

    public String getMainId() {
        return mainId;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getId() {
        return id;
    }

    public int getModel() {
        return model;
    }

    public String getMateriaAudioUrl() {
        return materiaAudioUrl;
    }

    public String getWordName() {
        return wordName;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getWordCode() {
        return wordCode;
    }

    public List<EssayBean> getEssay() {
        return essay;
    }

    public String getEssayAudioUrl() {
        return essayAudioUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getPhonogram() {
        return phonogram;
    }

    public List<WordInterpretBean> getWordInterpret() {
        return wordInterpret;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public int getMainSort() {
        return mainSort;
    }

    public int getOptionSort() {
        return optionSort;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTopic() {
        return topic;
    }

    public int getParagraph() {
        return paragraph;
    }

    public String getRole() {
        return role;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSenOptionId() {
        return senOptionId;
    }

    public void setSenOptionId(String senOptionId) {
        this.senOptionId = senOptionId;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Mirrors the sentence fields (audio, paragraph, text, topic, role) as a mutable, serializable
     * item in the essay list.
     */
    public static class EssayBean implements Serializable {
        private String audioUrl;
        private int paragraph;
        private String sentence;
        private String topic;
        private String role;

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getParagraph() {
            return paragraph;
        }

        public void setParagraph(int paragraph) {
            this.paragraph = paragraph;
        }

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * setDesc and setId are plain boolean fields with their own accessors, stored independently of
     * the desc and id values.
     */
    public static class OptionsBean implements Serializable {
        private String id;
        private String desc;
        private boolean setDesc;
        private boolean setId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isSetDesc() {
            return setDesc;
        }

        public void setSetDesc(boolean setDesc) {
            this.setDesc = setDesc;
        }

        public boolean isSetId() {
            return setId;
        }

        public void setSetId(boolean setId) {
            this.setId = setId;
        }
    }

    /**
     * Pairs an interpretation string with a part-of-speech string, both mutable through setters.
     */
    public static class WordInterpretBean implements Serializable {
        private String interpret;
        private String partOfSpeech;

        public String getInterpret() {
            return interpret;
        }

        public void setInterpret(String interpret) {
            this.interpret = interpret;
        }

        public String getPartOfSpeech() {
            return partOfSpeech;
        }

        public void setPartOfSpeech(String partOfSpeech) {
            this.partOfSpeech = partOfSpeech;
        }
    }
}
