package com.jetbrains.thinclient.toolWindow.generic

import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.FileStatus
import com.intellij.openapi.vfs.VirtualFile

/** Binds a tree on the client to the host's model of it. */
interface GenericTreeBinding {
  val project: Project
}

/** A node of a tree that the host's model describes: the item of the binding's model with the id (null for the root). */
abstract class GenericTreeNode(private val project: Project, private val treeBinding: GenericTreeBinding, val id: Int?) {
  open fun getProject(): Project? = project

  abstract fun getName(): String

  abstract fun update(presentation: PresentationData)

  open fun getVirtualFile(): VirtualFile? = null

  open fun getFileStatus(): FileStatus = FileStatus.NOT_CHANGED

  open fun getTestPresentation(): String = getName()

  open fun canNavigate(): Boolean = false

  open fun canNavigateToSource(): Boolean = false

  open fun hasChildren(): Boolean = true

  open fun hasProblemFileBeneath(): Boolean = false

  open fun expandOnDoubleClick(): Boolean = true

  /** Two nodes are the same node where they show the same item of the same binding. */
  override fun equals(other: Any?): Boolean =
    other is GenericTreeNode && other.javaClass == javaClass && other.treeBinding == treeBinding && other.id == id

  override fun hashCode(): Int = 31 * treeBinding.hashCode() + (id ?: 0)
}
