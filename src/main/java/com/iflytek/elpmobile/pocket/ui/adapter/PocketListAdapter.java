/*
 * Lists purchasable courses, one row per PocketCourse, showing subject, time range, discounted and
 * struck-through prices, the enrolment count, a teacher grid and a sign-up button. setCourses
 * supplies the list, and getView formats each row while reusing a tagged view holder. The sign-up
 * button carries its course as a tag and shares this adapter as its click listener. Tapping it on
 * a course whose current price is zero or less sends an order through the NetworkManager while a
 * loading dialog shows. The context must be an Activity, because the dialog is built from it.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PocketListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;

	/**
	 * Raw list: every element must be a PocketCourse, because getCourse casts it. A null list
	 * gives zero rows.
	 */
	private List courses;

	private LoadingDialog loadingDialog;

	private NetworkManager networkManager;

	public PocketListAdapter(Context context) {
		this.context = context;
		this.loadingDialog = new LoadingDialog((Activity) this.context);
		networkManager = AppContext.getInstance().getNetworkManager();
	}

	public void setCourses(List courses) {
		this.courses = courses;
	}

	@Override
	public int getCount() {
		int count = 0;

		if (courses != null) {
			count = courses.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return this.getCourse(position);
	}

	public PocketCourse getCourse(int position) {
		return (PocketCourse) courses.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PocketListViewHolder holderCircle = null;

		// The click listener is attached once, when the row is inflated; later binds only replace
		// the button's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(PocketResources.Layout.adapter_pocket_list_item, null);

			holderCircle = new PocketListViewHolder(convertView);

			convertView.setTag(holderCircle);

			holderCircle.btnSign.setOnClickListener(this);
		} else {
			holderCircle = (PocketListViewHolder) convertView.getTag();
		}

		PocketCourse course = getCourse(position);

		// Shows the grade name alone, or the grade followed directly by the subject with no
		// separator.
		if (TextUtils.isEmpty(course.getSubjectName())) {
			holderCircle.tvSubjectName.setText(course.getGradeName());
		} else {
			holderCircle.tvSubjectName.setText(course.getGradeName() + course.getSubjectName());
		}

		holderCircle.tvName.setText(course.getName());

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");

		String beginTime = "";

		// Times are strings of epoch milliseconds, shown as month-day hour:minute. An empty string
		// leaves its side of " ~ " blank, and a non-numeric string makes Long.parseLong throw.
		if (!TextUtils.isEmpty(course.getBeginTime())) {
			beginTime = simpleDateFormat.format(new Date(Long.parseLong(course.getBeginTime())));
		}

		String endTime = "";

		if (!TextUtils.isEmpty(course.getEndTime())) {
			endTime = simpleDateFormat.format(new Date(Long.parseLong(course.getEndTime())));
		}

		holderCircle.tvTime.setText(beginTime + " ~ " + endTime);

		// Prices get two fixed decimals and at least one integer digit: 5 becomes 5.00 and 0.5
		// becomes 0.50.
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");

		String discountText = decimalFormat.format(course.getDiscountPrice());
		String normalText = decimalFormat.format(course.getPrice());

		holderCircle.tvDiscountPrice.setText("¥" + discountText);

		SpannableString spannableString = new SpannableString("¥" + normalText);
		// The span end adds one for the currency sign, so "¥5.00" (normal text of 4 characters) is
		// struck from 0 to 5; the paint flag below also strikes the whole view.
		spannableString.setSpan(new StrikethroughSpan(), 0, normalText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holderCircle.tvOriginalPrice.setText(spannableString);

		holderCircle.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		holderCircle.tvStudentNumbers.setText("已有" + course.getBuyCount() + "人报名");

		// Button states in priority order are already bought, sold out and open. A maxJoinCount of
		// 0 means no cap, so such a course never shows as sold out.
		if (course.getIsBuy()) {
			holderCircle.btnSign.setBackgroundColor(0xFFA1ACB7);
			holderCircle.btnSign.setText("已报名");
			holderCircle.btnSign.setClickable(false);
		} else {
			if (course.getMaxJoinCount() != 0 && course.getBuyCount() >= course.getMaxJoinCount()) {
				holderCircle.btnSign.setBackgroundColor(0xFFA1ACB7);
				holderCircle.btnSign.setText("已抢光");
				holderCircle.btnSign.setClickable(false);
			} else {
				holderCircle.btnSign.setBackgroundColor(0xFF00B9BB);
				holderCircle.btnSign.setText("立即报名");
				holderCircle.btnSign.setClickable(true);
			}
		}

		// The course is stored on the button so that onClick can find it without a position.
		holderCircle.btnSign.setTag(course);

		// A new grid adapter is built on every bind whenever the course has teachers.
		if (course.getTeachers() != null && course.getTeachers().size() > 0) {
			TeacherInfoGridAdapter adapter = new TeacherInfoGridAdapter(this.context);
			adapter.setItems(course.getTeachers());
			holderCircle.gvTeacher.setAdapter(adapter);
		} else {
			holderCircle.gvTeacher.setAdapter(null);
		}

		// The density type is compared with the string "1" to decide whether the special badge
		// shows.
		if ("1".equals(course.getDensityType())) {
			holderCircle.ivSpecial.setVisibility(View.VISIBLE);
		} else {
			holderCircle.ivSpecial.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == PocketResources.Id.btn_sign) {
			PocketCourse course = (PocketCourse) v.getTag();
			// Only free courses (current price 0 or below) are signed up here; for paid courses
			// this tap does nothing.
			if (course.getCurrentPrice() <= 0) {
				signUp(course);
			}
		}
	}

	/**
	 * Commits the order with the alipay pay type, the course id and null for the other arguments.
	 * Every callback dismisses the dialog, and a failure also shows the returned message, with
	 * 2000 as the duration argument.
	 */
	private void signUp(PocketCourse course) {
		loadingDialog.showLoading("正在报名~");

		// 支付方式
		networkManager.commitOrder(PayContainer.PayType.alipay.toString(), course.getId(), null, null, null, null, null,
				new HttpClient.RequestCallback2() {
					@Override
					public void onSuccess(Object data) {
						loadingDialog.dismiss();
					}

					@Override
					public void onFailed(int errCode, String errDesc) {
						CustomToast.show(context, errDesc, 2000);
						loadingDialog.dismiss();
					}

					@Override
					public void onTokenAccess(boolean isTokenExpired, String message) {
						loadingDialog.dismiss();
					}
				});
	}

	class PocketListViewHolder {
		TextView tvSubjectName;
		TextView tvName;
		TextView tvTime;
		NoScrollGridView gvTeacher;
		TextView tvDiscountPrice;
		TextView tvOriginalPrice;
		TextView tvStudentNumbers;
		ImageView ivSpecial;
		Button btnSign;

		PocketListViewHolder(View componentView) {
			tvSubjectName = (TextView) componentView.findViewById(PocketResources.Id.tv_subjectname);
			tvName = (TextView) componentView.findViewById(PocketResources.Id.tv_name);
			tvTime = (TextView) componentView.findViewById(PocketResources.Id.tv_time);
			gvTeacher = (NoScrollGridView) componentView.findViewById(PocketResources.Id.gv_teacher);
			tvDiscountPrice = (TextView) componentView.findViewById(PocketResources.Id.tv_discount_price);
			tvOriginalPrice = (TextView) componentView.findViewById(PocketResources.Id.tv_original_price);
			tvStudentNumbers = (TextView) componentView.findViewById(PocketResources.Id.tv_student_numbers);
			ivSpecial = (ImageView) componentView.findViewById(PocketResources.Id.iv_special);
			btnSign = (Button) componentView.findViewById(PocketResources.Id.btn_sign);
		}
	}

}
