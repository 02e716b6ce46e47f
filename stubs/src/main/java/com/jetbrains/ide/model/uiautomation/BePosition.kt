// Stand-in for the host platform: the protocol model of a side where a popup shows.
package com.jetbrains.ide.model.uiautomation

enum class BePosition { TOP, LEFT, RIGHT, BOTTOM }
