// Stand-in for the host platform: holds the global color scheme, which keeps no attributes in the stand-in.
package com.intellij.openapi.editor.colors;

public class EditorColorsManager {
  public static final com.intellij.util.messages.Topic<EditorColorsListener> TOPIC =
    new com.intellij.util.messages.Topic<>(EditorColorsListener.class);

  private static final EditorColorsManager ourInstance = new EditorColorsManager();
  private final EditorColorsScheme globalScheme = key -> null;

  public static EditorColorsManager getInstance() {
    return ourInstance;
  }

  public EditorColorsScheme getGlobalScheme() {
    return globalScheme;
  }
}
