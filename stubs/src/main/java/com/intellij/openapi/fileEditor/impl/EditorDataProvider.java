// Stand-in for the host platform: gives data (by data id) for an editor.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Editor;

public interface EditorDataProvider {
  Object getData(String dataId, Editor editor);
}
