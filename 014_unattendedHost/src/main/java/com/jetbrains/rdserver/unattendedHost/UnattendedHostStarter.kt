/*
 * Starts the IDE as a remote-development host: it parses the host command line, sets up the
 * unattended host listener through UnattendedHostManager, logs and prints connection links, and
 * may open a project. The platform calls premain, then start, then openProjectIfNeeded, which
 * passes the same arguments to processExternalCommandLine; a nonzero exit code from it makes
 * openProjectIfNeeded schedule an application exit. Most texts come from decryptString, which
 * turns entries of a shared 59-slot string pool into cached strings on first use. Subclasses
 * adjust behaviour through isLegacy, defaultPort and onConnectionInitialized.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.platform.ide.bootstrap.getCommandNameFromExtension
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.UrlRegistry
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortDefaults
import com.jetbrains.rdserver.ports.PortSpec
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths

open class UnattendedHostStarter() : IdeStarter() {
  companion object {
    private const val RENEW_TIMEOUT = 300000L

    // Per-position masks used when unpacking the packed string table.
    private val CHUNK_MASKS = intArrayOf(40, 67, 1, 5, 53, 25, 63)

    // Substitution table for the per-string key schedule.
    private val KEY_TABLE = intArrayOf(
      63, 244, 135, 137, 212, 16, 59, 84, 31, 17, 119, 187, 158, 66, 83, 125,
      207, 234, 99, 186, 60, 100, 37, 74, 53, 240, 180, 191, 114, 116, 111, 252,
      8, 181, 133, 236, 47, 21, 215, 165, 57, 46, 45, 228, 97, 65, 169, 73,
      254, 221, 192, 9, 92, 134, 223, 13, 216, 58, 43, 197, 62, 151, 219, 144,
      168, 155, 70, 32, 82, 208, 175, 177, 182, 122, 87, 179, 18, 10, 50, 120,
      190, 5, 103, 129, 226, 19, 26, 39, 140, 141, 14, 110, 230, 68, 222, 80,
      42, 194, 89, 81, 160, 126, 203, 159, 232, 146, 220, 249, 204, 113, 237, 184,
      128, 225, 138, 76, 54, 6, 109, 243, 107, 67, 163, 55, 188, 124, 132, 205,
      136, 233, 247, 253, 148, 33, 199, 69, 248, 93, 123, 88, 150, 239, 242, 71,
      11, 3, 98, 96, 153, 167, 147, 30, 173, 22, 154, 64, 49, 213, 75, 118,
      36, 171, 24, 250, 108, 231, 238, 235, 176, 174, 127, 139, 105, 28, 77, 78,
      23, 72, 117, 104, 12, 209, 44, 2, 255, 40, 145, 95, 229, 164, 51, 142,
      61, 195, 90, 210, 41, 121, 183, 214, 196, 48, 206, 102, 143, 130, 25, 115,
      157, 106, 251, 246, 20, 166, 1, 0, 211, 34, 152, 149, 227, 52, 162, 27,
      112, 224, 193, 202, 79, 170, 185, 4, 201, 15, 29, 38, 85, 218, 94, 131,
      200, 35, 198, 86, 161, 172, 7, 178, 91, 217, 245, 241, 101, 189, 56, 156
    )

    /**
     * Declared before cliPrefix and canonicalCommandName because companion initializers run top to
     * bottom; if these came later, decryptString would read arrays that are not yet set.
     */
    private val encryptedStrings: Array<String?> = unpackStringPool()
    /**
     * Indexed by the same slot as encryptedStrings; a slot stays null until decryptString first
     * needs it, after which the interned result is reused.
     */
    private val decryptedStrings = arrayOfNulls<String>(59)

    @JvmField
    val cliPrefix: String = decryptString(575230699, 575224880, 68289404787851L.toInt())

    @JvmField
    val canonicalCommandName: String = decryptString(575230696, 575210800, 68289404787851L.toInt())

    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)
    /**
     * start and processExternalCommandLine both parse against this one option set.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * Null passes through, so absent positional arguments stay null; a relative path is resolved
     * against the process working directory.
     */
    private fun String?.ensureAbsolutePath(): String? {
      if (this == null) return null
      return Paths.get(this).toAbsolutePath().toString()
    }

    /**
     * Fills the pool in two passes; the second pass starts at the index the first one returns, so
     * both write consecutive slots of the same 59-entry array.
     */
    private fun unpackStringPool(): Array<String?> {
      val pool = arrayOfNulls<String>(59)
      val next = unpackChunks("", 4, 86, pool, 0)
      unpackChunks("", 43, 2, pool, next)
      return pool
    }

    // Each chunk is preceded by its length; the first chunk length is given.
    private fun unpackChunks(data: String, firstLength: Int, mask: Int, pool: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      // Starts at -1 because the loop increments before reading, so the first chunk begins at
      // index 0; on later rounds the increment skips the length character that follows the
      // previous chunk.
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the call's mask combined with CHUNK_MASKS, which repeats
          // every 7 positions; character 9 of a chunk uses CHUNK_MASKS[2].
          chars[j] = (chars[j].code xor (mask xor CHUNK_MASKS[j % 7])).toChar()
        }
        pool[count++] = String(chars).intern()
        offset += chunkLength
        // Returns the next free pool index once the offset runs past the data; unpackStringPool
        // uses that index as the start of its second pass.
        if (offset >= data.length) return count
        chunkLength = data[offset].code
      }
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant, and it must fall in
      // 0..58 or the array access throws.
      val slot = (index xor key xor 0xffff8e59.toInt()) and 0xffff
      // Each slot is decoded at most once; later calls return the cached interned string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low 8 bits of the first encoded character choose a shift from KEY_TABLE; both
        // running keys start as a byte of seed xor key minus that shift.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Negative results wrap into 0..255; if mixed ends in byte 16 and the shift is 48, evenKey
        // is 16 - 48 = -32, which becomes 224.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // oddKey comes from the second-lowest byte of the mixed value.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character is decoded, its
        // key is rotated right by 3 bits within a byte and XORed with the decoded character, so
        // each output depends on all earlier characters of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }


  /**
   * UnattendedStarterUtil.premain runs before the base class prepares the application.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  /**
   * A subclass that returns true gets a warning at start that includes the command name from
   * getCommandNameFromExtension.
   */
  protected open val isLegacy: Boolean
    get() = false

  /**
   * Final, so every subclass reports itself as not headless.
   */
  final override val isHeadless: Boolean
    get() = false

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Used when the command line has no 'p' option; subclasses may change it.
   */
  open val defaultPort: PortSpec
    get() = PortDefaults.DEFAULT

  /**
   * Called from openProjectIfNeeded only after a zero exit code, with the application lifetime and
   * the direct link; it does nothing by default.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
  }

  override suspend fun start(args: List<String>) {
    val key = 52255475078434L.toInt()
    val isLegacyStarter = isLegacy
    if (isLegacyStarter) {
      logger.warn(decryptString(1391963400 + 28274, -1391963400 - 46844, key) +
                  getCommandNameFromExtension(this) +
                  decryptString(1391963400 + 28273, 1391963400 + 42345, key))
    }

    // Receives the same defaultPort and cliOptions before the base start runs.
    UnattendedStarterUtil.start(defaultPort, args, cliOptions)
    super.start(args)
  }


  override suspend fun openProjectIfNeeded(args: List<String>,
                                           app: Application,
                                           cs: CoroutineScope,
                                           publisher: AppLifecycleListener) {
    val key = 38515676581060L.toInt()
    // The frame-created notification runs inside a telemetry span, so its duration is recorded.
    span(decryptString(1590141240 - 40607, 1590141240 - 36823, key)) {
      publisher.appFrameCreated(args)
    }
    // Usage reporting runs in its own coroutine and does not hold up host setup.
    cs.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }

    // The initial arguments go through the external command-line handler, with no current
    // directory.
    val result = processExternalCommandLine(args, null)

    // On a zero exit code this link is non-null, because processExternalCommandLine already
    // dereferenced it with !! before returning OK.
    val str = UnattendedHostManager.getInstance().remoteDevDirectLink()
    if (result.exitCode() == 0) {
      onConnectionInitialized(application.lifetime, str!!)
    }

    val message = result.message()
    if (message != null) {
      logger.info(message)
      println(message)
    }
    if (result.exitCode() != 0) {
      // A failed run exits later on the UI thread; the arguments map to Application.exit's force,
      // exitConfirmed and restart flags.
      application.invokeLater { application.exit(true, true, false) }
    }
  }

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val seed = 40971334204794L
    val key = seed.toInt()

    // Prints the report between two banner lines on stderr, logs it by exception kind, and returns
    // exit code 3 with the message and stack trace as its text.
    fun reportStartupException(e: Throwable): CliResult {
      val reportKey = 135823443723160L.toInt()
      val message = e.message
      val stackTrace = e.stackTraceToString()
      val text = decryptString(602004510 + 12754, 602004510 + 13649, reportKey) + message +
                 decryptString(602004510 + 12757, -602004510 - 39535, reportKey) + stackTrace
      System.err.println(decryptString(602004510 + 12756, -602004510 - 12255, reportKey))
      System.err.println(text)
      System.err.println(decryptString(602004510 + 12759, -602004510 - 12079, reportKey))
      logStartupException(e)
      return CliResult(3, text)
    }

    // A parse failure returns the help output with an error result instead of throwing.
    val cs = DefaultParser()
    val line = try {
      cs.parse(cliOptions, args.toTypedArray())
    }
    catch (e: ParseException) {
      return printHelpAndExitWithError(decryptString(-1641127470 - 44717, -1641127470 - 44588, key), cliOptions)
    }

    // If the option named by this pool string is present, the run stops with the help text and an
    // error result.
    if (line.hasOption(decryptString(-1641127470 - 44718, 1641127470 + 29903, key))) {
      return printHelpAndExitWithError(decryptString(-1641127470 - 44711, 1641127470 + 28922, key), cliOptions)
    }
    logger.info(decryptString(-1641127470 - 44712, -1641127470 - 44558, key))
    val instance = UnattendedHostManager.getInstance()
    // The 'p' value must be an integer; a non-numeric value throws NumberFormatException out of
    // this method.
    val portToListen = line.getOptionValue('p')?.toInt()?.let { FixedPort(it) } ?: defaultPort
    // InetAddress.getByName may perform a name lookup; without 'l', null is passed to
    // initUnattendedMode.
    val addressToListen = line.getOptionValue('l')?.let { InetAddress.getByName(it) }
    // Collects notes about SSH values that were defaulted or missing; they do not stop startup and
    // are only passed to prettyPrintLinks.
    val parseErrors = mutableListOf<String>()

    val sshLinkHost = getSshLinkHost(line)
    val sshLinkHostError = sshLinkHost.error
    if (sshLinkHostError != null) {
      parseErrors.add(sshLinkHostError)
    }
    val sshLinkUser = getSshLinkUser(line)
    val sshLinkUserError = sshLinkUser.error
    if (sshLinkUserError != null) {
      parseErrors.add(sshLinkUserError)
    }

    val sshLinkPortRaw = line.getOptionValue(decryptString(-1641127470 - 44713, 1641127470 + 31859, key))?.toInt()
    val sshLinkPort: Int
    // A missing SSH port falls back to 22 and adds a note.
    if (sshLinkPortRaw == null) {
      val sshLinkPortMessage = decryptString(-1641127470 - 44714, -1641127470 - 35284, key)
      logger.trace(sshLinkPortMessage)
      parseErrors.add(sshLinkPortMessage)
      sshLinkPort = 22
    } else {
      sshLinkPort = line.getOptionValue(decryptString(-1641127470 - 44707, 1641127470 + 29197, key))?.toInt()!!
    }

    // Without a project argument (or with the dedicated option) no project is opened.
    val noProjectToOpen = line.hasOption(decryptString(-1641127470 - 44708, -1641127470 - 27953, key)) ||
                          line.args.size <= 1

    // More than three positional arguments throws IllegalStateException through error(); args[1]
    // is the project and args[2] the initialization script.
    if (line.args.count() > 3) {
      error(decryptString(-1641127470 - 44709, -1641127470 - 57733, key))
    }
    val projectPath = line.args.getOrNull(1).ensureAbsolutePath()
    val initializationScriptPath = line.args.getOrNull(2).ensureAbsolutePath()

    // Listener setup failures become exit code 3 through reportStartupException and are not
    // rethrown.
    val directLinkDetails = try {
      instance.initUnattendedMode(addressToListen, portToListen)
    }
    catch (e: Throwable) {
      return reportStartupException(e)
    }
    // The pid is printed to stdout as well as logged.
    val pid = ProcessHandle.current().pid()
    println(decryptString(-1641127470 - 44704, -1641127470 - 40382, key) + pid)
    logger.info(decryptString(-1641127470 - 44705, 1641127470 + 25609, key) + pid)
    logger.info(decryptString(-1641127470 - 44706, 1641127470 + 54074, key) + directLinkDetails.address.second)
    logger.info(decryptString(-1641127470 - 44699, 1641127470 + 28730, key) + "<redacted>")

    val unattendedHostLink: String = instance.remoteDevDirectLink()!!
    logger.info(decryptString(-1641127470 - 44700, -1641127470 - 31855, key) + unattendedHostLink)
    // The IDE home path serves as the host id in the SSH link details.
    val hostId = PathManager.getHomePath()
    logger.info(decryptString(-1641127470 - 44702, -1641127470 - 27670, key) + hostId)
    // With a project, HTTPS and gateway URLs are built from the same SSH parameters and registered
    // with UrlRegistry before printing; without one, only the direct link is printed.
    if (projectPath != null) {
      logger.info(decryptString(-1641127470 - 44695, 1641127470 + 56936, key) + projectPath)
      val sshLinkConnectionDetails = SshLinkConnectionDetails(hostId, projectPath, sshLinkHost.value, sshLinkPort, sshLinkUser.value)

      val httpsLink = RemoteDevProtocolUtil.createHttpUrl(sshLinkConnectionDetails.toParams())
      logger.info(decryptString(-1641127470 - 44696, 1641127470 + 56364, key) + httpsLink)


      val gatewayLink = RemoteDevProtocolUtil.createGatewayUrl(sshLinkConnectionDetails.toParams())
      logger.info(decryptString(-1641127470 - 44697, 1641127470 + 26961, key) + gatewayLink)
      UrlRegistry.Holder.getInstance().registerLinks(httpsLink, gatewayLink)

      prettyPrintLinks(unattendedHostLink, httpsLink, gatewayLink, parseErrors)
    } else {
      logger.info(decryptString(-1641127470 - 44698, 1641127470 + 34521, key))
      prettyPrintLinks(unattendedHostLink, null, null, parseErrors)
    }

    // From here on, including project opening, every Throwable is turned into exit code 3 by
    // reportStartupException.
    try {
      // The flag value is obtained through a reflective call.
      val flagArgs = ReflectionBridge.packArguments(decryptString(-1641127470 - 44691, -1641127470 - 42578, key))
      // The method is looked up by numeric id and seed and invoked statically;
      // InvocationTargetException is unwrapped so its real cause reaches the catch below.
      val flagMethod = ReflectionBridge.resolveMethod(4546272243339779689L, seed)
      val flagValue = try {
        flagMethod.invoke(null, *flagArgs) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // Only a true result from toBooleanWithNumerics shows the one-button dialog, which blocks on
      // the UI thread until closed.
      if (UnattendedHostManager.toBooleanWithNumerics(flagValue) == true) {
        application.invokeAndWait {
          val dialogKey = 98147058162668L.toInt()
          val options = arrayOf(decryptString(1534436490 + 28918, 1534436490 + 51189, dialogKey))
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decryptString(1534436490 + 28921, 1534436490 + 29061, dialogKey),
            title = decryptString(1534436490 + 28920, -1534436490 - 52669, dialogKey),
            options = options,
            icon = null,
            doNotAskOption = null,
          )
        }
      }

      // When nothing is to be opened, the welcome frame is postponed and OK is returned before
      // status renewal starts.
      if (noProjectToOpen || projectPath == null) {
        application.invokeLater {
          LuxHostService.postponeWelcomeFrameShowing()
        }
        return CliResult.OK
      }

      // Status renewal starts only on the path that opens a project.
      UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()

      val project: Project = instance.openProject(projectPath)
      // The initialization script path, which may be null, is stored on the opened project under
      // UNATTENDED_HOST_PROJECT_LINK_KEY.
      project.putUserData(UnattendedHostManager.UNATTENDED_HOST_PROJECT_LINK_KEY, initializationScriptPath)
      logger.info(decryptString(-1641127470 - 44692, 1641127470 + 45457, key) + projectPath +
                  decryptString(-1641127470 - 44693, -1641127470 - 43591, key) + project.basePath)
    }
    catch (e: Throwable) {
      return reportStartupException(e)
    }

    return CliResult.OK
  }

  /**
   * An explicit option wins with no note. Otherwise the host address is looked up, and a
   * successful lookup adds a note that the value was defaulted. IllegalStateException logs a
   * warning and other failures log an error; both fall back to a fixed pool string with no note.
   */
  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    val key = 10140599327674L.toInt()
    var sshLinkHostRaw: String? = cliResult.getOptionValue(decryptString(-181531950 - 29969, 181531950 + 16116, key))
    if (sshLinkHostRaw != null) {
      return OptionWithError(sshLinkHostRaw)
    }
    var sshLinkHostAddressDefaulted: String? = null
    try {
      sshLinkHostRaw = getSshHostAddress()
      sshLinkHostAddressDefaulted = decryptString(-181531950 - 29970, 181531950 + 22390, key) + sshLinkHostRaw +
                                    decryptString(-181531950 - 29963, -181531950 - 29457, key)
      logger.trace(sshLinkHostAddressDefaulted)
    }
    catch (e: IllegalStateException) {
      logger.warn(decryptString(-181531950 - 29964, 181531950 + 12039, key) + e.message)
    }
    catch (e: Throwable) {
      logger.error(decryptString(-181531950 - 29965, 181531950 + 27294, key), e)
    }
    return OptionWithError(sshLinkHostRaw ?: decryptString(-181531950 - 29966, -181531950 - 8949, key),
                           sshLinkHostAddressDefaulted)
  }

  /**
   * Follows the same steps as getSshLinkHost, with getUserName as the fallback source.
   */
  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    val key = 41986379593180L.toInt()
    var sshLinkUserRaw: String? = cliResult.getOptionValue(decryptString(1220654910 + 33903, -1220654910 - 31889, key))
    if (sshLinkUserRaw != null) {
      return OptionWithError(sshLinkUserRaw)
    }
    var sshLinkUserDefaulted: String? = null
    try {
      sshLinkUserRaw = getUserName()
      sshLinkUserDefaulted = decryptString(1220654910 + 33902, -1220654910 - 20895, key) + sshLinkUserRaw +
                             decryptString(1220654910 + 33905, -1220654910 - 18706, key)
      logger.trace(sshLinkUserDefaulted)
    }
    catch (e: IllegalStateException) {
      logger.warn(decryptString(1220654910 + 33904, 1220654910 + 48225, key) + e.message)
    }
    catch (e: Throwable) {
      logger.error(decryptString(1220654910 + 33899, 1220654910 + 35221, key), e)
    }
    return OptionWithError(sshLinkUserRaw ?: decryptString(1220654910 + 33898, 1220654910 + 20224, key),
                           sshLinkUserDefaulted)
  }



  /**
   * ProcessCanceledException is checked first, then other ControlFlowException types; both get a
   * fixed message without the throwable, and any other error is logged with its stack trace.
   */
  private fun logStartupException(t: Throwable) {
    val key = 43114893412953L.toInt()
    if (t is ProcessCanceledException) {
      logger.error(decryptString(-2011662360 - 62394, -2011662360 - 38937, key))
    } else if (t is ControlFlowException) {
      logger.error(decryptString(-2011662360 - 62393, -2011662360 - 45426, key))
    } else {
      logger.error(decryptString(-2011662360 - 62392, -2011662360 - 59395, key), t)
    }
  }
}
