// Stand-in for the host platform: the places the user went to in editors; the stand-in counts the selection changes.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;

import java.util.concurrent.atomic.AtomicInteger;

@Service(Service.Level.PROJECT)
public final class IdeDocumentHistoryImpl extends IdeDocumentHistory {
  private final AtomicInteger mySelectionChanges = new AtomicInteger();

  @Override
  public void onSelectionChanged() {
    mySelectionChanges.incrementAndGet();
  }
}
