package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * The users of a project's session as the local user sees them: the others in the session, who follows the local user,
 * whom the local user follows (the lead) and with whom following is a full sync.
 */
@Service(Service.Level.PROJECT)
class UserManager {
  /** The other users in the session. */
  val users: ViewableList<RdUserModel> = ViewableList()

  /** The users who follow the local user. */
  val followers: ViewableList<RdUserModel> = ViewableList()

  /** The user the local user follows, or null. */
  val lead: Property<RdUserModel?> = Property(null)

  /** Whether guests are in the session. */
  val hasGuests: Property<Boolean> = Property(false)

  /** Whether the project is shared in a session. */
  val sessionEnabled: Property<Boolean> = Property(false)

  /** Users known to the session, each with whether they are connected now. */
  val connectableUsers: ViewableList<ConnectableUser> = ViewableList()

  private val fullSyncUsers = java.util.concurrent.CopyOnWriteArraySet<RdUserModel>()

  /** Whether the local user and the given one follow each other in full sync. */
  fun isFullSyncWith(user: RdUserModel): Boolean = user in fullSyncUsers

  fun userJoined(user: RdUserModel) {
    if (user in users) return
    users.add(user)
    hasGuests.set(true)
  }

  /** The user leaves, and with that stops following and being followed by the local user. */
  fun userLeft(user: RdUserModel) {
    followStopped(user)
    users.remove(user)
    hasGuests.set(users.isNotEmpty())
  }

  /** [follower] now follows [lead]; only follows that the local user is part of change what this model shows. */
  fun followStarted(follower: RdUserModel, lead: RdUserModel, fullSync: Boolean) {
    if (!follower.isLocal() && !lead.isLocal()) return
    // full sync is known before the change is told, so those who hear of it see it
    val other = if (follower.isLocal()) lead else follower
    if (fullSync) fullSyncUsers.add(other) else fullSyncUsers.remove(other)
    if (follower.isLocal()) this.lead.set(lead) else if (follower !in followers) followers.add(follower)
  }

  /** [user] stops following (the local user: their lead is gone), and the local user stops following them. */
  fun followStopped(user: RdUserModel) {
    followers.remove(user)
    fullSyncUsers.remove(user)
    if (user.isLocal()) lead.value?.let(fullSyncUsers::remove)
    if (lead.value == user || user.isLocal()) lead.set(null)
  }

  private fun RdUserModel.isLocal(): Boolean = userId.clientIdValue == ClientId.localId.value

  companion object {
    fun getInstance(project: Project): UserManager = project.service()
  }
}
