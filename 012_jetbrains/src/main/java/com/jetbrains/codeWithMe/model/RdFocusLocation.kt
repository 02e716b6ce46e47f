package com.jetbrains.codeWithMe.model

/** Where a user's focus is, as the protocol carries it. */
abstract class RdFocusLocation

/** The focus in a tool window: the path of ids from the tool window down, and the name of the content tab, if any. */
data class RdToolWindowFocusLocation(val path: List<String>, val contentTabName: String?) : RdFocusLocation()
