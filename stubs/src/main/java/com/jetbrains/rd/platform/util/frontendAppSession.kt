// Stand-in for the host platform: the frontend's session with the backend that a data context belongs to.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rdclient.client.getFrontendSessions

/** The stand-in's frontend has at most one session with a backend, so every data context belongs to it. */
val DataContext.frontendAppSession: ClientAppSession?
  get() = application.getFrontendSessions().firstOrNull()
