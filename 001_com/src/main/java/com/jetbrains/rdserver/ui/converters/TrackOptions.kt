package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession

/**
 * How a component is shown to a client's session: whether its value and focus are tracked, where an editable
 * component's value comes from ([composeValueProvider]) and where a value the client sets goes ([setValueProvider]),
 * and the [conversionSettings] (a fixed component id, and the context the component is converted in).
 */
class TrackOptions(
  val session: ClientAppSession,
  val trackValue: Boolean = true,
  val trackFocus: Boolean = false,
  val composeValueProvider: (() -> Any?)? = null,
  val setValueProvider: (() -> (Any?) -> Unit)? = null,
  forceComponentId: Boolean = false,
  componentId: Int? = null,
  conversionContext: BeConversionContext? = null,
) {
  val conversionSettings: ConversionSettings = ConversionSettings(forceComponentId, componentId, conversionContext)

  data class ConversionSettings(
    val forceComponentId: Boolean,
    val componentId: Int?,
    val conversionContext: BeConversionContext?,
  )
}

/** Where a component is converted: on its own, as a cell of a tree or table, or for a lux (pixel) view. */
enum class BeConversionContext { DEFAULT, TREE_GRID, LUX }
