/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: a vote (a group of questions) the teacher hands out; type card is an answer card.
 */
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VotePlayerGroup {

    public static final String TYPE_CARD = "card";

    private String m_strId;
    private String m_strText;
    private String m_strType;
    private boolean m_bPublishResult;
    private boolean m_bSubmited;
    private List<VotePlayerQuestion> m_questions = new ArrayList<VotePlayerQuestion>();

    public VotePlayerGroup(String id, String text, String type) {
        this.m_strId = id;
        this.m_strText = text;
        this.m_strType = type;
    }

    public String getM_strId() {
        return m_strId;
    }

    public String getM_strText() {
        return m_strText;
    }

    public String getM_strType() {
        return m_strType;
    }

    public List<VotePlayerQuestion> getM_questions() {
        return m_questions;
    }

    public boolean isM_bPublishResult() {
        return m_bPublishResult;
    }

    public void setM_bPublishResult(boolean publishResult) {
        this.m_bPublishResult = publishResult;
    }

    public boolean isM_bSubmited() {
        return m_bSubmited;
    }

    public void setM_bSubmited(boolean submited) {
        this.m_bSubmited = submited;
    }
}
