// Stand-in for the host platform: makes pointers to elements; here a pointer holds its element.
package com.intellij.psi;

public final class SmartPointerManager {
  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
    return () -> element;
  }
}
