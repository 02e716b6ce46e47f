package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.IconModel

/** An item of the host's project view, as the client shows it. */
data class RdProjectViewItemDescriptor(
  val presentation: List<RdProjectViewItemPresentation>,
  val path: String? = null,
  val icon: IconModel? = null,
  val fileStatus: String? = null,
  val sortKey: Int = 0,
  val canNavigate: Boolean = false,
  val canNavigateToSource: Boolean = false,
  val hasChildren: Boolean = true,
  val expandOnDoubleClick: Boolean? = null,
)

/** One fragment of an item's text. */
data class RdProjectViewItemPresentation(val text: String, val tooltip: String?, val attributes: RdTextAttributes)

/** How a text fragment is drawn: its font style (plain, bold, italic). */
data class RdTextAttributes(val fontStyle: Int)
