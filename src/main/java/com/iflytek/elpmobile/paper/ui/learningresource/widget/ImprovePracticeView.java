/*
 * Shows a titled list of recommended exercises with an empty placeholder, and keeps each row's
 * completed count in step with messages sent to the view. The constructor inflates the layout and
 * applies the ImproveStudyItemView styled attributes for title, icon and detail text. It starts
 * with the placeholder visible. requestData fetches the exercises. A parsed list is stored in
 * exerciseList, and showExercises swaps the placeholder for a list backed by a new
 * PracticeAdapter. onMessage later patches the matching item in that same list and redraws the
 * adapter, so it only has an effect after a successful load.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PracticeAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.widget.DataReceiver;
import com.iflytek.elpmobile.paper.widget.refreshable.BaseRefreshableLinearLayout;
import com.loopj.android.http.RequestHandle;

import java.util.List;

public class ImprovePracticeView extends BaseRefreshableLinearLayout implements DataReceiver {

    private NoScrollListView listView;

    private View emptyView;

    private static final int DEFAULT_ICON = AppResources.Drawable2.paper_ic_improve_next;

    /**
     * Replaced as a whole on each successful load and handed to a new adapter.
     * updateExerciseCompletion edits its items in place.
     */
    private List<RecExerciseInfo> exerciseList;

    private PracticeAdapter exerciseAdapter;

    private static final String MODULE_NAME = "improve_practice_view";

    /**
     * Set from the title attribute in the constructor; TypedArray.getString gives null when the
     * attribute is absent.
     */
    private String titleText = "";

    public ImprovePracticeView(Context context) {
        this(context, null);
    }

    public ImprovePracticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImprovePracticeView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.live_class_recommend, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.ImproveStudyItemView);
        String detailText = ta.getString(AppResources.Styleable.ImproveStudyItemView_isvDetailText);
        titleText = ta.getString(AppResources.Styleable.ImproveStudyItemView_isvTitleText);
        // Falls back to DEFAULT_ICON when the XML sets no left drawable.
        int titleIcon = ta.getResourceId(AppResources.Styleable.ImproveStudyItemView_isvTitleDrawableLeft,
                DEFAULT_ICON);
        boolean detailGone = ta.getBoolean(AppResources.Styleable.ImproveStudyItemView_isvDetailTextGone, false);
        ta.recycle();
        setDetailText(detailText);
        // An attribute value of true hides the detail text and its arrow; false leaves them as
        // laid out.
        setDetailVisible(detailGone);
        setTitleText(titleText);
        setTitleIcon(titleIcon);
        listView = (NoScrollListView) findViewById(AppResources.Id.listView);
        emptyView = findViewById(AppResources.Id.empty_view);
        // The placeholder stays until a load returns at least one exercise.
        emptyView.setVisibility(View.VISIBLE);
        findViewById(AppResources.Id.detail_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the click flag and records the "more" click before opening the full
                // practice screen.
                LearningResourceClickRecord.resetClickFlag();
                OperateRecord.recordPracticeMoreClick();
                getContext().startActivity(new Intent(getContext(), PracticeActivity.class));
            }
        });
    }

    private void loadExercises() {
        PaperEngine.getInstance().getNetworkManager().requestRecExercises(
                getContext(),
                null,
                -1,
                -1,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        boolean isSuccess = false;
                        // Results are dropped when there is no context or the hosting Activity is
                        // finishing. The context is cast to Activity, so any other context type
                        // would throw here.
                        if (result != null && getContext() != null && !((Activity) getContext()).isFinishing()) {
                        	List<RecExerciseInfo> listData = RecExerciseInfo.getExerciseInfoListFormJson(result.toString());
                        	// A non-null but empty list still counts as success; showExercises
                        	// then shows the placeholder instead of the list.
                        	if (listData != null){
                                isSuccess = true;
                                exerciseList = listData;
                                showExercises();
                            }
                        }
                        notifyRefreshComplete(isSuccess);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        notifyRefreshComplete(false);
                        if (getContext() != null && !((Activity) getContext()).isFinishing()){
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Each call builds a fresh adapter from exerciseList and also makes this whole view visible. A
     * null or empty list flips back to the placeholder.
     */
    private void showExercises() {
        if (exerciseList != null && exerciseList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            exerciseAdapter = new PracticeAdapter(getContext(), exerciseList);
            listView.setAdapter(exerciseAdapter);
            setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void updateExerciseCompletion(Message msg) {
        // Only messages whose what is 4000 and whose obj is non-null are handled, and obj must be
        // a RecExerciseInfo or the cast throws. The first item with an equal exerciseId takes the
        // new completedCount and the list is redrawn. Later duplicates are left unchanged, and
        // nothing happens before the first load.
        if (msg.what == 4000 && msg.obj != null) {
            RecExerciseInfo newExerciseInfo = (RecExerciseInfo) msg.obj;
            if (exerciseList != null) {
                for (RecExerciseInfo info : exerciseList) {
                    if (newExerciseInfo.exerciseId.equals(info.exerciseId)) {
                        info.completedCount = newExerciseInfo.completedCount;
                        exerciseAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    public void setDetailText(String text) {
    	TextView detailTxt = (TextView) findViewById(AppResources.Id.detail_txt);
        detailTxt.setText(text);
    }

    public void setDetailVisible(boolean detailGone) {
        if (detailGone) {
            findViewById(AppResources.Id.detail_txt).setVisibility(GONE);
            findViewById(AppResources.Id.detail_iv).setVisibility(GONE);
        }
    }

    public void setTitleText(String text) {
        TextView titleTxt = (TextView) findViewById(AppResources.Id.title_txt);
        titleTxt.setText(text);
    }

    public void setTitleIcon(int iconId) {
        TextView titleTxt = (TextView) findViewById(AppResources.Id.title_txt);
        // Resources.getDrawable throws if iconId does not name a drawable resource.
        Drawable drawable = getResources().getDrawable(iconId);
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
    
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public RequestHandle requestData() {
        loadExercises();
        return null;
    }

    @Override
    public void onDataReceived(Object data) {
        // Anything other than a Message is ignored.
        if (data instanceof Message) {
            updateExerciseCompletion((Message) data);
        }
    }

    /**
     * This view shows the same exercises for every study plan.
     */
    @Override
    public void setStudyPlanInfo(StudyPlanInfo o) {

    }
}
