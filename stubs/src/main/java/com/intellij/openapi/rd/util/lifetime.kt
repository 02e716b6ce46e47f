// Stand-in for the host platform: the lifetime of the application, a project or a session.
package com.intellij.openapi.rd.util

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.rd.createLifetime
import com.jetbrains.rd.util.lifetime.Lifetime

/** Ends when the component manager is disposed. */
val ComponentManager.lifetime: Lifetime
  get() = createLifetime()
