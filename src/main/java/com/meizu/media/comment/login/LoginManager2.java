/*
 * Keeps one process-wide registry of login and token listeners, reached through getInstance.
 * Adding skips null and duplicates, so registering the same listener twice leaves a single entry,
 * and removing an absent listener does nothing.
 */
package com.meizu.media.comment.login;

import java.util.ArrayList;
import java.util.List;

public class LoginManager2 {
    public static LoginManager2 getInstance() {
        return LoginManager2.SingletonHolder.INSTANCE;
    }

    public void addListener(LoginManager2.LoginListener listener) {
        if(listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(LoginManager2.LoginListener listener) {
        if(listener != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public void addTokenListener(LoginManager2.TokenListener tokenListener) {
        if(tokenListener != null && !this.tokenListeners.contains(tokenListener)) {
            this.tokenListeners.add(tokenListener);
        }
    }

    public void removeTokenListener(LoginManager2.TokenListener tokenListener) {
        if(tokenListener != null && this.tokenListeners.contains(tokenListener)) {
            this.tokenListeners.remove(tokenListener);
        }
    }

    /**
     * Returns the live list, not a copy, so code that notifies token listeners walks the same list
     * that addTokenListener and removeTokenListener change.
     */
    public List<LoginManager2.TokenListener> getTokenListeners() {
        return this.tokenListeners;
    }

    public List<LoginListener> listeners = new ArrayList<>();
    public List<LoginManager2.TokenListener> tokenListeners = new ArrayList<>();

    public interface TokenListener {
        void onToken(String token);
    }

    public interface LoginListener {
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created lazily and exactly once under the JVM's class-initialization rules.
         */
        private static final LoginManager2 INSTANCE = new LoginManager2();
    }
}
