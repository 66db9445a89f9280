/*
 * A plain event holder; its only field is public and can still be changed after construction.
 */
package com.iflytek.app_student.modules.free_problem.event;

/**
 * 定位到第 position 道大题；-1 表示退出作答
 */
public class LocationEvent {
    public int position;

    public LocationEvent(int position) {
        this.position = position;
    }
}
