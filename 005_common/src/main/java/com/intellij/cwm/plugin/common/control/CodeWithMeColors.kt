package com.intellij.cwm.plugin.common.control

import com.jetbrains.codeWithMe.model.RdUserModel
import java.awt.Color

/** The users' colours: a background and a foreground for each place in the palette. */
object CodeWithMeColors {
  val USER_1_BG = Color(0x3574F0)
  val USER_1_FG = Color.WHITE

  internal val backgrounds = listOf(USER_1_BG, Color(0xE55765), Color(0x5FB865), Color(0xC87B2E), Color(0x955AE0), Color(0x2F936D))
  internal val foregrounds = listOf(USER_1_FG, Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE)
}

/** The user's background colour, their place in the palette going round when it is past the end. */
fun RdUserModel.getBackgroundColor(): Color = CodeWithMeColors.backgrounds[Math.floorMod(colorIndex, CodeWithMeColors.backgrounds.size)]

fun RdUserModel.getForegroundColor(): Color = CodeWithMeColors.foregrounds[Math.floorMod(colorIndex, CodeWithMeColors.foregrounds.size)]

@JvmName("backgroundColorOf")
internal fun getBackgroundColor(user: RdUserModel): Color = user.getBackgroundColor()

@JvmName("foregroundColorOf")
internal fun getForegroundColor(user: RdUserModel): Color = user.getForegroundColor()
