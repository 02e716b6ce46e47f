// Stand-in for the host platform: the frontend's newer way of updating actions, which the stand-in leaves off.
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor

/** Updates and expands actions as the original calls do (the interface's defaults). */
class FrontendActionUpdateInterceptor : ActionUpdaterInterceptor {
  companion object {
    /** The stand-in has no newer action update, so it is off. */
    fun isNewActionUpdateEnabled(): Boolean = false
  }
}
