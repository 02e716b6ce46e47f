// Stand-in for the host platform: the open projects.
package com.intellij.openapi.project;

public class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();

  public static ProjectManager getInstance() {
    return ourInstance;
  }

  private Project myDefaultProject;

  /** The project that holds the settings for new projects, made once on first request; it has no folder of its own. */
  public synchronized Project getDefaultProject() {
    if (myDefaultProject == null) {
      myDefaultProject = new host.HostProject(java.nio.file.Path.of("default"), host.HostApplication.getInstance());
    }
    return myDefaultProject;
  }

  /** The projects opened and not yet closed. */
  public Project[] getOpenProjects() {
    return host.HostApplication.getInstance().getOpenProjects().toArray(new Project[0]);
  }
}
