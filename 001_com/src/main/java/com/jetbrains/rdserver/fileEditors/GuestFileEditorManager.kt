/*
 * Tracks the editors that one client session has open in a project and keeps the project's shared
 * file editor listeners informed about them. A request to open a file first passes a visibility
 * check, a size check and a provider lookup. On the EDT it then either reuses a composite for the
 * file or builds and registers a new one. Next it may select that composite, asks the backend host
 * to show it on the client, and fires the open events. Selection changes go through
 * changeSelection, which updates the shared selectedComposite and focus marking and fires
 * selectionChanged. Closing, removal and disposal drop composites from the shared list and fire
 * the before-close and after-close events around that removal.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.fileEditor.impl.PrecomputedFlow
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdEditorAreaFocusLocation
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.ui.BackendUserFocusHost
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds three pieces of shared state: the composite list, the selected composite and the editor
 * last marked as focused. Callbacks scheduled through notifyPublisher check serviceLifetime from
 * LifetimedService, so events stop once the service's lifetime ends.
 */
class GuestFileEditorManager(private val session: ClientProjectSession) : LifetimedService(), ClientFileEditorManager {

  companion object {
    /**
     * Looks the service up on the session viewed as a ClientSession. If no service is registered,
     * it throws with a decoded message followed by the session. If the registered service is
     * another ClientFileEditorManager implementation, the cast fails.
     */
    fun getInstance(session: ClientProjectSession): GuestFileEditorManager =
      ((session as ClientSession).getService(ClientFileEditorManager::class.java)
       ?: error(decodeCompanionString(-35782110 - -(-18629).toChar().code, -35782110 - -(-2110).toChar().code,
                                      87033181544585L.toInt()) + session)) as GuestFileEditorManager

    /**
     * Each encoded table has a decoded table of the same size. The decoded table works as a
     * per-index cache that decodeEntry fills on first use.
     */
    private val companionEncodedStrings = arrayOfNulls<String>(3)
    private val companionDecodedStrings = arrayOfNulls<String>(3)
    private val encodedStrings = arrayOfNulls<String>(62)
    private val decodedStrings = arrayOfNulls<String>(62)

    /**
     * The order matters: the second unpackSegment call starts at the index the first one returned,
     * so both segments fill encodedStrings one after the other. Because this runs in the companion
     * initializer, the tables are ready before any decodeString call.
     */
    init {
      unpackSegment(companionEncodedStrings, 0, "", 7, 66, this::companionUnpackMask)
      val firstSegmentEnd = unpackSegment(encodedStrings, 0, "", 7, 39, this::unpackMask)
      unpackSegment(encodedStrings, firstSegmentEnd, "", '`'.code, 56, this::unpackMask)
    }

    // Each segment is a run of length-prefixed chunks; the first chunk's length is given separately.
    private fun unpackSegment(
      target: Array<String?>,
      startIndex: Int,
      data: String,
      firstChunkLength: Int,
      key: Int,
      mask: (Int) -> Int,
    ): Int {
      // position starts at -1 and is pre-incremented, so the first chunk starts at offset 0. From
      // then on, each increment skips the length character that comes before the next chunk.
      var count = startIndex
      var chunkLength = firstChunkLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // The mask cycles with period seven. For example, the character at index 9 of a chunk
          // uses mask(2), and the one at index 14 uses mask(0).
          chars[index] = (chars[index].code xor (key xor mask(index % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        position += chunkLength
        // Returns the next free slot in target, so a caller can continue filling the same array
        // from that index.
        if (position >= data.length) return count
        // The character just past a chunk is read as the length of the following chunk.
        chunkLength = data[position].code
      }
    }

    /**
     * Only ever called with index % 7, so the else branch handles exactly position 6.
     */
    private fun unpackMask(position: Int): Int = when (position) {
      0 -> 34; 1 -> 94; 2 -> 17; 3 -> 14; 4 -> 74; 5 -> 46; else -> 63
    }

    private fun companionUnpackMask(position: Int): Int = when (position) {
      0 -> 71; 1 -> 37; 2 -> 15; 3 -> 22; 4 -> 82; 5 -> 38; else -> 6
    }

    /**
     * Turns the call's three integers into a 16-bit table index and a mixing value. decodeEntry
     * uses the low byte of the mixing value for even characters and the next byte for odd
     * characters.
     */
    private fun decodeString(id: Int, salt: Int, seed: Int): String =
      decodeEntry(encodedStrings, decodedStrings, (id xor seed xor 0xffff8cc2.toInt()) and 0xffff, salt xor seed,
                  this::stringOffset)

    /**
     * Same scheme as decodeString, but it reads the three-entry companion tables and uses a
     * different index constant and offset table.
     */
    private fun decodeCompanionString(id: Int, salt: Int, seed: Int): String =
      decodeEntry(companionEncodedStrings, companionDecodedStrings, (id xor seed xor 0x19d5) and 0xffff, salt xor seed,
                  this::companionStringOffset)

    private fun decodeEntry(
      encoded: Array<String?>,
      decoded: Array<String?>,
      index: Int,
      mix: Int,
      offset: (Int) -> Int,
    ): String {
      // A cached result returns at once, so each entry is decoded at most once per slot while the
      // cache holds it.
      decoded[index]?.let { return it }
      // A slot that unpackSegment never filled makes the non-null assertion throw.
      val chars = encoded[index]!!.toCharArray()
      // Only the low byte of the first encoded character selects the base from the offset table,
      // so the base is always a value from that table.
      val base = offset(chars[0].code and 0xff)
      var evenKey = (mix and 0xff) - base
      // Wraps the difference back into 0..255. For example, a low byte of 10 with a base of 45
      // gives -35, which becomes 221.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mix and 0xffff) ushr 8) - base
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three and mixes in the character just decoded. Each
          // later even-position key therefore depends on all earlier even-position output.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is stored so that later calls return the same instance.
      val result = String(chars).intern()
      decoded[index] = result
      return result
    }

    /**
     * A 256-entry byte permutation keyed by the low byte of the first encoded character. The else
     * branch covers code 255.
     */
    private fun stringOffset(code: Int): Int = when (code) {
      0 -> 45; 1 -> 151; 2 -> 60; 3 -> 11; 4 -> 84; 5 -> 24; 6 -> 103; 7 -> 195
      8 -> 124; 9 -> 169; 10 -> 7; 11 -> 236; 12 -> 141; 13 -> 54; 14 -> 237; 15 -> 224
      16 -> 89; 17 -> 15; 18 -> 171; 19 -> 251; 20 -> 6; 21 -> 137; 22 -> 193; 23 -> 214
      24 -> 149; 25 -> 111; 26 -> 240; 27 -> 182; 28 -> 112; 29 -> 210; 30 -> 30; 31 -> 133
      32 -> 206; 33 -> 91; 34 -> 57; 35 -> 132; 36 -> 185; 37 -> 208; 38 -> 239; 39 -> 247
      40 -> 128; 41 -> 164; 42 -> 18; 43 -> 168; 44 -> 130; 45 -> 252; 46 -> 86; 47 -> 222
      48 -> 10; 49 -> 135; 50 -> 255; 51 -> 61; 52 -> 166; 53 -> 216; 54 -> 44; 55 -> 13
      56 -> 228; 57 -> 123; 58 -> 226; 59 -> 136; 60 -> 194; 61 -> 213; 62 -> 29; 63 -> 110
      64 -> 51; 65 -> 177; 66 -> 37; 67 -> 147; 68 -> 97; 69 -> 191; 70 -> 118; 71 -> 27
      72 -> 178; 73 -> 197; 74 -> 120; 75 -> 81; 76 -> 196; 77 -> 50; 78 -> 34; 79 -> 105
      80 -> 33; 81 -> 74; 82 -> 221; 83 -> 75; 84 -> 113; 85 -> 167; 86 -> 96; 87 -> 80
      88 -> 72; 89 -> 234; 90 -> 35; 91 -> 21; 92 -> 181; 93 -> 231; 94 -> 186; 95 -> 148
      96 -> 212; 97 -> 119; 98 -> 0; 99 -> 28; 100 -> 9; 101 -> 42; 102 -> 20; 103 -> 138
      104 -> 47; 105 -> 235; 106 -> 227; 107 -> 70; 108 -> 17; 109 -> 218; 110 -> 163; 111 -> 134
      112 -> 59; 113 -> 219; 114 -> 205; 115 -> 104; 116 -> 242; 117 -> 150; 118 -> 99; 119 -> 102
      120 -> 25; 121 -> 95; 122 -> 179; 123 -> 43; 124 -> 121; 125 -> 244; 126 -> 154; 127 -> 12
      128 -> 145; 129 -> 201; 130 -> 31; 131 -> 8; 132 -> 19; 133 -> 233; 134 -> 66; 135 -> 14
      136 -> 230; 137 -> 46; 138 -> 144; 139 -> 172; 140 -> 131; 141 -> 109; 142 -> 83; 143 -> 100
      144 -> 143; 145 -> 62; 146 -> 165; 147 -> 76; 148 -> 38; 149 -> 98; 150 -> 23; 151 -> 159
      152 -> 190; 153 -> 3; 154 -> 173; 155 -> 174; 156 -> 107; 157 -> 146; 158 -> 209; 159 -> 153
      160 -> 254; 161 -> 67; 162 -> 68; 163 -> 211; 164 -> 56; 165 -> 73; 166 -> 2; 167 -> 69
      168 -> 232; 169 -> 184; 170 -> 175; 171 -> 90; 172 -> 170; 173 -> 5; 174 -> 32; 175 -> 122
      176 -> 202; 177 -> 53; 178 -> 250; 179 -> 41; 180 -> 88; 181 -> 157; 182 -> 108; 183 -> 200
      184 -> 160; 185 -> 248; 186 -> 87; 187 -> 92; 188 -> 176; 189 -> 241; 190 -> 114; 191 -> 246
      192 -> 223; 193 -> 78; 194 -> 129; 195 -> 155; 196 -> 115; 197 -> 204; 198 -> 156; 199 -> 126
      200 -> 52; 201 -> 217; 202 -> 63; 203 -> 238; 204 -> 225; 205 -> 229; 206 -> 1; 207 -> 49
      208 -> 85; 209 -> 77; 210 -> 188; 211 -> 125; 212 -> 82; 213 -> 183; 214 -> 189; 215 -> 116
      216 -> 187; 217 -> 58; 218 -> 4; 219 -> 245; 220 -> 55; 221 -> 207; 222 -> 215; 223 -> 243
      224 -> 158; 225 -> 71; 226 -> 180; 227 -> 16; 228 -> 142; 229 -> 106; 230 -> 249; 231 -> 220
      232 -> 162; 233 -> 101; 234 -> 93; 235 -> 139; 236 -> 161; 237 -> 127; 238 -> 64; 239 -> 36
      240 -> 199; 241 -> 40; 242 -> 65; 243 -> 117; 244 -> 48; 245 -> 198; 246 -> 203; 247 -> 39
      248 -> 253; 249 -> 26; 250 -> 152; 251 -> 140; 252 -> 22; 253 -> 192; 254 -> 94; else -> 79
    }

    /**
     * A separate 256-entry permutation for the companion strings. The else branch likewise covers
     * code 255.
     */
    private fun companionStringOffset(code: Int): Int = when (code) {
      0 -> 92; 1 -> 105; 2 -> 191; 3 -> 200; 4 -> 134; 5 -> 110; 6 -> 208; 7 -> 252
      8 -> 7; 9 -> 18; 10 -> 38; 11 -> 59; 12 -> 75; 13 -> 137; 14 -> 119; 15 -> 33
      16 -> 161; 17 -> 231; 18 -> 248; 19 -> 85; 20 -> 95; 21 -> 34; 22 -> 8; 23 -> 140
      24 -> 173; 25 -> 63; 26 -> 107; 27 -> 219; 28 -> 94; 29 -> 147; 30 -> 39; 31 -> 181
      32 -> 32; 33 -> 88; 34 -> 159; 35 -> 197; 36 -> 98; 37 -> 211; 38 -> 167; 39 -> 129
      40 -> 192; 41 -> 175; 42 -> 222; 43 -> 21; 44 -> 118; 45 -> 174; 46 -> 244; 47 -> 220
      48 -> 83; 49 -> 187; 50 -> 113; 51 -> 230; 52 -> 149; 53 -> 139; 54 -> 69; 55 -> 190
      56 -> 0; 57 -> 130; 58 -> 168; 59 -> 180; 60 -> 247; 61 -> 111; 62 -> 28; 63 -> 126
      64 -> 136; 65 -> 117; 66 -> 116; 67 -> 127; 68 -> 237; 69 -> 171; 70 -> 47; 71 -> 109
      72 -> 62; 73 -> 19; 74 -> 225; 75 -> 243; 76 -> 228; 77 -> 96; 78 -> 232; 79 -> 25
      80 -> 132; 81 -> 218; 82 -> 24; 83 -> 249; 84 -> 82; 85 -> 199; 86 -> 207; 87 -> 78
      88 -> 67; 89 -> 99; 90 -> 16; 91 -> 71; 92 -> 184; 93 -> 86; 94 -> 193; 95 -> 13
      96 -> 185; 97 -> 133; 98 -> 100; 99 -> 14; 100 -> 54; 101 -> 227; 102 -> 44; 103 -> 48
      104 -> 210; 105 -> 9; 106 -> 6; 107 -> 217; 108 -> 143; 109 -> 158; 110 -> 236; 111 -> 240
      112 -> 70; 113 -> 4; 114 -> 41; 115 -> 72; 116 -> 242; 117 -> 51; 118 -> 157; 119 -> 26
      120 -> 1; 121 -> 81; 122 -> 36; 123 -> 164; 124 -> 65; 125 -> 108; 126 -> 223; 127 -> 102
      128 -> 204; 129 -> 55; 130 -> 77; 131 -> 128; 132 -> 221; 133 -> 29; 134 -> 215; 135 -> 23
      136 -> 194; 137 -> 84; 138 -> 145; 139 -> 141; 140 -> 213; 141 -> 154; 142 -> 27; 143 -> 226
      144 -> 90; 145 -> 205; 146 -> 206; 147 -> 52; 148 -> 156; 149 -> 201; 150 -> 12; 151 -> 216
      152 -> 103; 153 -> 79; 154 -> 233; 155 -> 42; 156 -> 253; 157 -> 93; 158 -> 144; 159 -> 31
      160 -> 214; 161 -> 234; 162 -> 188; 163 -> 53; 164 -> 68; 165 -> 114; 166 -> 121; 167 -> 73
      168 -> 153; 169 -> 131; 170 -> 20; 171 -> 186; 172 -> 229; 173 -> 115; 174 -> 155; 175 -> 76
      176 -> 176; 177 -> 165; 178 -> 163; 179 -> 170; 180 -> 58; 181 -> 11; 182 -> 64; 183 -> 37
      184 -> 91; 185 -> 166; 186 -> 160; 187 -> 80; 188 -> 246; 189 -> 162; 190 -> 35; 191 -> 178
      192 -> 74; 193 -> 179; 194 -> 245; 195 -> 224; 196 -> 151; 197 -> 138; 198 -> 15; 199 -> 106
      200 -> 3; 201 -> 87; 202 -> 123; 203 -> 169; 204 -> 196; 205 -> 209; 206 -> 22; 207 -> 122
      208 -> 66; 209 -> 146; 210 -> 10; 211 -> 57; 212 -> 56; 213 -> 5; 214 -> 101; 215 -> 148
      216 -> 203; 217 -> 2; 218 -> 177; 219 -> 254; 220 -> 60; 221 -> 150; 222 -> 124; 223 -> 235
      224 -> 46; 225 -> 45; 226 -> 125; 227 -> 142; 228 -> 250; 229 -> 49; 230 -> 97; 231 -> 198
      232 -> 89; 233 -> 50; 234 -> 61; 235 -> 112; 236 -> 195; 237 -> 120; 238 -> 135; 239 -> 17
      240 -> 182; 241 -> 202; 242 -> 30; 243 -> 241; 244 -> 212; 245 -> 40; 246 -> 43; 247 -> 172
      248 -> 239; 249 -> 104; 250 -> 152; 251 -> 255; 252 -> 189; 253 -> 251; 254 -> 183; else -> 238
    }
  }

  /**
   * Can hold several composites for the same file when an open does not reuse an existing one. The
   * copy-on-write list lets getters iterate a stable snapshot while composites are added or
   * removed.
   */
  private val composites = CopyOnWriteArrayList<EditorComposite>()

  /**
   * Read by the getters without synchronization and written by changeSelection, removeComposite
   * and dispose. The volatile modifier makes each write visible to other threads.
   */
  @Volatile
  private var selectedComposite: EditorComposite? = null

  /**
   * The editor whose components were last passed to updateFocusedEditor. It is kept so that the
   * next update can clear their focused flag.
   */
  private var selectedEditor: FileEditor? = null

  init {
    // Registered with this manager as the parent disposable, so disposing this manager also
    // removes the provider.
    FileEditorManagerEx.getInstanceEx(session.project).registerExtraEditorDataProvider(RemoteEditorDataProvider(session), this)
  }

  @RequiresEdt
  private fun registerComposite(file: VirtualFile, providers: List<FileEditorProvider>): EditorComposite? {
    ThreadingAssertions.assertEventDispatchThread()
    // If the file cannot be bound for the client, the method returns null. doOpenInEdt then shows
    // an unable-to-open notification.
    val fileId = file.bind(session.appSession, true) ?: return null

    // A single seed is reused for every decodeString call in this method.
    val seed = 72291943912745L.toInt()
    LOG.info(decodeString(945538980 + (-11706).toChar().code, -945538980 + -(-11603).toChar().code, seed) +
             file.presentableUrl +
             decodeString(945538980 + (-11707).toChar().code, -945538980 + -(-16904).toChar().code, seed) +
             session.clientId)
    val editors = mutableListOf<FileEditorWithProvider>()
    providers.forEach {
      // A provider that throws is logged and skipped, and the rest still run. If no provider is
      // accepted, the composite ends up with no editors.
      runCatching {
        if (BackendFileEditorModelCreator.EP.findFirstSafe { c -> c.accept(session, file, it) } != null) {
          val editor = it.createEditor(session.project, file)
          // Records whether the provider is dumb-aware, which decides whether its editor can be
          // used while indexing runs.
          editor.putUserData(FileEditorManagerImpl.DUMB_AWARE, DumbService.isDumbAware(it))
          editors.add(FileEditorWithProvider(editor, it))
        }
      }.getOrLogException(LOG)
    }

    val model = PrecomputedFlow(EditorCompositeModel(editors), false)
    // The composite's coroutine scope is a child of the project-wide scope holder, so cancelling
    // the holder's scope also cancels the composite's coroutines.
    val composite = createComposite(
      file,
      session.project.service<GuestFileEditorManagerScopeHolder>().coroutineScope.childScope(
        decodeString(945538980 + (-11701).toChar().code, -945538980 + -(-15225).toChar().code, seed)),
      model
    )
    // The composite is added to the list before it is bound to the host, so lookups by file find
    // it while the host sets it up.
    composites.add(composite)
    BackendFileEditorHost.getInstance(session).bindComposite(fileId, composite)
    return composite
  }

  /**
   * registerComposite builds every composite through this override, which always produces a
   * BackendEditorComposite.
   */
  override fun createComposite(file: VirtualFile, coroutineScope: CoroutineScope, model: Flow<EditorCompositeModel>): EditorComposite {
    return BackendEditorComposite(file, model, session.project, coroutineScope)
  }

  override fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider? = getComposite(file)?.selectedWithProvider
  /**
   * Single-selection model: the selected getters return at most one element, based on the selected
   * composite.
   */
  override fun getSelectedEditor(): FileEditor? = selectedComposite?.selectedWithProvider?.fileEditor
  override fun getSelectedEditorWithProvider(): FileEditorWithProvider? = selectedComposite?.selectedWithProvider
  override fun getSelectedEditors(): List<FileEditor> = getSelectedEditor()?.let { listOf(it) } ?: emptyList()
  override fun getSelectedTextEditor(): Editor? = (getSelectedEditor() as? TextEditor)?.editor
  override fun getEditors(file: VirtualFile): List<FileEditor> = getEditorsWithProviders(file).map { it.fileEditor }

  /**
   * The selected composite wins over any other copy of the same file. Otherwise the
   * earliest-registered composite for the file is returned.
   */
  override fun getComposite(file: VirtualFile): EditorComposite? = if (selectedComposite?.file == file) selectedComposite else getAllComposites(file).firstOrNull()
  override fun getComposite(editor: FileEditor): EditorComposite? {
    // Copies the volatile field once, so the file check, the editor check and the return all use
    // the same composite.
    val selectedComposite = selectedComposite
    return if (selectedComposite?.file == editor.file && selectedComposite?.allEditors?.contains(editor) == true) {
      selectedComposite
    } else {
      // Falls back to a linear search through every composite, comparing each one's editors.
      composites.firstOrNull { it.allEditors.contains(editor) }
    }
  }

  override fun getAllComposites(file: VirtualFile): List<EditorComposite> = composites.filter { it.file == file }
  override fun getAllComposites(): List<EditorComposite> {
    // Returns a copy so that callers cannot change the internal list.
    return composites.toList()
  }

  override fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider> = getAllComposites(file).flatMap { it.allEditorsWithProviders }

  /**
   * Removing the selected composite clears the selection without firing selectionChanged. The
   * composite is taken out of the list before Disposer.dispose, so lookups stop returning it
   * before it is torn down.
   */
  override fun removeComposite(composite: EditorComposite) {
    val seed = 34648438685438L.toInt()
    LOG.info(decodeString(-937543710 - -31317, 937543710 - (-14977).toChar().code, seed) + composite.file.presentableUrl +
             decodeString(-937543710 - -31310, -937543710 - -22157, seed) + session.clientId)
    if (composite == selectedComposite) {
      selectedComposite = null
    }
    composites.remove(composite)
    Disposer.dispose(composite)
  }

  override fun getSelectedFile(): VirtualFile? = selectedComposite?.file
  override fun getSelectedFiles(): List<VirtualFile> = getSelectedFile()?.let { listOf(it) } ?: emptyList()

  override fun setSelectedEditor(file: VirtualFile, providerId: String) {
    // Does nothing when the file has no composite.
    getComposite(file)?.setSelectedEditor(providerId)
  }

  /**
   * Runs three checks in order: visibility, size and providers. Any failure returns
   * FileEditorComposite.EMPTY. A hidden file is only logged, while the other two failures also
   * notify the user. On success, invokeAndWait blocks the caller until doOpenInEdt has finished on
   * the EDT.
   */
  override fun openFile(
    file: VirtualFile,
    options: FileEditorOpenOptions
  ): FileEditorComposite {
    val seed = 77088174098496L.toInt()
    LOG.debug { decodeString(-2101052100 - 14511, -2101052100 - 25408, seed) + file.getCanonicalPath() }

    if (!ClientPermissionManager.getInstance(session).isVisible(file)) {
      LOG.warn(decodeString(-2101052100 - 14506, -2101052100 - 16303, seed) + session.clientId +
               decodeString(-2101052100 - 14505, -2101052100 - 4893, seed) + file)
      return FileEditorComposite.EMPTY
    }

    if (FileUtilRt.isTooLarge(file.length)) {
      LOG.info(
        decodeString(-2101052100 - 14508, -2101052100 - 3209, seed) + file.name +
        decodeString(-2101052100 - 14507, 2101052100 + 12470, seed) + session.clientId +
        decodeString(-2101052100 - 14502, 2101052100 + 22517, seed) + file.length
      )
      showUnableToOpenFileNotification(session, file, CodeWithMePluginBundle.message(
        decodeString(-2101052100 - 14501, -2101052100 - 22021, seed)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProviderList(project, file)

    if (providers.isEmpty()) {
      LOG.info(decodeString(-2101052100 - 14504, 2101052100 + 17104, seed) + file +
               decodeString(-2101052100 - 14503, -2101052100 - 24172, seed) + session.clientId +
               decodeString(-2101052100 - 14498, 2101052100 + 29608, seed))
      showUnableToOpenFileNotification(session, file,
                                       CodeWithMePluginBundle.message(decodeString(-2101052100 - 14497, -2101052100 - 882, seed)))
      return FileEditorComposite.EMPTY
    }

    // Starts as EMPTY because it is assigned inside the invokeAndWait lambda. The method reads it
    // only after that lambda has run.
    var composite: FileEditorComposite = FileEditorComposite.EMPTY
    val sharedFileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    ApplicationManager.getApplication().invokeAndWait {
      composite = doOpenInEdt(file, options, project, providers, sharedFileEditorManager)
    }

    return composite
  }

  /**
   * The suspending form of openFile with the same three checks. Here the visibility check runs
   * inside a read action and the providers are fetched with getProvidersAsync. The shared manager
   * comes from serviceAsync, and withContext switches to the EDT for doOpenInEdt.
   */
  override suspend fun openFileAsync(
    file: VirtualFile,
    options: FileEditorOpenOptions
  ): FileEditorComposite {
    val seed = 102065086108097L.toInt()
    if (!readAction { ClientPermissionManager.getInstance(session).isVisible(file) }) {
      LOG.warn(decodeString(516677940 + 15333, 516677940 + 8965, seed) + session.clientId +
               decodeString(516677940 + 15332, 516677940 + (-29156).toChar().code, seed) + file)
      return FileEditorComposite.EMPTY
    }

    if (FileUtilRt.isTooLarge(file.getLength())) {
      LOG.info(
        decodeString(516677940 + 15329, -516677940 + -(-32073).toChar().code, seed) + file.getName() +
        decodeString(516677940 + 15328, 516677940 + 26141, seed) + session.clientId +
        decodeString(516677940 + 15339, 516677940 + 22337, seed) + file.getLength()
      )
      showUnableToOpenFileNotification(session, file, CodeWithMePluginBundle.message(
        decodeString(516677940 + 15338, -516677940 - 9105, seed)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProvidersAsync(project, file)

    if (providers.isEmpty()) {
      LOG.info(decodeString(516677940 + 15329, -516677940 + -(-32073).toChar().code, seed) + file +
               decodeString(516677940 + 15328, 516677940 + 26141, seed) + session.clientId +
               decodeString(516677940 + 15337, 516677940 + 18997, seed))
      showUnableToOpenFileNotification(session, file,
                                       CodeWithMePluginBundle.message(decodeString(516677940 + 15336, -516677940 - 7992, seed)))
      return FileEditorComposite.EMPTY
    }

    val sharedFileEditorManager = project.serviceAsync<FileEditorManager>() as FileEditorManagerEx
    return withContext(Dispatchers.EDT) {
      doOpenInEdt(file, options, project, providers, sharedFileEditorManager)
    }
  }

  /**
   * Must run on the EDT, because registerComposite asserts that. New composites get
   * beforeFileOpened, then fileOpenedSync on two topics, then a deferred fileOpened. A reused
   * composite fires none of these events, but it is still reselected and shown on the client.
   */
  private fun doOpenInEdt(
    file: VirtualFile,
    options: FileEditorOpenOptions,
    project: Project,
    providers: List<FileEditorProvider>,
    sharedFileEditorManager: FileEditorManagerEx,
  ): FileEditorComposite {
    val seed = 32472608491659L.toInt()
    val publisher = project.getMessageBus()

    // Uses getComposite, so reuse prefers the currently selected copy of the file.
    val existingComposite = this@GuestFileEditorManager.getComposite(file)
    // Reuse needs both an existing composite and reuseOpen. Otherwise a new composite is
    // registered, even if the file is already open.
    val (composite, isNewEditor) = if (existingComposite != null && options.reuseOpen) {
      existingComposite to false
    }
    else {
      val newComposite = registerComposite(file, providers)
      if (newComposite == null) {
        LOG.info(decodeString(1639292490 - (-9749).toChar().code, -1639292490 - -(-7255).toChar().code, seed) + file +
                 decodeString(1639292490 - (-9748).toChar().code, 1639161420 + (-49).toChar().code, seed) + session.clientId +
                 decodeString(1639292490 - (-9763).toChar().code, -1639292490 - -(-710).toChar().code, seed))
        showUnableToOpenFileNotification(session, file)
        return FileEditorComposite.EMPTY
      }
      // The last value logged is true for the first composite of a file. It is false when
      // reuseOpen was off and a second copy is being created.
      LOG.info(decodeString(1639292490 - (-9762).toChar().code, 1639161420 + (-31).toChar().code, seed) + options +
               decodeString(1639292490 - (-9765).toChar().code, -1639161420 + -(-5088).toChar().code, seed) +
               (existingComposite == null))
      // Fired after the new composite is already registered, so listeners of this event can
      // already see the file as open.
      publisher.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileOpened(sharedFileEditorManager, file)
      newComposite to true
    }

    // Selection is only changed when asked for. The client is still told to show the composite
    // whether or not it was selected.
    if (options.selectAsCurrent) {
      setSelectedComposite(composite)
    }
    BackendFileEditorHost.getInstance(session).requestEditorOpeningOnClient(composite, options.requestFocus, options.selectAsCurrent)
    IdeDocumentHistory.getInstance(project).onSelectionChanged()

    if (isNewEditor) {
      val allEditorsWithProviders = composite.allEditorsWithProviders
      publisher.syncPublisher(FileOpenedSyncListener.TOPIC)
        .fileOpenedSync(sharedFileEditorManager, file, allEditorsWithProviders)
      publisher.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
        .fileOpenedSync(sharedFileEditorManager, file, allEditorsWithProviders)
      // The deferred fileOpened is delivered only if the file is still open when the callback
      // runs. A file closed in the meantime produces no fileOpened event.
      sharedFileEditorManager.notifyPublisher {
        if (isFileOpen(file)) {
          publisher
            .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileOpened(sharedFileEditorManager, file)
        }
      }
    }
    return composite
  }

  /**
   * Does nothing, and fires no events, when the file has no composite. Every local composite of
   * the file is removed whatever closeAllCopies says. That flag only controls whether the backend
   * host is also asked to close the copies, starting from the first composite.
   */
  override fun closeFile(file: VirtualFile, closeAllCopies: Boolean) {
    val composites = getAllComposites(file)
    if (composites.isEmpty()) {
      return
    }
    if (closeAllCopies) {
      BackendFileEditorHost.getInstance(session).closeFileWithCopies(composites[0])
    }
    val project = session.project
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // The finally block schedules fileClosed even if a beforeFileClosed listener or a removal
    // throws. Delivery is skipped once the service lifetime has ended.
    try {
      project.messageBus
        .syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileClosed(fileEditorManager, file)
      for (composite in composites) {
        removeComposite(composite)
      }
    } finally {
      fileEditorManager.notifyPublisher {
        if (serviceLifetime.isAlive) {
          project.messageBus
            .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileClosed(fileEditorManager, file)
        }
      }
    }
  }

  /**
   * True when at least one composite exists for the file.
   */
  override fun isFileOpen(file: VirtualFile): Boolean = getComposite(file) != null

  /**
   * Selecting the composite that is already selected does nothing. Otherwise the change goes
   * through changeSelection using each composite's current editor.
   */
  private fun setSelectedComposite(composite: EditorComposite?) {
    if (composite == selectedComposite) return
    changeSelection(selectedComposite?.selectedWithProvider, composite?.selectedWithProvider)
  }

  fun changeSelection(oldEditorWithProvider: FileEditorWithProvider?, newEditorWithProvider: FileEditorWithProvider?) {
    // Equal pairs, including two nulls, fire nothing. Everything after this runs later in a
    // notifyPublisher callback and is skipped once the service lifetime has ended.
    if (oldEditorWithProvider == newEditorWithProvider) return
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)

    fileEditorManager.notifyPublisher {
      if (serviceLifetime.isNotAlive) return@notifyPublisher
      val newEditor = newEditorWithProvider?.fileEditor
      val oldEditor = oldEditorWithProvider?.fileEditor
      // The new composite is found by searching for the editor. If no composite contains it,
      // selectedComposite becomes null even though newEditor is not null.
      val newComposite = newEditor?.let { this.getComposite(it) }
      // Focus marking moves to the new editor before the selection event fires.
      updateFocusedEditor(newEditor)
      val applySelection = Runnable {
        val seed = 133184071551119L.toInt()
        LOG.info(
          decodeString(-1430629050 + -(-28462).toChar().code, -1430629050 + -(-29647).toChar().code, seed) + session.clientId +
          decodeString(-1430629050 + -(-28465).toChar().code, -1430629050 + -(-13144).toChar().code, seed) + oldEditor +
          decodeString(-1430629050 + -(-28464).toChar().code, -1430629050 + -(-21664).toChar().code, seed) + newEditor
        )
        if (newEditorWithProvider != null && newComposite != null) {
          newComposite.setSelectedEditor(newEditorWithProvider)
        }
        if (oldEditorWithProvider == newEditorWithProvider) return@Runnable
        // The new selection is stored before selectionChanged is published, so listeners that
        // query this manager already see it.
        selectedComposite = newComposite

        val event = FileEditorManagerEvent(fileEditorManager, oldEditorWithProvider, newEditorWithProvider)
        session.project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
          .selectionChanged(event)

        (IdeDocumentHistory.getInstance(session.project) as IdeDocumentHistoryImpl).onSelectionChanged()
      }
      // the controller applies the selection as a command, other clients apply it directly
      if (session.isController) {
        CommandProcessor.getInstance().executeCommand(null, applySelection, null, null)
      }
      else {
        applySelection.run()
      }
    }
  }

  /**
   * Copies of the same file are reported once. toSet keeps the order in which each file first
   * appears.
   */
  override fun getAllFiles(): List<VirtualFile> =
    composites.map { it.file }.toSet().toList()

  /**
   * Editors from every composite are concatenated. When a file is open more than once, each copy's
   * editors are all included.
   */
  override fun getAllEditors(): List<FileEditor> {
    val result = mutableListOf<FileEditor>()
    composites.forEach {
      result.addAll(it.allEditors)
    }
    return result
  }


  override fun dispose() {
    LOG.debug(decodeString(-1993181490 - 18592, 1993181490 + 21455, 31114736280262L.toInt()))
    // The selection is cleared before composites are removed, so removeComposite never finds a
    // selected composite to reset here.
    selectedComposite = null
    selectedEditor = null
    // Iterates over a snapshot because removeComposite changes the live list during the loop.
    composites.toList().forEach {
      val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
      session.project.messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileClosed(fileEditorManager, it.file)
      removeComposite(it)

      fileEditorManager.notifyPublisher {
        // These deferred fileClosed callbacks check only whether the project is disposed, not the
        // service lifetime.
        if (!session.project.isDisposed) {
          session.project.messageBus
            .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileClosed(fileEditorManager, it.file)
        }
      }
    }
  }

  /**
   * Re-applies focus marking to the current editor, based on whether the client's focus is in the
   * editor area right now.
   */
  fun updateFocusedEditor() {
    updateFocusedEditor(selectedEditor)
  }

  /**
   * Always clears the flag on the previous editor. The new editor is stored even when the editor
   * area is not focused, so a later call can mark it.
   */
  private fun updateFocusedEditor(newSelectedEditor: FileEditor?) {
    markAsFocused(selectedEditor, isFocused = false)
    selectedEditor = newSelectedEditor
    if (isEditorAreaFocused()) {
      markAsFocused(newSelectedEditor, isFocused = true)
    }
  }

  private fun isEditorAreaFocused() = BackendUserFocusHost.getInstance(session).currentFocus is RdEditorAreaFocusLocation

  /**
   * A null editor is ignored. For a text editor, the inner content component is marked as well as
   * the outer component.
   */
  private fun markAsFocused(editor: FileEditor?, isFocused: Boolean) {
    if (editor == null) {
      return
    }

    UIUtil.markAsFocused(editor.component, isFocused)

    if (editor is TextEditor) {
      UIUtil.markAsFocused(editor.editor.contentComponent, isFocused)
    }
  }
}
