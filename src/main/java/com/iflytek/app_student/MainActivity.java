/*
 * Launcher screen that shows its layout and at once opens StudentLoginActivity; since it does not
 * finish, it stays beneath the login screen in the back stack.
 */
package com.iflytek.app_student;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iflytek.xrx.module_user_manager.student.StudentLoginActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_activity_main);
        StudentLoginActivity.start(this);
    }
}
