package com.intellij.cwm.plugin.common.control.following

import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.AddRemove

/** Ends the paused follow when the user it could resume with leaves the session. */
internal class UsersChangeHandler(
  private val lead: RdUserModel,
  private val leadSLT: SequentialLifetimes,
) : (AddRemove, Int, RdUserModel) -> Unit {
  override fun invoke(kind: AddRemove, index: Int, user: RdUserModel) {
    if (kind == AddRemove.Remove && user == lead) leadSLT.terminateCurrent()
  }
}
