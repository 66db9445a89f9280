/*
 * Shows a full-screen answer sheet for one question during a live room and submits the student's
 * choices. On creation it asks KDKTAnswerPresenter for the topic. render then starts a one-second
 * countdown, shows the question as HTML through a reflected view or as an image, and builds radio
 * buttons for category "00" or check boxes otherwise. Chosen letters collect in mAnswers and are
 * sorted and joined on submit, done by hand or when time runs out. isActive and mTotalTime
 * together gate the countdown, and every prompt dialog is kept in mList so dismiss closes them
 * along with the fragment.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTTopicInfoObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.presenter.answer.KDKTAnswerPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.answer.KDKTAnswerView;
import com.iflytek.elpmobile.pocketplayer.util.ImageLoader;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KDKTAnswerFragment extends DialogFragment implements View.OnClickListener, KDKTAnswerView {

    private static final String TYPE_EXAM = "00";
    /**
     * Option labels by index. optionCount from the topic must not exceed six, or the lookup runs
     * past the array.
     */
    private static final String[] OPTIONS = new String[]{"A", "B", "C", "D", "E", "F"};
    private TextView mTitle;
    private TextView mTime;
    private Button mGiveUp;
    private ImageView mImageView;
    private LinearLayout mOptions;
    private ScrollView mExam;
    private Button mSubmit;
    private KDKTAnswerPresenter mPresenter;
    /**
     * Letters currently chosen: at most one for single choice, any subset for multiple choice.
     */
    private List<String> mAnswers;
    /**
     * Seconds left on the countdown. A value of -1 marks it stopped, and countDownTime checks this
     * before each tick.
     */
    private long mTotalTime;
    private boolean isGiveUp;
    /**
     * Set when the countdown reaches zero with answers chosen, so that onError closes the dialog
     * instead of letting the student retry.
     */
    private boolean isAutoSubmit;
    /**
     * Defaults used only when the fragment has no arguments.
     */
    private String paperId = "1";
    private String topicId = "3a9081f7-a020-4838-8c6f-877992642c32";
    /**
     * Remaining seconds at which the timer text turns red. It is matched exactly, so it only takes
     * effect if the countdown passes through this value.
     */
    private long mPromptTime;
    /**
     * Cleared to pause or stop the countdown; a pending tick returns without rescheduling while it
     * is false.
     */
    private boolean isActive = true;
    private Runnable mOverRestart;
    private ScrollView mScrollView;
    private TextView mTxtNativeView;
    private LinearLayout mLlNativeContainer;

    public KDKTAnswerFragment setPromptTime(long promptTime) {
        mPromptTime = promptTime;
        return this;
    }

    public KDKTAnswerFragment setAnswerTime(long answerTime) {
        mTotalTime = answerTime;
        return this;
    }

    /**
     * Packs the ids into arguments that from() reads back, then shows the dialog with an empty
     * tag. The timing setters return this so they can be chained on the result.
     */
    public static KDKTAnswerFragment show(FragmentManager fm, String paperId, String topicId, String identifier) {
        KDKTAnswerFragment answer = new KDKTAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_paper", paperId);
        bundle.putString("id_topic", topicId);
        bundle.putString("id_group", identifier);
        answer.setArguments(bundle);
        answer.show(fm, "");
        return answer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.kdkt_dialog_answer, container, false);
        return from(contentView);
    }

    /**
     * Binds views and starts the topic request. The host activity must be a KDKTLiveRoomActivity,
     * because its mStatus is read through a cast. Arguments, when present, replace the default
     * paper and topic ids before the request is made.
     */
    private View from(View contentView) {
        mTime = (TextView) contentView.findViewById(R.id.answer_time);
        mTitle = (TextView) contentView.findViewById(R.id.answer_title);
        mGiveUp = (Button) contentView.findViewById(R.id.answer_giveup);
        mExam = (ScrollView) contentView.findViewById(R.id.answer_scrollview);
        mImageView = (ImageView) contentView.findViewById(R.id.answer_exam);
        mOptions = (LinearLayout) contentView.findViewById(R.id.answer_options);
        mSubmit = (Button) contentView.findViewById(R.id.answer_submit);
        mAnswers = new ArrayList<>();
        mPresenter = new KDKTAnswerPresenter(getActivity(), this);
        // The submit button's tag doubles as a submitted flag: false here, true once submit runs,
        // and read by handleOverCommand.
        mSubmit.setTag(false);
        mGiveUp.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            paperId = args.getString("id_paper");
            topicId = args.getString("id_topic");
            mPresenter.setOwnerIdentifier(args.getString("id_group"));
        }

        mPresenter.getTopicInfo(
                ((KDKTLiveRoomActivity)getActivity()).mStatus,
                KDKTManager.getInstance().userId,
                KDKTManager.getInstance().roomId,
                paperId,
                topicId,
                "STUDENT",
                KDKTManager.getInstance().t,
                KDKTManager.getInstance().mToken
        );

        mScrollView = (ScrollView) contentView.findViewById(R.id.sl);
        mLlNativeContainer = (LinearLayout) contentView.findViewById(R.id.answer_exam_native_container);

        return contentView;
    }

    @Override
    public void render(KDKTTopicInfoObject topicInfo) {
        countDownTime();
        boolean isNativeSucceed = false;
        if (KDKTConfig.getHtmlClass() != null) {
            isNativeSucceed = showQuestionByNative(topicInfo);
        }
        // Falls back to the image view when no HTML class is configured or the reflective path
        // threw.
        if (!isNativeSucceed) {
            mExam.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            ImageLoader.getInstance(getActivity()).displayImage(topicInfo.contentImg, mImageView);
        }
        if (TYPE_EXAM.equals(topicInfo.categoryCode)) {
            generateSingleOptions(topicInfo.optionCount);
        } else {
            generateMultipleOptions(topicInfo.optionCount);
        }
    }

    /**
     * Builds the configured HTML view once through its Context constructor, casts it to TextView
     * and adds it to the native container. It then calls setHtmlText with the topic's HTML. Any
     * exception, such as a missing constructor or method, is printed and returns false so that
     * render uses the image instead.
     */
    private boolean showQuestionByNative(KDKTTopicInfoObject topicInfo) {
        boolean isSucceed = false;
        try {
            if (mTxtNativeView == null) {
                Class[] params = new Class[]{Context.class};
                Constructor<?> constructor = KDKTConfig.getHtmlClass().getConstructor(params);
                Object[] objParam = new Object[]{mLlNativeContainer.getContext()};
                constructor.setAccessible(true);
                mTxtNativeView = (TextView) constructor.newInstance(objParam);
                mTxtNativeView.setGravity(Gravity.CENTER);
                mLlNativeContainer.addView(mTxtNativeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // The visibility swap happens before setHtmlText; if that call throws, render swaps
            // the views back.
            mExam.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            Utils.invokeMethodAll(mTxtNativeView, "setHtmlText", topicInfo.contentHtml);
            isSucceed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    @Override
    public void onError() {
        mSubmit.setEnabled(true);
        if (isAutoSubmit) {
            isAutoSubmit = false;
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = newDialog();
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // No dimming plus full-screen size lets the sheet cover the room without darkening it.
        window.setDimAmount(0.0f);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void dismiss() {
        mTotalTime = -1;
        isActive = false;
        ImageLoader.getInstance(getActivity()).cleanCache();
        // Closes every prompt opened through newDialog before the fragment itself is dismissed.
        for (Dialog item : mList) {
            if (item != null && item.isShowing()) {
                item.dismiss();
            }
        }
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        if (v == mGiveUp) {
            showGiveUpPrompt();
        } else if (v == mSubmit) {
            // Submitting needs a network connection and at least one chosen option. Otherwise a
            // message is shown and nothing is sent.
            if (!Utils.isNetworkConnected(getActivity())) {
                Utils.show(getActivity(), getString(R.string.answer_network_error));
            } else if (mAnswers.size() == 0) {
                Utils.show(getActivity(), getString(R.string.answer_check_null));
            } else {
                submit();
            }
        }
    }


    @Override
    public void submitSuccess(int isRight) {
        showResultPrompt(isRight);
    }

    /**
     * Ignored once the answer was submitted or the countdown has stopped. Otherwise it pauses the
     * countdown and shows the over message with overTime for one second. It then restarts the
     * countdown from overTime unless the student gave up in the meantime. For example, overTime 30
     * shows the message, and a second later the timer resumes at 0:30.
     */
    public void handleOverCommand(final long overTime) {
        if (!((Boolean) mSubmit.getTag())) {
            if (mTotalTime >= 0) {
                isActive = false;
                mTitle.setText("");
                mTime.setText(String.format(getString(R.string.answer_question_over), overTime));
                mTime.removeCallbacks(mOverRestart);
                mOverRestart = new Runnable() {
                    @Override
                    public void run() {
                        if (!isGiveUp && mTotalTime >= 0) {
                            isActive = true;
                            mTotalTime = overTime;
                            countDownTime();
                        }

                    }
                };
                mTime.postDelayed(mOverRestart, 1000);
            }
        }
    }

    private void showGiveUpPrompt() {
        final View view = View.inflate(getActivity(), R.layout.kdkt_dialog_answer_giveup, null);
        final Dialog dialog = newDialog();
        dialog.setContentView(view);
        mList.add(dialog);
        view.findViewById(R.id.giveup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.giveup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isGiveUp stops a pending handleOverCommand restart. The choice is also saved as
                // a private boolean preference.
                isGiveUp = true;
                dialog.dismiss();
                Utils.setBooleanValuePrivate(getActivity(), "kdkt_answer", "answer_giveup", true);
                KDKTAnswerFragment.this.dismiss();
            }
        });
    }

    private void showResultPrompt(int isRight) {
        final View view = View.inflate(getActivity(), R.layout.kdkt_dialog_answer_result, null);
        final Dialog dialog = newDialog();
        dialog.setContentView(view);
        mList.add(dialog);
        // Only 1 counts as right; any other value shows the wrong-answer result.
        if (isRight == 1) {
            ((TextView) view.findViewById(R.id.result_msg)).setText(getString(R.string.answer_question_right));
            ((ImageView) view.findViewById(R.id.result_icon)).setImageResource(R.drawable.kdkt_answer_right);
        } else {
            ((TextView) view.findViewById(R.id.result_msg)).setText(getString(R.string.answer_question_error));
            ((ImageView) view.findViewById(R.id.result_icon)).setImageResource(R.drawable.kdkt_answer_error);
        }
        // Both buttons of this prompt do the same thing: close the prompt and the answer sheet.
        view.findViewById(R.id.result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KDKTAnswerFragment.this.dismiss();
            }
        });
        view.findViewById(R.id.result_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KDKTAnswerFragment.this.dismiss();
            }
        });


    }

    /**
     * Shown when time runs out with nothing chosen. Either button closes the prompt and the sheet.
     */
    private void showOverPrompt() {
        final View view = View.inflate(getActivity(), R.layout.kdkt_dialog_answer_over, null);
        final Dialog dialog = newDialog();
        dialog.setContentView(view);
        mList.add(dialog);
        view.findViewById(R.id.over_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KDKTAnswerFragment.this.dismiss();
            }
        });
        view.findViewById(R.id.over_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KDKTAnswerFragment.this.dismiss();
            }
        });
    }


    /**
     * Every dialog made here is shown at once and cannot be cancelled by touching outside. Callers
     * add it to mList so dismiss can close it.
     */
    private Dialog newDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.KCornerDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // swallow all key events, including back
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        return dialog;
    }

    /**
     * The options share one RadioGroup, so checking one unchecks the rest. Each button's id is its
     * index and its text is its letter.
     */
    private void generateSingleOptions(int optionCount) {
        mOptions.removeAllViews();
        RadioGroup radioGroup = new RadioGroup(getActivity());
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        mOptions.addView(radioGroup);
        for (int i = 0; i < optionCount; i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    Utils.dip2px(getActivity(), 66),
                    Utils.dip2px(getActivity(), 34));
            params.rightMargin = Utils.dip2px(getActivity(), 14);
            RadioButton radioButton = (RadioButton) View.inflate(getActivity(),
                    R.layout.kdkt_dialog_answer_single, null);
            radioButton.setId(i);
            radioButton.setText(OPTIONS[i]);
            radioGroup.addView(radioButton, params);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Clearing first keeps mAnswers to the single newly checked letter.
                        mAnswers.clear();
                        mAnswers.add(buttonView.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Check boxes go straight into mOptions, and each one toggles its letter in and out of
     * mAnswers.
     */
    private void generateMultipleOptions(int optionCount) {
        mOptions.removeAllViews();
        for (int i = 0; i < optionCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Utils.dip2px(getActivity(), 66),
                    Utils.dip2px(getActivity(), 34));
            params.rightMargin = Utils.dip2px(getActivity(), 14);
            CheckBox checkBox = (CheckBox) View.inflate(getActivity(),
                    R.layout.kdkt_dialog_answer_multiple, null);
            checkBox.setId(i);
            checkBox.setText(OPTIONS[i]);
            mOptions.addView(checkBox, params);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mAnswers.add(buttonView.getText().toString());
                    } else {
                        mAnswers.remove(buttonView.getText().toString());
                    }
                }
            });
        }
    }


    /**
     * Stops the countdown and marks the button tag as submitted before sending. Sorting makes the
     * answer independent of click order: checking C and then A sends "AC".
     */
    private void submit() {
        isActive = false;
        mTotalTime = -1;
        mSubmit.setTag(true);
        mSubmit.setEnabled(false);
        Collections.sort(mAnswers);
        mPresenter.submitAnswer(
                KDKTManager.getInstance().userId,
                KDKTManager.getInstance().roomId,
                paperId,
                topicId,
                processAnswer(mAnswers),
                KDKTManager.getInstance().t,
                KDKTManager.getInstance().mToken
        );
    }

    /**
     * Joins the letters with no separator, so [A, B, D] gives "ABD" and an empty list gives an
     * empty string.
     */
    private static String processAnswer(List<String> mAnswers) {
        StringBuilder builder = new StringBuilder();
        for (String str : mAnswers) {
            builder.append(str);
        }
        return builder.toString();
    }


    /**
     * Formats seconds as h:m:ss or m:ss, padding only the seconds. For example, 3725 gives h 1, m
     * 2, s 5, so "1:2:05", and 125 gives "2:05".
     */
    public static String ms2min(long second) {
        long h = second / 3600;
        long m = second / 60 % 60;
        long s = second % 60;
        if (s < 10) {
            return h > 0 ? (h + ":" + m + ":" + "0" + s) : (m + ":" + "0" + s);
        } else {
            return h > 0 ? (h + ":" + m + ":" + s) : (m + ":" + s);
        }
    }


    /**
     * Runs one tick per second: it shows the remaining time, then decrements it and reschedules
     * itself on mTime. The shown value is taken before the decrement, so a start of 3 shows 0:03,
     * 0:02 and 0:01 before reaching 0. At 0 it submits if any option is chosen, or shows the over
     * prompt if not.
     */
    private void countDownTime() {
        if (isActive) {
            if (mTotalTime >= 0) {
                if (mTotalTime == mPromptTime) {
                    mTime.setTextColor(Color.RED);
                }
                if (mTotalTime == 0) {
                    mTime.setText("");
                    if (mAnswers.size() > 0) {
                        isAutoSubmit = true;
                        submit();
                    } else {
                        mTotalTime = -1;
                        showOverPrompt();
                    }
                } else {
                    mTime.setText(String.valueOf(ms2min(mTotalTime--)));
                    mTime.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countDownTime();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Holds every prompt dialog so that dismiss can close them together with the fragment.
     */
    private List<Dialog> mList = new ArrayList<>();

}
