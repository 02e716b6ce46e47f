// Stand-in for the host platform: the protocol models of a grid of controls, an icon, rich text, a link and margins.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ui.bedsl.dsl.RichText
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import javax.swing.Icon

class BeGrid : BeControl() {
  val items: ViewableList<BeControl> = ViewableList()
}

class BeIcon : BeControl() {
  val icon: Property<Icon?> = Property(null)
}

class BeRichText(val text: RichText) : BeControl()

class BeLink(val text: String, val url: String) : BeControl()

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)
