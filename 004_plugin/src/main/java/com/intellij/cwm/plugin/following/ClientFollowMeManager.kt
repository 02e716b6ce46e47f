package com.intellij.cwm.plugin.following

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service

/** Following as one client's session sees it (a per-client project service): who follows this session's user. */
class ClientFollowMeManager(private val session: ClientProjectSession) {
  private val followMeManager: FollowMeManager get() = FollowMeManager.getInstance(session.project)

  /** The sessions of the users who follow this session's user. */
  val followerSessions: List<ClientProjectSession>
    get() = followMeManager.getFollowers(session.clientId).mapNotNull { ClientSessionsManager.getProjectSession(session.project, it) }

  /**
   * [who] asks to follow this session's user. A user who follows somebody else already keeps doing so, unless [force]
   * is set; the answer is whether [who] follows this session's user now.
   */
  fun requestFollowing(who: ClientProjectSession, force: Boolean): Boolean {
    val manager = followMeManager
    val lead = manager.getLead(who.clientId)
    if (!force && lead != null && lead != session.clientId) return false
    manager.registerFollower(who.clientId, session.clientId, fullSync = false)
    return true
  }

  /** Everyone who follows this session's user stops. */
  fun requestStopFollowing() {
    val manager = followMeManager
    manager.getFollowers(session.clientId).forEach(manager::unregisterFollower)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): ClientFollowMeManager = session.service()
  }
}
