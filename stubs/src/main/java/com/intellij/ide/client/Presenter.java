// Stand-in for the host platform: what presents the client's session state.
package com.intellij.ide.client;

public interface Presenter {
}
