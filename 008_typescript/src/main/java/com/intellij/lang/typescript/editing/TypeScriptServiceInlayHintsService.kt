/*
 * Shows inlay hints from the TypeScript language service in the selected editor for a file.
 * Callers put requests on a channel. One consumer coroutine waits out the first request's delay,
 * collects whatever else has queued, and handles the batch using only the last request's file.
 * Handling builds inlay data for the visible range plus some lookahead (or for the whole file) and
 * then applies it on the EDT. Both steps compare against the document stamp taken at the start and
 * re-enqueue a copy of the request if the document has changed. Each request in a batch moves from
 * Building to Applying (only on a successful build) and always ends at Done.
 */
package com.intellij.lang.typescript.editing

import com.intellij.codeInsight.hints.InlayHintsSettings
import com.intellij.codeInsight.hints.InlayHintsUtils
import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.InlayTreeSinkImpl
import com.intellij.lang.typescript.compiler.TypeScriptService
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.InlayModelImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.pointers.VirtualFilePointer
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager
import com.intellij.psi.PsiManager
import com.intellij.util.io.await
import java.time.Duration
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.time.delay
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.PROJECT)
internal class TypeScriptServiceInlayHintsService(val project: Project, val cs: CoroutineScope) {

  enum class RenderHintsRequestState {
    Building, Applying, Done
  }

  /**
   * The delay only matters when this request is the first of a batch. Delays of requests drained
   * after it are ignored. wholeFile replaces the visible range with 0..textLength.
   */
  class RenderHintsRequest(val file: VirtualFile, val delayMillis: Int, @TestOnly val wholeFile: Boolean = false) {
    @TestOnly
    @Volatile
    var state: RenderHintsRequestState? = null

    /**
     * The copy starts with a null state, so a re-enqueued copy is tracked apart from the original,
     * which still ends at Done.
     */
    internal fun copy(): RenderHintsRequest = RenderHintsRequest(file, delayMillis, wholeFile)
  }

  /**
   * With unbounded capacity, trySend in enqueueRenderHints does not fail for lack of room.
   */
  private val myQueue = Channel<RenderHintsRequest>(capacity = Int.MAX_VALUE)

  init {
    val job = startRequestsConsumerJob()
    // A plain cancellation ends the consumer quietly. Any other failure is logged and a new
    // consumer is started on the same channel.
    job.invokeOnCompletion {
      if (it != null && it !is CancellationException) {
        myLog.error("Exception in inlay hints requests consumer job, restarting", it)
        startRequestsConsumerJob()
      }
    }
  }

  private fun startRequestsConsumerJob(): Job {
    return cs.launch(Dispatchers.Default) {
      // Suspends until a request arrives and ends only when the channel is closed.
      for (request in myQueue) {
        val requests = mutableListOf(request)

        // For example, with 300 ms, every request sent during those 300 ms joins this batch.
        if (request.delayMillis > 0) delay(Duration.ofMillis(request.delayMillis.toLong()))

        // Non-suspending drain that stops at the first failed tryReceive, once the channel is
        // empty.
        do {
          val r = myQueue.tryReceive()
          if (r.isSuccess) {
            requests.add(r.getOrThrow())
          }
        }
        while (r.isSuccess)

        // Failures are caught per batch so the loop keeps serving later requests.
        // ControlFlowException and CancellationException are swallowed without logging.
        try {
          processRequests(requests)
        }
        catch (e: Throwable) {
          when (e) {
            is ControlFlowException, is CancellationException -> {}
            else -> myLog.error("Exception processing inlay requests", e)
          }
        }
      }
    }
  }

  fun enqueueRenderHints(request: RenderHintsRequest) {
    myQueue.trySend(request)
  }

