package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.InlayHintsSettings
import com.intellij.codeInsight.hints.InlayHintsUtils.OffsetExtendDirection
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.lang.typescript.editing.TypeScriptServiceInlayHintsService.RenderHintsRequest
import com.intellij.lang.typescript.editing.TypeScriptServiceInlayHintsService.RenderHintsRequestState
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.InlayModelImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import javax.swing.SwingUtilities

class TypeScriptServiceInlayHintsServiceTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var application: HostApplication
  private lateinit var project: HostProject

  @BeforeEach
  fun setUp() {
    application = HostApplication.start()
    project = HostProject(dir, application)
  }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(project)
    Disposer.dispose(application)
  }

  private fun file(name: String, text: String): VirtualFile {
    val path = dir.resolve(name)
    Files.writeString(path, text)
    return LocalFileSystem.getInstance().findFileByNioFile(path)!!
  }

  private fun open(file: VirtualFile): Editor =
    (FileEditorManager.getInstance(project).openFile(file, true).single() as TextEditor).editor

  private fun hints(editor: Editor): List<Pair<Int, String>> =
    (editor.inlayModel as InlayModelImpl).inlayData.map { (it.position as InlineInlayPosition).offset to it.text }

  private fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      Thread.sleep(1)
    }
  }

  /** Queues a request behind those queued already and waits until it is served. */
  private fun render(file: VirtualFile, wholeFile: Boolean = false): RenderHintsRequest {
    val request = RenderHintsRequest(file, 0, wholeFile)
    project.service<TypeScriptServiceInlayHintsService>().enqueueRenderHints(request)
    waitFor("the request to be served") { request.state == RenderHintsRequestState.Done }
    return request
  }

  @Test
  fun `an opened TypeScript file shows the service's hints, and again after an edit`() {
    val file = file("a.ts", "const answer = 42;\nlet name = 'x';\n")
    val editor = open(file)
    waitFor("the hints of the opened file") { hints(editor) == listOf(12 to ": number", 27 to ": string") }

    editor.document.insertString(0, "var ok = true;\n")
    waitFor("the hints of the edited file") { hints(editor) == listOf(6 to ": boolean", 27 to ": number", 42 to ": string") }
  }

  @Test
  fun `hints built for a text edited before they are applied are dropped and built again`() {
    val file = file("a.ts", "const a = f();\n")
    val editor = open(file)
    render(file)
    assertEquals(emptyList<Pair<Int, String>>(), hints(editor))

    val edtBlocked = CountDownLatch(1)
    val releaseEdt = CountDownLatch(1)
    SwingUtilities.invokeLater { edtBlocked.countDown(); releaseEdt.await() }
    edtBlocked.await()
    (editor.document as DocumentImpl).setText("const a = 1;\n")
    val request = RenderHintsRequest(file, 0, wholeFile = true)
    project.service<TypeScriptServiceInlayHintsService>().enqueueRenderHints(request)
    waitFor("the hints to be built") { request.state == RenderHintsRequestState.Applying }
    editor.document.insertString(0, "// note\n")
    releaseEdt.countDown()

    waitFor("the request to end") { request.state == RenderHintsRequestState.Done }
    assertNotEquals(listOf(7 to ": number"), hints(editor), "hints of the earlier text were applied")
    waitFor("the hints of the current text") { hints(editor) == listOf(15 to ": number") }
  }

  @Test
  fun `no hints when they are switched off, for a JavaScript file, or for a file in a background tab`() {
    val ts = file("a.ts", "const a = 1;\n")
    val editor = open(ts)
    waitFor("the hints") { hints(editor).isNotEmpty() }
    InlayHintsSettings.instance().setEnabledGlobally(false)
    render(ts)
    assertEquals(emptyList<Pair<Int, String>>(), hints(editor), "switched off")
    InlayHintsSettings.instance().setEnabledGlobally(true)

    val js = file("b.js", "const b = 1;\n")
    val jsEditor = open(js)
    render(js)
    assertEquals(emptyList<Pair<Int, String>>(), hints(jsEditor), "JavaScript")

    val background = file("c.ts", "const c = f();\n")
    val backgroundEditor = open(background)
    open(ts)
    backgroundEditor.document.insertString(0, "const d = 2;\n")
    render(background)
    assertEquals(emptyList<Pair<Int, String>>(), hints(backgroundEditor), "background tab")
  }

  @Test
  fun `a hint leans the language's way unless it sits at a line start or end`() {
    val document = DocumentImpl("ab\ncd")
    assertEquals(InlineInlayPosition(1, true), offsetToInlineInsertPos(document, 1, OffsetExtendDirection.LEFT))
    assertEquals(InlineInlayPosition(1, false), offsetToInlineInsertPos(document, 1, OffsetExtendDirection.RIGHT))
    assertEquals(InlineInlayPosition(3, false), offsetToInlineInsertPos(document, 3, OffsetExtendDirection.LEFT))
    assertEquals(InlineInlayPosition(2, true), offsetToInlineInsertPos(document, 2, OffsetExtendDirection.RIGHT))
    assertEquals(InlineInlayPosition(5, true), offsetToInlineInsertPos(document, 5, OffsetExtendDirection.RIGHT))
  }
}
