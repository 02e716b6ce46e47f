// Stand-in for the host platform: how the frontend runs an action that the backend also knows.
package com.jetbrains.rdclient.actions

enum class ActionCallStrategy {
  Frontend,
  Backend,
  FrontendSpeculativeWithBackendCheck,
}
