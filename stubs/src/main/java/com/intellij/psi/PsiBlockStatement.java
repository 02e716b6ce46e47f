// Stand-in for the host platform: a Java statement that is a block.
package com.intellij.psi;

public interface PsiBlockStatement extends PsiStatement {
  PsiCodeBlock getCodeBlock();
}
