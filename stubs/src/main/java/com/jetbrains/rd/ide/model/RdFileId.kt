// Stand-in for the host platform: the protocol's id of a file of the backend.
package com.jetbrains.rd.ide.model

data class RdFileId(val id: Int)
