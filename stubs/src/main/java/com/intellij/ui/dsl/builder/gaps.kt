// Stand-in for the host platform: named gaps and label positions of the UI DSL.
package com.intellij.ui.dsl.builder

enum class BottomGap { NONE, SMALL, MEDIUM }

enum class RightGap { SMALL, COLUMNS }

enum class LabelPosition { LEFT, TOP }

/** Whether a component keeps its default gap above and below. */
data class VerticalComponentGap(val top: Boolean? = null, val bottom: Boolean? = null)

/** Client-property keys that tune how the UI DSL lays out a component. */
enum class DslComponentProperty { VERTICAL_COMPONENT_GAP, VISUAL_PADDINGS }
