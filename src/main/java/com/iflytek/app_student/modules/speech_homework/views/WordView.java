/*
 * Builds a row of single-character TextViews from a word pattern in which '_' marks a blank, and
 * fills those blanks one at a time from an outside keyboard. setWords lays out the characters,
 * padded or cut to the length of correctValues. inputChar writes each key into the leftmost blank;
 * once no blank is left, it compares the input with correctValues and reports through
 * WordInputListener. Tapping a filled blank first notifies the listener, then empties that blank
 * again. inputChars and textViews share indexes, so each slot in one matches the view at the same
 * position in the other.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;
import com.iflytek.app_student.modules.speech_homework.model.SelectKeyModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WordView extends FlowLayout {
    /**
     * Marks a blank, both in the pattern given to setWords and in inputChars while a slot is
     * empty.
     */
    private static final char placeholderChar = '_';
    private int textColor = Color.parseColor("#333333");
    private int blankColor = Color.parseColor("#DBE5F2");
    private int textSize = getResources().getDimensionPixelSize(R.dimen.font_36);
    private int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_12);
    /**
     * One TextView per character of the padded pattern, in the same order as inputChars; rebuilt
     * on every setWords call.
     */
    private List<TextView> textViews = new ArrayList<>();
    private List<Integer> blankIndexes = new ArrayList<>();
    /**
     * 输入区的字符数组
     */
    private char[] inputChars;
    private String correctValues;
    private Context context;

    private WordInputListener inputListener;
    /**
     * Keys accepted by inputChar, in input order, each tagged with the slot it filled; handed to
     * the listener on blank taps and emptied only by clearSelectedKeys.
     */
    private List<SelectKeyModel> selectedKeys = new ArrayList<>();
    private SelectKeyModel selectKeyModel;
    private List<KeyBoarModel> keyBoardModels;

    public WordView(Context context) {
        this(context, null);
    }

    public WordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        // correctValues is read before stu_initValues so that setWords below can already pad or
        // cut the initial pattern to the answer length.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Stu_WordView);
        textColor = typedArray.getColor(R.styleable.Stu_WordView_stu_textColor, textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.Stu_WordView_stu_textSize, textSize);
        mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.Stu_WordView_stu_maxWidth, mMaxWidth);
        padding = typedArray.getDimensionPixelSize(R.styleable.Stu_WordView_stu_padding, padding);
        correctValues = typedArray.getString(R.styleable.Stu_WordView_stu_correctValues);
        String initVal = typedArray.getString(R.styleable.Stu_WordView_stu_initValues);
        if (!TextUtils.isEmpty(initVal)) {
            setWords(initVal);
        }
        typedArray.recycle();
    }

    /**
     * 携带空格的原始字符
     */
    public void setWords(String words) {
        // A null or empty pattern leaves the current views and state untouched.
        if (TextUtils.isEmpty(words)) {
            return;
        }
        blankIndexes.clear();
        textViews.clear();
        removeAllViews();
        // Padding has to happen before inputChars is taken, so that the input array, the views and
        // correctValues share one length whenever the answer was set first.
        words = padValue(words);
        inputChars = words.toCharArray();
        final int len = words.length();

        for (int i = 0; i < len; i++) {
            final char indexValue = words.charAt(i);

//            1.初始化TextView
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(indexValue));
            // Every character starts in blankColor, fixed letters included; only characters
            // written by inputChar switch to textColor.
            textView.setTextColor(blankColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(padding, 0, padding, 0);
            final int finalI = i;
            if (indexValue == placeholderChar) {
                blankIndexes.add(i);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //控制键盘
                        if (inputListener != null) {
                            // The listener is told first, while the tapped slot still holds its
                            // entered character, so it can match it against selectedKeys and the
                            // keyboard models.
                            inputListener.onCharClicked((TextView) v, finalI, indexValue, selectedKeys, keyBoardModels);
                        }
                        // A tap on a slot that is still empty changes nothing here. A tap on a
                        // filled slot puts the placeholder back and greys it, so a later inputChar
                        // refills it once it is the leftmost blank.
                        if (inputChars[finalI] != '_') {//（同一个空，按第一下和第二下，第一下不变）
                            inputChars[finalI] = placeholderChar;
                            textViews.get(finalI).setText(String.valueOf(placeholderChar));
                            textViews.get(finalI).setTextColor(blankColor);
                        }
                    }
                });
            }
