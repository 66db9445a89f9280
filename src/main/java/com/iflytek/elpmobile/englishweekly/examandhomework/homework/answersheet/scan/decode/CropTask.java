/*
 * Crops one image region per topic from a corrected answer-sheet image through SDKWrapper and
 * reports the outcome once through CropListener. cropAll issues one asynchronous crop per entry of
 * topicInfos, writing to the path stored under the same key in imagePaths. Each SDK callback
 * becomes a message on an internal Handler, which counts successes and calls the listener with
 * true once the count reaches topicInfos.size(). The first failure calls the listener with false
 * and clears it, so later results report nothing. The Handler is created together with the
 * instance, so CropTask must be built on a thread that has a Looper.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.SubjTopicLocationInfo;
import com.iflytek.elpmobile.framework.utils.BitmapFileUtils;
import com.iflytek.zxuesdk.SDKWrapper;
import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.callback.interfaces.CropCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CropTask {
    /**
     * Counts successful crops so far; it is compared with topicInfos.size() and never reset.
     */
    int completedCount = 0;
    /**
     * Monitor that guards completedCount and listener inside the handler.
     */
    private String lock = "SYNLOCKER";

    public static interface CropListener {
        void onCropFinished(boolean isSuccess, HashMap<List<Integer>, String> imagePaths);
    }

    SDKWrapper sdkWrapper;
    ASPImage aspImage;
    HashMap<List<Integer>, SubjTopicLocationInfo> topicInfos;
    /**
     * The constructor replaces this map with the caller's, so the caller and the listener see the
     * same paths.
     */
    HashMap<List<Integer>, String> imagePaths = new HashMap<List<Integer>, String>();
    CropListener listener;

    public CropTask(SDKWrapper sdkWrapper, ASPImage aspImage, HashMap<List<Integer>, SubjTopicLocationInfo> topicInfos, HashMap<List<Integer>, String> imagePaths, CropListener listener) {
        this.sdkWrapper = sdkWrapper;
        this.aspImage = aspImage;
        this.topicInfos = topicInfos;
        this.imagePaths = imagePaths;
        this.listener = listener;
    }

    public void cropAll() {
        // An empty topicInfos issues no crops and so never calls the listener.
        Iterator<Map.Entry<List<Integer>, SubjTopicLocationInfo>> iter = topicInfos.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<List<Integer>, SubjTopicLocationInfo> topicEntry = iter.next();
            cropTopic(topicEntry.getKey(), topicEntry.getValue());
        }
    }

    private void cropTopic(final List<Integer> key, final SubjTopicLocationInfo topicInfo) {
        HashMap<String, Object> cropInputParams = new HashMap<String, Object>();
        cropInputParams.put("CorrectedAspImage", aspImage);
        // A key missing from imagePaths puts a null path into the parameters.
        cropInputParams.put("CropImagePath", imagePaths.get(key));
        cropInputParams.put("Fill_Gap_Info", topicInfo.fillGapInfo);
        // Only the exact type "FillBlank" uses the fill-blank crop; any other type, null included,
        // goes to CropComposition.
        if ("FillBlank".equals(topicInfo.sheetTopicType)) {
            sdkWrapper.CropFillBlank(cropInputParams, new CropCallback() {
                @Override
                public void onResult(int iResult) {
                    Message msg = Message.obtain();
                    // A result of 0 means success and any other value means failure; the key rides
                    // along in obj, though the handler does not read it.
                    if (iResult == 0) {
                        msg.what = successWhat;
                        msg.obj = key;
                    } else {
                        msg.what = failureWhat;
                        msg.obj = key;
                    }
                    handler.sendMessage(msg);
                }
            });
        } else {
            sdkWrapper.CropComposition(cropInputParams, new CropCallback() {
                @Override
                public void onResult(int iResult) {
                    Message msg = Message.obtain();
                    if (iResult == 0) {
                        msg.what = successWhat;
                        msg.obj = key;
                    } else {
                        msg.what = failureWhat;
                        msg.obj = key;
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Re-decodes each cropped file at full size (inSampleSize 1) and writes it back through
     * BitmapFileUtils to the same path. The first file that fails to decode or runs out of memory
     * stops the loop, and the entries after it are left untouched.
     */
    private void saveCroppedImages() {
        Iterator<Map.Entry<List<Integer>, String>> iter = imagePaths.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<List<Integer>, String> croppedImageEntry = iter.next();
            String croppedImagePath = croppedImageEntry.getValue();
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(croppedImagePath, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(croppedImagePath, options);
            } catch (OutOfMemoryError e) {
                // bitmap stays null and ends the loop below
            }
            if (bitmap == null) {
                break;
            } else {
                new File(croppedImagePath).deleteOnExit();
                BitmapFileUtils.saveToFile(bitmap, croppedImagePath);
                // Recycled right after saving so its pixel memory is freed before the next file is
                // decoded.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Rounds the raw sample size up to a power of two when it is 8 or less, and above 8 up to a
     * multiple of 8. For example, raw 3 becomes 4 (1, 2, 4), raw 8 stays 8, and raw 10 becomes
     * (10+7)/8*8 = 16.
     */
    private static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * A value of -1 disables either limit. lowerBound is the smallest factor that keeps the pixel
     * count within maxNumOfPixels, and upperBound is the largest that keeps both sides at least
     * minSideLength. For 4000x3000 with maxNumOfPixels 1,000,000 and no side limit: lowerBound =
     * ceil(sqrt(12)) = 4, upperBound is 128, and the result is 4. Adding minSideLength 500 gives
     * upperBound min(8, 6) = 6, which wins. With minSideLength 1000, upperBound 3 falls below 4,
     * so 4 is returned.
     */
    private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Message codes; both are compile-time constants, which lets them serve as case labels.
     */
    private final int successWhat = 0;
    private final int failureWhat = 1;

    /**
     * Built without a Looper argument, so it runs on the thread that constructed the CropTask and
     * handles the SDK callbacks there one at a time.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case successWhat:
                    synchronized (lock) {
                        completedCount++;
                        // The null check also keeps successes from reporting after a failure has
                        // already cleared the listener.
                        if (completedCount == topicInfos.size() && listener != null) {
                            listener.onCropFinished(true, imagePaths);
                        }
                    }
                    break;
                case failureWhat:
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onCropFinished(false, imagePaths);
                        }
                        // Cleared so that only the first failure is reported.
                        listener = null;
                    }
                    break;
            }
        }

    };
}
