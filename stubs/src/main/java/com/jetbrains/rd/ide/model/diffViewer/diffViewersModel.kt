// Stand-in for the host platform: the protocol's model of the diff viewers shown to a client.
package com.jetbrains.rd.ide.model.diffViewer

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.ViewableList

/** The diff request chains a client shows. */
class DiffViewersModel {
  val chains: ViewableList<DiffRequestChainModel> = ViewableList()
}

val IProtocol.diffViewersModel: DiffViewersModel
  get() = getOrCreateExtension(DiffViewersModel::class) { DiffViewersModel() }
