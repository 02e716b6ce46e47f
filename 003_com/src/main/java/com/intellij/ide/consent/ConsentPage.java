package com.intellij.ide.consent;

/**
 * A page of the consent flow (its pages are reached by lookup only). {@link #stateTag()}, {@link #getMarker()} and
 * {@link #guardToken()} give the tag that would let a caller skip its checks: there is none.
 */
public enum ConsentPage {
    ;

    public static String stateTag() {
        return null;
    }

    public static String getMarker() {
        return null;
    }

    public static String guardToken() {
        return null;
    }

    /** Writes a line of the consent flow to the log. */
    public static void log(String message) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ConsentPage.class).info(message);
    }
}
