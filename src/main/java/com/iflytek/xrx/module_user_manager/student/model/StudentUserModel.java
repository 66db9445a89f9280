/*
 * The signed-in student: who and where (name, avatar, motto, class and school), and the figures of
 * the home screen (homework to do, completion rate, wrong questions corrected and still to
 * correct, self-study counts), with the homework still to do.
 */
package com.iflytek.xrx.module_user_manager.student.model;

import java.util.List;

/**
 * Has only getters, so its values come from whatever builds it out of the service's answer;
 * UserManager keeps one instance for the session.
 */
public class StudentUserModel {
    private String name;
    private String image;
    private String motto;
    private String clazzName;
    private String schoolId;
    private String schoolName;
    /**
     * The service sends this count separately from needCompletedTasks, so nothing here keeps it
     * equal to that list's size.
     */
    private int needCompletedTaskCount;
    private float homeworkRatio;
    private int removedWrongTopicCount;
    private int needRemovedWrongTopicCount;
    /**
     * The self-study counts; like the other int figures, they stay 0 if never set.
     */
    private int graphicStudentCount;
    private int selfCheckLearningCount;
    /**
     * Each entry names one piece of homework by id, subject and type. The getter returns the list
     * itself, so a caller's changes show in the session's model.
     */
    private List<NeedCompletedTasksBean> needCompletedTasks;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getMotto() {
        return motto;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getNeedCompletedTaskCount() {
        return needCompletedTaskCount;
    }

    public float getHomeworkRatio() {
        return homeworkRatio;
    }

    public int getRemovedWrongTopicCount() {
        return removedWrongTopicCount;
    }

    public int getNeedRemovedWrongTopicCount() {
        return needRemovedWrongTopicCount;
    }

    public int getGraphicStudentCount() {
        return graphicStudentCount;
    }

    public int getSelfCheckLearningCount() {
        return selfCheckLearningCount;
    }

    public List<NeedCompletedTasksBean> getNeedCompletedTasks() {
        return needCompletedTasks;
    }

    /** 一份未完成的作业 */
    public static class NeedCompletedTasksBean {
        private String homeworkId;
        private String subjectName;
        private String homeworkType;

        public String getHomeworkId() {
            return homeworkId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getHomeworkType() {
            return homeworkType;
        }
    }

    /** 上周每天的学习量 */
    public static class LearnedLastWeekBean {
        /**
         * One count per weekday from MON to SUN, set only by the constructor and never changed
         * afterwards.
         */
        private int MON;
        private int TUE;
        private int WEN;
        private int THR;
        private int FRI;
        private int SAT;
        private int SUN;

        /**
         * Arguments run in week order from MON; since all seven are int, a wrong order still
         * compiles and silently shifts the days.
         */
        public LearnedLastWeekBean(int MON, int TUE, int WEN, int THR, int FRI, int SAT, int SUN) {
            this.MON = MON;
            this.TUE = TUE;
            this.WEN = WEN;
            this.THR = THR;
            this.FRI = FRI;
            this.SAT = SAT;
            this.SUN = SUN;
        }

        public int getMON() {
            return MON;
        }

        public int getTUE() {
            return TUE;
        }

        public int getWEN() {
            return WEN;
        }

        public int getTHR() {
            return THR;
        }

        public int getFRI() {
            return FRI;
        }

        public int getSAT() {
            return SAT;
        }

        public int getSUN() {
            return SUN;
        }
    }
}
