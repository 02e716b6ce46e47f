package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import host.HostApplication
import host.HostClientAppSession
import host.HostClientProjectSession
import host.HostProject

/** A guest who joined the application (and, given a project, the project) until the disposable is disposed. */
@Suppress("UNCHECKED_CAST")
fun joinGuest(application: HostApplication, disposable: Disposable, name: String, project: HostProject? = null): HostClientAppSession {
  val session = HostClientAppSession(application, ClientId(name), ClientKind.GUEST)
  (application.service<ClientSessionsManager<*>>() as ClientSessionsManager<ClientAppSession>).registerSession(disposable, session)
  if (project != null) {
    (project.service<ClientSessionsManager<*>>() as ClientSessionsManager<ClientProjectSession>)
      .registerSession(disposable, HostClientProjectSession(project, session))
  }
  return session
}

fun Project.asHost(): HostProject = this as HostProject

/**
 * The block fails because a class's packed string table is empty: its initialisation fails (or failed before) with the
 * StringIndexOutOfBoundsException of the unpacking. A class whose initialisation failed before keeps that text.
 */
fun assertEndsAtUnpacking(block: () -> Unit) {
  val error = org.junit.jupiter.api.assertThrows<LinkageError> { block() }
  val unpacking = StringIndexOutOfBoundsException::class.java
  org.junit.jupiter.api.Assertions.assertTrue(generateSequence<Throwable>(error) { it.cause }.any {
    unpacking.isInstance(it) || it is ExceptionInInitializerError && it.message.orEmpty().startsWith("Exception ${unpacking.name}")
  }, error.toString())
}
