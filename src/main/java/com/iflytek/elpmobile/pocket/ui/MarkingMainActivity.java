/*
 * Entry screen for photo marking. It loads an answer-structure description and uses it to start
 * the sheet scanner and an optional helper page. loadAnswerStructure takes the preference-cached
 * string if present, or requests it through CourseApi. Both paths go through
 * handleAnswerStructure, which parses the string into answerStructure, shows the helper entry only
 * when a URL exists, and closes the screen when no structure string is present. Clicks lead to the
 * marking records, the scanner or the helper page.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view.SheetScanActivity;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.AnswerStructure;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

public class MarkingMainActivity extends BaseActivity implements View.OnClickListener {
	
	private AnswerStructure answerStructure;
	
	public static void launch(Context context) {
		if (context != null) {
			Intent intent = new Intent();
	        intent.setClass(context, MarkingMainActivity.class);
	        context.startActivity(intent); 
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_marking_main);
       
		// The header is made transparent with a white title and a white-tinted back icon. mutate()
		// keeps the tint from changing other users of the same drawable.
		findViewById(R.id.head_root).setBackgroundColor(Color.TRANSPARENT);
		TextView textView = (TextView) findViewById(R.id.txt_head_title);
		textView.setText(R.string.str_pocket_photo_marking_title);
		textView.setTextColor(Color.WHITE);
		
		ImageView backImg = (ImageView) findViewById(R.id.img_head_back); 
		backImg.setImageDrawable(ToastUtils.tintDrawable(getResources().getDrawable(R.drawable.p_return).mutate(), 
				getResources().getColorStateList(R.color.pocket_white_back_tint_colors)));
		backImg.setOnClickListener(this);
		
		findViewById(R.id.txt_my_marking).setOnClickListener(this);
		findViewById(R.id.img_photo_container).setOnClickListener(this);
		findViewById(R.id.ll_helper).setOnClickListener(this);

		loadAnswerStructure();
    }
	
	/**
	 * isRefresh is true only for network results, so only those are written to the cache;
	 * re-reading a cached value does not rewrite it.
	 */
	private void handleAnswerStructure(String result, boolean isRefresh) {
		try {
			answerStructure = new Gson().fromJson(result, AnswerStructure.class);
			// INVISIBLE hides the helper entry but keeps its space in the layout.
			if (answerStructure == null || TextUtils.isEmpty(answerStructure.getUrl())) {
				findViewById(R.id.ll_helper).setVisibility(View.INVISIBLE);
			}
			else {
				findViewById(R.id.ll_helper).setVisibility(View.VISIBLE);
			}
			
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			// This runs even after a parse error. If no structure string is available, the cache
			// entry is removed, an error toast is shown and the screen closes, so a bad cached
			// value is fetched fresh next time.
			if (answerStructure != null && !TextUtils.isEmpty(answerStructure.getAnswerStructure())) {
				// Stored under "answer_structure" with 24*3600 (86400) as the lifetime argument.
				if (isRefresh) {PreferenceUtils.putString("answer_structure", result, 24*3600);}
			} else {
				PreferenceUtils.remove("answer_structure");
				ToastUtils.showDataError(MarkingMainActivity.this);
				finish();
			}
		}
	}
	
	private void loadAnswerStructure() {
		String result = PreferenceUtils.getString("answer_structure");
		if (!TextUtils.isEmpty(result)) {
			handleAnswerStructure(result, false);
		} else {
			// Network path on cache miss. A failed request closes the screen without a message.
			CourseApi.getAnswerStructure(this, new HttpRequest.RequestCallback() {
				@Override
				public void onRequestSuccess(HttpRequest request, String result) {
					handleAnswerStructure(result, true);
				}
				
				@Override
				public void onRequestFailure(HttpRequest request, int errorCode,
						String errorMessage) {
					finish();
					
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_head_back) {
			finish();
		}
		else if (id == R.id.txt_my_marking) {
			MarkingRecordActivity.launch(MarkingMainActivity.this);  
		}
		else if (id == R.id.img_photo_container) {
			// Hands the structure string from the loaded response to the scanner.
			if (answerStructure != null) {
				SheetScanActivity.launch(this, answerStructure.getAnswerStructure());
			}
		}
		else if (id == R.id.ll_helper) {
			// Opens the helper page with an empty title and the URL from the response. This entry
			// is visible only when that URL is non-empty.
			if (answerStructure != null) {
				PocketCourseDetailActivity.launch(MarkingMainActivity.this, "", answerStructure.getUrl());
			}
		}
	}
}
