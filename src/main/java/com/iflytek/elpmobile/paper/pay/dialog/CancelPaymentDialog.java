/*
 * Untitled confirmation dialog with a message and up to two buttons. Each button dismisses the
 * dialog and then runs its optional callback. Callers set the text and buttons after construction
 * and then show the dialog.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox.Callback2;
import com.iflytek.elpmobile.framework.AppResources;

public class CancelPaymentDialog extends Dialog {
	private TextView content;
	private Button leftButton;
	private Button rightButton;

	public CancelPaymentDialog(Context context) {
		super(context, AppResources.StyleRes.AlertDlgStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(com.iflytek.elpmobile.AppResources.Layout.dialog_cancel_payment, null);
		setContentView(view);
		Window dialogWindow = CancelPaymentDialog.this.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Width is fixed to the px580 dimension; the height keeps the window's existing setting.
		layoutParams.width = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.px580);
		dialogWindow.setAttributes(layoutParams);


		content = (TextView)findViewById(AppResources.ResId.content);
		leftButton = (Button)findViewById(AppResources.ResId.dialog_left);
		rightButton = (Button)findViewById(AppResources.ResId.dialog_right);
	}

	/**
	 * A null name hides the button, so passing null for one side gives a single-button dialog. A
	 * non-null name shows the button again and replaces any earlier listener.
	 */
	public void setLeftButton(String name, final Callback2 handler) {
		if(name == null){
			leftButton.setVisibility(View.GONE);
		}else{
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(name);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissal happens before the handler and regardless of it, so the dialog
					// closes even when handler is null.
					CancelPaymentDialog.this.dismiss();
					if(handler != null){
						handler.commandHandler();
					}
				}
			});
		}
	}

	/**
	 * Follows the same rules as setLeftButton, for the right-hand button.
	 */
	public void setRightButton(String name, final Callback2 handler) {
		if(name == null){
			rightButton.setVisibility(View.GONE);
		}else{
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(name);
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CancelPaymentDialog.this.dismiss();
					if(handler != null){
						handler.commandHandler();
					}
				}
			});
		}
	}

	public void setContent(String contentmsg) {
		content.setText(contentmsg);
	}

	/**
	 * Looks up the content container on every call instead of keeping it in a field; resId must be
	 * a resource that setBackgroundResource accepts.
	 */
	public void setContentBackGround(int resId){
		View view = findViewById(AppResources.ResId.dialog_content);
		view.setBackgroundResource(resId);
	}
}
