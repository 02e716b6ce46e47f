package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.OptProperty

/** A user's state in the call; each flag is unset until the user's client reports it. */
class TelephonyProperties {
  val isJoinedToCall: OptProperty<Boolean> = OptProperty()
  val isMicrophoneEnabled: OptProperty<Boolean> = OptProperty()
  val isCameraEnabled: OptProperty<Boolean> = OptProperty()
  val isSharingEnabled: OptProperty<Boolean> = OptProperty()
}