  private suspend fun processRequests(requests: List<RenderHintsRequest>) {
    // Owns the file pointer created in getFilePointerAndEditor. The finally block disposes it even
    // on early return.
    val disposable = Disposer.newDisposable()

    try {
      setRequestsState(requests, RenderHintsRequestState.Building)

      val lastRequest = requests.last()

      // Only the last request's file is rendered, and earlier requests only get state updates. If
      // no selected text editor shows the file, nothing is rendered, but the finally block still
      // runs.
      val (vp, editor) = getFilePointerAndEditor(lastRequest.file, disposable) ?: return

      // This single stamp is checked by both build and apply, so edits made while either step runs
      // are detected.
      val beforeTimeStamp = readAction { editor.document.modificationStamp }

      when (val buildResult = buildInlayData(editor, vp, lastRequest.wholeFile, beforeTimeStamp)) {
        is BuildInlayDataResult.Success -> {
          setRequestsState(requests, RenderHintsRequestState.Applying)
          val applyInlayDataResult = applyInlayData(editor, buildResult.inlayData, beforeTimeStamp)
          // The copy keeps the same delay, so the retry waits again before reading the editor.
          if (applyInlayDataResult == ApplyInlayDataResult.FileModified)
            enqueueRenderHints(lastRequest.copy())
        }
        BuildInlayDataResult.FileModified -> {
          enqueueRenderHints(lastRequest.copy())
        }
        BuildInlayDataResult.FileOrEditorUnavailable -> {}
      }
    }
    finally {
      Disposer.dispose(disposable)
      setRequestsState(requests, RenderHintsRequestState.Done)
    }
  }

  /**
   * Creates the pointer first, then searches only the currently selected editors for a TextEditor
   * showing exactly this file. It returns null when there is no such editor or no editor manager.
   */
  private suspend fun getFilePointerAndEditor(file: VirtualFile, disposable: Disposable): Pair<VirtualFilePointer, Editor>? =
    readAction {
      val vp = VirtualFilePointerManager.getInstance().create(file, disposable, null)
      val editor: Editor = run {
        val em = FileEditorManager.getInstance(project) ?: return@readAction null
        val textEditor = em.selectedEditors.find { it is TextEditor && it.file == file } as? TextEditor ?: return@readAction null
        textEditor.editor
      }
      return@readAction vp to editor
    }

  private sealed class BuildInlayDataResult {
    data object FileOrEditorUnavailable : BuildInlayDataResult()
    data object FileModified : BuildInlayDataResult()
    class Success(val inlayData: List<InlayData>) : BuildInlayDataResult()
  }

  /**
   * Disabled hints, unsupported files or a missing service yield an empty Success rather than a
   * failure. Applying that empty list replaces this source's existing inlays with none.
   */
  private suspend fun buildInlayData(editor: Editor, vp: VirtualFilePointer, wholeFile: Boolean, beforeTimeStamp: Long): BuildInlayDataResult {
    if (editor.isDisposed) return BuildInlayDataResult.FileOrEditorUnavailable
    val psiFile = readAction { vp.file?.let { PsiManager.getInstance(project).findFile(it) } }
                  ?: return BuildInlayDataResult.FileOrEditorUnavailable

    if (!InlayHintsSettings.instance().hintsEnabledGlobally() || !project.getService(TypeScriptInlayHintsSupportedService::class.java)
        .isSupported(psiFile)
    ) {
      return BuildInlayDataResult.Success(emptyList())
    }

    // The whole-file path skips the visible-range computation and its lookahead.
    val range = if (wholeFile) TextRange(0, editor.document.textLength)
    else when (val r = getVisibleTextRangePlusLookahead(editor)) {
      is GetVisibleTextRangeResult.Success -> r.textRange
      GetVisibleTextRangeResult.FileModified -> return BuildInlayDataResult.FileModified
      GetVisibleTextRangeResult.EditorUnavailable -> return BuildInlayDataResult.FileOrEditorUnavailable
    }

    val virtualFile = vp.file ?: return BuildInlayDataResult.Success(emptyList())
    val typeScriptService = TypeScriptService.getForFile(project, virtualFile)
                            ?: return BuildInlayDataResult.Success(emptyList())

    val inlayHintsFuture = typeScriptService.getInlayHints(psiFile, range, getInlayHintsPreferences())
                           ?: return BuildInlayDataResult.Success(emptyList())

    // Suspends until the service's future completes. A null result is treated like having no
    // hints.
    val inlayHints = inlayHintsFuture.await() ?: return BuildInlayDataResult.Success(emptyList())

    // Presentations are tagged with serviceSourceId so that applyInlayData replaces only inlays
    // from this source.
    val inlayTreeSink = InlayTreeSinkImpl(
      TypeScriptServiceInlayHintsService::class.simpleName!!,
      mapOf(),
      false, false,
      TypeScriptServiceInlayHintsService::class.java, serviceSourceId
    )

    for (hintItem in inlayHints) {
      val modified = Ref.BooleanRef()
      val disposed = Ref.BooleanRef()

      // Each hint gets its own short read action that rechecks disposal and the stamp. Any edit
      // made between hints stops the build.
      readAction {
        if (editor.isDisposed) { disposed.element = true; return@readAction }
        if (editor.document.modificationStamp != beforeTimeStamp) { modified.element = true; return@readAction }

        val offset = hintItem.position
        // A position outside the document, such as 120 in a 100-character document, means the
        // hints no longer match the text, so it is treated as a modification.
        if (offset !in 0..editor.document.textLength) {
          modified.element = true
          return@readAction
        }

        val pos = offsetToInlineInsertPos(editor.document, offset, InlayHintsUtils.getOffsetExtendDirection(psiFile))

        inlayTreeSink.addPresentation(pos, tooltip = null, hintFormat = HintFormat.default) {
          text(hintItem.text)
        }
      }
      // At most one flag is set per hint, because each early return sets exactly one.
      if (modified.element) return BuildInlayDataResult.FileModified
      if (disposed.element) return BuildInlayDataResult.FileOrEditorUnavailable
    }

    return BuildInlayDataResult.Success(inlayTreeSink.finish())
  }

