// Stand-in for the host platform: the context of a client session.
package com.intellij.ide.client;

public interface ClientContext {
}
