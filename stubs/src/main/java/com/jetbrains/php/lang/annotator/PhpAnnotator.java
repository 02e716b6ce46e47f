// Stand-in for the host platform: PHP plug-in, the PHP annotator; the stand-in knows no PHP, so it puts no
// annotations.
package com.jetbrains.php.lang.annotator;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

public class PhpAnnotator implements Annotator {
  @Override
  public void annotate(PsiElement element, AnnotationHolder holder) {
  }
}
