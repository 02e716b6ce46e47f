// Stand-in for the host platform: the protocol model of a file type, by its name.
package com.jetbrains.rd.ide.model

data class RdFileType(val name: String)
