/*
 * Mirrors a leading client's text editor into a following client's editor within one project. The
 * constructor syncs the leader's currently selected editor. After that, selectionChanged and
 * openedSyncListener react to editor events: events raised under the follower's client id can end
 * following, and events under the leader's id call syncFollower. syncFollower opens the lead file
 * for the follower and installs one EditorToEditorSynchronizer per lead editor, kept in
 * synchronizedEditors until the outer lifetime ends or either editor is disposed. The companion
 * decodes the stored text used in log and dump output.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.intellij.util.application
import com.jetbrains.rd.ide.document.isLocalFile
import com.jetbrains.rd.util.SwitchLogger
import com.jetbrains.rd.util.getLogger
import com.jetbrains.rd.util.info
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.EditorToEditorSynchronizer

/**
 * who is the client whose editors get opened and driven, whom is the client whose editors lead,
 * and lifetime bounds every synchronizer this instance installs.
 */
internal class EditorFollowMeSynchronizer(private val lifetime: Lifetime,
                                          private val who: ClientId,
                                          private val whom: ClientId,
                                          private val project: Project) : FileEditorManagerListener {
  /**
   * Keyed by lead editor, so each lead editor has at most one synchronizer; an entry leaves when
   * its synchronizer's lifetime ends.
   */
  private val synchronizedEditors = hashMapOf<Editor, EditorToEditorSynchronizer>()
  /**
   * The logger name joins two decoded fragments with who and whom, so each pair gets its own
   * logger.
   */
  private val logger: SwitchLogger = getLogger(
    decryptString(1504945740 - 19982, -1504945740 - -12685, 37664073135211L.toInt()) + who +
    decryptString(1504945740 - 19981, -1504945740 - -31997, 37664073135211L.toInt()) + whom)

  /**
   * Exposed as a field, separate from the FileEditorManagerListener the class implements itself.
   */
  val openedSyncListener: FileOpenedSyncListener = object : FileOpenedSyncListener {
    override fun fileOpenedSync(source: FileEditorManager, file: VirtualFile, editorsWithProviders: List<FileEditorWithProvider>) {
      // If no editor matches the opened file, fileEditor is null, and followerBreaksFollowing then
      // compares null with the leader's selected file.
      val fileEditor = editorsWithProviders.find { (fileEditor, _) -> fileEditor.file == file }?.fileEditor
      // Tested before the client check because it acts only for the follower, while the rest acts
      // only for the leader.
      if (followerBreaksFollowing(fileEditor)) {
        return
      }
      if (ClientId.current != whom) {
        return
      }

      val editor = (fileEditor as? TextEditor)?.editor as? EditorImpl
                   ?: return
      syncFollower(editor)
    }
  }

  init {
    // Read under the leader's client id because FileEditorManager answers per client; a null or
    // non-EditorImpl result skips the initial sync.
    ClientId.withExplicitClientId(whom) {
      FileEditorManager.getInstance(project).selectedTextEditor as? EditorImpl
    }?.run(::syncFollower)
  }

  private fun syncFollower(leadEditor: EditorImpl) {
    // Runs under the follower's id, so openFile opens in the follower's editors and shouldIgnore
    // sees the follower's session; the result is null when the document has no file, the file is
    // ignored, or the opened editor is not a text EditorImpl.
    val followerListenerDisposable = ClientId.withExplicitClientId(who) {
      val leadDocument = leadEditor.document
      val leadFile = FileDocumentManager.getInstance().getFile(leadDocument)
                     ?: return@withExplicitClientId null
      if (shouldIgnore(leadFile, leadEditor)) {
        return@withExplicitClientId null
      }

      FileEditorManager.getInstance(project)
        .openFile(leadFile, true)
        .firstOrNull()
        ?.let { it as? TextEditor }
        ?.editor as? EditorImpl
    }

    // This check follows openFile, so an already synchronized lead editor still has its file
    // opened for the follower, but gets no second synchronizer.
    if (synchronizedEditors.containsKey(leadEditor)) return
    val followerEditor = followerListenerDisposable ?: return
    // The synchronizer ends when the outer lifetime ends or when the lead or follower editor is
    // disposed.
    val localLifetime = lifetime.intersect(leadEditor.disposable.createLifetime())
    val followerLifetime = localLifetime.intersect(followerEditor.disposable.createLifetime())
    EditorToEditorSynchronizer(leadEditor, followerEditor, followerLifetime).run {
      install()
      synchronizedEditors[leadEditor] = this
      // Dropping the entry lets a later sync of the same lead editor install a fresh synchronizer.
      followerLifetime.onTerminationIfAlive {
        synchronizedEditors.remove(leadEditor)
      }
    }
  }

  private fun shouldIgnore(leadFile: VirtualFile, leadEditor: EditorImpl): Boolean {
    // In-memory light files are never mirrored.
    if (leadFile is LightVirtualFile) return true

    if (ClientId.isCurrentlyUnderLocalId) return false

    // ignore documents that are not local files
    val session = ClientSessionsUtil.getCurrentSession(application)
    // The current session is the follower's, since syncFollower calls this under who; a document
    // with no synchronizer is mirrored, otherwise it is skipped unless its documentId is a local
    // file.
    val host = BackendDocumentHost.getInstance(session)
    val synchronizer = host.tryGetSynchronizer(leadEditor.document) ?: return false
    return !isLocalFile(synchronizer.documentId)
  }

  override fun selectionChanged(event: FileEditorManagerEvent) {
    // A non-text new editor returns here before the follower test, so such a switch never ends
    // following through this path.
    val leadEditor = (event.newEditor as? TextEditor)?.editor as? EditorImpl ?: return
    if (followerBreaksFollowing(event.newEditor)) {
      return
    }

    if (ClientId.current != whom) {
      return
    }

    syncFollower(leadEditor)
  }

  private fun followerBreaksFollowing(fileEditor: FileEditor?): Boolean {
    val stringKey = 124107656925586L.toInt()
    // Only events under the follower's client id can end following.
    if (ClientId.current != who) {
      return false
    }

    val followMeManager = FollowMeManager.getInstance(project)
    // In a full sync the follower may navigate freely without ending following.
    if (followMeManager.isFullSyncBetween(who, whom)) {
      return false
    }

    val activeLeaderFileEditor = ClientId.withExplicitClientId(whom) {
      FileEditorManager.getInstance(project).selectedEditor
    }
    val logger = logger
    // Equal files keep following, including both being null, as when no editor matched and the
    // leader has none selected.
    if (activeLeaderFileEditor?.file == fileEditor?.file) {
      return false
    }

    logger.info {
      decryptString(281931570 + (-29023).toChar().code, -281931570 - 22160, stringKey) + fileEditor +
      decryptString(281931570 + (-29024).toChar().code, 281931570 + 24132, stringKey) + activeLeaderFileEditor
    }
    logger.info {
      decryptString(281931570 + (-29025).toChar().code, -281931570 - 11051, stringKey) + who +
      decryptString(281931570 + (-29026).toChar().code, -281931570 - 14812, stringKey) + whom
    }
    // Unregistering is the side effect; returning true makes callers skip syncing for this event.
    followMeManager.unregisterFollower(who)
    return true
  }

  /**
   * Header lines give who, whom and whether lifetime is alive, followed by each synchronizer's own
   * dump in map iteration order.
   */
  fun dump(): String {
    val stringKey = 17005984225482L.toInt()
    val sb = StringBuilder()
    sb.appendLine(decryptString(-2086241190 - 1995, 2086241190 + 9816, stringKey))
    sb.appendLine(decryptString(-2086241190 - 1998, -2086241190 - 23471, stringKey) + who)
    sb.appendLine(decryptString(-2086241190 - 2007, 2086241190 + 9560, stringKey) + whom)
    sb.appendLine(decryptString(-2086241190 - 2008, -2086241190 - 11346, stringKey) + lifetime.isAlive)
    sb.appendLine(decryptString(-2086241190 - 2009, -2086241190 - 26770, stringKey))

    for ((_, synchronizer) in synchronizedEditors) {
      sb.appendLine(synchronizer.dump())
    }
    return sb.toString()
  }

  private companion object {
    // string constants are kept encrypted and decoded on first use
    private val blockMask = intArrayOf(125, 39, 41, 72, 124, 62, 54)
    private val encryptedStrings: Array<String?>
    /**
     * Caches each decoded string by the same slot index used in encryptedStrings.
     */
    private val decryptedStrings: Array<String?>
    /**
     * Maps the low byte of a stored string's first char to the offset subtracted from both rolling
     * keys.
     */
    private val substitutionTable = intArrayOf(
      192, 216, 58, 114, 110, 227, 64, 82, 10, 150,
      47, 78, 102, 224, 103, 92, 240, 71, 176, 194,
      118, 75, 221, 89, 245, 125, 135, 127, 28, 44,
      41, 73, 186, 124, 199, 215, 65, 225, 247, 99,
      151, 229, 105, 5, 202, 138, 119, 144, 54, 79,
      25, 223, 161, 159, 7, 83, 234, 254, 53, 137,
      62, 1, 52, 97, 236, 93, 113, 15, 70, 187,
      235, 49, 205, 179, 157, 32, 56, 91, 40, 158,
      160, 107, 50, 255, 143, 22, 207, 190, 76, 197,
      39, 57, 115, 13, 29, 139, 42, 104, 68, 33,
      170, 241, 4, 100, 172, 46, 142, 31, 8, 175,
      27, 184, 94, 200, 26, 129, 0, 35, 167, 45,
      209, 19, 106, 101, 147, 18, 81, 185, 30, 12,
      126, 60, 233, 249, 72, 86, 36, 203, 188, 6,
      66, 178, 90, 165, 206, 130, 177, 226, 155, 243,
      116, 201, 108, 21, 193, 59, 134, 123, 34, 169,
      166, 171, 145, 191, 136, 24, 77, 208, 37, 198,
      213, 141, 162, 218, 55, 9, 16, 95, 217, 23,
      152, 230, 219, 237, 239, 43, 232, 38, 140, 2,
      244, 212, 121, 214, 238, 117, 253, 220, 112, 252,
      196, 210, 14, 180, 195, 131, 133, 163, 3, 67,
      74, 69, 84, 109, 63, 248, 11, 20, 120, 96,
      154, 61, 189, 168, 85, 173, 182, 80, 128, 148,
      251, 204, 222, 181, 122, 228, 87, 153, 149, 164,
      98, 183, 146, 211, 111, 156, 231, 88, 132, 242,
      17, 48, 174, 246, 250, 51)

    /**
     * Reads blocks whose length comes from the char before each block, XORs each char with charKey
     * xor blockMask[i % 7], and stores the interned result in the next slot; a second pass uses
     * another source, first length and charKey.
     */
    init {
      val table = arrayOfNulls<String>(28)
      var count = 0
      var source = ""
      var sourceLength = source.length
      var blockLength = 8
      var position = -1
      var charKey = 92
      var secondPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + blockLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (charKey xor blockMask[i % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += blockLength
        if (position < sourceLength) {
          blockLength = source[position].code
          continue
        }
        if (secondPart) break
        source = ""
        sourceLength = source.length
        blockLength = 28
        position = -1
        charKey = 16
        secondPart = true
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(28)
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is index xor key xor a fixed constant, masked to 16 bits.
      val slot = (index xor key xor 0x6c51) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = substitutionTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Wrapping keeps keys in 0..255: a low byte of 10 with offset 200 gives -190, then 66.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each char its key is rotated right by 3
        // within a byte and xored with the decoded char, so 66 becomes 72 before the xor.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Stored so each slot is decoded only once.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
