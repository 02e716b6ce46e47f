/*
 * Implements a single-file, directory-less virtual file whose metadata and content come from an
 * RdFileProperties snapshot held in a volatile field. The snapshot may still be missing when the
 * file is created. Every metadata getter therefore goes through tryGetProperties, which spin-waits
 * for the snapshot and then either returns it or logs an error. updateProperties swaps in a new
 * snapshot. When the name or writability changes, it wraps the swap in VFS before/after events
 * inside a write action. Write operations only log a warning, and getOutputStream throws.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileWithAssignedFileType
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

class ThinClientVirtualFile(private val vfs: ThinClientVirtualFileSystem,
                            override val fileId: RdFileId,
                            @Volatile
                            private var fileProperties: RdFileProperties? = null
                            ) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {
  /**
   * Stays true until the first internalUpdateProperties call, so isValid reports true before any
   * update has arrived.
   */
  @Volatile
  private var initialIsValid = true
  /**
   * Holds the content passed in at construction so contentsToByteArray can hand it out once. The
   * field itself is never reassigned.
   */
  @Volatile
  private var initialContent = AtomicReference<ByteArray?>(fileProperties?.content)

  override fun getFileSystem(): ThinClientVirtualFileSystem = vfs

  /**
   * Waits up to timeout milliseconds for properties to appear and returns null after logging an
   * error if none do. Callers choose 3000 ms (getProperties) or 500 ms (file type).
   */
  private fun tryGetProperties(timeout: Long = TIMEOUT): RdFileProperties? {
    fun spinWaitForProperties(): RdFileProperties? {
      val lifetime = Lifetime.Eternal
      val timeoutAbsolute = Duration.ofMillis(timeout)
      var startTime = System.nanoTime()
      var spinWait = 0L
      // Ends when properties appear, the time budget is spent, or the lifetime ends. The field is
      // volatile so writes from other threads are seen here.
      while (fileProperties == null && lifetime.isAlive && System.nanoTime() - startTime <= timeoutAbsolute.toNanos()) {
        spinWait++
        if (spinWait <= 100) {
          // Yields for the first 100 iterations, after which the loop backs off to sleeping.
          Thread.yield()
        }
        else {
          // Sleeps spinWait / 100 ms with integer division. Iteration 150 sleeps 1 ms and
          // iteration 250 sleeps 2 ms, so the back-off grows slowly.
          Thread.sleep(spinWait / 100)
        }
      }
      return fileProperties
    }

    // Shadows the field with the final observed value so the null check and the return agree.
    val fileProperties = spinWaitForProperties()

    if (fileProperties == null) {
      LOG.error(decryptString(646961520 + 30216, -646961520 + -(-31387).toChar().code, 18138293878914L.toInt()) + timeout + decryptString(646961520 + 30223, 646961520 + (-27549).toChar().code, 18138293878914L.toInt()) + fileId)
    }
    return fileProperties
  }

  /**
   * Non-null variant used by name, path, url, length and writability. After the 3 s wait it throws
   * a RuntimeException that includes fileId.
   */
  private fun getProperties(): RdFileProperties {
    return tryGetProperties(TIMEOUT) ?: throw RuntimeException(decryptString(1684249500 - (-14553).toChar().code, 1684118430 + (-4064).toChar().code, 26712085814153L.toInt()) + fileId)
  }

  private fun internalUpdateProperties(properties: RdFileProperties?) {
    if (LOG.isTraceEnabled)
      LOG.trace(decryptString(362277480 - (-12020).toChar().code, 362277480 - (-30526).toChar().code, 122282376107683L.toInt()) + fileId + decryptString(362277480 - (-12021).toChar().code, 362277480 - (-16569).toChar().code, 122282376107683L.toInt()) + properties + decryptString(362277480 - (-12010).toChar().code, 362277480 - 31336, 122282376107683L.toInt()) + fileProperties)

    fileProperties = properties
    // A null value removes the split-forbidding user data, so the flag is present only when
    // isSplitForbidden is exactly true.
    putUserData(SplitAction.FORBID_TAB_SPLIT, if (properties?.isSplitForbidden == true) true else null)
    // From this point on, isValid follows the snapshot's isValid instead of the construction-time
    // default.
    initialIsValid = false
  }

  /**
   * Synchronized so concurrent updates cannot interleave their event collection with the field
   * swap.
   */
  @Synchronized
  internal fun updateProperties(properties: RdFileProperties?) {
    val busConnection = application.messageBus
    val syncPublisher = busConnection.syncPublisher(VirtualFileManager.VFS_CHANGES) as BulkFileListener
    // Computed against the old snapshot before anything changes; the listeners need exactly that
    // old-to-new difference.
    val propertiesChangeEvents = collectPropertyChangeEvents(properties)
    // With no events there is nothing to announce, so the swap happens on the calling thread
    // without a write action.
    if (propertiesChangeEvents.isEmpty()) {
      internalUpdateProperties(properties)
      return
    }
    if (LOG.isTraceEnabled) {
      LOG.trace(decryptString(1131003030 + (-30118).toChar().code, 1131003030 + (-18409).toChar().code, 41894242044163L.toInt()) + fileId + decryptString(1131003030 + (-30117).toChar().code, 1131003030 + (-23813).toChar().code, 41894242044163L.toInt()) + properties)
    }
    // Runs the swap on the UI thread and blocks until it is done, so the write action below can be
    // taken.
    UIUtil.invokeAndWaitIfNeeded(Runnable {
      if (LOG.isTraceEnabled) {
        LOG.trace(decryptString(555998940 - (-27682).toChar().code, 555998940 - (-10705).toChar().code, 139479618897185L.toInt()) + fileId + decryptString(555998940 - (-27683).toChar().code, 555998940 - (-28118).toChar().code, 139479618897185L.toInt()) + properties)
      }
      application.runWriteAction {
        // The order is before, swap, after: listeners see the old values in before and the new
        // ones in after.
        syncPublisher.before(propertiesChangeEvents)
        internalUpdateProperties(properties)
        syncPublisher.after(propertiesChangeEvents)
      }
    })

  }

  /**
   * Builds at most two property-change events: one for a name change and one for a writability
   * change. Each carries a null requestor and a property-name string from decryptString.
   */
  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    // No previous snapshot, or a null new one, means there is no old/new pair to report, so no
    // events are produced.
    val fileProperties = this.fileProperties ?: return emptyList()
    if (properties == null) return emptyList()
    val events: MutableList<VFilePropertyChangeEvent> = ArrayList()
    if (fileProperties.name != properties.name)
    {
      if (LOG.isDebugEnabled) {
        LOG.debug(decryptString(-117438720 - 28445, 117438720 + 32668, 29502012889110L.toInt()) + url + decryptString(-117438720 - 28446, -117438720 - 15374, 29502012889110L.toInt()) + fileProperties.name + decryptString(-117438720 - 28447, -117438720 - 28914, 29502012889110L.toInt()) + properties.name + "", null)
      }
      events.add(
        VFilePropertyChangeEvent(
          null, this, decryptString(-117438720 - 28448, 117438720 + 18413, 29502012889110L.toInt()), fileProperties.name, properties.name
        )
      )
    }
    val writable1 = fileProperties.isWritable
    if (writable1 != properties.isWritable) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decryptString(-117438720 - 28417, -117438720 - 32665, 29502012889110L.toInt()) + url + decryptString(-117438720 - 28418, -117438720 - 21968, 29502012889110L.toInt()) + writable1 + decryptString(-117438720 - 28419, -117438720 - 27086, 29502012889110L.toInt()) + properties.isWritable + "", null)
      }
      events.add(
        VFilePropertyChangeEvent(
          null, this, decryptString(-117438720 - 28420, -117438720 - 25807, 29502012889110L.toInt()), fileProperties.isWritable, properties.isWritable
        )
      )
    }
    // Read-only, because the same list is passed to both before and after.
    return Collections.unmodifiableList(events)
  }


  override fun getName(): String {
    return getProperties().name
  }

  override fun getPath(): String {
    return getProperties().path
  }

  /**
   * Built from the file system's protocol plus the path, so it waits for properties just as
   * getPath does.
   */
  override fun getUrl() = VirtualFileManager.constructUrl(vfs.protocol, getProperties().path)

  override fun getAssignedFileType(): FileType {
    // Uses the short 500 ms wait. If there are no properties or no file type, it falls back to
    // ThinClientFileType.
    val fileType = tryGetProperties(FAST_TIMEOUT)?.fileType
    return fileType?.fromModel() ?: ThinClientFileType
  }

  /**
   * Returns the current snapshot's content first. Otherwise it takes the construction-time
   * content, and getAndSet(null) makes that hand-out happen only once. Without either, it warns
   * with a stack trace and reads the whole stream from vfs.
   */
  override fun contentsToByteArray(): ByteArray {
    val fileProperties = this.fileProperties
    val byteArray = fileProperties?.content ?: initialContent.getAndSet(null)
    if (byteArray != null)
      return byteArray

    LOG.warn(decryptString(2123071860 - 6432, -2123071860 - -12363, 135697319815099L.toInt()), Throwable())
    return getInputStream().readAllBytes()
  }

  override fun getLength(): Long {
    return getProperties().length
  }

  override fun isWritable(): Boolean {
    return getProperties().isWritable
  }

  override fun isDirectory(): Boolean {
    return false
  }

  /**
   * Stays true until the first update. After that it is false when the snapshot is null or marks
   * the file invalid.
   */
  override fun isValid(): Boolean {
    if (initialIsValid){
      return true
    }
    return fileProperties?.isValid ?: false
  }

  override fun getParent(): Nothing? {
    return null
  }

  override fun getChildren(): Array<VirtualFile> {
    return emptyArray()
  }

  /**
   * Reflects only the in-memory document's stamp and returns 0 while no document is cached for
   * this file.
   */
  override fun getModificationStamp(): Long {
    val cachedDocument = FileDocumentManager.getInstance().getCachedDocument(this)
    if (cachedDocument == null)
      return 0
    return cachedDocument.modificationStamp
  }

  override fun getTimeStamp(): Long {
    return 0
  }

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
    // do nothing
  }

  /**
   * Renaming changes nothing: it only logs a warning with the path, as do both setBinaryContent
   * overloads.
   */
  override fun rename(requestor: Any, newName: String) {
    val action = decryptString(487973610 + (-9614).toChar().code, -487973610 + -(-12392).toChar().code, 132246826037951L.toInt())
    invalidOperation(action)
  }

  /**
   * Content is streamed by vfs using this file's id; the properties are not consulted.
   */
  override fun getInputStream(): InputStream {
    return vfs.getInputStream(fileId)
  }

  /**
   * The only write path that fails loudly instead of logging.
   */
  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    val action = decryptString(-1229174460 - -9865, 1229174460 - 7798, 104628469129256L.toInt())
    invalidOperation(action)
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    val action = decryptString(1286320980 - 15126, 1286320980 - 26946, 128618376951769L.toInt())
    invalidOperation(action)
  }

  /**
   * Calls getPath, so it can itself wait up to 3 s or throw if no properties have arrived.
   */
  private fun invalidOperation(action: String) {
    val path = getPath()
    LOG.warn(decryptString(1099153020 + 1456, 1099153020 - 10345, 79376389753802L.toInt()) + action + decryptString(1099153020 + 1431, 1099153020 - 14315, 79376389753802L.toInt()) + path + "")
  }

  override fun toString(): String = decryptString(927189180 - 11683, -927189180 - -14143, 54431047718081L.toInt()) + presentableUrl

  companion object {
    /**
     * The default wait for metadata getters in tryGetProperties and getProperties.
     */
    private const val TIMEOUT = 3000L //3 sec
    private const val FAST_TIMEOUT = 500L //0.5 sec

    // Per-position masks applied while unpacking the packed string table
    private val SEGMENT_MASKS = intArrayOf(78, 93, 85, 17, 101, 26, 111)

    // Offset table indexed by the first character of an encrypted string
    private val CHAR_OFFSETS = intArrayOf(
      94, 29, 181, 69, 74, 53, 21, 23, 72, 140, 49, 101, 187, 146, 142, 243,
      70, 77, 152, 145, 130, 38, 249, 17, 50, 37, 175, 196, 7, 216, 40, 67,
      82, 66, 210, 164, 2, 177, 138, 176, 246, 202, 213, 125, 115, 79, 171, 16,
      136, 87, 236, 90, 153, 209, 36, 182, 120, 189, 193, 99, 195, 113, 75, 163,
      129, 110, 183, 219, 51, 154, 119, 178, 155, 194, 30, 186, 111, 226, 5, 185,
      83, 15, 191, 204, 54, 98, 31, 55, 118, 25, 169, 124, 13, 91, 106, 43,
      228, 39, 170, 42, 85, 107, 218, 61, 238, 150, 18, 1, 233, 211, 247, 8,
      71, 108, 220, 68, 121, 45, 73, 80, 100, 62, 174, 230, 95, 240, 102, 156,
      131, 254, 4, 148, 205, 250, 27, 92, 184, 63, 109, 190, 165, 198, 47, 26,
      3, 24, 46, 143, 235, 245, 221, 112, 123, 137, 141, 88, 172, 22, 255, 122,
      167, 134, 35, 188, 10, 197, 97, 9, 224, 84, 12, 159, 212, 89, 59, 241,
      126, 158, 225, 44, 81, 151, 28, 93, 133, 162, 104, 252, 78, 60, 32, 147,
      214, 117, 253, 248, 201, 139, 41, 33, 168, 180, 242, 173, 76, 56, 96, 199,
      65, 20, 34, 229, 128, 116, 206, 114, 203, 48, 192, 160, 157, 105, 207, 135,
      223, 222, 86, 234, 149, 132, 161, 244, 166, 217, 239, 0, 14, 57, 19, 58,
      127, 232, 64, 200, 231, 227, 215, 52, 6, 208, 179, 251, 103, 144, 237, 11
    )

    /**
     * Filled once when the companion is initialised, from the two segment runs in unpackStrings.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(41)

    private val LOG = Logger.getInstance(
      ThinClientVirtualFile::class.java)

    /**
     * Fills a 41-slot table in two runs. The second run starts at the index where the first
     * stopped.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(41)
      val next = unpackSegments("", 3, 34, strings, 0)
      unpackSegments("", 18, 5, strings, next)
      return strings
    }

    // Splits a packed string into length-prefixed segments and unmasks each one
    private fun unpackSegments(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // The index of the next slot to fill; it is returned as the count position for the next run.
      var index = start
      var segmentLength = firstLength
      var position = 0
      while (true) {
        // Takes segmentLength characters starting at the current position; the first length is a
        // parameter.
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with mask XOR a per-position entry that cycles every 7
          // characters.
          chars[j] = (chars[j].code xor (mask xor SEGMENT_MASKS[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += segmentLength
        if (position >= packed.length) return index
        // The character right after each segment gives the length of the next segment.
        segmentLength = packed[position++].code
      }
    }

    // Decrypts a string from the table on first use and caches the result
    private fun decryptString(index: Int, key: Int, salt: Int): String {
      // Derives the table slot from index, salt and a constant, cut to 16 bits, so different
      // argument triples can reach the same slot.
      val slot = (index xor salt xor 0xff9) and 0xffff
      // A cached result short-circuits all the work, so each slot is computed at most once per
      // class load.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first stored character, masked to 0..255, picks an offset from CHAR_OFFSETS.
      val offset = CHAR_OFFSETS[chars[0].code and 0xff]
      val mixed = key xor salt
      // Both keys come from key XOR salt: even positions use the low byte and odd positions use
      // the second byte, each minus the offset and wrapped into 0..255. For example, a low byte of
      // 10 with offset 94 gives -84, which wraps to 172.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the just-produced character, so every
          // output depends on the ones before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // Stored unsynchronised; concurrent first calls may each compute and store the same interned
      // string.
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
