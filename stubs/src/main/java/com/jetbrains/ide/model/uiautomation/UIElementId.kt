// Stand-in for the host platform: the protocol model of a UI element's id.
package com.jetbrains.ide.model.uiautomation

data class UIElementId(val id: String)
