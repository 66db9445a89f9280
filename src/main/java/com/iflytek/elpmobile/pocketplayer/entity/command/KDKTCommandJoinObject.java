/*
 * Payload for a student joining a question, holding only the ext string.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * 学生进入答题（TEACHER_JOIN_QUESTION）
 */
public class KDKTCommandJoinObject {
    public String ext;
}
