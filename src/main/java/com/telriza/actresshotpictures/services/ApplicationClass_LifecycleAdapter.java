/*
 * Passes lifecycle events on to ApplicationClass. It reacts only to ON_START, calling
 * onMoveToForeground and then onStart, and ignores every other event and the onAny pass.
 */
package com.telriza.actresshotpictures.services;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApplicationClass_LifecycleAdapter implements GeneratedAdapter {
    public final ApplicationClass mReceiver;

    public ApplicationClass_LifecycleAdapter(ApplicationClass receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No ON_ANY handlers exist, so the onAny pass has nothing to do.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, it decides whether each call goes ahead. With no logger,
            // both calls run.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.mReceiver.onMoveToForeground();
            }
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
