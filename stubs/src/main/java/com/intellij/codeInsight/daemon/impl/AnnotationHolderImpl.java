// Stand-in for the host platform: the annotations one annotator put during a session.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;

public class AnnotationHolderImpl extends ArrayList<Annotation> implements AnnotationHolder {
  private final Annotator annotator;

  AnnotationHolderImpl(Annotator annotator) {
    this.annotator = annotator;
  }

  /** Lets the session's annotator annotate the element into this holder. */
  public void runAnnotatorWithContext(PsiElement element) {
    annotator.annotate(element, this);
  }
}
