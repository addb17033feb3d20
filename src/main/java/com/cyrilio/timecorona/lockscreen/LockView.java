/*
 * Hooks LockScreenManager calls after adding the view's window (onAttached) and when hiding it
 * (onDetached).
 */
package com.cyrilio.timecorona.lockscreen;

public interface LockView {
    void onAttached();
    void onDetached();
}
