// Stand-in for the host platform: PHP plug-in, PHP inspections; the stand-in knows no PHP, so they find nothing.
package com.jetbrains.php.lang.inspections

import com.intellij.codeInspection.LocalInspectionTool

class PhpUndefinedClassInspection : LocalInspectionTool()

class PhpUndefinedFunctionInspection : LocalInspectionTool()

class PhpUndefinedConstantInspection : LocalInspectionTool()

class PhpUndefinedMethodInspection : LocalInspectionTool()

class PhpUndefinedFieldInspection : LocalInspectionTool()

class PhpUndefinedClassConstantInspection : LocalInspectionTool()

class PhpLanguageLevelInspection : LocalInspectionTool()

class PhpMethodParametersCountMismatchInspection : LocalInspectionTool()
