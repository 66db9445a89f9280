/*
 * Shows a pause screen stating the total number of questions and how many remain, read from the
 * questionCount and questionUnfinished intent extras. The continue button just closes it.
 */
package com.iflytek.elpmobile.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class BreakActivity extends Activity implements View.OnClickListener {

    private TextView continueButton;
    private TextView questionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.study_lib_break_activity);

        continueButton = (TextView) findViewById(AppResources.Id.break_continue);
        questionText = (TextView) findViewById(AppResources.Id.break_question);

        continueButton.setOnClickListener(this);

        Intent intent = getIntent();

        // Missing extras default to 0; with 10 and 3 the text reads 共10道题，还剩3道题没做.
        int questionCount = intent.getIntExtra("questionCount", 0);
        int questionUnfinished = intent.getIntExtra("questionUnfinished", 0);
        questionText.setText("共" + questionCount + "道题，还剩" + questionUnfinished + "道题没做");
    }

    @Override
    public void onClick(View v) {
        // Only the continue button is registered, so any click returns to the previous screen.
        finish();
    }
}
