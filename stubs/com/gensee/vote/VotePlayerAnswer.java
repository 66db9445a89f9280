/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: one option of a vote question.
 */
package com.gensee.vote;

public class VotePlayerAnswer {

    private String m_strText;
    private boolean m_bChoose;
    private boolean m_bCorrect;
    private int total;

    public VotePlayerAnswer(String text, boolean correct) {
        this.m_strText = text;
        this.m_bCorrect = correct;
    }

    public String getM_strText() {
        return m_strText;
    }

    public boolean isM_bChoose() {
        return m_bChoose;
    }

    public void setM_bChoose(boolean choose) {
        this.m_bChoose = choose;
    }

    public boolean isM_bCorrect() {
        return m_bCorrect;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
