package com.intellij.ide.licensing;

/** What presents the licensing state of the IDE to its user. */
public interface Presenter {
}
