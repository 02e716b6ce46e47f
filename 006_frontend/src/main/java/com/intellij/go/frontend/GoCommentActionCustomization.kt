/*
 * Returns speculative frontend execution with a backend check only when the registry flag is on
 * and the context's language is Go; otherwise null.
 */
package com.intellij.go.frontend

import com.selradex.GoLanguage
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.actions.base.BackendDelegatingActionCustomization

class GoCommentActionCustomization : BackendDelegatingActionCustomization() {
  override fun getActionCallStrategy(dataContext: DataContext, frontendActionId: String): ActionCallStrategy? {
    // Checked first, so turning the flag off disables the speculative path.
    if (!Registry.`is`("go.frontend.speculative.actions.enabled")) return null
    // A context without a language gets null, like a non-Go one.
    val language = dataContext.getData(CommonDataKeys.LANGUAGE) ?: return null
    if (language != GoLanguage.INSTANCE) return null
    return ActionCallStrategy.FrontendSpeculativeWithBackendCheck
  }
}
