package com.jetbrains.codeWithMe.model

/** Where a user has the focus in the IDE, as a client reports it. */
abstract class RdUserFocusLocation

/** The focus is in the editor area. */
class RdEditorAreaFocusLocation : RdUserFocusLocation()
