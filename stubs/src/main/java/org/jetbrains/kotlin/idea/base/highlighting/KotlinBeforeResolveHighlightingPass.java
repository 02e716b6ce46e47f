// Stand-in for the host platform: Kotlin plug-in, the highlighting pass that runs before references resolve, and
// the extension point for the visitors it runs.
package org.jetbrains.kotlin.idea.base.highlighting;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElementVisitor;

public final class KotlinBeforeResolveHighlightingPass {
  public static final ExtensionPointName<VisitorFactory> EP_NAME =
    new ExtensionPointName<>("org.jetbrains.kotlin.beforeResolveHighlightingVisitor");

  /** Makes a visitor that puts its highlights into the holder. */
  public interface VisitorFactory {
    PsiElementVisitor createVisitor(HighlightInfoHolder holder);
  }
}
