/*
 * A collapsible radio list of terms that reports the term the user checks. setTerms stores the
 * list and rebuilds one radio button per term; each button carries its term as its tag. The
 * initial check is taken from each term's selected flag. The checked-change listener is detached
 * during the rebuild, so only user choices reach TermSelectListener. expand and collapse run
 * loaded animations and set the group's visibility when each animation ends. An internal flag
 * makes repeated calls in the same direction do nothing.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.util.List;

public class ErrorBookTermFilterView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private List<ErrorBookTermFilterInfo> termList;
    private Animation expandAnimation, collapseAnimation;
    private TermSelectListener listener;
    /**
     * Updated from setTerms and from each user check, but never read back to decide which button
     * is checked.
     */
    private ErrorBookTermFilterInfo selectedTerm;
    /**
     * Starts false, so the first collapse call does nothing until expand has run.
     */
    private boolean expand;

    public ErrorBookTermFilterView(Context context) {
        this(context,null);
    }

    public ErrorBookTermFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
        View itemView = layoutInflater.inflate(R.layout.error_book_term_filter, this, false);
        addView(itemView);
        radioGroup = (RadioGroup) itemView.findViewById(R.id.ll_term_list);
        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.filter_list_expand);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                radioGroup.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.filter_list_collapse);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                radioGroup.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setListener(TermSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored and the previous buttons stay in place.
     */
    public void setTerms(List<ErrorBookTermFilterInfo> termList, @NonNull ErrorBookTermFilterInfo selectedTerm) {
        if (!ListUtils.isEmpty(termList)) {
            this.termList = termList;
            this.selectedTerm=selectedTerm;
            renderTerms();
        }
    }

    private void renderTerms() {
        // Detaching the listener first means removing views and the setChecked call below do not
        // fire onTermSelected.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext().getApplicationContext());
        RadioButton radioButton;
        ErrorBookTermFilterInfo termFilterInfo;
        int selectedIndex = -1;
        for (int i = 0; i < termList.size(); i++) {
            termFilterInfo = termList.get(i);
            radioButton = (RadioButton) layoutInflater.inflate(R.layout.error_book_filter_term_item, radioGroup, false);
            // A non-empty term time is wrapped in full-width parentheses after the name, so name A
            // with time B shows as "A（B）"; an empty time shows the name alone.
            String timeText = TextUtils.isEmpty(termFilterInfo.getTermTime()) ? "" : "（" + termFilterInfo.getTermTime() + "）";
            radioButton.setText(termFilterInfo.getTermName() + timeText);
            if (i == termList.size() - 1) {
                // Resource 0 removes the background from the last button only.
                radioButton.setBackgroundResource(0);
            }
            if(termFilterInfo.isSelected()){
                // If several terms are flagged, the last one wins; if none is, no button is
                // checked.
                selectedIndex=i;
            }
            radioButton.setTag(termFilterInfo);
            radioGroup.addView(radioButton);
        }
        if(selectedIndex>=0){
            radioButton=(RadioButton) radioGroup.getChildAt(selectedIndex);
            radioButton.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Lookup can return null, for example when the check is cleared and the id is -1; that
        // case is ignored.
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        if (radioButton != null) {
            selectedTerm=(ErrorBookTermFilterInfo)radioButton.getTag();
            if (listener != null) {
                listener.onTermSelected(selectedTerm);
            }
        }
    }

    public void collapse() {
        if (expand) {
            expand = false;
            // Any running animation is cleared first, so the new one starts from the group's real
            // state; visibility changes only when the animation ends.
            radioGroup.clearAnimation();
            radioGroup.startAnimation(collapseAnimation);
        }
    }

    public void expand() {
        if (!expand) {
            expand = true;
            radioGroup.clearAnimation();
            radioGroup.startAnimation(expandAnimation);
        }
    }

    public interface TermSelectListener {
        public void onTermSelected(ErrorBookTermFilterInfo termInfo);
    }

}
