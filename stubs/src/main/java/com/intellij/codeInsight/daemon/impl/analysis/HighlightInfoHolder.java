// Stand-in for the host platform: collects the highlights visitors make for a file, less those a filter drops.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.TextAttributesScheme;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class HighlightInfoHolder {
  private final PsiFile contextFile;
  private final HighlightInfoFilter[] filters;
  private final List<HighlightInfo> infos = new ArrayList<>();

  public HighlightInfoHolder(PsiFile contextFile, HighlightInfoFilter... filters) {
    this.contextFile = contextFile;
    this.filters = filters;
  }

  /** Keeps the highlight unless a filter drops it; tells whether it was kept. */
  public boolean add(HighlightInfo info) {
    if (info == null) return false;
    for (HighlightInfoFilter filter : filters) {
      if (!filter.accept(info, contextFile)) return false;
    }
    return infos.add(info);
  }

  public int size() {
    return infos.size();
  }

  public HighlightInfo get(int i) {
    return infos.get(i);
  }

  public TextAttributesScheme getColorsScheme() {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }
}
