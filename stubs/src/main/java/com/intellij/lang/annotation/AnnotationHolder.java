// Stand-in for the host platform: where an annotator puts its annotations.
package com.intellij.lang.annotation;

public interface AnnotationHolder {
}
