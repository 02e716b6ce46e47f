package com.intellij.ide.remote;

/** Runs a callback on the event thread once the application is ready. */
public class CallbackTask implements Runnable {
    private final java.util.concurrent.Future future;
    private final com.intellij.ide.licensing.dialogs.AppReadyCallback callback;

    public CallbackTask(java.util.concurrent.Future future, com.intellij.ide.licensing.dialogs.AppReadyCallback callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.execute(com.intellij.openapi.application.ApplicationManager.getApplication());
    }
}
