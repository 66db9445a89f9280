/*
 * Batches outgoing whiteboard actions for one board and operator on a dedicated HandlerThread.
 * sendAction queues work on that thread. Move-point actions only accumulate, while any other
 * action flushes the whole cache through WhiteboardManager.sendToRemote at once. Each flush
 * re-arms a timer that sends cached moves after timePeriod milliseconds. release flushes what
 * remains and stops the thread.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.MovePointActiion;

import java.util.LinkedList;
import java.util.List;

class WhiteboardSenderManager {
    private Handler handler;
    private List<BaseAction> cacheActions = new LinkedList<>();
    private String whiteboardId;
    private String operator;
    private int timePeriod;

    /**
     * Sends only when the cache is non-empty, and only a send re-arms the timer. So after one idle
     * tick, new moves wait for the next non-move action or release.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (cacheActions.size() > 0) {
                sendCacheWhiteboardMetaData();
            }
        }
    };

    public WhiteboardSenderManager(String whiteboardId, String operator, int timePeriod, Context context) {
        this.whiteboardId = whiteboardId;
        this.operator = operator;
        this.timePeriod = timePeriod;

        HandlerThread handlerThread = new HandlerThread("WhiteboardSenderManager" + whiteboardId);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cacheActions.size() > 0) {
                    sendCacheWhiteboardMetaData();
                }

                handler.removeCallbacksAndMessages(null);
                // quitSafely exists from API 18, so earlier releases fall back to quit, which discards
                // pending messages.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
        });
    }

    /**
     * The work is posted so that the cache is touched on the handler thread. Example with
     * timePeriod 100: START at 0 flushes and arms the timer for 100, MOVEs at 20–90 are sent
     * together at 100, and an END at 150 flushes immediately with any moves cached since.
     */
    public void sendAction(final BaseAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // cache action
                cacheActions.add(action);

                // if the action is not move action, then send it out right away
                if (!MovePointActiion.class.isInstance(action)) {
                    sendCacheWhiteboardMetaData();
                }

            }
        });
    }

    private void sendCacheWhiteboardMetaData() {
        // Removing the pending tick first keeps only one timer queued, measured from this flush.
        handler.removeCallbacks(timerTask);
        WhiteboardManager.getInstance().sendToRemote(whiteboardId, operator, cacheActions);
        // The cache is cleared after the call, so sendToRemote must not keep the list it is given.
        cacheActions.clear();
        handler.postDelayed(timerTask, timePeriod);
    }
}
