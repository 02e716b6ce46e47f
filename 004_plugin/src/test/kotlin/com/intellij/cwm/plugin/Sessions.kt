package com.intellij.cwm.plugin

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import host.HostApplication
import host.HostClientAppSession
import host.HostClientProjectSession
import host.HostProject
import java.nio.file.Files
import java.nio.file.Path

/**
 * The folder as a project, as the host makes it before it runs the project-open activities: with 004 on the class
 * path opening a folder ends in [com.intellij.cwm.plugin.internal.RdServerOnProjectOpen] (see ProjectOpenTest).
 */
fun project(application: HostApplication, folder: Path): HostProject =
  HostProject(Files.createDirectories(folder), application).also { Disposer.register(application, it) }

/** A guest who joined the application and the project until the disposable is disposed. */
@Suppress("UNCHECKED_CAST")
fun joinGuest(application: HostApplication, disposable: Disposable, name: String, project: HostProject): ClientProjectSession {
  val appSession = HostClientAppSession(application, ClientId(name), ClientKind.GUEST)
  (application.service<ClientSessionsManager<*>>() as ClientSessionsManager<ClientAppSession>).registerSession(disposable, appSession)
  val session = HostClientProjectSession(project, appSession)
  (project.service<ClientSessionsManager<*>>() as ClientSessionsManager<ClientProjectSession>).registerSession(disposable, session)
  return session
}

fun localSession(project: HostProject): ClientProjectSession = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
