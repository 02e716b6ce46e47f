// Stand-in for the host platform: PHP plug-in, the strict-types inspection; the stand-in finds nothing.
package com.jetbrains.php.lang.inspections.type;

import com.intellij.codeInspection.LocalInspectionTool;

public class PhpStrictTypeCheckingInspection extends LocalInspectionTool {
}
