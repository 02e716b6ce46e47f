// Stand-in for the host platform: a project's tool windows, made from the <toolWindow> registrations when first asked for.
package com.intellij.openapi.wm;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;
import host.HostApplication;
import host.Registration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service(Service.Level.PROJECT)
public final class ToolWindowManager {
  private static final String EP = "com.intellij.toolWindow";
  private final Project project;
  private final Map<String, ToolWindow> toolWindows = new ConcurrentHashMap<>();

  public ToolWindowManager(Project project) {
    this.project = project;
  }

  public static ToolWindowManager getInstance(Project project) {
    return project.getService(ToolWindowManager.class);
  }

  public List<String> getToolWindowIds() {
    return registrations().stream().map(r -> r.get("id")).toList();
  }

  /** The tool window, filled by its factory on first request; null if none is registered under the id. */
  public ToolWindow getToolWindow(String id) {
    Registration registration = registrations().stream().filter(r -> id.equals(r.get("id"))).findFirst().orElse(null);
    if (registration == null) return null;
    return toolWindows.computeIfAbsent(id, i -> {
      HostApplication application = HostApplication.getInstance();
      ToolWindowFactory factory = (ToolWindowFactory)application.create(application.loadClass(registration.get("factoryClass")));
      ContentManager contentManager = new ContentManager();
      ToolWindow toolWindow = new com.intellij.openapi.wm.impl.ToolWindowImpl(project, id, contentManager);
      factory.createToolWindowContent(project, toolWindow);
      return toolWindow;
    });
  }

  /** The id of a visible tool window, or null when none is visible. */
  public String getActiveToolWindowId() {
    return toolWindows.values().stream().filter(ToolWindow::isVisible).map(ToolWindow::getId).reduce((a, b) -> b).orElse(null);
  }

  private static List<Registration> registrations() {
    return HostApplication.getInstance().getDescriptors().extensionsOf(EP);
  }
}
