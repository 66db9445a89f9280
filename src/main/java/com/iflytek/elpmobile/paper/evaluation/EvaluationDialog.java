/*
 * Shows a rating prompt with three text buttons. "Good" passes the user to MarketRatingHelper to
 * open a store rating page, "bad" opens a survey web page through ACTION_VIEW, and cancel only
 * closes the dialog; every choice is logged as an event. The layout is inflated and the listeners
 * are wired once in the constructor, so the dialog is ready to show as soon as it is built.
 */
package com.iflytek.elpmobile.paper.evaluation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.utils.statistics.AppLogUtils;

/**
 * 好评对话框
 */
public class EvaluationDialog extends Dialog implements View.OnClickListener {

	private TextView goodButton;
	private TextView badButton;
	private TextView cancelButton;

	public EvaluationDialog(Context context) {
		super(context, R.style.MyDialog);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.paper_evaluation_dialog, null);
		setContentView(view);
		setCanceledOnTouchOutside(true);

		goodButton = (TextView) view.findViewById(R.id.evaluation_good);
		badButton = (TextView) view.findViewById(R.id.evaluation_bad);
		cancelButton = (TextView) view.findViewById(R.id.evaluation_cancel);

		goodButton.setOnClickListener(this);
		badButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the stored views; every branch dismisses the
		// dialog, and a click from any other view does nothing.
		if (v == cancelButton) {
			AppLogUtils.EventLogger.logEvent(getContext(), "do_nothing");

			dismiss();
		} else if (v == goodButton) {
			dismiss();
			MarketRatingHelper.getInstance(getContext()).openRating();
			AppLogUtils.EventLogger.logEvent(getContext(), "good");

		} else if (v == badButton) {
			dismiss();
			AppLogUtils.EventLogger.logEvent(getContext(), "bad");

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			// If no installed activity handles the survey link, the ActivityNotFoundException is
			// caught and ignored, so the user sees only the dialog close.
			try {
				Uri url = Uri.parse("http://www.sojump.com/jq/9445123.aspx");
				intent.setData(url);
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {

			}

		}
	}

}
