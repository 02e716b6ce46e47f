/*
 * Handles a dialog name passed on an external command line and returns a CLI result. A null or
 * unmatched name shows an error dialog and yields exit code 1. Three matching names are forwarded
 * to the starter as actions. Two others open the full settings dialog or the plugin manager for
 * the default project. Every name, message key and action id is produced at runtime by
 * decodeString, which decodes an entry of the companion's table on first use and caches it.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal class ProcessExternalCommandLineAction(
  private val requestedDialog: String?,
  private val starter: ShowDialogStarter,
) {
  suspend fun invokeSuspend(): CliResult {
    // A null request still reaches showError, which then substitutes a second bundle argument for
    // the missing name.
    val requestedDialog = requestedDialog ?: return showError(null)
    // The branches are compared by string equality in order, and the first match wins.
    return when (requestedDialog) {
      decodeString(2144387094, -2144389436, STRING_KEY.toInt()) -> {
        // OK is returned as soon as invokeAction returns, whatever the action itself goes on to
        // do.
        starter.invokeAction(decodeString(2144387101, -2144374273, STRING_KEY.toInt()))
        CliResult.OK
      }
      decodeString(2144387095, 2144378978, STRING_KEY.toInt()) -> {
        starter.invokeAction(decodeString(2144387102, 2144383103, STRING_KEY.toInt()))
        CliResult.OK
      }
      decodeString(2144387088, -2144398862, STRING_KEY.toInt()) -> {
        starter.invokeAction(decodeString(2144387103, 2144379399, STRING_KEY.toInt()))
        CliResult.OK
      }
      decodeString(2144387092, 2144373043, STRING_KEY.toInt()) -> {
        // serviceAsync suspends until the service is available, and the default project serves as
        // the settings context.
        val project = application.serviceAsync<ProjectManager>().defaultProject
        ShowSettingsUtil.getInstance().showSettingsDialog(project,
                                                          *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
        CliResult.OK
      }
      decodeString(2144387093, 2144395429, STRING_KEY.toInt()) -> {
        val project = application.serviceAsync<ProjectManager>().defaultProject
        // A new configurable is created on each request, so no UI state carries over between
        // calls.
        val configurable = PluginManagerConfigurable()
        try {
          ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
        }
        finally {
          // Disposal runs in finally, so the configurable's UI resources are released even when
          // editConfigurable throws.
          configurable.disposeUIResources()
        }
        CliResult.OK
      }
      else -> {
        showError(requestedDialog)
      }
    }
  }

  private fun showError(requestedDialog: String?): CliResult {
    // The same message text is shown in the dialog and returned as the CLI output.
    val error = CodeWithMeUnattendedHostBundle.message(decodeString(2144387096, 2144390909, STRING_KEY.toInt()),
                                                       requestedDialog ?: decodeString(2144387097, 2144400264, STRING_KEY.toInt()))
    Messages.showErrorDialog(error, CommonBundle.message(decodeString(2144387098, 2144395712, STRING_KEY.toInt())))
    // Exit code 1 marks failure to the command-line caller.
    return CliResult(1, error)
  }

  private companion object {
    /**
     * Only the low 32 bits reach decodeString, through toInt().
     */
    private const val STRING_KEY = 108325514573956L

    // Per-position masks used when unpacking the encoded string table
    private val CHUNK_MASKS = intArrayOf(11, 114, 3, 98, 51, 43, 123)

    // Substitution table selected by the first character of an encoded string
    private val SHIFTS = intArrayOf(
      63, 111, 194, 51, 201, 226, 52, 107, 36, 133,
      253, 163, 28, 119, 53, 64, 21, 185, 249, 100,
      239, 4, 112, 189, 134, 9, 148, 123, 116, 167,
      2, 6, 190, 255, 110, 1, 84, 16, 24, 171,
      130, 159, 177, 186, 138, 114, 237, 170, 211, 198,
      103, 251, 228, 101, 56, 191, 140, 29, 222, 217,
      162, 50, 206, 212, 61, 59, 38, 175, 20, 207,
      248, 161, 81, 32, 151, 202, 67, 108, 60, 172,
      17, 89, 182, 199, 44, 231, 85, 234, 152, 65,
      95, 105, 146, 241, 203, 218, 70, 254, 23, 30,
      76, 216, 252, 136, 149, 10, 174, 192, 144, 69,
      74, 180, 92, 220, 126, 15, 118, 91, 200, 205,
      14, 227, 166, 78, 45, 39, 58, 18, 96, 223,
      230, 193, 215, 66, 26, 155, 37, 236, 131, 42,
      164, 41, 122, 68, 213, 184, 235, 113, 250, 12,
      94, 13, 169, 99, 153, 197, 121, 221, 11, 176,
      33, 71, 232, 247, 97, 98, 142, 82, 27, 49,
      143, 245, 43, 31, 54, 124, 244, 173, 196, 137,
      127, 168, 75, 154, 46, 34, 7, 93, 117, 120,
      47, 158, 5, 181, 188, 83, 246, 87, 25, 229,
      242, 57, 195, 178, 129, 22, 90, 104, 109, 125,
      156, 204, 187, 157, 183, 238, 35, 48, 77, 73,
      86, 106, 132, 214, 224, 8, 233, 210, 72, 0,
      145, 150, 147, 80, 88, 165, 128, 115, 225, 179,
      243, 208, 139, 102, 135, 62, 219, 141, 55, 40,
      79, 19, 160, 3, 240, 209,
    )

    /**
     * Holds the unpacked but still undecoded entries, indexed the same way as decodedStrings.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries. A slot stays null until decodeString first asks for that index.
     */
    private val decodedStrings = arrayOfNulls<String>(17)

    init {
      val strings = arrayOfNulls<String>(17)
      // The second call starts writing at the index returned by the first, so both sources fill
      // one array.
      val count = unpackStrings("", 8, 46, strings, 0)
      unpackStrings("", 2, 9, strings, count)
      encodedStrings = strings
    }

    // Splits a packed string into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var position = -1
      while (true) {
        // Position starts at -1, so the first chunk has no length prefix. With firstLength 8, the
        // first chunk is chars 0 to 7, char 8 gives the next length, and this increment skips that
        // prefix.
        position++
        val chunk = packed.substring(position, position + length).toCharArray()
        for (i in chunk.indices) {
          // The mask repeats every 7 characters, combined with the per-call key.
          chunk[i] = (chunk[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[index++] = String(chunk).intern()
        position += length
        if (position >= packed.length) {
          return index
        }
        length = packed[position].code
      }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits form the index, and that index must fall within the 17 slots.
      val index = (id xor key xor 0x3890) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects the shift.
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the shift can go negative, and adding 256 wraps it back into 0 to 255; for
        // example, 10 minus 20 gives 246.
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
            // This is an 8-bit rotate right by 3 (1 becomes 32), mixed with the decoded character.
            // Each even-position key therefore depends on the previous even character.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            // The odd positions keep their own chain, independent of the even one.
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
