/*
 * Full-screen popup for choosing a subject/book. initView builds the PopupWindow and its content
 * once. updateBooks must then be called to fill the grid through a new SubjectChoiceAdapter and
 * apply day or night colours. The adapter reports taps back through onSubjectSelected, which
 * forwards real changes to the outside listener and closes the popup. Touches on the dimmed cover
 * area or on the right-hand navigate image close the popup. Dismissal from any cause is relayed to
 * an optional dismiss listener.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.SubjectChangeListener;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectChoicePopup implements View.OnClickListener,PopupWindow.OnDismissListener,
        SubjectChangeListener {

    private Context context;

    private PopupWindow popupWindow = null;

    private ViewGroup contentView;

    private LinearLayout changeSubjectLayout;
    private NavigateView navigateView;
    private ImageView navigateRightImage;
    private Button choiceBookButton;
    private GridView subjectGridView;
    private SubjectChoiceAdapter subjectAdapter;

    private View anchorView;
    private SubjectChangeListener selectListener;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Starts as an empty list so populateGrid skips building an adapter until updateBooks supplies
     * data. Passing null to updateBooks would throw in populateGrid.
     */
    private List<CustomBookInfo> books = new ArrayList<>();
    /**
     * Mirrors the adapter's highlighted index. onSubjectSelected compares against it so that
     * re-selecting the current subject only closes the popup.
     */
    private int selectedIndex = 0;


    public SubjectChoicePopup(Context context,View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initView();
    }

    private void initView() {
        popupWindow = new PopupWindow(context);
        // Routes every dismissal, including outside touches and programmatic close, through
        // onDismiss and on to dismissListener.
        popupWindow.setOnDismissListener(this);

        contentView = (ViewGroup) View.inflate(context,
                R.layout.choice_subject_pop_window, null);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(contentView.getResources().getDrawable(
                R.color.study_navigate_pop_cover));//设置背景色
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // The content view fills the screen, so a tap landing on it, outside any child that
        // handles its own clicks, counts as a tap on the cover and closes the popup.
        contentView.setOnClickListener(this);

        changeSubjectLayout = (LinearLayout) contentView.findViewById(R.id.change_subject_layout);
        navigateView = (NavigateView) contentView.findViewById(R.id.study_navigate);
        navigateView.prepareForPopup();
        navigateView.setIndicatorImage(R.drawable.study_navigate_triangle_up);
        navigateView.applyPopupStyle();
        navigateView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Registered so taps on the navigate bar are consumed there and do not reach contentView's
        // close handler. onClick deliberately does nothing for it.
        navigateView.setOnClickListener(this);
        navigateRightImage = (ImageView) navigateView.findViewById(R.id.study_navigate_right_imageview);
        navigateRightImage.setOnClickListener(this);

        choiceBookButton = (Button) contentView.findViewById(R.id.choice_book);
    }

    @SuppressLint("NewApi")
    private void updateTheme(){
        boolean isDayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode",true);
        if(isDayMode) {
            navigateView.setBackgroundColor(contentView.getResources().getColor(R.color.white));
            navigateRightImage.setAlpha(1.0f);
            changeSubjectLayout.setBackgroundColor(contentView.getResources().getColor(R.color.white));
            choiceBookButton.setBackgroundResource(R.drawable.btn_choice_subject_version_selector);
            choiceBookButton.setTextColor(contentView.getResources().getColorStateList
                    (R.drawable.btn_choice_subject_version_text_selector));
        }
        else {
            navigateView.setBackgroundColor(contentView.getResources().getColor(R.color.night_mode_black_bg));
            navigateRightImage.setAlpha(0.5f);
            changeSubjectLayout.setBackgroundColor(contentView.getResources().getColor(R.color.night_mode_black_bg));
            choiceBookButton.setBackgroundResource(R.drawable.btn_choice_subject_night_mode_selector);
            choiceBookButton.setTextColor(contentView.getResources().getColor(R.color.white));
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void showPopup(){
        if ((popupWindow != null) && (!popupWindow.isShowing())){
            // Shown below the anchor and pulled up by the px82 dimension. The isShowing guard
            // makes repeated calls harmless.
            popupWindow.showAsDropDown(anchorView, 0, -(int) context.getResources().getDimension(R.dimen.px82));
        }
    }

    public void close(){
        if ((popupWindow != null) && (popupWindow.isShowing())){
            popupWindow.dismiss();
        }
    }

    public void setSelectListener(SubjectChangeListener listener){
        this.selectListener = listener;
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener){
        this.dismissListener = listener;
    }

    /**
     * Both the grid and the theme are refreshed on every call. The selected index must match a
     * position in the new list to be highlighted.
     */
    public void updateBooks(List<CustomBookInfo> books, int selectedIndex){
        this.books = books;
        this.selectedIndex = selectedIndex;

        //set book list
        populateGrid();

        updateTheme();
    }

    private void populateGrid() {
        // With an empty list the grid keeps whatever adapter it had before, so stale subjects
        // remain visible.
        if (books.size() > 0) {

            subjectGridView = (GridView) contentView.findViewById(R.id.choice_subject_gridview);
            subjectAdapter = new SubjectChoiceAdapter(context,books,selectedIndex);
            subjectAdapter.setSelectListener(this);
            subjectGridView.setAdapter(subjectAdapter);
        }
    }

    @Override
    public void onDismiss() {
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onSubjectSelected(int position) {
        // Tapping the current subject just closes the popup. A different subject updates
        // selectedIndex, but the popup closes only when an outside listener is present to receive
        // the change.
        if(selectedIndex == position){
            close();
        }else {
            selectedIndex = position;
            if(selectListener != null){
                selectListener.onSubjectSelected(position);
                close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == contentView){
            close();
        }else if(v == navigateView){
            // 点击导航栏本身不关闭弹窗
        }else if(v == navigateRightImage){
            close();
        }
    }
}
