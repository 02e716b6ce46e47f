/*
 * Shows a warning banner in the header of tool windows whose backend mode is reported unsupported,
 * while the project's local session has followers. A tool-window listener adds the banner when a
 * window is shown. A followers subscription adds it to every existing window when followers appear
 * and removes it when they are gone. Closing a banner sets KEY on that window's decorator so it is
 * not added again, and KEY is cleared from all decorators once sessionEnabled turns false. The
 * companion decodes the message keys and the KEY name from packed tables.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

internal class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  init {
    // The project must have a session for the local client; the !! makes construction throw if it
    // does not.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    project.messageBus.connect().subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Windows shown while nobody follows get no banner; the followers handler covers them
        // later.
        if (!hasFollowers()) {
          return
        }

        val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
        if (backendToolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // Lets the handler rescan windows once when followers first appear and remove banners once
    // when they are gone, so a change from one follower to two does nothing.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      val followers = hasFollowers()
      if (followers) {
        if (!isShown) {
          isShown = true
          val manager = ToolWindowManager.getInstance(project)
          for (id in manager.toolWindowIds) {
            // An id whose window cannot be resolved is skipped instead of failing the whole scan.
            val window = manager.getToolWindow(id) ?: continue

            val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
            if (backendToolWindowMode.isUnsupported) {
              addNotification(window)
            }
          }
        }
      }
      else {
        if (isShown) {
          isShown = false
          val manager = ToolWindowManager.getInstance(project)
          for (id in manager.toolWindowIds) {
            val window = manager.getToolWindow(id) ?: continue
            // removeNotification clears only headers that are MyNotification, so other header
            // components stay in place.
            removeNotification(window)
          }
        }
      }
    }

    // Clearing the dismissal marker lets banners closed during an ended session show again the
    // next time followers appear.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val manager = ToolWindowManager.getInstance(project)
      for (id in manager.toolWindowIds) {
        val window = manager.getToolWindow(id) ?: continue
        if (window.contentManagerIfCreated == null) continue
        val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: continue
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  private fun hasFollowers(): Boolean = UserManager.getInstance(project).followers.isNotEmpty()

  private fun addNotification(window: ToolWindow) {
    // Windows whose content manager was never created get no banner; toolWindowShown can add one
    // when they open.
    if (window.contentManagerIfCreated == null) return
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    // A true KEY means the banner was closed on this decorator, so it stays hidden.
    if (ClientProperty.get(decorator, KEY) == true) {
      return
    }

    // The banner only fills an empty header slot and never replaces another component.
    if (decorator.headerComponent == null) {
      val manager = MyNotification()
      manager.text = CodeWithMePluginBundle.message(decode(39713809, 39713669, 34230849663688L.toInt()))
      manager.toolTipText = CodeWithMePluginBundle.message(decode(39713808, 39696517, 34230849663688L.toInt()))
      manager.setCloseAction {
        // If the header was changed by other code after the banner went in, closing leaves it
        // untouched.
        if (decorator.headerComponent !is MyNotification) return@setCloseAction
        // The mark blocks re-adding from later show and follower events until sessionEnabled goes
        // false.
        ClientProperty.put(decorator, KEY, true)
        decorator.headerComponent = null
      }
      decorator.headerComponent = manager
    }
  }

  private fun removeNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) return
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    if (decorator.headerComponent !is MyNotification) return

    decorator.headerComponent = null
  }

  /**
   * Its own subclass lets the close and remove paths tell this banner apart from other header
   * components.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    // Per-position mask applied to every packed chunk
    private val CHUNK_MASK = intArrayOf(62, 3, 40, 3, 101, 78, 37)

    // Starting mask chosen by the first character of a packed string
    private val SEED_TABLE = intArrayOf(
      99, 47, 7, 35, 245, 53, 96, 13, 86, 105, 61, 165, 37, 16, 196, 185,
      161, 146, 224, 97, 123, 120, 220, 159, 251, 186, 143, 79, 73, 142, 67, 108,
      184, 248, 112, 173, 82, 157, 135, 200, 70, 119, 77, 238, 76, 227, 93, 193,
      25, 54, 170, 152, 151, 4, 41, 204, 206, 113, 74, 20, 226, 222, 12, 178,
      117, 188, 23, 225, 187, 94, 195, 207, 241, 103, 106, 139, 8, 175, 128, 236,
      160, 180, 39, 68, 234, 246, 24, 83, 221, 14, 203, 132, 27, 209, 211, 107,
      215, 149, 247, 174, 166, 111, 253, 158, 88, 80, 163, 71, 91, 216, 127, 62,
      177, 243, 239, 172, 116, 208, 66, 114, 31, 95, 59, 78, 26, 137, 42, 144,
      46, 55, 17, 131, 181, 40, 38, 98, 48, 229, 214, 122, 212, 235, 191, 192,
      0, 232, 255, 136, 69, 100, 230, 134, 87, 217, 115, 60, 153, 171, 242, 11,
      140, 29, 90, 240, 244, 9, 102, 1, 205, 133, 198, 138, 237, 85, 233, 30,
      228, 183, 167, 15, 3, 34, 250, 125, 219, 64, 43, 52, 254, 65, 179, 89,
      155, 28, 51, 168, 148, 84, 45, 56, 2, 6, 150, 5, 110, 199, 169, 176,
      18, 33, 58, 223, 92, 201, 50, 231, 36, 197, 10, 118, 182, 124, 249, 21,
      126, 145, 213, 19, 72, 121, 81, 75, 104, 22, 164, 57, 129, 202, 109, 141,
      101, 63, 252, 194, 49, 190, 210, 147, 130, 44, 156, 162, 32, 189, 154, 218
    )

    /**
     * This must be initialised before KEY, whose initialiser calls decode during companion setup.
     */
    private val packedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(7)

    val KEY: Key<Boolean> = Key.create<Boolean>(decode(-1828460671, 1828476052, 17611194394975L.toInt()))

    // Splits the packed blocks into length-prefixed chunks and unmasks each one
    private fun unpackStrings(): Array<String?> {
      // Results fill seven slots in block order, and count runs across both blocks.
      val result = arrayOfNulls<String>(7)
      var count = 0
      for ((block, firstLength, seed) in listOf(Triple("", 7, 2), Triple("", 30, 55))) {
        var offset = -1
        var chunkLength = firstLength
        while (true) {
          offset++
          val chars = block.substring(offset, offset + chunkLength).toCharArray()
          for (position in chars.indices) {
            // Each character is XORed with the block seed and the mask for its position mod 7, and
            // that position restarts at 0 in every chunk.
            chars[position] = (chars[position].code xor (seed xor CHUNK_MASK[position % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= block.length) break
          // The character after a chunk gives the next chunk's length, and the offset++ at the
          // loop top steps past it.
          chunkLength = block[offset].code
        }
      }
      return result
    }

    // Lazily decodes the string selected by the given numbers and caches it
    private fun decode(selector: Int, salt: Int, key: Int): String {
      // The slot index is the low 16 bits of selector xor key xor the constant, and it must fall
      // in 0..6.
      val index = (selector xor key xor 0xffff8edb.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        // The low byte of the first packed character picks the starting seed.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = salt xor key
        // Even and odd positions use separate masks, taken from the low byte and the second byte
        // of salt xor key minus the seed and wrapped into 0..255, so for example 10 minus 20 gives
        // 246.
        var evenMask = (mixed and 0xff) - seed
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - seed
        if (oddMask < 0) {
          oddMask += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenMask).toChar()
            // The mask rotates right by 3 within 8 bits and is XORed with the character just
            // decoded, so each output character depends on the ones before it at the same parity.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caching means each slot is decoded once and later calls return the stored string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
