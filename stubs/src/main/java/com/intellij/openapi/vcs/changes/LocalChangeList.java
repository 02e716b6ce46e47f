// Stand-in for the host platform: a change list of the project.
package com.intellij.openapi.vcs.changes;

public final class LocalChangeList {
  private final String id;
  private final String name;

  LocalChangeList(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
