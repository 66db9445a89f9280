/*
 * Lists the download states a VideoDownloadItem can hold, from init to finish.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

/**
 * 离线视频的下载状态
 */
public enum VideoDownloadState {
    init, wait, downloading, pause, pause_passive, error, finish
}
