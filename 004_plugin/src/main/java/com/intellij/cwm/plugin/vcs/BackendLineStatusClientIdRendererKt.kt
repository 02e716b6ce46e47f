/*
 * Builds a user's icon from the model's name and colors. A null model yields a "?" icon in the
 * USER_1 background and foreground colors.
 */
package com.intellij.cwm.plugin.vcs

import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.control.getForegroundColor
import com.jetbrains.codeWithMe.model.RdUserModel
import javax.swing.Icon

internal fun createUserIcon(userModel: RdUserModel?): Icon =
  when (userModel) {
    null -> UserIcon("?", CodeWithMeColors.USER_1_BG, CodeWithMeColors.USER_1_FG)
    else -> UserIcon(userModel.name, userModel.getBackgroundColor(), userModel.getForegroundColor())
  }
