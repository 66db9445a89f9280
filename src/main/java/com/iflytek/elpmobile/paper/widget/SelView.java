/*
 * A drop-down selector that shows one value from a list of strings and opens a TopicSelectPopup
 * when tapped. It keeps its own copy of the options and the selected index. It receives the
 * popup's choice through onTopicSelected, updates the shown text and forwards the choice to the
 * listener set by setOnSelectListener. The editable XML attribute, true by default, decides
 * whether the view is enabled and whether the arrow is shown.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

import java.util.ArrayList;

public class SelView extends LinearLayout implements View.OnClickListener, TopicSelectPopup.OnTopicSelectedListener{
	
	private Context context;
	private TextView valueText;
	private ImageView dropIcon;
	private int selectedIndex = 0;
	
	private ArrayList<String> options = new ArrayList<>();
	private boolean editable = true;
	
	private TopicSelectPopup.OnTopicSelectedListener selectListener;

	public SelView(Context context) {
		super(context);
		initView(context, null);
	}

	public SelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	/**
	 * Reads editable before inflating but applies it only at the end, because setEditable touches
	 * the arrow view, which exists only after inflation.
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.context = context; 
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					AppResources.Styleable.selviewattr);
			if (typedArray != null) {
				editable = typedArray.getBoolean(
						AppResources.Styleable.selviewattr_editable, true);
				typedArray.recycle();
			}
		}

		inflate(context, AppResources.Layout.paper_sel_view, this);
		
		setOnClickListener(this);
		dropIcon = (ImageView) findViewById(AppResources.Id.img_drop_down);
		valueText = (TextView) findViewById(AppResources.Id.txt_sel_value);
		setEditable(editable);
	}
	
	public void setOptions(ArrayList<String> options) {
		if (options != null && options.size() > 0) {
			// Stores a shallow copy, so later changes to the caller's list do not change the
			// options. Null or empty input is ignored and the old options stay.
			this.options = (ArrayList<String>) options.clone();
			setSelectedIndex(0);
		}
	}
	
	public void setOptionsAndValue(ArrayList<String> options, String value) {
		if (options != null && options.size() > 0) {
			this.options = (ArrayList<String>) options.clone();
			// A value not found among the options selects index 0.
			setSelectedIndex(indexOf(value));
		}
	}
	
	public void setOnSelectListener(TopicSelectPopup.OnTopicSelectedListener callback) {
		this.selectListener = callback;
	}
	
	public void setSelectedIndex(int index) {
		// Out-of-range indices are ignored, leaving both the index and the text unchanged.
		if (index >= 0 && index < options.size()) {
			selectedIndex = index;
			valueText.setText(options.get(selectedIndex));
		}
	}
	
	/**
	 * Changes only the text and keeps selectedIndex, so getValue and getSelectedIndex can then
	 * disagree.
	 */
	public void setDisplayText(String text) {
		valueText.setText(text);
	}
	
	public String getValue() {
		return valueText.getText().toString();
	}
	
	/**
	 * A disabled view does not deliver clicks, so a selector that is not editable never opens the
	 * popup.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (editable) {
			setEnabled(true);
			dropIcon.setVisibility(VISIBLE);
		} else {
			setEnabled(false);
			dropIcon.setVisibility(GONE);
		}
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void onClick(View v) {
		onSelectClicked();
	}
	
	// Index of the given option, or 0 when it is not among the options
	private int indexOf(String selectedStr) {
		int index = 0;
		int count = options.size();
		for (int i = 0; i < count; i++) {
			if (options.get(i).equals(selectedStr)) {
				return i;
			}
		}
		return index;
	}
	
	private void onSelectClicked() {
		showPopup();
	}
	
	private void showPopup() {
		if (options.size() == 0) {
			return;
		}
		// The arrow is flipped while the popup is open and is restored by the dismiss listener.
		dropIcon.setRotationX(180);
		
		TopicSelectPopup popup = new TopicSelectPopup(context, SelView.this);
		popup.setTopics(options);
		popup.setSelectListener(SelView.this);
		popup.show(selectedIndex);

		popup.setDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dropIcon.setRotationX(0);
			}
		});
	}

	@Override
	public void onTopicSelected(int selectedIndex, String selectedStr) {
		this.selectedIndex = selectedIndex;
		valueText.setText(selectedStr);
		if (selectListener != null) {
			selectListener.onTopicSelected(selectedIndex, selectedStr);
		}
	}
}
