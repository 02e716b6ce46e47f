package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.users.ConnectedUserListener
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.codeWithMe.model.RdClientId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap

/**
 * Who follows whom in a project: each client of the project is a user; a follower's editor mirrors its lead's, and
 * in a full sync the two follow each other. What the local user is part of is mirrored into the [UserManager].
 */
@Service(Service.Level.PROJECT)
class FollowMeManager(private val project: Project) {
  /** A user of the session while their client is in the project: connected as long as the client is there. */
  private class UserEntry(val user: RdUserModel, val lifetime: LifetimeDefinition) {
    val connected = Property(true)
  }

  private class Follow(val whom: ClientId, val fullSync: Boolean, val lifetime: LifetimeDefinition)

  private val users = ConcurrentHashMap<ClientId, UserEntry>()
  private val follows = ConcurrentHashMap<ClientId, Follow>()

  /** The client joined the project: it becomes a user, and a connectable user of that name shows it as connected. */
  fun clientJoined(clientId: ClientId, name: String): RdUserModel {
    users[clientId]?.let { return it.user }
    val entry = UserEntry(RdUserModel(RdClientId(clientId.value), name, users.size), project.lifetime.createNested())
    users[clientId] = entry
    val userManager = UserManager.getInstance(project)
    userManager.connectableUsers.advise(entry.lifetime, ConnectedUserListener(entry.user, entry.connected, entry.lifetime))
    if (clientId != ClientId.localId) userManager.userJoined(entry.user)
    return entry.user
  }

  /** The client left: it stops following, nobody follows it, and it is shown as disconnected. */
  fun clientLeft(clientId: ClientId) {
    unregisterFollower(clientId)
    follows.filterValues { it.whom == clientId }.keys.forEach(::unregisterFollower)
    val entry = users.remove(clientId) ?: return
    entry.connected.set(false)
    entry.lifetime.terminate()
    UserManager.getInstance(project).userLeft(entry.user)
  }

  fun getUser(clientId: ClientId): RdUserModel = findUser(clientId) ?: error("No user of $clientId in $project")

  fun findUser(clientId: ClientId): RdUserModel? = users[clientId]?.user

  /**
   * [who] follows [whom] from now on (ending what [who] followed before): [who]'s editor follows [whom]'s, and with
   * [fullSync] the two follow each other. If the editors can't be synchronized, nothing is registered.
   */
  fun registerFollower(who: ClientId, whom: ClientId, fullSync: Boolean) {
    require(who != whom) { "$who can't follow itself" }
    unregisterFollower(who)
    val lifetime = project.lifetime.createNested()
    try {
      val synchronizer = EditorFollowMeSynchronizer(lifetime, who, whom, project)
      val connection = project.messageBus.connect(lifetime.createNestedDisposable())
      connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, synchronizer)
      connection.subscribe(FileOpenedSyncListener.TOPIC, synchronizer.openedSyncListener)
    }
    catch (e: Throwable) {
      lifetime.terminate()
      throw e
    }
    follows[who] = Follow(whom, fullSync, lifetime)
    UserManager.getInstance(project).followStarted(getUser(who), getUser(whom), fullSync)
  }

  /** [who] stops following. */
  fun unregisterFollower(who: ClientId) {
    val follow = follows.remove(who) ?: return
    follow.lifetime.terminate()
    users[who]?.let { UserManager.getInstance(project).followStopped(it.user) }
  }

  /** Whom [who] follows, or null. */
  fun getLead(who: ClientId): ClientId? = follows[who]?.whom

  /** Whether [who] follows [whom]. */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean = getLead(who) == whom

  /** Whether the two follow each other in full sync, whichever of them leads. */
  fun isFullSyncBetween(who: ClientId, whom: ClientId): Boolean =
    follows[who]?.let { it.whom == whom && it.fullSync } == true || follows[whom]?.let { it.whom == who && it.fullSync } == true

  /** Whether the host's user follows the client. */
  fun isHostFollowingClient(clientId: ClientId): Boolean = isFollowing(ClientId.localId, clientId)

  /** The clients that follow [whom]. */
  fun getFollowers(whom: ClientId): List<ClientId> = follows.filterValues { it.whom == whom }.keys.toList()

  companion object {
    fun getInstance(project: Project): FollowMeManager = project.service()
  }
}
