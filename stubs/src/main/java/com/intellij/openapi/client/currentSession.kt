// Stand-in for the host platform: the current client's session as a Kotlin value.
@file:JvmName("CurrentSessionKt")
package com.intellij.openapi.client

import com.intellij.openapi.application.Application

val Application.currentSession: ClientAppSession
  get() = ClientSessionsUtil.getCurrentSession(this)
