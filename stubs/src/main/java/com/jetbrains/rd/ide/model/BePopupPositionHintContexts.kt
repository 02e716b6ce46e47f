// Stand-in for the host platform: more protocol models of where a popup is placed on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BePosition

data class BePopupPositionEditorGutterContext(
  val editorId: TextControlId,
  val line: Int,
  val horizontalOffset: Int,
  val position: BePosition?,
) : BePopupPositionContext()

/** At the selected item of the tree or table shown under the component id. */
data class BePopupPositionTreeOrTableSelectedItemContext(val componentId: Int) : BePopupPositionContext()

/** At a point of a lux window, by the window's id. */
data class BePopupPositionDirectTransferContext(val luxId: Int, val x: Int, val y: Int) : BePopupPositionContext()
