/*
 * Dialog that lets the user pick a number, or one of the given strings, from a wheel picker, and
 * reports OK or Cancel to a listener. Every newInstance overload funnels into the seven-argument
 * one, which packs the settings into the arguments bundle. initData unpacks them in onCreate, and
 * initView later builds the picker entries and applies the per-type titles. The buttons only hide
 * the dialog and pass no value, so the caller reads the choice through getSelectValue or
 * getCurrentValue.
 */
package com.iflytek.icola.lib_base.ui.fragment.common;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;

/**
 * 添加题目时选择数量的对话框
 */

public class AddQuestionTypeFragment extends BaseDialogFragment {


    /**
     * Selects the title and picker behaviour in initView: 1, 2, 3 and 4 use fixed titles and 6
     * uses title and subTitle. Any other value sets no title.
     */
    private int type;
    private int count;
    private int fontSize;
    /**
     * 1-based picker position to preselect; zero or an out-of-range value falls back to the middle
     * entry.
     */
    private int default_value_select;

    private String title;
    private String subTitle;
    /**
     * Picker labels; index i is shown at picker value i + 1.
     */
    private String[] strings;

    private TextView tv_subtitle;
    private NumberPickerView np_number;
    private TextView tv_title;

    private static final String ADD_TYPE = "type";
    private static final String ADD_DEFAULT = "add_default";
    private static final String ADD_COUNT = "count";
    private static final String ADD_FONT_SIZE = "font_size";
    private static final String ADD_TITLE = "title";
    private static final String ADD_SUB_TITLE = "subtitle";
    private static final String ADD_CONTENT = "content";

    /**
     * 与外界对话框交互的接口
     */
    private DialogButtonClickListener mDialogButtonClickListener;

    /**
     * 可选数量默认为20
     *
     * @param type 类型
     * @return fragment
     * @see #newInstance(int, int, int)
     * @see #newInstance(int, int, String, String, int)
     */
    public static AddQuestionTypeFragment newInstance(int type) {
        // Delegates with count 20 and default 0, so initView preselects the middle entry, value
        // 10.
        return newInstance(type, 20, null, null, 0);
    }

    /**
     * @param type         类型
     * @param count        可选数量
     * @param defaultValue 默认选中的值
     * @return fragment
     * @see #newInstance(int, int, String, String, int)
     */
    public static AddQuestionTypeFragment newInstance(int type, int count, int defaultValue) {
        return newInstance(type, count, null, null, 0, null, defaultValue);
    }

    /**
     * @param type     类型
     * @param count    可选数量
     * @param title    标题内容
     * @param subTitle 子标题格式
     * @param fontSize 字体大小
     * @return fragment
     */
    public static AddQuestionTypeFragment newInstance(int type, int count, String title, String subTitle, int fontSize) {
        return newInstance(type, count, title, subTitle, fontSize, null, 0);
    }

    /**
     * @param type         类型
     * @param count        可选数量
     * @param title        标题内容
     * @param subTitle     子标题格式
     * @param fontSize     字体大小
     * @param content      可选内容，不为空时数量取其长度
     * @param defaultValue 默认选中的值
     * @return fragment
     */
    public static AddQuestionTypeFragment newInstance(int type, int count, String title, String subTitle, int fontSize, String[] content, int defaultValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(ADD_TYPE, type);
        bundle.putInt(ADD_COUNT, count);
        bundle.putInt(ADD_FONT_SIZE, fontSize);
        bundle.putInt(ADD_DEFAULT, defaultValue);
        bundle.putString(ADD_TITLE, title);
        bundle.putString(ADD_SUB_TITLE, subTitle);
        bundle.putStringArray(ADD_CONTENT, content);
        AddQuestionTypeFragment fragment = new AddQuestionTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is held only in this field and not in the arguments bundle, so an instance
     * recreated by the system has none until it is set again.
     */
    public void setDialogButtonClickListener(DialogButtonClickListener mDialogButtonClickListener) {
        this.mDialogButtonClickListener = mDialogButtonClickListener;
    }


    @Override
    public int layoutId() {
        return AppResources.layout.tea_fragment_add_type;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(ADD_TYPE);
            count = bundle.getInt(ADD_COUNT);
            fontSize = bundle.getInt(ADD_FONT_SIZE);
            // newInstance always writes this key, so a passed 0 arrives as 0. The -1 fallback only
            // applies to arguments built some other way.
            default_value_select = bundle.getInt(ADD_DEFAULT, -1);
            title = bundle.getString(ADD_TITLE);
            subTitle = bundle.getString(ADD_SUB_TITLE);
            strings = bundle.getStringArray(ADD_CONTENT);
            // Given content overrides count. When content is missing and count is 0, the picker
            // falls back to 20 entries.
            if (null != strings) {
                count = strings.length;
            } else {
                if (count == 0) {
                    count = 20;
                }
            }
        }


    }

