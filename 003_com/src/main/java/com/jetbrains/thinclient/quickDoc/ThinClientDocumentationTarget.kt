/*
 * Provides quick documentation for a thin-client editor by fetching it from a remote host through
 * the project's protocol model. Each target acts as its own pointer. Its lifetime comes from the
 * constructor or, lazily, from the provider. Its quick-doc session is requested lazily on an IO
 * coroutine scope the first time it is awaited. computeDocumentation highlights the element
 * description into HTML, and resolveLink wraps linked info in a new target that shares this one's
 * lifetime and session. A companion object rebuilds a small string table and decodes entries on
 * demand for the presentation title.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Keeps the suspending session request off the calling thread; EdtScheduler is passed to each
   * protocol call explicitly.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy, so the provider hands out a new lifetime only when no initial lifetime was supplied and
   * the lifetime is first read.
   */
  private val newLifetime by lazy {
    provider.getNextLifetime()
  }

  /**
   * Pointer and target are the same instance, so dereferencing keeps any session already started
   * instead of requesting another.
   */
  override fun createPointer() = this

  override fun dereference() = this

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * LAZY start defers the protocol call until the first await, and the Deferred keeps its result,
   * so repeated awaits share one session request.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    provider.project.frontendProjectSession.protocolModel.quickDocHostModel.startQuickDocSession.startSuspending(lifetime, SessionRequest(editorId, offset), EdtScheduler)
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Checked before the preset session, so once the lifetime has ended even a session passed in
    // through the constructor is ignored.
    if (lifetime.isNotAlive) {
      return null
    }
    initialSession?.let { return initialSession }
    return quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Info passed at construction, as resolveLink does, takes priority over the session's initial
    // info; the result is null when no session can be obtained.
    initialElementInfo?.let { return it }
    val quickDocSession = tryGetOrCreateQuickDocSession()
    return quickDocSession?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // The title text is a bundle message whose key comes from decodeString; the three arithmetic
    // arguments pick and unmask a table entry.
    return TargetPresentation.builder(CodeWithMeGuestBundle.message(decodeString(-1952156580 - 23108, -1952156580 - 148, 128537438438726L.toInt()))).presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    val result = DocumentationResult.asyncDocumentation {
      // Yields null when there is no info or no description, or when highlighting returns null.
      tryGetOrCreateQuickDocElementInfo()?.descriptionHtml?.let { description ->
        val colored = RichTextHtmlUtils.highlightAttributedParts(description) ?: return@asyncDocumentation null
        DocumentationResult.documentation(colored)
      }
    }
    return result
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
    // Passing this target's lifetime and session means the linked target reuses the open session
    // rather than starting a new one.
    return LinkResolveResult.resolvedTarget(ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info))
  }

  private companion object {
    /**
     * Cycled by character position (i % 7) and combined with each source's key during init.
     */
    private val CHUNK_MASKS = intArrayOf(112, 16, 29, 1, 2, 98, 96)

    /**
     * Indexed by the low byte of an entry's first character; the chosen value is subtracted from
     * both rolling keys.
     */
    private val KEY_SHIFTS = intArrayOf(
      61, 177, 40, 8, 25, 216, 15, 180, 14, 13, 147, 36, 234, 137, 217, 144,
      84, 199, 69, 52, 2, 18, 135, 27, 225, 211, 252, 154, 168, 68, 93, 179,
      140, 251, 141, 212, 81, 42, 246, 158, 148, 22, 3, 109, 195, 104, 73, 172,
      54, 75, 9, 159, 215, 32, 7, 244, 90, 118, 232, 125, 229, 44, 96, 220,
      106, 79, 143, 221, 198, 78, 245, 55, 51, 203, 128, 174, 98, 134, 49, 17,
      126, 37, 28, 150, 115, 59, 213, 1, 173, 110, 235, 82, 253, 142, 247, 181,
      184, 63, 176, 43, 254, 206, 108, 149, 152, 222, 107, 12, 123, 131, 5, 239,
      24, 26, 127, 151, 105, 209, 47, 237, 71, 161, 10, 66, 20, 133, 164, 65,
      248, 56, 169, 53, 46, 41, 23, 121, 48, 50, 205, 112, 139, 97, 255, 31,
      85, 155, 99, 95, 197, 241, 67, 146, 192, 29, 103, 202, 91, 188, 189, 100,
      160, 187, 58, 74, 186, 92, 30, 163, 183, 182, 83, 57, 191, 11, 194, 242,
      178, 76, 89, 35, 129, 204, 138, 227, 4, 210, 132, 170, 33, 45, 223, 130,
      136, 167, 249, 80, 0, 224, 250, 145, 236, 218, 113, 122, 60, 243, 171, 200,
      111, 70, 157, 102, 16, 231, 240, 120, 201, 208, 162, 226, 156, 228, 166, 77,
      34, 64, 39, 238, 116, 207, 19, 94, 175, 214, 87, 165, 196, 101, 124, 185,
      62, 219, 88, 230, 86, 21, 153, 193, 72, 6, 114, 190, 38, 117, 119, 233,
    )

    private val stringTable = arrayOfNulls<String>(6)
    private val stringCache = arrayOfNulls<String>(6)

    // Splits the length-prefixed sources into chunks and unmasks each chunk into the string table
    init {
      var index = 0
      // Each triple holds a source, the length of its first chunk and a key; the character just
      // after a chunk gives the next chunk's length and is skipped by position++.
      for ((source, firstLength, key) in listOf(Triple("", 8, 127), Triple("", 17, 31))) {
        var position = -1
        var chunkLength = firstLength
        while (true) {
          position++
          val chars = source.substring(position, position + chunkLength).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
          }
          stringTable[index++] = String(chars).intern()
          position += chunkLength
          if (position >= source.length) break
          chunkLength = source[position].code
        }
      }
    }

    // Decodes a table entry lazily with two alternating rolling keys and caches the result
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept, and they must name one of the six slots; any other value
      // makes the array access throw.
      val index = (id xor salt xor 0xffffdf5d.toInt()) and 0xffff
      if (stringCache[index] == null) {
        val chars = stringTable[index]!!.toCharArray()
        val shift = KEY_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Both keys are wrapped into 0..255; for example, a low byte of 10 with shift 40 gives -30
        // + 256 = 226.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The next key is the 8-bit key rotated right by 3, XORed with the just-decoded
            // character. For example, key 1 gives 32 xor char, so each character depends on
            // earlier ones of the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }
}
