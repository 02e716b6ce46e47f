package com.intellij.ide.licensing.dialogs;

/** Run once the application is ready. */
public interface AppReadyCallback {
    void execute(com.intellij.openapi.application.Application application);

    void executeWithTimeout(long key);
}
