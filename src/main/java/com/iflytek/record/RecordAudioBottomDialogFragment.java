/*
 * Bottom-sheet dialog that records an audio clip on tap and hands the finished file and its
 * duration to a listener. Taps and recorder callbacks are all turned into messages on one handler,
 * which drives the button state, the volume meter, the elapsed-time label and the finish logic.
 * The recorder reports through IRecorderListener. onStart opens a new output file and confirms the
 * start time, and onRecordData appends samples and posts a volume reading. onFinished or onError
 * close the file. On finish, a recording shorter than one second, or one never confirmed as
 * started, is deleted and the dialog resets; otherwise the dialog closes and the listener receives
 * the result.
 */
package com.iflytek.record;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.record.file.AacFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

public class RecordAudioBottomDialogFragment extends DialogFragment implements View.OnClickListener, IRecorderListener
{
    public static final String TAG = RecordAudioBottomDialogFragment.class.getName();
    /**
     * Bundle key under which newInstance stores the completion listener; onCreate reads it back
     * under the same key.
     */
    public static final String EXTRA_RECORD_COMPLETE_LISTENER = "RecordCompleteListener";
    /** 点击录音最大时长 ms **/
    private static final long MAX_RECORD_LENGTH = 1 * 2 * 60 * 1000;
    /** 录音最小时长 ms **/
    private static final long MIN_RECORD_LENGTH = 1 * 1000;
    private static final int MSG_START_RECORD = 10;
    private static final int MSG_STOP_RECORD = 11;
    private static final int MSG_VOLUME = 12;
    private static final int MSG_START_OK = 13;
    private static final int MSG_START_ERROR = 14;
    private static final int MSG_FINISH = 15;
    private static final String AUDIO_FILE_SUFFIX = ".mp3";
    private static final String RECORD_AUDIO_DIR_NAME = "audio_record";
    /**
     * Sample value treated as full scale for the meter: a peak of 10000 gives 0.5, and any peak
     * above 20000 is clamped to 1.
     */
    private static final double MAX_VOL = 20000.0;
    enum OP_TYPE
    {
        RECORD_START,
        RECORD_STOP
    }

    private Window mWindow;
    private TextView mTvRecordHint;
    private ImageView mIvMediaButton;
    private View mContainerReadingVolumeAndLengthView;
    private ImageView mIvVoiceLeft;
    private TextView mTvVoiceLengthMain;
    private ImageView mIvVoiceRight;
    /**
     * Decides what the next tap does; set to RECORD_STOP when a recording is requested, and back
     * to RECORD_START only by msgFinish when a recording is discarded.
     */
    private OP_TYPE mOpType = OP_TYPE.RECORD_START;
    private RecorderManager mRecorderManager;

    /** 录音文件写文件实例 **/
    private AacFileWriter mAacFile;
    private String mAudioFilePath;
    /** 录音开始时间 单位ms **/
    private long mBeginTime;
    private IRecordCompleteListener mRecordCompleteListener;

    /**
     * Extends Serializable so the listener can be stored in the fragment's arguments bundle.
     */
    public interface IRecordCompleteListener extends Serializable
    {
        void onRecordComplete(long audioDuration, String audioFilePath);
    }

    public static RecordAudioBottomDialogFragment newInstance(IRecordCompleteListener recordCompleteListener)
    {
        RecordAudioBottomDialogFragment recordAudioDialogFragment = new RecordAudioBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RECORD_COMPLETE_LISTENER, recordCompleteListener);
        recordAudioDialogFragment.setArguments(bundle);
        return recordAudioDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Restores the listener passed to newInstance; it stays null when the fragment has no
            // arguments, and completion is then not reported.
            mRecordCompleteListener = (IRecordCompleteListener) bundle.getSerializable(EXTRA_RECORD_COMPLETE_LISTENER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity(), AppResources.StyleResource.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.layout.audio_record_bottom_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        // 设置dialog的样式
        w.setWindowAnimations(AppResources.StyleResource.bottom_dialog_style);
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow = w;
        // Runs here because the content view was just set on the dialog, and views are looked up
        // in its window.
        initUI();
        return dialog;
    }

