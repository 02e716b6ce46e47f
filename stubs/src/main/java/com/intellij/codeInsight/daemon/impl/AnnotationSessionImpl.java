// Stand-in for the host platform: an annotation pass over one file.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiFile;

import java.util.function.Function;

public final class AnnotationSessionImpl {
  /** Runs the task with a fresh holder for the annotator; the holder is meant for this task only. */
  public static <T> T computeWithSession(PsiFile file, boolean batchMode, Annotator annotator,
                                         Function<? super AnnotationHolder, T> task) {
    return task.apply(new AnnotationHolderImpl(annotator));
  }
}
