/*
 * Serializable holder for one exam's overall result for a student: the exam's id, name and
 * timestamps, the class size, the rank, the total score and the per-subject scores. Setting the
 * numeric score also refreshes its display string, and the exam name doubles as the label shown
 * when instances fill a HeadDropDownPopWindow list.
 */
package com.iflytek.elpmobile.study.entities;

import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;
import com.iflytek.elpmobile.study.timeformat.ScoreFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 考试总分信息
 *
 */
public class TSubjectInfor implements HeadDropDownPopWindow.PopValueProvider, Serializable{



	private static final long serialVersionUID = -2907360957548871915L;
	
	/**
	 * 班级总人数
	 */
	private int classStudentsCount = 0;
	
	/**
	 * 考试创建时间
	 */
	private long examCreateDateTime = 0;

	/**
	 * 考试发布时间
	 */
	private long examPublishTime = 0;
	
	/**
	 * 考试Id
	 */
	private String examId = "";
	
	/**
	 * 考试名称
	 *
	 */
	private String examName = "";
	
	private boolean isFinal = false;
	
	/**
	 * 学生考试总排名
	 */
	private int rank = 0;
	
	/**
	 * 总分数
	 */
	private float score = 0;

	/**
	 * 总分数
	 */
	private String scoreStr = "";

	
	/**
	 * 学生考试对应的各单科分数
	 */
	private List<SSubjectInfor> subjectScores = new ArrayList<>();

	/**
	 * Unlike the string fields above, this one starts as null rather than empty.
	 */
	private String highestSubject;//最佳科目名称

	public int getClassStudentsCount() {
		return classStudentsCount;
	}

	public void setClassStudentsCount(int classStudentsCount) {
		this.classStudentsCount = classStudentsCount;
	}

	public long getExamCreateDateTime() {
		return examCreateDateTime;
	}

	public void setExamCreateDateTime(long examCreateDateTime) {
		this.examCreateDateTime = examCreateDateTime;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
		// Keeps scoreStr in step with score by formatting through ScoreFormatter. Calling
		// setScoreStr on its own afterwards lets the two differ.
		setScoreStr(ScoreFormatter.format(score));
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public List<SSubjectInfor> getSubjectScores() {
		// Returns the held list itself, so a caller's changes are seen here. The setter likewise
		// stores the given reference as it is, including null.
		return subjectScores;
	}

	public void setSubjectScores(List<SSubjectInfor> subjectScores) {
		this.subjectScores = subjectScores;
	}

	public String getHighestSubject() {
		return highestSubject;
	}

	public void setHighestSubject(String highestSubject) {
		this.highestSubject = highestSubject;
	}

	@Override
	public String getPopValue() {
		// The drop-down lists exams by their name.
		return examName;
	}

	public long getExamPublishTime() {
		return examPublishTime;
	}

	public void setExamPublishTime(long examPublishTime) {
		this.examPublishTime = examPublishTime;
	}
}
