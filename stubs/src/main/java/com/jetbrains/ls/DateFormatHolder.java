// Stand-in for the host platform: the licence server protocol, the date format of its messages.
package com.jetbrains.ls;

import java.text.DateFormat;

public final class DateFormatHolder {
    private DateFormatHolder() {
    }

    public static DateFormat getDateFormat() {
        return DateFormat.getDateTimeInstance();
    }
}
