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

  /** The open projects; the stand-in keeps no list of them, so there are none. */
  public Project[] getOpenProjects() {
    return new Project[0];
  }
}