    @Override
    public void onDestroy()
    {
        // Leaving while a recording is still running stops it without a callback target and
        // deletes its partial file.
        if (mRecorderManager != null && mRecorderManager.isRecording())
        {
            mRecorderManager.stopRecord(null);
            FileUtil.delete(new File(mAudioFilePath));
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id)
    {
        // The caller's assigned type decides T, so a view of the wrong type fails with
        // ClassCastException at the assignment.
        return (T) mWindow.findViewById(id);
    }

    private void initUI()
    {
        mTvRecordHint = findView(AppResources.id.tv_record_hint);
        mTvRecordHint.setText(getRecordHintSpan());
        mIvMediaButton = findView(AppResources.id.iv_media_button);
        mContainerReadingVolumeAndLengthView = findView(AppResources.id.container_reading_volume_and_length);
        mIvVoiceLeft = findView(AppResources.id.iv_voice_left);
        mTvVoiceLengthMain = findView(AppResources.id.tv_voice_length_main);
        mIvVoiceRight = findView(AppResources.id.iv_voice_right);
        mIvMediaButton.setOnClickListener(this);
        mRecorderManager = RecorderManager.getInstance();
    }

    private SpannableString getRecordHintSpan()
    {
        SpannableString ss = new SpannableString("点击开始录音（最多2分钟）");
        // Colors index 9 to 10, which is the digit 2 in the two-minute limit text.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5e61")), 9, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == AppResources.id.iv_media_button)
        {
            clickMediaButton();
        }
    }

    /**
     * 控制录音开始和结束
     */
    private void clickMediaButton()
    {
        // The first tap switches the UI to recording at once and queues the start; later taps only
        // queue a stop, and the UI resets or the dialog closes when the finish message arrives.
        if (mOpType == OP_TYPE.RECORD_START)
        {
            setMediaButtonState(OP_TYPE.RECORD_STOP);
            mOpType = OP_TYPE.RECORD_STOP;
            mRecordHandler.sendEmptyMessage(MSG_START_RECORD);
        }
        else if (mOpType == OP_TYPE.RECORD_STOP)
        {
            mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
        }
    }

    /**
     * 改变mIvMediaButton背景图片
     */
    private void setMediaButtonState(OP_TYPE op_type)
    {
        if (op_type == OP_TYPE.RECORD_START)
        {
            mIvMediaButton.setImageResource(AppResources.BackgroundResources.icon_start_reading);
            mTvRecordHint.setVisibility(View.VISIBLE);
            mContainerReadingVolumeAndLengthView.setVisibility(View.GONE);
        }
        else if (op_type == OP_TYPE.RECORD_STOP)
        {
            mIvMediaButton.setImageResource(AppResources.BackgroundResources.icon_stop_reading);
            mTvRecordHint.setVisibility(View.INVISIBLE);
            mContainerReadingVolumeAndLengthView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created without an explicit Looper, so it runs messages on the thread that constructs the
     * fragment; recorder callbacks post here instead of touching views directly.
     */
    private Handler mRecordHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_START_RECORD:
                    startRecord();
                    break;
                case MSG_STOP_RECORD:
                    stopRecord();
                    break;
                case MSG_VOLUME:
                    int volume = msg.arg1;
                    volumeUI(volume);
                    break;
                case MSG_START_OK:
                    RecordParams recordParams = (RecordParams) msg.obj;
                    msgStartOK(recordParams);
                    break;
                case MSG_START_ERROR:
                    int errorCode = msg.arg1;
                    msgError(errorCode);
                    break;
                case MSG_FINISH:
                    msgFinish();
                    break;
            }
        }
    };

