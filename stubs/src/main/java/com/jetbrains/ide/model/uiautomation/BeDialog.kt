// Stand-in for the host platform: the protocol model of a dialog shown on the client.
package com.jetbrains.ide.model.uiautomation

class BeDialog(val title: String?, val content: BeControl) : BeControl()
