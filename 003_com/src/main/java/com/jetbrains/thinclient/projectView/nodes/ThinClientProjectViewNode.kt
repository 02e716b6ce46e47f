/*
 * Presents one project-view tree node on the thin client by reading everything from a descriptor
 * that the pane binding's model holds under the node's id. Each override looks the descriptor up
 * again through getDescriptor, so the node follows the current model entry and falls back to a
 * fixed default when the id is null or no entry exists. A companion holds a map from status id to
 * FileStatus that is built on first use. It also holds a string table that is unpacked once when
 * the class loads and decoded one entry at a time on demand, with each decoded entry cached.
 */
package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.util.treeView.PresentableNodeDescriptor
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vcs.FileStatus
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.problems.WolfTheProblemSolver
import com.intellij.util.PathUtil
import com.jetbrains.codeWithMe.model.MemberLookup
import com.jetbrains.codeWithMe.model.RdProjectViewItemDescriptor
import com.jetbrains.rd.platform.codeWithMe.util.toInstance
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeNode
import java.lang.reflect.InvocationTargetException

/**
 * Keeps no descriptor state of its own; when id is null, every method backed by the descriptor
 * takes its fallback.
 */
class ThinClientProjectViewNode(
  val binding: ThinClientProjectViewPaneBinding,
  id: Int?
) : GenericTreeNode(binding.project, binding, id) {

  /**
   * Returns null both when id is null and when the binding's item map has no entry for it, and
   * callers treat the two cases alike.
   */
  fun getDescriptor(): RdProjectViewItemDescriptor? {
    return id?.let {
      binding.model.items[it]?.descriptor
    }
  }

  /**
   * A node without a descriptor sorts with key 0.
   */
  fun getSortKey(): Int {
    return getDescriptor()?.sortKey ?: 0
  }

  override fun getVirtualFile(): VirtualFile? {
    // Only the last path component is kept, so the returned file carries a file name and not the
    // full path.
    return getDescriptor()?.path?.let { path ->
      ThinClientNodeVirtualFile(PathUtil.getFileName(path))
    }
  }

  override fun update(presentation: PresentationData) {
    // Without a descriptor the presentation is left unchanged.
    val descriptor = getDescriptor() ?: return

    // Fragments are appended in descriptor order, each with its own tooltip and text attributes.
    for (item in descriptor.presentation) {
      presentation.addText(PresentableNodeDescriptor.ColoredFragment(
        item.text, item.tooltip, toInstance(item.attributes)))
    }

    val icon = descriptor.icon?.let { fromModel(it) }
    // Called even when icon is null.
    presentation.setIcon(icon)
  }

  override fun getFileStatus(): FileStatus {
    // An unknown status id, like a missing descriptor, yields NOT_CHANGED.
    return getDescriptor()
      ?.fileStatus
      ?.let { fileStatusMapping[it] }
      ?: FileStatus.NOT_CHANGED
  }

  override fun getName(): String {
    // Uses the first presentation fragment as the name and falls back to a decoded table entry.
    return getDescriptor()?.presentation?.firstOrNull()?.text ?: decryptString(1412017110 - (-4106).toChar().code, 1411886040 + (-2353).toChar().code, 50020601074814L.toInt())
  }

  override fun getTestPresentation(): String {
    // Joins all fragment texts with no separator.
    return getDescriptor()?.presentation?.joinToString("") { it.text } ?: decryptString(2070119580 + 10614, -2070119580 - 5845, 100461355172239L.toInt())
  }

  override fun canNavigate(): Boolean {
    return getDescriptor()?.canNavigate ?: false
  }

  override fun canNavigateToSource(): Boolean {
    return getDescriptor()?.canNavigateToSource ?: false
  }

  override fun hasChildren(): Boolean {
    // Defaults to true, so a node with no descriptor is still treated as having children.
    return getDescriptor()?.hasChildren ?: true
  }

  override fun hasProblemFileBeneath(): Boolean {
    // The check runs only while the registry flag named by a decoded entry is on.
    if (!Registry.`is`(decryptString(1015399290 - 2786, -1015399290 - 12460, 105794649822980L.toInt()))) return false

    val wolf = getProject()?.let { WolfTheProblemSolver.getInstance(it) } ?: return false

    return wolf.hasProblemFilesBeneath { virtualFile ->
      FileUtil.startsWith(virtualFile.path, getDescriptor()?.path ?: return@hasProblemFilesBeneath false)
    }
  }

  override fun expandOnDoubleClick(): Boolean {
    // Defers to the base class only when there is no descriptor.
    return getDescriptor()?.expandOnDoubleClick ?: super.expandOnDoubleClick()
  }

  companion object {
    // per-position XOR keys for unpacking the string table
    private val STAGE_ONE_KEYS = intArrayOf(68, 76, 10, 9, 49, 23, 127)

    // key offset chosen by the first char of an entry
    private val SUBSTITUTION_TABLE = intArrayOf(
      142, 174, 59, 85, 8, 233, 147, 94, 49, 123, 214, 68, 115, 84, 172, 181,
      200, 198, 103, 126, 51, 0, 31, 238, 60, 75, 12, 33, 141, 177, 150, 249,
      216, 189, 45, 244, 217, 10, 112, 191, 207, 206, 43, 5, 175, 130, 165, 62,
      149, 34, 28, 190, 38, 227, 163, 180, 161, 171, 39, 47, 136, 240, 164, 6,
      37, 88, 143, 219, 197, 128, 30, 129, 153, 204, 2, 19, 156, 176, 106, 145,
      97, 218, 20, 187, 215, 229, 213, 208, 243, 15, 23, 98, 22, 235, 55, 90,
      16, 223, 125, 61, 132, 26, 58, 248, 67, 110, 167, 24, 64, 116, 157, 109,
      57, 89, 152, 186, 239, 99, 18, 65, 53, 124, 100, 9, 199, 202, 113, 86,
      168, 185, 162, 179, 78, 160, 32, 36, 122, 76, 178, 151, 72, 7, 210, 196,
      148, 224, 169, 182, 91, 144, 107, 140, 81, 154, 77, 226, 222, 11, 236, 73,
      173, 146, 96, 82, 212, 46, 211, 105, 221, 133, 195, 245, 87, 183, 25, 193,
      83, 1, 203, 170, 251, 50, 54, 63, 134, 41, 71, 14, 155, 80, 254, 209,
      232, 184, 108, 114, 111, 246, 121, 255, 237, 69, 242, 117, 127, 166, 27, 247,
      253, 138, 92, 93, 95, 228, 234, 188, 17, 52, 250, 241, 205, 79, 3, 194,
      4, 220, 29, 118, 101, 35, 231, 135, 104, 70, 120, 158, 56, 119, 13, 192,
      201, 131, 102, 137, 66, 159, 230, 225, 40, 44, 21, 74, 252, 42, 48, 139
    )

    /**
     * Must be filled before any decryptString call, because decryptString reads its entries by
     * index.
     */
    private val packedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(9)

    private val fileStatusMapping: Map<String, FileStatus> by lazy {
      FileStatus::class.java.fields
        .mapNotNull {
          try {
            // Invokes the looked-up member once for each public FileStatus field, and mapNotNull
            // drops null results.
            MemberLookup.find(2389532364486495328L, 124593886011443L).invoke(it, *MemberLookup.noArgs(null))
          } catch (e: InvocationTargetException) {
            // Rethrows the wrapped exception so callers see the underlying failure rather than the
            // reflection wrapper.
            throw e.targetException
          }
        }
        .filterIsInstance<FileStatus>()
        .associateBy { it.id }
    }

    // splits two packed segments of length-prefixed chunks and XORs each chunk
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(9)
      var count = 0
      // Each triple holds a packed text, the length of its first chunk and the segment key.
      val segments = arrayOf(Triple("", 7, 31), Triple("", 31, 49))
      for ((packed, firstLength, key) in segments) {
        var chunkLength = firstLength
        var start = 0
        while (true) {
          val chunk = packed.substring(start, start + chunkLength).toCharArray()
          for (j in chunk.indices) {
            // The key for each position is key xor STAGE_ONE_KEYS[j % 7], so the pattern repeats
            // every seven characters within a chunk.
            chunk[j] = (chunk[j].code xor (key xor STAGE_ONE_KEYS[j % 7])).toChar()
          }
          // count runs across both segments, so entries are numbered in segment order.
          result[count++] = String(chunk).intern()
          start += chunkLength
          if (start >= packed.length) break
          // After each chunk, the next character gives the length of the following chunk and is
          // skipped, not decoded.
          chunkLength = packed[start].code
          start++
        }
      }
      return result
    }

    // decodes and caches one entry of the string table
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept; the result indexes both tables, so it must be below 9.
      val index = (selector xor key xor 0x2f9b) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = packedStrings[index]!!.toCharArray()
      // The first encoded character selects the offset from the substitution table.
      val offset = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Example: a low byte of 10 and an offset of 30 give -20, which wraps to 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by three bits within a byte and mixes in the decoded character,
          // so each even key depends on all earlier even characters.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Cached so that later calls with the same index skip decoding.
      decodedStrings[index] = result
      return result
    }
  }
}