    /**
     * volume改变UI
     */
    private void volumeUI(int volume)
    {
        MyLogUtil.d(TAG, "volume-->" + volume);
        long recordCurrentTime = System.currentTimeMillis();
        long interval = recordCurrentTime - mBeginTime;
        // The two-minute limit is checked only here, so it is enforced as volume readings arrive;
        // once it is exceeded, a stop is queued and the meter is not updated.
        if (interval >= MAX_RECORD_LENGTH)
        {
            mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
            return;
        }
        /** 当前音量 */
        double vol = volume / MAX_VOL;
        // Normalises the peak to 0–1 and picks one of five meter levels; a peak of 7000 gives
        // 0.35, which shows level 3.
        vol = vol > 1 ? 1 : vol;
        if (vol > 0.45)
        {
            mIvVoiceLeft.setBackgroundResource(AppResources.BackgroundResources.voice_left4);
            mIvVoiceRight.setBackgroundResource(AppResources.BackgroundResources.voice_right4);
        }
        else if (vol > 0.3)
        {
            mIvVoiceLeft.setBackgroundResource(AppResources.BackgroundResources.voice_left3);
            mIvVoiceRight.setBackgroundResource(AppResources.BackgroundResources.voice_right3);
        }
        else if (vol > 0.15)
        {
            mIvVoiceLeft.setBackgroundResource(AppResources.BackgroundResources.voice_left2);
            mIvVoiceRight.setBackgroundResource(AppResources.BackgroundResources.voice_right2);
        }
        else if (vol > 0.05)
        {
            mIvVoiceLeft.setBackgroundResource(AppResources.BackgroundResources.voice_left1);
            mIvVoiceRight.setBackgroundResource(AppResources.BackgroundResources.voice_right1);
        }
        else
        {
            mIvVoiceLeft.setBackgroundResource(AppResources.BackgroundResources.voice_none);
            mIvVoiceRight.setBackgroundResource(AppResources.BackgroundResources.voice_none);
        }
        String audioLengthFormat = getAudioLengthFormat(interval);
        mTvVoiceLengthMain.setText(audioLengthFormat);
    }

    /**
     * 1:13
     */
    private String getAudioLengthFormat(long interval)
    {
        // interval / 1000 is integer division, so partial seconds are dropped before rounding:
        // 73999 ms gives 73 seconds, shown as 1:13.
        int totalSeconds = Math.round(interval / 1000); // 总的秒数
        int minute = Math.round(totalSeconds / 60); // 分钟
        int seconds = totalSeconds - minute * 60; // 秒
        String format;
        if (seconds < 10)
        {
            format = String.valueOf(minute) + ":" + "0" + String.valueOf(seconds);
        }
        else
        {
            format = String.valueOf(minute) + ":" + String.valueOf(seconds);
        }
        return format;
    }

    private void msgError(int errorCode)
    {
        MyLogUtil.d(TAG, "msgError errorCode-->" + errorCode);
        // Treats a recorder error as a request to stop, then tells the user to check the recording
        // permission.
        stopRecord();
        ToastHelper.showToast(getContext(), "录音失败\n请检查录音权限是否开启");
    }

    private void msgStartOK(RecordParams recordParams)
    {
        // Both msgFinish and volumeUI measure against this time, and it is set only once the
        // recorder confirms the start.
        mBeginTime = System.currentTimeMillis();
    }

    public void msgFinish()
    {
        long recordEndTime = System.currentTimeMillis();
        long audioDuration = recordEndTime - mBeginTime;
        MyLogUtil.d(TAG, "录制时间-->" + audioDuration + "ms");
        // Discards the file when the recorder still reports recording, when the clip is under 1000
        // ms, or when no start was ever confirmed; only the short-clip case shows a toast. A stop
        // after 800 ms, for example, deletes the file and returns the button to its start state.
        if (mRecorderManager.isRecording() ||  audioDuration < MIN_RECORD_LENGTH ||  mBeginTime <= 0)
        {
            FileUtil.delete(new File(mAudioFilePath));
            mOpType = OP_TYPE.RECORD_START;
            setMediaButtonState(OP_TYPE.RECORD_START);
            if (audioDuration < MIN_RECORD_LENGTH &&  mBeginTime > 0)
            {
                ToastHelper.showToast(getContext(), "录音时间太短");
            }
            return;
        }
        // Dismisses before notifying, so the listener runs after the dialog has been asked to
        // close.
        dismiss();
        if (mRecordCompleteListener != null)
        {
            mRecordCompleteListener.onRecordComplete(audioDuration, mAudioFilePath);
        }
    }

