/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: one question of a vote: its type (single, multi, text, judge), options and typed answer.
 */
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerQuestion {

    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_MULTI = "multi";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_JUDGE = "judge";

    private String m_strText;
    private String m_strType;
    private String m_strAnwser;
    private List<VotePlayerAnswer> m_answers = new ArrayList<VotePlayerAnswer>();
    private int total;

    public VotePlayerQuestion(String text, String type) {
        this.m_strText = text;
        this.m_strType = type;
    }

    public String getM_strText() {
        return m_strText;
    }

    public String getM_strType() {
        return m_strType;
    }

    public List<VotePlayerAnswer> getM_answers() {
        return m_answers;
    }

    public String getM_strAnwser() {
        return m_strAnwser;
    }

    public void setM_strAnwser(String answer) {
        this.m_strAnwser = answer;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
