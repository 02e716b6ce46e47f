// Stand-in for the host platform: told when actions of the other side are registered on the frontend.
package com.jetbrains.rdclient.actions.cwm

import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.ActionRegistrationModel

interface FrontendActionRegistrationListener {
  fun afterActionRegistration(models: List<ActionRegistrationModel>)

  companion object {
    @JvmField
    val TOPIC: Topic<FrontendActionRegistrationListener> = Topic(FrontendActionRegistrationListener::class.java)
  }
}
