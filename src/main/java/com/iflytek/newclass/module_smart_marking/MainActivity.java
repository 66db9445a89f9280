/*
 * Plain activity of the smart-marking module that, when created, only inflates the
 * smart_activity_main layout and adds no behaviour of its own.
 */
package com.iflytek.newclass.module_smart_marking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iflytek.app_student.AppResources;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.smart_activity_main);
    }

}
