// Stand-in for the host platform: the tabs of a tool window.
package com.intellij.ui.content;

import java.util.ArrayList;
import java.util.List;

public class ContentManager {
  private final List<Content> contents = new ArrayList<>();

  public void addContent(Content content) {
    contents.add(content);
  }

  public Content[] getContents() {
    return contents.toArray(new Content[0]);
  }
}
