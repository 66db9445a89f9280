/*
 * Serializable pair of ThreadInfo objects for one reply; callers set both public fields directly.
 */
package com.iflytek.elpmobile.apppocket.ui.community.model;

import java.io.Serializable;

/**
 * 一条回复：reply为回复本身，post为被回复的帖子（可为空）
 */
public class PostReply implements Serializable {
    public ThreadInfo reply;
    public ThreadInfo post;
}
