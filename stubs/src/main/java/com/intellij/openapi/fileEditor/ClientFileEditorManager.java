// Stand-in for the host platform: one client's editor tabs, as the project's editor manager keeps them for the client.
package com.intellij.openapi.fileEditor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.client.ClientProjectSession;
import com.intellij.openapi.editor.Editor;

public class ClientFileEditorManager {
  private final ClientProjectSession session;

  public ClientFileEditorManager(ClientProjectSession session) {
    this.session = session;
  }

  public Editor getSelectedTextEditor() {
    return ClientId.Companion.withClientId(session.getClientId(),
                                           () -> FileEditorManager.getInstance(session.getProject()).getSelectedTextEditor());
  }
}
