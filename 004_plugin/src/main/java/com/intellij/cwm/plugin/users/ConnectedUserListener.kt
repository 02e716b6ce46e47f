/*
 * Watches a list of connectable users and, when an entry for rdUser is added or updated, feeds
 * connectedProperty into that entry's connected flag for as long as userLifetime lasts.
 */
package com.intellij.cwm.plugin.users

import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.flowInto

internal class ConnectedUserListener(private val rdUser: RdUserModel?,
                                     private val connectedProperty: IProperty<Boolean>,
                                     private val userLifetime: Lifetime) : (IViewableList.Event<ConnectableUser>) -> Unit {
  override fun invoke(event: IViewableList.Event<ConnectableUser>) {
    // Remove events carry no new value, so only additions and updates are checked against rdUser.
    val user = event.newValueOpt ?: return
    if (user.user == rdUser) {
      connectedProperty.flowInto(userLifetime, user.connected)
    }
  }
}
