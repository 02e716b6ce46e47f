package com.intellij.ide.C.i;

/** A named handle the error dialogs report under. */
public class Handle implements com.intellij.ide.licensing.dialogs.UrlProvider {
    private final String name;

    public Handle(long key, String name) {
        this.name = name;
    }
}
