// Stand-in for the host platform: a tool window with its decorator (the frame around its content).
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.toolWindow.InternalDecoratorImpl;

public interface ToolWindowEx extends ToolWindow {
  InternalDecoratorImpl getDecorator();
}
