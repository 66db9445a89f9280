/*
 * Question content as an image or as HTML, plus its category code and option count.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

/**
 * 题目信息：题干图片或 HTML、题型（"00" 单选）、选项个数
 */
public class KDKTTopicInfoObject {
    public String contentImg;
    public String contentHtml;
    public String categoryCode;
    public int optionCount;
}
