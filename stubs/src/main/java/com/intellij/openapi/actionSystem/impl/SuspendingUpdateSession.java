// Stand-in for the host platform: one pass of updating the actions of a place.
package com.intellij.openapi.actionSystem.impl;

public interface SuspendingUpdateSession {
}