    @Override
    public void initView() {
        np_number = $(AppResources.id.np_number);
        tv_title = $(AppResources.id.tv_title);
        tv_subtitle = $(AppResources.id.subtitle);

        //设置数值
        if (null == strings) {
            // Generates the labels "1" to count, so for a count of 5 the entries read 1 to 5 and
            // each label equals its picker value.
            strings = new String[count];
            for (int i = 0; i < count; i++) {
                strings[i] = String.valueOf(i + 1);
            }
        }
        np_number.setDisplayedValues(strings);
        np_number.setMinValue(1);
        np_number.setMaxValue(count);

        // Example: count 20 with default 0 gives strings.length / 2 = 10, which is the entry "10".
        if (default_value_select <= 0 || default_value_select > count) {
            default_value_select = Math.max(1, strings.length / 2);
        }

        if (type == 1) {
            tv_title.setText("添加选择题");
            np_number.setValue(default_value_select);
        } else if (type == 3) {
            tv_title.setText("添加判断题");
            np_number.setValue(default_value_select);
        } else if (type == 2) {
            tv_title.setText("添加填空题");
            np_number.setValue(default_value_select);
        } else if (type == 4) {
            tv_title.setText("添加简答题");
            // The short-answer type always starts at 1, ignoring the requested default.
            default_value_select = 1;
            np_number.setValue(default_value_select);
        } else if (type == 6) {
            tv_title.setText(title);
            // subTitle is a format string whose placeholder receives the label of the selected
            // entry; value 3 uses strings[2].
            tv_subtitle.setText(String.format(subTitle, strings[default_value_select - 1]));
            tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            tv_subtitle.setTextColor(getResources().getColor(AppResources.ColorResource.color_ffad10));

            // The margin change is attempted only as LinearLayout params. Any exception, such as
            // one from a different parent layout type, is swallowed and the default margins stay.
            try {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_subtitle.getLayoutParams();
                layoutParams.setMargins((int) getResources().getDimension(AppResources.Dimen.dimen_20), (int) getResources().getDimension(AppResources.Dimen.dimen_20), (int) getResources().getDimension(AppResources.Dimen.dimen_20), (int) getResources().getDimension(AppResources.Dimen.dimen_20));
                tv_subtitle.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }

            np_number.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {//监听当前选择的值
                @Override
                public void onValueChange(NumberPickerView view, int oldValue, int newValue) {
                    // Keeps the subtitle in step with the wheel, again mapping the 1-based value
                    // to a 0-based label index.
                    tv_subtitle.setText(String.format(subTitle, strings[newValue - 1]));
                }
            });
            np_number.setValue(default_value_select);
        }
    }

    @Override
    public void initEvent() {
        $(AppResources.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons hide the dialog before notifying; without a listener the dialog
                // simply closes.
                DialogFragmentHelper.hideFragmentDialog(AddQuestionTypeFragment.this);
                if (mDialogButtonClickListener != null) {
                    mDialogButtonClickListener.onClickCancel();
                }
            }
        });
        $(AppResources.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragmentHelper.hideFragmentDialog(AddQuestionTypeFragment.this);
                if (mDialogButtonClickListener != null) {
                    mDialogButtonClickListener.onClickEnsure();
                }
            }
        });
    }

    /**
     * 获取当前选中内容对应的数值
     *
     * @return int
     */
    public int getSelectValue() {
        // Parses the label under the current value, so the result follows the content strings
        // rather than the position. It works only when the labels are integer text, as the
        // generated ones are.
        return Integer.parseInt(np_number.getContentByCurrValue());
    }

    public int getCurrentValue() {
        // Returns the 1-based position, whatever label that position shows.
        return np_number.getValue();
    }

    /**
     * 与外界进行交互的接口
     */
    public interface DialogButtonClickListener {

        /**
         * 确定按钮的回调
         */
        void onClickEnsure();


        /**
         * 取消按钮的回调
         */
        void onClickCancel();
    }
}
