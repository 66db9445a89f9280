/*
 * Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView, not served): a picker of
 * values from min to max, shown by their displayed strings, built on the platform NumberPicker.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /** The displayed string of the current value. */
    public String getContentByCurrValue() {
        String[] shown = getDisplayedValues();
        return shown == null ? String.valueOf(getValue()) : shown[getValue() - getMinValue()];
    }
}
