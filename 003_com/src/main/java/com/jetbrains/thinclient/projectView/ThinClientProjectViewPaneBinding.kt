package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdProjectViewItemDescriptor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeBinding
import java.util.concurrent.ConcurrentHashMap

/** Per project: the host's project view as the client holds it, and the nodes that show it. */
class ThinClientProjectViewPaneBinding(override val project: Project) : GenericTreeBinding {
  /** An item of the host's project view. */
  class Item(val descriptor: RdProjectViewItemDescriptor)

  /** The items of the host's project view, by id. */
  class Model {
    val items: MutableMap<Int, Item> = ConcurrentHashMap()
  }

  val model: Model = Model()

  /** The node that shows the item with the id, or the root for null. */
  fun createNode(id: Int?): ThinClientProjectViewNode = ThinClientProjectViewNode(this, id)
}
