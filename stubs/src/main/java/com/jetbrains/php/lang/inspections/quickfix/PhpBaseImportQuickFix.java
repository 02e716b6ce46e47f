// Stand-in for the host platform: PHP plug-in, the base of the fixes that add a use statement for an element.
package com.jetbrains.php.lang.inspections.quickfix;

import com.intellij.codeInspection.LocalQuickFix;

public abstract class PhpBaseImportQuickFix<T> implements LocalQuickFix {
}
