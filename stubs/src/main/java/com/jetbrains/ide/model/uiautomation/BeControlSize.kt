// Stand-in for the host platform: the protocol model of a control's size (the client's default one, or given).
package com.jetbrains.ide.model.uiautomation

abstract class BeControlSize

object BeControlSizeDefault : BeControlSize()

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()
