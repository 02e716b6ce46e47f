/*
 * Serves action data for a project view selection held on the backend for a client session. create
 * reads the session and the selection from the incoming provider and returns null if either is
 * missing. Provider then resolves the selection into project view nodes and file-system PSI items
 * again on every lookup. Direct keys supply the IDE view and the copy, cut, paste and delete
 * providers, which are gated on the client's file write access. Background keys such as files, PSI
 * elements and module context are answered by getSlowData.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.DeleteHandler
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {

  class Provider(val session: ClientProjectSession, val selection: BackendProjectViewSelection) : DataProvider {

    // Copy/cut/paste work on the PSI items of the current project view selection
    val delegator: CopyPasteDelegator = object : CopyPasteDelegator(session.project, JPanel()) {
      override fun getSelectedElements(): Array<PsiElement> =
        psiItems?.toTypedArray<PsiElement>() ?: PsiElement.EMPTY_ARRAY
    }

    /**
     * Recomputed from the selection on each read, keeping only ProjectViewNode entries. An empty
     * result becomes null, so every caller sees no selection the same way.
     */
    val nodes: List<ProjectViewNode<*>>?
      get() {
        return selection.getNodes(session).mapNotNull { it as? ProjectViewNode<*> }.takeIf { it.isNotEmpty() }
      }

    val psiItems: List<PsiFileSystemItem>?
      get() {
        // Nodes that resolve to no file-system item are skipped. The result is null when none
        // resolve.
        return nodes?.mapNotNull { findPsiFileSystemItem(it) }?.takeIf { it.isNotEmpty() }
      }

    override fun getData(dataId: String): Any? = when {
      // Slow keys are not answered here. The nested provider routes them to getSlowData for the
      // background-thread lookup.
      PlatformDataKeys.BGT_DATA_PROVIDER.`is`(dataId) -> DataProvider { dataId -> getSlowData(dataId) }

      LangDataKeys.IDE_VIEW.`is`(dataId) -> BackendIdeView { psiItems }

      // When the client has no file write access, this key and the cut, paste and delete keys
      // below yield null.
      PlatformDataKeys.COPY_PROVIDER.`is`(dataId) -> {
        withCheckingPermissions(session) {
          delegator.copyProvider
        }
      }

      PlatformDataKeys.CUT_PROVIDER.`is`(dataId) -> {
        withCheckingPermissions(session) {
          delegator.cutProvider
        }
      }

      PlatformDataKeys.PASTE_PROVIDER.`is`(dataId) -> {
        withCheckingPermissions(session) {
          delegator.pasteProvider
        }
      }

      PlatformDataKeys.DELETE_ELEMENT_PROVIDER.`is`(dataId) -> {
        withCheckingPermissions(session) {
          DeleteHandler.DefaultDeleteProvider()
        }
      }

      else -> null
    }

    fun getSlowData(dataId: String): Any? = when {
      CommonDataKeys.NAVIGATABLE_ARRAY.`is`(dataId) -> nodes?.toTypedArray()
      PlatformDataKeys.VIRTUAL_FILE_ARRAY.`is`(dataId) -> psiItems?.map { it.virtualFile }?.toTypedArray()
      CommonDataKeys.VIRTUAL_FILE.`is`(dataId) -> psiItems?.firstOrNull()?.virtualFile
      LangDataKeys.PSI_ELEMENT_ARRAY.`is`(dataId) -> nodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray()
      LangDataKeys.PSI_ELEMENT.`is`(dataId) -> nodes?.firstNotNullOfOrNull { it.value as? PsiElement }
      // Prefers the first selected directory. Failing that, it falls back to the containing
      // directory of the first selected file that has one.
      LangDataKeys.PASTE_TARGET_PSI_ELEMENT.`is`(dataId) ->
        psiItems?.filterIsInstance<PsiDirectory>()?.firstOrNull()
        ?: psiItems?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
      // Gives a module only when the selected items map to exactly one distinct module. For
      // example, two files in one module yield that module, while files in two modules yield null.
      PlatformCoreDataKeys.MODULE.`is`(dataId) -> psiItems?.mapNotNull {
        ModuleUtilCore.findModuleForPsiElement(it)
      }?.distinct()?.singleOrNull()
      // A module context is computed only for exactly one selected node. Otherwise the explicit
      // null marker is returned rather than plain null.
      LangDataKeys.MODULE_CONTEXT.`is`(dataId) -> nodes?.singleOrNull()?.let {
        session.project.moduleContext(it.value)
      } ?: CustomizedDataContext.EXPLICIT_NULL
      LangDataKeys.MODULE_CONTEXT_ARRAY.`is`(dataId) -> session.project.moduleContexts(
        nodes?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray()).toTypedArray()
      ModuleGroup.ARRAY_DATA_KEY.`is`(dataId) -> nodes?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
      else -> null
    }




    /**
     * getter runs only after the write-access check passes, so the providers are never built for a
     * client without write access.
     */
    private fun withCheckingPermissions(session: ClientProjectSession, getter: ()->Any?): Any? {
      val hasWriteAccess = ClientPermissionManager.getInstance(session).hasFileWriteAccess()
      return if (hasWriteAccess) getter() else null
    }

    /**
     * Resolution order: a file-system value is returned as is, a PSI element yields its containing
     * file, and any other project view node is looked up by its virtual file.
     */
    private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
      val value = node.value
      if (value is PsiFileSystemItem) return value
      if (value is PsiElement) return value.containingFile
      if (node !is ProjectViewNode) return null
      val file = node.virtualFile ?: return null
      return PsiUtilCore.findFileSystemItem(node.project, file)
    }
  }

  override fun create(dataProvider: DataProvider): DataProvider? {
    // Either key missing means this is not a project view context, so no provider is created.
    val session = BackendDataKeys.PROJECT_SESSION.getData(dataProvider) ?: return null
    val selection = BackendDataKeys.PROJECT_VIEW_SELECTION.getData(dataProvider) ?: return null
    return Provider(session, selection)
  }
}
