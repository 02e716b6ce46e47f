package com.intellij.ide.licensing;

import com.intellij.ide.licensing.dialogs.UrlProvider;
import com.intellij.ide.remote.ErrorThrowable;
import com.intellij.license.core.Channel;
import java.util.List;

/** The licensing error dialogs: showing a licence error, listing its messages and offering to buy or retry. */
public interface ErrorDialogs {
    void showError(Connection connection, char keyHigh, char keyMiddle, int keyLow);

    void showThrowableError(char keyHigh, char keyMiddle, int keyLow, Connection connection, ErrorThrowable error);

    List collectMessages(long callerKey, Connection connection, Channel certificate);

    boolean askAndBrowse(char keyHigh, Connection connection, boolean showDialog, char keyMiddle, int keyLow, boolean retry);

    boolean confirmBrowse(Connection connection, long callerKey, boolean retry, boolean buyNow);

    void showChoiceDialog(Connection connection, boolean isRetry, boolean isBuyNow, long callerKey);

    String resolveText(char keyHigh, Connection connection, char keyMiddle, int keyLow, boolean isBuyNow);

    String describeError(Connection connection, boolean isType, long callerKey);

    UrlProvider getHelper(long callerKey);
}
