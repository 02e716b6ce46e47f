package com.jetbrains.codeWithMe.model

/** The focus in a tool window: the path of ids from the tool window down, and the name of the content tab, if any. */
data class RdToolWindowFocusLocation(val path: List<String>, val contentTabName: String?) : RdUserFocusLocation()
