// Stand-in for the host platform: replaces a list's items while a popup shows it.
package com.intellij.openapi.ui;

public interface GenericListComponentUpdater<T> {
}
