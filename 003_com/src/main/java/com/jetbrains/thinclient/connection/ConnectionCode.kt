package com.jetbrains.thinclient.connection

/** How the guest's connection ended, each with the exit code the client leaves with. */
enum class ConnectionCode(private val exitCode: Int) {
  FAILED(1),
  RECONNECTING(2),
  CEASED(3),
  UNREACHABLE(4),
  GUEST_LIMIT_REACHED(5),
  UNKNOWN(6),
  RETRIES_LEFT(7),
  SESSION_NOT_FOUND(8),
  CONNECTION_DECLINED(9),
  SESSION_ENDED(10),
  KICKED(11),
  SESSION_ENDED_BY_HOST(12),
  CWM_HOST_EXITING(13),
  GREEN_HOST_EXPIRED(14),
  HOST_FAILURE(15),
  OTHER_CONTROLLER_LAUNCHED(16);

  fun exitCode(): Int = exitCode
}
