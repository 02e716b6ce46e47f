package com.jetbrains.thinclient

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rdclient.client.getFrontendSessions

/** The application session this client has with its host, or null while it has none. */
fun getFrontendAppSessionOrNull(): ClientAppSession? = application.getFrontendSessions().firstOrNull()