  private sealed class GetVisibleTextRangeResult {
    data object EditorUnavailable : GetVisibleTextRangeResult()
    data object FileModified : GetVisibleTextRangeResult()
    class Success(val textRange: TextRange) : GetVisibleTextRangeResult()
  }

  /**
   * The visible range is read on the EDT inside a read action. It is null if the editor is
   * disposed or is not an EditorEx, which gives EditorUnavailable.
   */
  private suspend fun getVisibleTextRangePlusLookahead(editor: Editor): GetVisibleTextRangeResult {
    val textRange = withContext(Dispatchers.EDT) {
      readAction {
        if (editor.isDisposed) return@readAction null
        (editor as? EditorEx)?.calculateVisibleRange()
      }
    } ?: return GetVisibleTextRangeResult.EditorUnavailable

    // Read outside the read action, so the document may have changed since the visible range was
    // computed.
    val documentLength = editor.document.textLength

    // A visible end past the document length means the text shrank in between.
    if (textRange.endOffset > documentLength) {
      // next request is scheduled in processRequests
      return GetVisibleTextRangeResult.FileModified
    }

    // Negative registry values become 0, which means no lookahead.
    val lf: Double = Registry.doubleValue("typescript.service.provideInlayHints.screenLookaheadFraction").coerceAtLeast(0.0)
    // For example, visible range 1000..3000 with fraction 0.5 gives lookahead 1000. The range
    // becomes 0..4000, clamped to 0..3500 in a 3500-character document.
    val lookahead = (textRange.length * lf).toInt()

    return GetVisibleTextRangeResult.Success(
      TextRange(
        max(0, textRange.startOffset - lookahead),
        min(documentLength, textRange.endOffset + lookahead)
      )
    )
  }

  private enum class ApplyInlayDataResult {
    Success, EditorDisposed, FileModified
  }

  /**
   * Runs on the EDT and rechecks disposal and the stamp immediately before replacing inlays, so
   * stale data is never rendered.
   */
  private suspend fun applyInlayData(editor: Editor, inlayData: List<InlayData>, beforeTimeStamp: Long): ApplyInlayDataResult {
    return withContext(Dispatchers.EDT) {
      readAction {
        if (editor.isDisposed) return@readAction ApplyInlayDataResult.EditorDisposed
        if (editor.document.modificationStamp != beforeTimeStamp) {
          // next request is scheduled in processRequests
          return@readAction ApplyInlayDataResult.FileModified
        }

        (editor.inlayModel as InlayModelImpl).replaceInlaysAndFetchDiff(listOf(serviceSourceId), inlayData) {
          for (diff in it) {
            InlayHintsUtils.renderDiffItem(diff, collector = null, inlay = null)
          }
        }

        ApplyInlayDataResult.Success
      }
    }
  }

  /**
   * Applies the same state to every request in the batch, including requests whose file was not
   * rendered.
   */
  private fun setRequestsState(requests: List<RenderHintsRequest>, state: RenderHintsRequestState) {
    for (request in requests) {
      request.state = state
    }
  }

  companion object {
    /**
     * Shared by the sink in buildInlayData and by the replacement in applyInlayData. Both must
     * match so that old hints from this service are replaced.
     */
    private val serviceSourceId: String = TypeScriptServiceInlayHintsService::class.java.name

    private val myLog = Logger.getInstance(TypeScriptServiceInlayHintsService::class.java)
  }
}
