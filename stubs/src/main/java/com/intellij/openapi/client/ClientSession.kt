// Stand-in for the host platform: a client's session (the local user or a guest), which holds the client's own services.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project

interface ClientSession : ComponentManager {
  val clientId: ClientId

  /** The session of the local (host) user. */
  val isLocal: Boolean

  /** A session that controls the IDE: the local one, or a guest given full control. */
  val isController: Boolean

  /** A session of a guest who joined. */
  val isGuest: Boolean

  val isRemote: Boolean get() = !isLocal

  /** The session of the user who owns the IDE: the local one. */
  val isOwner: Boolean get() = isLocal

  /** The name of the session's user, as far as the stand-in knows it: the client's id. */
  val name: String get() = clientId.value
}

interface ClientAppSession : ClientSession

interface ClientProjectSession : ClientSession {
  val project: Project

  val appSession: ClientAppSession
}

/** Which sessions a call or a service registration (its `client` attribute) is for. */
enum class ClientKind {
  LOCAL, CONTROLLER, GUEST, REMOTE, ALL;

  fun matches(session: ClientSession): Boolean = when (this) {
    LOCAL -> session.isLocal
    CONTROLLER -> session.isController
    GUEST -> session.isGuest
    REMOTE -> session.isRemote
    ALL -> true
  }
}
