package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡：每道小题一个按钮，已答、未答、对错用不同的底图
 */
public class AnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {
    private GridView gridView;
    /**
     * Never null, because setData turns null into an empty list, so the adapter and the checks can
     * loop without a null test.
     */
    private ArrayList<AccessoryInfo> answers = new ArrayList<AccessoryInfo>();
    private ActivityType activityType;
    /**
     * When true, button backgrounds are fully opaque (alpha 255); when false, they are drawn at
     * alpha 128.
     */
    private boolean dayMode = true;
    private AdapterView.OnItemClickListener itemClickListener;
    private final SheetAdapter adapter = new SheetAdapter();

    public AnswerSheetView(Context context) {
        super(context);
        initView();
    }

    public AnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.answer_sheet_view, this);
        gridView = (GridView) findViewById(AppResources.ResId.sheet_gridview);
        // onItemClick only forwards to itemClickListener, so the listener can be set before or
        // after the data.
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(ArrayList<AccessoryInfo> answers, ActivityType activityType, boolean dayMode) {
        this.answers = answers == null ? new ArrayList<AccessoryInfo>() : answers;
        this.activityType = activityType;
        this.dayMode = dayMode;
        // The list itself is held, not copied, so later changes to it show at the next refresh.
        adapter.notifyDataSetChanged();
    }

    /** 所有小题（视频题除外）都已作答 */
    public boolean isAllAnswered() {
        // Video items are skipped here and checked only by isVideoFinished; an empty list passes
        // both methods.
        for (AccessoryInfo info : answers) {
            if (!(info instanceof VideoAccessoryInfo) && !isAnswered(info)) {
                return false;
            }
        }
        return true;
    }

    /** 所有视频题都已看完 */
    public boolean isVideoFinished() {
        for (AccessoryInfo info : answers) {
            if (info instanceof VideoAccessoryInfo && !isAnswered(info)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The checks run in order. A submitted item counts as answered at once. A multi-choice item
     * needs a non-empty index list, a single-choice item an index above -1, and a subjective item
     * either text or at least one picture. Any other kind needs text in its answer model.
     */
    private static boolean isAnswered(AccessoryInfo info) {
        if (info.isSubmitDone()) {
            return true;
        }
        if (info instanceof MutiChoiceAccessoryInfo) {
            List<Integer> chosen = ((MutiChoiceAccessoryInfo) info).getUserAnswerIndexArray();
            return chosen != null && !chosen.isEmpty();
        }
        if (info instanceof ChoiceAccessoryInfo) {
            // Index 0 counts as answered; -1 means nothing was picked.
            return ((ChoiceAccessoryInfo) info).getUserAnswerIndex() > -1;
        }
        if (info instanceof SubjectiveAccessoryInfo) {
            SubjectiveAccessoryInfo subjective = (SubjectiveAccessoryInfo) info;
            return !TextUtils.isEmpty(subjective.getTextUserAnswer()) || !subjective.getUserAnswerPicList().isEmpty();
        }
        return !TextUtils.isEmpty(info.getUserAnswerModel().getText());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private class SheetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int position) {
            return answers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view from the grid is reused when one is given, so every property of the button is
            // set again below and never left over from an earlier position.
            if (convertView == null) {
                convertView = View.inflate(getContext(), AppResources.LayoutRes.answer_sheet_item, null);
            }
            Button button = (Button) convertView.findViewById(AppResources.ResId.btn_answer);
            AccessoryInfo info = answers.get(position);
            int bgId;
            // Parse mode shows the marking even for items that were not submitted. CORRECT shows
            // right, HALFCORRECT half right, and an empty or null type unknown; any other value,
            // such as "WRONG" or an unexpected string, shows wrong.
            if (activityType == ActivityType.Parse || info.isSubmitDone()) {
                // 已提交：按批改结果
                if ("CORRECT".equals(info.getResultType())) {
                    bgId = AppResources.DrawableRes2.icon_assignment_option_right;
                } else if ("HALFCORRECT".equals(info.getResultType())) {
                    bgId = AppResources.DrawableRes2.option_btn_halfright_checked;
                } else if (TextUtils.isEmpty(info.getResultType())) {
                    bgId = AppResources.DrawableRes2.option_btn_single_unknown;
                } else {
                    bgId = AppResources.DrawableRes2.icon_assignment_option_wrong;
                }
            } else {
                bgId = isAnswered(info) ? AppResources.DrawableRes2.icon_assignment_option_checked
                        : AppResources.DrawableRes2.icon_assignment_option_normal;
            }
            // Buttons are numbered from 1, so position 0 shows "1".
            button.setText(String.valueOf(position + 1));
            button.setBackgroundResource(bgId);
            button.getBackground().setAlpha(dayMode ? 255 : 128);
            // 让格子的点击交给 GridView
            button.setFocusable(false);
            button.setClickable(false);
            return convertView;
        }
    }
}
