// Stand-in for the host platform: a project's change lists, kept in memory; change lists are on.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Service(Service.Level.PROJECT)
public final class ChangeListManager {
  private final List<LocalChangeList> changeLists = new ArrayList<>();

  public static ChangeListManager getInstance(Project project) {
    return project.getService(ChangeListManager.class);
  }

  public boolean areChangeListsEnabled() {
    return true;
  }

  /** The change list of the name, or null. */
  public synchronized LocalChangeList findChangeList(String name) {
    return changeLists.stream().filter(list -> list.getName().equals(name)).findFirst().orElse(null);
  }

  /** A new change list with its own id; the stand-in keeps no comments. */
  public synchronized LocalChangeList addChangeList(String name, String comment) {
    LocalChangeList list = new LocalChangeList(UUID.randomUUID().toString(), name);
    changeLists.add(list);
    return list;
  }
}
