/*
 * Provides static checks the live room uses to filter chat and handle votes. Messages are sorted
 * by sender role and type in three widening tests: the host alone; then the host, other teachers
 * and one's own messages; then all of those plus senders whose ids are in a given class set. The
 * filter methods build new lists from these tests. Vote groups are checked for being an answer
 * card and for being submitted, and questions are mapped to a type with a matching label prefix.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 直播间聊天与投票的判定：老师消息、本班消息、自己发出的消息，投票题型与答题卡
 */
public class GenseeChatFilter {

    /** 自己发出的消息的类型，只看自己和老师时保留 */
    public static final int MSG_TYPE_MINE = 100;

    /** 题型：单选、多选、填空、判断 */
    public static final int QUESTION_SINGLE = 200;
    public static final int QUESTION_MULTI = 201;
    public static final int QUESTION_TEXT = 202;
    public static final int QUESTION_JUDGE = 203;

    /**
     * Labels for up to ten choice options, and the two labels for true/false questions.
     */
    public static final String[] OPTION_LABELS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    public static final String[] JUDGE_LABELS = {"对", "错"};

    /** 主持人（主讲老师）的消息 */
    public static boolean isTeacherMessage(ChatMsg msg) {
        // Only the host role counts here, and a null message is never a teacher message.
        return msg != null && RoleType.isHost(msg.getSenderRole());
    }

    /** 老师（主持人、其他老师）或自己发出的消息 */
    public static boolean isHostMessage(ChatMsg msg) {
        // Widens the teacher test to panelists and to messages whose type is MSG_TYPE_MINE.
        return msg != null && (isTeacherMessage(msg) || RoleType.isPanelist(msg.getSenderRole())
                || msg.getChatMsgType() == MSG_TYPE_MINE);
    }

    public static List<ChatMsg> filterHostMessages(List<ChatMsg> msgs) {
        // Always returns a new list, empty for a null input, so callers need no null check.
        List<ChatMsg> result = new ArrayList<>();
        if (msgs != null) {
            for (ChatMsg msg : msgs) {
                if (isHostMessage(msg)) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /** 本班同学或老师的消息 */
    public static boolean isFromClass(ChatMsg msg, HashSet<String> classUserIds) {
        if (msg == null) {
            return false;
        }
        // Sender ids are compared as strings; with a null id set, only host messages pass.
        return isHostMessage(msg)
                || (classUserIds != null && classUserIds.contains(String.valueOf(msg.getSenderId())));
    }

    public static List<ChatMsg> filterClassMessages(List<ChatMsg> msgs, HashSet<String> classUserIds) {
        List<ChatMsg> result = new ArrayList<>();
        if (msgs != null) {
            for (ChatMsg msg : msgs) {
                if (isFromClass(msg, classUserIds)) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    public static boolean isCard(VotePlayerGroup group) {
        // The constant is compared first, so a null type gives false.
        return group != null && VotePlayerGroup.TYPE_CARD.equals(group.getM_strType());
    }

    public static boolean isSubmitted(VotePlayerGroup group) {
        return group != null && group.isM_bSubmited();
    }

    /** 答题卡的题干由老师讲解，不显示 */
    public static boolean isQuestionHidden(VotePlayerGroup group) {
        // Same test as isCard, kept as its own method for the rule on showing question text.
        return isCard(group);
    }

    public static int getQuestionType(VotePlayerQuestion question) {
        // A null question or an unknown type falls through to single choice. Example: TYPE_TEXT
        // gives QUESTION_TEXT and the prefix （填空）.
        String type = question == null ? null : question.getM_strType();
        if (VotePlayerQuestion.TYPE_MULTI.equals(type)) {
            return QUESTION_MULTI;
        } else if (VotePlayerQuestion.TYPE_TEXT.equals(type)) {
            return QUESTION_TEXT;
        } else if (VotePlayerQuestion.TYPE_JUDGE.equals(type)) {
            return QUESTION_JUDGE;
        }
        return QUESTION_SINGLE;
    }

    public static String getQuestionPrefix(VotePlayerQuestion question) {
        // Follows getQuestionType, so unknown types also get the single-choice prefix.
        switch (getQuestionType(question)) {
            case QUESTION_MULTI:
                return "（多选）";
            case QUESTION_TEXT:
                return "（填空）";
            case QUESTION_JUDGE:
                return "（判断）";
            default:
                return "（单选）";
        }
    }
}
