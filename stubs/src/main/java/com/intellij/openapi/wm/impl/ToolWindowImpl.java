// Stand-in for the host platform: a tool window whose content area sits in its decorator; showing it tells the project's bus.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.toolWindow.InternalDecoratorImpl;
import com.intellij.ui.content.ContentManager;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ToolWindowImpl implements ToolWindowEx {
  private final Project project;
  private final String id;
  private final ContentManager contentManager;
  private final InternalDecoratorImpl decorator = new InternalDecoratorImpl();
  private final JPanel component = new JPanel();
  private volatile boolean visible;

  public ToolWindowImpl(Project project, String id, ContentManager contentManager) {
    this.project = project;
    this.id = id;
    this.contentManager = contentManager;
    decorator.add(component);
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public ContentManager getContentManager() {
    return contentManager;
  }

  @Override
  public InternalDecoratorImpl getDecorator() {
    return decorator;
  }

  @Override
  public JComponent getComponent() {
    return component;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public void show() {
    visible = true;
    project.getMessageBus().syncPublisher(ToolWindowManagerListener.TOPIC).toolWindowShown(this);
  }
}
