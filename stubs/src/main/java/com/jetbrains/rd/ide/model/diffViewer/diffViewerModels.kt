// Stand-in for the host platform: the protocol models of a diff shown on a client (its chain, viewer and caret).
package com.jetbrains.rd.ide.model.diffViewer

import com.jetbrains.rd.util.reactive.OptProperty

/** The client's model of a chain of diffs: which diff it shows, and its viewer. */
class DiffRequestChainModel {
  val index: OptProperty<Int> = OptProperty()
  val viewer: OptProperty<DiffViewerModel> = OptProperty()
}

abstract class DiffViewerModel

class OneSideDiffViewerModel : DiffViewerModel() {
  val state: OptProperty<OneSideState> = OptProperty()
}

class TwoSideDiffViewerModel : DiffViewerModel() {
  val state: OptProperty<TwoSideState> = OptProperty()
}

data class OneSideState(val caretOffset: Int)

data class TwoSideState(val side: Int, val caretOffset: Int)
