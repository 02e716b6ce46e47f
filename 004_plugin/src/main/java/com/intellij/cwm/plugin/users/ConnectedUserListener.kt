package com.intellij.cwm.plugin.users

import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.flowInto

internal class ConnectedUserListener(private val followMeManagerRdUser: RdUserModel?,
                                     private val followMeManagerConnectedProperty: IProperty<Boolean>,
                                     private val followMeManagerUserLifetime: Lifetime) : (IViewableList.Event<ConnectableUser>) -> Unit {
  override fun invoke(event: IViewableList.Event<ConnectableUser>) {
    val user = event.newValueOpt ?: return
    if (user.user == followMeManagerRdUser) {
      followMeManagerConnectedProperty.flowInto(followMeManagerUserLifetime, user.connected)
    }
  }
}
