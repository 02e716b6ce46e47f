// Stand-in for the host platform: the protocol model of an icon, by its id.
package com.jetbrains.rd.ide.model

data class IconModel(val id: String)
