/*
 * Shows a play count: as it is below ten thousand, in units of 万 with one decimal above
 * ("12.5万次播放").
 */
package com.iflytek.elpmobile.paper.ui.videostudy.util;

import java.util.Locale;

public class PlayCountFormatter {

    public static String format(int playCount) {
        if (playCount < 10000) {
            return Math.max(playCount, 0) + "次播放";
        }
        return String.format(Locale.CHINA, "%.1f万次播放", playCount / 10000f);
    }
}
