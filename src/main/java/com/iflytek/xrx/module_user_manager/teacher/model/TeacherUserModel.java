/*
 * The signed-in teacher's details (the avatar the app shows).
 */
package com.iflytek.xrx.module_user_manager.teacher.model;

public class TeacherUserModel {
    private String image;

    public String getImage() {
        return image;
    }
}
