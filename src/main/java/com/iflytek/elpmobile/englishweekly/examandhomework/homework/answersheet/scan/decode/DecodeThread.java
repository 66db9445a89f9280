/*
 * Runs recognition on its own background thread. decode posts the JPEG bytes to the thread's
 * handler, where they are decoded and cropped around the center to the answer sheet's aspect
 * ratio. If the crop is wide enough, it is packed into a result with the sheet id and each
 * subjective topic's location. Success and failure both reach the receiver on this background
 * thread. After quit the handler is cleared, and later decode calls are dropped.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.SubjTopicLocationInfo;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.zxuesdk.asp.ASPImage;

/**
 * 识别线程：把拍到的 JPEG 图像按答题卡基准比例（2077 x 3033）取景校正，连同答题卡结构中各主观题的位置
 * 交给 DecodeResultReceiver；图像无法解码或过小即为识别失败。
 */
public final class DecodeThread extends HandlerThread {

    /** 答题卡基准图像宽、高，与取景框一致 */
    private static final float REFERENCE_WIDTH = 2077f;
    private static final float REFERENCE_HEIGHT = 3033f;
    /** 校正后图像的最小宽度，过小的图像无法看清作答 */
    private static final int MIN_WIDTH = 200;

    private final Context context;
    private final String charSet;
    private final String scanEngine;
    private final AnswerSheetModel.AnswerSheetInfo topics;
    private final DecodeResultReceiver receiver;
    private Handler handler;

    public DecodeThread(Context context, String charSet, String scanEngine,
                        AnswerSheetModel.AnswerSheetInfo topics, DecodeResultReceiver receiver) {
        super("answer-sheet-decode");
        this.context = context.getApplicationContext();
        this.charSet = charSet;
        this.scanEngine = scanEngine;
        this.topics = topics;
        this.receiver = receiver;
        // The thread must be started before getLooper can return its looper, so the handler is
        // created after start.
        start();
        handler = new Handler(getLooper());
    }

    public void decode(final byte[] data) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                doDecode(data);
            }
        });
    }

    private void doDecode(byte[] data) {
        // Null input, undecodable bytes and a too-narrow crop all end in the same scan-failure
        // message.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap corrected = bitmap == null ? null : correct(bitmap);
        if (corrected == null || corrected.getWidth() < MIN_WIDTH) {
            receiver.onDecodeFailure(context.getString(PocketResources.StringRes.str_pocket_scan_failure));
            return;
        }
        AnswerSheetIdentifyResult result = new AnswerSheetIdentifyResult();
        result.correctedImage = new ASPImage(corrected, REFERENCE_WIDTH, REFERENCE_HEIGHT);
        if (topics != null) {
            result.sheetId = topics.sheetId;
            // Each topic's location is stored in the result under its topicNos.
            for (SubjTopicLocationInfo info : topics.topics) {
                result.topicInfos.put(info.topicNos, info);
            }
        }
        receiver.onDecodeSuccess(result);
    }

    /** 从图像中部取出与答题卡基准同比例的区域 */
    private static Bitmap correct(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = REFERENCE_WIDTH / REFERENCE_HEIGHT;
        int cw = w;
        // The crop is limited by width first, and by height if the matching height does not fit. A
        // 1000x2000 image keeps width 1000 and height round(1000 / 0.6848) = 1460, starting at y
        // 270. A 3000x4000 image would need height 4381, so it keeps height 4000 and width 2739,
        // starting at x 130.
        int ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    @Override
    public boolean quit() {
        // Cleared before quitting, so decode stops posting to a looper that is shutting down.
        handler = null;
        return super.quit();
    }
}