//            2.添加 TextView
            MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            addView(textView, layoutParams);
            textViews.add(textView);
        }
    }

    //补齐逻辑，对齐切割规则
    private String padValue(String words) {
        // Without correctValues the pattern is used as given. Example: with the answer "apple"
        // (5), "ap_" becomes "ap___" and "apple__" is cut to "apple".
        if (!TextUtils.isEmpty(correctValues)) {
            int currentLen = words.length();
            int correctLen = correctValues.length();
            if (currentLen < correctLen) {
                for (int i = 0; i < correctLen - currentLen; i++) {
                    words += placeholderChar;
                }
            } else if (currentLen > correctLen) {
                words = words.substring(0, correctLen);
            }
        }
        return words;
    }

    /**
     * 正确答案
     */
    public void setCorrectValues(String correctValues) {
        // Null or empty answers are ignored and the previous one is kept; call this before
        // setWords so that padding can use it.
        if (!TextUtils.isEmpty(correctValues)) {
            this.correctValues = correctValues;
        }
    }

    /**
     * 输入字符（有效字符）
     */
    public boolean inputChar(char ch, SelectKeyModel selectKeyModel) {
        this.selectKeyModel = selectKeyModel;
        int index = -1;
        // Scans from the left and fills only the first blank. Example: inputChars "a_p_e" and key
        // 'p' give "app_e", with input index 1. setWords must have run first, since inputChars
        // starts out null.
        for (int i = 0, len = inputChars.length; i < len; i++) {
            if (inputChars[i] == placeholderChar) {
                inputChars[i] = ch;
                textViews.get(i).setText(String.valueOf(ch));
                //操作字体颜色
                textViews.get(i).setTextColor(textColor);
                selectKeyModel.setInputIndex(i);
                selectedKeys.add(selectKeyModel);//存储已经键盘
                index = i;
                break;
            }
        }
        // No blank was found, so the word is already full: the listener's error callback fires and
        // the key is not stored.
        if (index < 0) {
            if (inputListener != null) {
                inputListener.onFullInputError();
            }
            return false;
        }
        // The check runs after every accepted key, so onInputComplete fires each time the last
        // blank is filled, including after a blank is emptied and refilled.
        if (isFilled()) {
            List<Integer> wrongIndexes = findWrongIndexes(inputChars, correctValues);
            if (inputListener != null) {
                String inputValue = new String(inputChars);
                inputListener.onInputComplete(TextUtils.equals(inputValue, correctValues), wrongIndexes, inputValue);
            }
        }
        return true;
    }

    /**
     * 找到wrongIndex  词汇比对规则（比对字母和顺序）
     */
    private List<Integer> findWrongIndexes(char[] inputChars, String correctValues) {
        List<Integer> wrongIndexes = new ArrayList<>();
        // Compares slot by slot, so letters in the wrong order count as wrong: "aplpe" against
        // "apple" gives indexes 2 and 3. inputChars must be no longer than correctValues.
        char[] correctCharValues = TextUtils.isEmpty(correctValues) ? null : correctValues.toCharArray();
        for (int i = 0; i < inputChars.length; i++) {
            if (correctCharValues == null || inputChars[i] != correctCharValues[i]) {
                wrongIndexes.add(i);
            }
        }
        return wrongIndexes;
    }

    public List<TextView> getTextViews() {
        return textViews;
    }

    public interface WordInputListener {
        void onInputComplete(boolean isCorrect, List<Integer> wrongIndexes, String inputValue);

        void onFullInputError();

        void onCharClicked(TextView textView, int index, char indexValue, List<SelectKeyModel> selectedKeys, List<KeyBoarModel> keyBoardModels);
    }

    private boolean isFilled() {
        boolean isFull = true;
        for (int i = 0, len = inputChars.length; i < len; i++) {
            if (inputChars[i] == placeholderChar) {
                isFull = false;
                break;
            }
        }
        return isFull;
    }

    public void setInputListener(WordInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setKeyBoardModels(List<KeyBoarModel> keyBoardModels) {
        this.keyBoardModels = keyBoardModels;
    }

    public void clearSelectedKeys() {
        if (!CommonUtils.isEmpty(selectedKeys)) {
            selectedKeys.clear();
        }
    }
}
