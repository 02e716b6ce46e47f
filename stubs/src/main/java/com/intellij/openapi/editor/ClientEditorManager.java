// Stand-in for the host platform: which client an editor was made for.
package com.intellij.openapi.editor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.util.Key;

public final class ClientEditorManager {
  /** Editor user data: the client the editor was made for, set by the editor factory. */
  public static final Key<ClientId> CLIENT_ID = Key.create("ClientEditorManager.clientId");

  private ClientEditorManager() {
  }

  /** The client the editor was made for; the local one for an editor made outside any client's call. */
  public static ClientId getClientId(Editor editor) {
    ClientId clientId = editor.getUserData(CLIENT_ID);
    return clientId != null ? clientId : ClientId.Companion.getLocalId();
  }
}
