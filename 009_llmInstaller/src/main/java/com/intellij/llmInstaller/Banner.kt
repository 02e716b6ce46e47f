package com.intellij.llmInstaller

import com.intellij.ui.IconManager
import java.awt.Color
import javax.swing.Icon

/**
 * The picture at the top of the activation panel, and the colour that fills the space beside it.
 */
object Banner {
  val ICON: Icon = IconManager.getInstance().loadRasterizedIcon("icons/welcome/banner.svg", Banner::class.java.classLoader, 0, 0)
  val BACKGROUND: Color = Color(0x1F1E2E)
}
