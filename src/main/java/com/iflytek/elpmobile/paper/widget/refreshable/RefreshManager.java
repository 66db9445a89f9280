/*
 * Runs one refresh over the blocks of a page: starts each block, tells the page's listener as
 * each one reports (status 1 loaded, 0 failed) and, when all have reported, whether the refresh
 * as a whole succeeded (at least one block loaded) or failed. A page that goes away removes its
 * listener, and later reports for it are dropped. Blocks are held weakly.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

import java.lang.ref.WeakReference;
import java.util.List;

public class RefreshManager {

    public interface RefreshListener {
        /**
         * @return true to stop reporting this refresh (the page handled the outcome itself)
         */
        boolean onItemRefreshed(RefreshableView view, int totalCount, int finishedCount, int status);

        void onRefreshFailed();

        void onRefreshSucceeded();
    }

    /**
     * How a block reports the end of its load.
     */
    public interface ItemListener {
        void onItemRefreshed(RefreshableView view, boolean success);
    }

    private static RefreshManager instance;

    public static synchronized RefreshManager getInstance() {
        if (instance == null) {
            instance = new RefreshManager();
        }
        return instance;
    }

    private RefreshListener listener;
    private Round round;

    private class Round implements ItemListener {
        final int total;
        int finished;
        int succeeded;
        boolean stopped;

        Round(int total) {
            this.total = total;
        }

        @Override
        public void onItemRefreshed(RefreshableView view, boolean success) {
            if (stopped || round != this || listener == null) {
                return;
            }
            finished++;
            if (success) {
                succeeded++;
            }
            RefreshListener current = listener;
            if (current.onItemRefreshed(view, total, finished, success ? 1 : 0)) {
                stopped = true;
                return;
            }
            if (finished == total) {
                stopped = true;
                if (succeeded > 0) {
                    current.onRefreshSucceeded();
                } else {
                    current.onRefreshFailed();
                }
            }
        }
    }

    public void startRefresh(List<WeakReference<RefreshableView>> views, RefreshListener listener) {
        this.listener = listener;
        Round current = new Round(views == null ? 0 : views.size());
        round = current;
        if (current.total == 0) {
            current.stopped = true;
            listener.onRefreshSucceeded();
            return;
        }
        for (WeakReference<RefreshableView> ref : views) {
            RefreshableView view = ref.get();
            if (view == null) {
                current.onItemRefreshed(null, false);
            } else {
                view.refresh(current);
            }
        }
    }

    public void removeListener(RefreshListener listener) {
        if (this.listener == listener) {
            this.listener = null;
            round = null;
        }
    }
}
