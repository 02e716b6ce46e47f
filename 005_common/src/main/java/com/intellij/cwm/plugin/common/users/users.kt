package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserModel

/** Whether the user is the one this code runs for (the current client). */
fun RdUserModel.isMe(): Boolean = userId.clientIdValue == ClientId.current.value
