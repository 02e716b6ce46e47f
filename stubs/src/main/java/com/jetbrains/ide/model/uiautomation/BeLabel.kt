// Stand-in for the host platform: the protocol model of a text label.
package com.jetbrains.ide.model.uiautomation

class BeLabel(val text: String) : BeControl()
