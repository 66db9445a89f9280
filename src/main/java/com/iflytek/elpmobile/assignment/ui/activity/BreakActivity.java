/*
 * Shows a summary of how many questions there are and how many are still unanswered, using counts
 * passed in the launching intent, and closes when the continue view is tapped. The activity keeps
 * no other state, so the caller gets control back with no result set.
 */
package com.iflytek.elpmobile.assignment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;

public class BreakActivity extends Activity implements View.OnClickListener {
    private TextView continueButton;
    private TextView questionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.break_activity);
        continueButton = (TextView)findViewById(R.id.break_continue);
        questionText = (TextView)findViewById(R.id.break_question);
        continueButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Both counts fall back to 0 when the caller did not put the extra, so the text then
        // reports zero questions.
        int questionCount = intent.getIntExtra("questionCount",0);
        int questionUnfinished = intent.getIntExtra("questionUnfinished",0);
        questionText.setText("共"+questionCount + "道题"+"，还剩"+questionUnfinished+"道题没做");
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