    private String getAudioFilePath()
    {
        File fileDir = FileUtil.getExternalFilesDir(getContext(), RECORD_AUDIO_DIR_NAME);
        // A random UUID plus a timestamp gives each recording its own file under the audio_record
        // directory.
        return new File(fileDir, UUID.randomUUID() + "_" + StringUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + AUDIO_FILE_SUFFIX).getAbsolutePath();
    }

    private void startRecord()
    {
        // Ignores the request while the recorder reports recording, so a repeated start message
        // does not begin a second session.
        if (!mRecorderManager.isRecording())
        {
            RecordParams recordParams = new RecordParams();
            mBeginTime = 0;
            mRecorderManager.startRecord(this, recordParams, RecordSettingAdapter.getInstance());
        }
    }

    private void stopRecord()
    {
        mRecorderManager.stopRecord(this);
    }

    // 16位小端PCM样本的最大值
    private int getDataVolume(byte[] buffer)
    {
        int max = 0;
        // Steps two bytes per sample and stops before a trailing odd byte; bytes 0x10, 0x27 form
        // 0x2710, which is 10000. Because max starts at 0, negative samples never count, and a
        // silent or all-negative buffer gives 0.
        for (int i = 0; i < buffer.length - 1; i += 2)
        {
            short vshort = (short) ((buffer[i + 1] << 8) | (buffer[i] & 0xff));
            if (max < vshort)
            {
                max = vshort;
            }
        }
        return max;
    }

    @Override
    public boolean onStart(RecordParams recordParams)
    {
        boolean ret = false;
        try
        {
            // Closes any writer left from an earlier session before opening the new file.
            if (mAacFile != null)
            {
                mAacFile.close();
            }
            mAacFile = new AacFileWriter();
            mAudioFilePath = getAudioFilePath();
            File file = new File(mAudioFilePath);
            // Each start gets a fresh path, and any file already at that path is removed before
            // the empty file is created for the writer.
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            mAacFile.open(mAudioFilePath);
            mAacFile.init(recordParams.getSampleRate());
            // Records the output path on the params that travel back with the start confirmation.
            recordParams.setFileId(mAudioFilePath);
            Message msg = mRecordHandler.obtainMessage(MSG_START_OK);
            msg.obj = recordParams;
            mRecordHandler.sendMessage(msg);
            ret = true;
        } catch (Exception e)
        {
            MyLogUtil.e(TAG, "onStart Exception", e);
        }
        // Returns false if any step throws; no start confirmation is then posted, so mBeginTime
        // stays at the 0 set when the start was requested.
        return ret;
    }

    @Override
    public void onError(RecordParams recordParams, int errorId)
    {
        // Closes and clears the writer, so later data callbacks write nothing.
        if (mAacFile != null)
        {
            try
            {
                mAacFile.close();
            } catch (IOException e)
            {
                MyLogUtil.e(TAG, "onError Exception", e);
            }
            mAacFile = null;
        }
        Message msg = mRecordHandler.obtainMessage(MSG_START_ERROR);
        msg.arg1 = errorId;
        mRecordHandler.sendMessage(msg);
    }

    @Override
    public int onRecordData(byte[] buffer)
    {
        // Samples are written only while a writer is open, but a volume reading is posted for
        // every buffer.
        if (mAacFile != null)
        {
            mAacFile.appendPcmData(buffer, buffer.length);
        }
        Message msg = mRecordHandler.obtainMessage(MSG_VOLUME);
        msg.arg1 = getDataVolume(buffer);
        mRecordHandler.sendMessage(msg);
        return buffer.length;
    }

    @Override
    public void onRecordInterrupt()
    {
    }

    @Override
    public void onFinished(RecordParams recordParams)
    {
        if (mAacFile != null)
        {
            try
            {
                mAacFile.close();
            } catch (IOException e)
            {
                MyLogUtil.e(TAG, "onFinished Exception", e);
            }
            mAacFile = null;
        }
        // Posted after the writer is closed, so msgFinish sees a complete file when it decides
        // whether to keep or delete it.
        mRecordHandler.sendEmptyMessage(MSG_FINISH);
    }

}
