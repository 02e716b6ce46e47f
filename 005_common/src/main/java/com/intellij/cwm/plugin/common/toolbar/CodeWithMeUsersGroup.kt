package com.intellij.cwm.plugin.common.toolbar

import com.jetbrains.codeWithMe.model.RdUserModel

/** Texts of the users' toolbar group. */
object CodeWithMeUsersGroup {
  /** The text shown after the user's name: the given one, or none when it is blank. */
  fun getAdditionText(user: RdUserModel, text: String?): String? = text?.takeIf { it.isNotBlank() }

  /** The user's name, followed by the addition in brackets when there is one; in bold as HTML if [bold]. */
  fun getNameWithInfo(user: RdUserModel, additionText: String?, bold: Boolean): String {
    val name = if (bold) "<b>${user.name}</b>" else user.name
    return if (additionText == null) name else "$name ($additionText)"
  }
}
