// Stand-in for the host platform: the protocol models of an editor's breadcrumbs for one caret offset.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

data class CrumbModel(val text: String)

class CrumbSession(val offset: Int, val version: Int) {
  val crumbs: Property<List<CrumbModel>> = Property(emptyList())
}
