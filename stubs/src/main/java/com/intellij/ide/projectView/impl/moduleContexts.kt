// Stand-in for the host platform: the modules that project view elements belong to.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

/** The module of the element: the element itself if it is a module, else the module of its file; or null. */
fun Project.moduleContext(element: Any?): Module? =
  element as? Module ?: (element as? PsiElement)?.let { ModuleUtilCore.findModuleForPsiElement(it) }

/** The modules of the elements, each once. */
fun Project.moduleContexts(elements: Array<Any>): List<Module> = elements.mapNotNull { moduleContext(it) }.distinct()
