/*
 * Holds, as string constants, the field names read from JSON payloads, grouped by payload: the
 * response envelope, exam records and topic records. The values must match the field names
 * exactly, because JSON member names are compared case-sensitively.
 */
package com.iflytek.elpmobile.paper.utils;

public final class JsonKeys {

  /**
   * Envelope fields carrying the error code, the error text and the result payload.
   */
  public static final class ResultKeys {
    public static final String errorCodeKey = "errorCode";
    public static final String errorInfoKey = "errorInfo";
    public static final String resultKey = "result";
  }

  /**
   * customForbidKey maps to "customForbidDTO", so the constant name and the JSON name differ.
   */
  public static final class ExamKeys {
    public static final String examCreateDateTimeKey = "examCreateDateTime";
    public static final String standardTotalScoreKey = "standardTotalScore";
    public static final String examNameKey = "examName";
    public static final String examTypeKey = "examType";
    public static final String isFinalKey = "isFinal";
    public static final String examIdKey = "examId";
    public static final String scoreKey = "score";
    public static final String subjectScoresKey = "subjectScores";
    public static final String highestSubjectKey = "highestSubject";
    public static final String signKey = "sign";
    public static final String customForbidKey = "customForbidDTO";
    public static final String threeOrXKey = "threeOrX";
    public static final String homeWorkKey = "homeWork";
    public static final String showHomeWorkAnalysisKey="showHomeWorkAnalysis";
    public static final String showExportOfflineReportKey = "showExportOfflineReport";
    public static final String newTypeKey = "newType";
    public static final String hasExamReportKey = "hasExamReport";
  }

  /**
   * ExamKeys and TopicKeys both define scoreKey as "score", so references must name the nested
   * class.
   */
  public static final class TopicKeys {
    public static final String scoreKey = "score";
    public static final String subjectCodeKey = "subjectCode";
    public static final String subjectNameKey = "subjectName";
    public static final String topicSetIdKey = "topicSetId";
    public static final String publishTimeKey = "publishTime";
    public static final String complainKey = "complain";
  }
}
