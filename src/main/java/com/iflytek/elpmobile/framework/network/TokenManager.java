package com.iflytek.elpmobile.framework.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Renews the user's token when the server says it has expired. The app registers a
 * {@link TokenTimeoutListener} that logs in again with the stored account; while one renewal runs,
 * further requests for a token wait for its answer.
 */
public class TokenManager {

    public interface TokenTimeoutListener {
        /** Log in again and tell the listener the new token (or that there is none). */
        void onTokenTimeout(HttpClient.TokenAccessListener listener);
    }

    private static final TokenManager INSTANCE = new TokenManager();

    private final List<TokenTimeoutListener> listeners = new ArrayList<TokenTimeoutListener>();
    private final List<HttpClient.TokenAccessListener> waiting = new ArrayList<HttpClient.TokenAccessListener>();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(TokenTimeoutListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Asks for a new token; the listener is told once the renewal ends. */
    public void requestToken(HttpClient.TokenAccessListener listener) {
        TokenTimeoutListener renewer;
        synchronized (this) {
            waiting.add(listener);
            if (waiting.size() > 1) {
                return;
            }
            renewer = listeners.isEmpty() ? null : listeners.get(listeners.size() - 1);
        }
        if (renewer == null) {
            finish(false, "");
            return;
        }
        renewer.onTokenTimeout(new HttpClient.TokenAccessListener() {
            @Override
            public void onTokenAccess(boolean success, String token) {
                finish(success, token);
            }
        });
    }

    private void finish(boolean success, String token) {
        List<HttpClient.TokenAccessListener> done;
        synchronized (this) {
            done = new ArrayList<HttpClient.TokenAccessListener>(waiting);
            waiting.clear();
        }
        for (HttpClient.TokenAccessListener listener : done) {
            if (listener != null) {
                listener.onTokenAccess(success, token);
            }
        }
    }
}
