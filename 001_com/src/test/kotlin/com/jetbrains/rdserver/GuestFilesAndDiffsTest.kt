package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.diff.chains.SimpleDiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.DiffEditorViewerFileEditor
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.diff.requests.DiffRequest
import com.intellij.diff.tools.util.side.TwosideTextDiffViewer
import com.intellij.diff.util.Side
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.ChangeViewDiffRequestProcessor
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.diffViewer.OneSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideState
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import com.jetbrains.rdserver.vcs.BackendDiffFileEditorNavigatable
import com.jetbrains.rdserver.vcs.DiffRequestRemoteEditor
import com.jetbrains.rdserver.vcs.DiffRequestRemoteEditorProvider
import com.jetbrains.rdserver.vcs.createDiffNavigatable
import com.jetbrains.rdserver.vcs.extractRequestChain
import com.jetbrains.rdserver.vcs.getDiffEditorTabName
import com.jetbrains.rdserver.vfs.BackendVirtualFileExtrasSynchronizer
import com.jetbrains.rdserver.vfs.documentSyncStateChanges
import com.jetbrains.rdserver.vfs.fileDocumentBindingChanges
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GuestFilesAndDiffsTest {
  private val application = HostApplication.start()
  private val guests = Disposer.newDisposable("guests")

  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() {
    Disposer.dispose(guests)
    Disposer.dispose(application)
  }

  private fun openProject(): HostProject {
    Files.createDirectories(dir.resolve("project"))
    Files.writeString(dir.resolve("project/a.txt"), "a")
    Files.writeString(dir.resolve("project/b.txt"), "b")
    return runBlocking { HostProject.open(dir.resolve("project"), application) }
  }

  private fun request(title: String) = object : DiffRequest() {
    override fun getTitle() = title
  }

  @Test
  fun `the extras synchronizer hands on each binding of a document to the file`() = runBlocking {
    val project = openProject()
    val file = LocalFileSystem.getInstance().findFileByPath("${project.basePath}/a.txt")!!
    val updates = Channel<Boolean>(Channel.UNLIMITED)
    project.service<BackendVirtualFileExtrasSynchronizer>().synchronize(file) { updates.send(it) }
    withTimeout(5000) {
      assertEquals(false, updates.receive())
      FileDocumentManager.getInstance().getDocument(file)
      assertEquals(true, updates.receive())
    }
  }

  @Test
  fun `binding and sync state changes are told only for the file asked about`() = runBlocking {
    val project = openProject()
    val a = LocalFileSystem.getInstance().findFileByPath("${project.basePath}/a.txt")!!
    val b = LocalFileSystem.getInstance().findFileByPath("${project.basePath}/b.txt")!!
    val bindings = async { fileDocumentBindingChanges(a).take(2).toList() }
    val syncs = async { documentSyncStateChanges(project, a).take(1).toList() }
    repeat(10) { yield() }
    FileDocumentManager.getInstance().getDocument(b)
    project.messageBus.syncPublisher(BackendDocumentHostListener.TOPIC).syncStateChanged(b)
    FileDocumentManager.getInstance().getDocument(a)
    project.messageBus.syncPublisher(BackendDocumentHostListener.TOPIC).syncStateChanged(a)
    withTimeout(5000) {
      assertEquals(2, bindings.await().size)
      assertEquals(1, syncs.await().size)
    }
  }

  @Test
  fun `a diff a guest opens gets a remote diff tab, whose navigatable keeps the client's diff and caret`() {
    val project = openProject()
    val guest = joinGuest(application, guests, "guest", project)
    val file = ChainDiffVirtualFile(SimpleDiffRequestChain(request("one")), "Changes")
    assertEquals(emptyList<Any>(), FileEditorProviderManager.getInstance().getProviderList(project, file))
    val provider = ClientId.withClientId(guest.clientId) { FileEditorProviderManager.getInstance().getProviderList(project, file) }.single()
    val editor = provider.createEditor(project, file) as DiffRequestRemoteEditor

    val chainModel = editor.handler!!.chainModel!!
    assertNull(createDiffNavigatable(project, file, editor))
    chainModel.viewer.set(OneSideDiffViewerModel().apply { state.set(OneSideState(4)) })
    val navigatable = createDiffNavigatable(project, file, editor) as BackendDiffFileEditorNavigatable
    assertEquals(0, navigatable.index)
    assertEquals(OneSideState(4), navigatable.state)
    assertSame(file, navigatable.file)
  }

  @Test
  fun `a local diff tab's navigatable keeps the current change and the current side's caret`() {
    val project = openProject()
    val left = EditorFactory.getInstance().createEditor(DocumentImpl("left"), project)
    val right = EditorFactory.getInstance().createEditor(DocumentImpl("right text"), project)
    right.caretModel.moveToOffset(3)
    val viewer = TwosideTextDiffViewer(left, right)
    val changes = listOf(object : ChangeViewDiffRequestProcessor.Wrapper() {}, object : ChangeViewDiffRequestProcessor.Wrapper() {})
    val processor = object : ChangeViewDiffRequestProcessor() {
      override fun iterateAllChanges() = changes
      override fun getCurrentChange() = changes[1]
      override fun getActiveViewer() = viewer
    }
    val file = SimpleDiffVirtualFile(request("one"))
    val navigatable = createDiffNavigatable(project, file, DiffEditorViewerFileEditor(file, processor)) as BackendDiffFileEditorNavigatable
    assertEquals(1, navigatable.index)
    assertEquals(TwoSideState(Side.RIGHT.index, 3), navigatable.state)
  }

  @Test
  fun `the request chain of a diff file comes from its request, chain, producers or preview`() {
    val chain = SimpleDiffRequestChain(request("one"))
    assertEquals(listOf("one"), extractRequestChain(SimpleDiffVirtualFile(request("one")))!!.requests.map { it.name })
    assertSame(chain, extractRequestChain(ChainDiffVirtualFile(chain, "Changes")))
    val preview = object : ChainBackedDiffPreviewProvider {
      override fun createDiffRequestChain() = chain
    }
    assertSame(chain, extractRequestChain(PreviewDiffVirtualFile(preview, "Preview")))
    assertNull(extractRequestChain(PreviewDiffVirtualFile(object : com.intellij.openapi.vcs.changes.DiffPreviewProvider {}, "Other")))
    assertNull(extractRequestChain(LocalFileSystem.getInstance().findFileByPath(dir.toString())!!))
  }

  @Test
  fun `a long diff tab name is cut to its first word or shortened with an ellipsis`() {
    assertEquals("Short name", getDiffEditorTabName("Short name"))
    assertEquals("Changes", getDiffEditorTabName("Changes between the working tree and the last commit"))
    val long = "x".repeat(40)
    assertEquals("x".repeat(29) + "\u2026", getDiffEditorTabName(long))
    assertEquals(29 + 1, getDiffEditorTabName(" " + long).length)
  }
}
