// Stand-in for the host platform: where an action runs in a remote session; its kinds are marker interfaces.
package com.intellij.openapi.actionSystem.remoting;

public interface ActionRemoteBehaviorSpecification {
  /** The action runs on the client's side. */
  interface Frontend extends ActionRemoteBehaviorSpecification {
  }
}
