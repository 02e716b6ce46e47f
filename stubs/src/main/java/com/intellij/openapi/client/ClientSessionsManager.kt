// Stand-in for the host platform: the client sessions of the application or of a project; the local one is always there.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.application
import host.HostApplication
import host.HostClientAppSession
import host.HostClientProjectSession
import host.HostProject
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.APP, Service.Level.PROJECT)
open class ClientSessionsManager<T : ClientSession> private constructor(local: T) {
  private val sessions = CopyOnWriteArrayList<T>(listOf(local))

  @Suppress("UNCHECKED_CAST")
  constructor() : this(HostClientAppSession(ApplicationManager.getApplication() as HostApplication, ClientId.localId, ClientKind.LOCAL) as T)

  @Suppress("UNCHECKED_CAST")
  constructor(project: Project) : this(HostClientProjectSession(project as HostProject, localAppSession()) as T)

  fun getSessions(kind: ClientKind): List<T> = sessions.filter { kind.matches(it) }

  fun getSession(clientId: ClientId): T? = sessions.firstOrNull { it.clientId == clientId }

  /** Adds a session (a guest who joined) until the disposable is disposed; the session is disposed with it. */
  fun registerSession(disposable: Disposable, session: T) {
    sessions.add(session)
    Disposer.register(disposable) {
      sessions.remove(session)
      Disposer.dispose(session)
    }
  }

  companion object {
    /** The session of the client in the project, if the client has one there. */
    @JvmStatic
    fun getProjectSession(project: Project, clientId: ClientId): ClientProjectSession? =
      project.service<ClientSessionsManager<*>>().getSession(clientId) as ClientProjectSession?

    /** The sessions of the kind in the project. */
    @JvmStatic
    fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> =
      project.service<ClientSessionsManager<*>>().getSessions(kind).map { it as ClientProjectSession }

    private fun localAppSession(): HostClientAppSession =
      application.service<ClientSessionsManager<*>>().getSession(ClientId.localId) as HostClientAppSession
  }
}

object ClientSessionsUtil {
  /** The application session of the current client. */
  @JvmStatic
  fun getCurrentSession(application: com.intellij.openapi.application.Application): ClientAppSession =
    application.service<ClientSessionsManager<*>>().getSession(ClientId.current) as ClientAppSession?
    ?: error("No session of ${ClientId.current}")

  /** The project session of the current client. */
  @JvmStatic
  fun getCurrentSession(project: Project): ClientProjectSession = session(project, ClientId.current)

  /** The project session of the client. */
  @JvmStatic
  fun session(project: Project, clientId: ClientId): ClientProjectSession =
    ClientSessionsManager.getProjectSession(project, clientId) ?: error("No session of $clientId in $project")
}
