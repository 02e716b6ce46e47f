// Stand-in for the host platform: a group of actions (a menu, a toolbar, a popup).
package com.intellij.openapi.actionSystem;

public abstract class ActionGroup extends AnAction {
}
