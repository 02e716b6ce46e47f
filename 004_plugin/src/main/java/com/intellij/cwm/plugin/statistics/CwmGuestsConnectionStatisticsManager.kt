/*
 * Records a guest's connection and disconnection in a project session, sending each event both to
 * the usage-statistics lifecycle logger and, through a session client, to the lobby.
 * onGuestConnected stores the wire, transport info, session token and session client in fields,
 * then in a background child coroutine reports the connect, resets the connect timestamp and
 * notifies the project-level CwmSessionStatisticsManager. onGuestDisconnected reads those fields,
 * so it relies on onGuestConnected having run first, then reports lobby and usage data in the
 * background. Each report catches its own failures and logs a warning, and log texts come from an
 * encoded table decoded on demand and cached in the companion.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.session.SessionClient
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.license.CodeWithMeFlags
import com.intellij.cwm.plugin.license.retry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.cwm.plugin.server.ServerBridge
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.transport.TransportType
import com.jetbrains.rd.platform.codeWithMe.connection.ActiveConnectionState
import com.jetbrains.rd.platform.codeWithMe.connection.Wire
import com.jetbrains.rd.platform.codeWithMe.connection.lobby.LobbyWire
import com.jetbrains.rd.platform.codeWithMe.connection.remote.transport.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.util.getUserMoniker
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ConnectionManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope

/**
 * One instance per ClientProjectSession; fields written by onGuestConnected are read later by the
 * disconnect path and by coroutines launched on coroutineScope.
 */
internal class CwmGuestsConnectionStatisticsManager(private val projectSession: ClientProjectSession, private val coroutineScope: CoroutineScope) : LifetimedService() {
  companion object {
    // substitution table picked by the first character of an encoded string
    private val CHAR_KEYS = intArrayOf(
      192, 118, 99, 59, 2, 92, 176, 151, 182, 98, 82, 223, 23, 104, 85, 44,
      8, 207, 67, 51, 217, 137, 29, 231, 133, 230, 41, 189, 122, 149, 219, 154,
      100, 86, 108, 247, 24, 5, 179, 73, 159, 42, 12, 66, 102, 249, 120, 241,
      167, 181, 136, 14, 196, 200, 251, 221, 37, 124, 0, 212, 141, 114, 246, 232,
      26, 50, 119, 125, 237, 177, 127, 106, 240, 250, 55, 22, 163, 220, 166, 32,
      144, 224, 235, 222, 243, 174, 81, 94, 19, 116, 80, 84, 139, 164, 77, 131,
      244, 39, 193, 54, 134, 253, 227, 225, 62, 145, 161, 158, 186, 107, 25, 140,
      11, 188, 252, 34, 17, 142, 180, 112, 254, 138, 10, 160, 156, 238, 40, 203,
      31, 89, 126, 18, 35, 90, 53, 45, 52, 70, 115, 228, 91, 129, 184, 205,
      204, 187, 135, 78, 6, 71, 155, 152, 110, 36, 74, 105, 76, 68, 198, 38,
      165, 101, 199, 46, 130, 148, 60, 194, 15, 215, 202, 168, 69, 43, 87, 213,
      197, 143, 33, 255, 195, 233, 83, 146, 113, 171, 47, 103, 7, 208, 216, 209,
      121, 9, 169, 56, 210, 63, 13, 229, 242, 239, 28, 226, 218, 201, 79, 1,
      173, 236, 65, 64, 4, 96, 93, 185, 211, 234, 132, 175, 72, 206, 157, 16,
      48, 248, 245, 191, 61, 21, 88, 75, 190, 97, 30, 58, 162, 27, 111, 178,
      109, 150, 49, 214, 172, 147, 170, 95, 20, 123, 3, 117, 153, 128, 57, 183
    )
    /**
     * Filled once when the companion initializes, holding 17 still-encoded entries that
     * decodeString turns into text on first use.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache parallel to encodedStrings, using the same slot index; a null slot means that entry
     * has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(17)
    private val logger: Logger = Logger.getInstance(CwmGuestsConnectionStatisticsManager::class.java)

    // unpacks the two encoded blobs into the string table
    private fun decodeStringTable(): Array<String?> {
      // The first call returns the next free slot, so the second blob's entries are appended right
      // after the first blob's.
      val strings = arrayOfNulls<String>(17)
      val count = decodeSegments("", 14, 52, strings, 0)
      decodeSegments("", 'G'.code, 84, strings, count)
      return strings
    }

    /**
     * Mask cycles with period 7 over a character's position inside one segment, for example
     * position 9 gives 9 % 7 = 2 and mask 88.
     */
    private fun segmentMask(position: Int): Int = when (position % 7) {
      0 -> 123
      1 -> 15
      2 -> 88
      3 -> 61
      4 -> 125
      5 -> 52
      else -> 110
    }

    // segments are length-prefixed: the first length is given, every later one is the char after the previous segment
    private fun decodeSegments(blob: String, firstLength: Int, xorKey: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (xorKey xor segmentMask(j))).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        // Stops when the read position reaches or passes the blob's end, so the last segment
        // carries no trailing length character.
        if (position >= blob.length) return index
        // The next segment's length is the code of the character at the current position, which is
        // then skipped.
        length = blob[position].code
        position++
      }
    }

    // decodes a table entry once and caches it
    private fun decodeString(encodedIndex: Int, seed: Int, key: Int): String {
      // The three numbers fold into a slot index masked to 16 bits; only results 0 to 16 fit the
      // 17-slot arrays.
      val index = (encodedIndex xor key xor 0x4a51) and 0xffff
      // A cached slot returns at once, so each entry is decoded at most once.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character picks the shift from CHAR_KEYS; with 256
      // entries every low byte is in range.
      val shift = CHAR_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even-position key starts from the low byte of seed xor key minus the shift, wrapped
      // into 0..255: low byte 10 with shift 20 gives -10, then 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      // The odd-position key does the same with the second byte of seed xor key.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the just-decoded character,
          // so every key depends on earlier characters of the same parity: key 1 rotates to 32,
          // and after decoding 65 it becomes 32 xor 65 = 97.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }

  private var wire: Wire? = null
  /**
   * Public and read with !! by reportGuestConnectedFus, which only works because onGuestConnected
   * sets it before launching that report.
   */
  var lastTransportInfo: TransportInfo? = null
  private var sessionId: String? = null
  private var sessionClient: SessionClient? = null

  /**
   * Set at construction and overwritten only after the connect reports finish; a disconnect
   * arriving earlier measures its duration from construction.
   */
  private var guestConnectedTimestamp: Long = System.currentTimeMillis()

  /**
   * Fields are captured synchronously before the coroutine starts, so the background reports and a
   * later disconnect all see the same wire and session values.
   */
  fun onGuestConnected() {
    val connectionManager = ServerBridge.getInstance(projectSession.project).connectionManager
    val entry = connectionManager.registry.getEntry(projectSession.clientId)
    val codeWithMeFlags = CodeWithMeFlags.getCodeWithMeFlagsOrThrow(projectSession.project)
    val codeWithMeSessionToken = codeWithMeFlags.sessionToken
    sessionId = codeWithMeSessionToken
    wire = entry.handle.wire
    lastTransportInfo = wire?.transportInfo

    sessionClient = codeWithMeFlags.session?.clientSession?.sessionClient
    // A missing session client is logged as an error outside source runs; the lobby senders later
    // skip their report in that case.
    if (sessionClient == null && !PluginManagerCore.isRunningFromSources()) {
      logger.error(decodeString(-604101630 - 43879, 604232700 - 63940, 24948860859080L.toInt()))
    }

    // The usage report runs first and the lobby report second; the lobby one may retry with
    // delays, so the timestamp reset and guestConnected notification wait for it.
    coroutineScope.launchChildBackground {
      reportGuestConnectedFus()
      reportGuestConnectedLobby(connectionManager)

      guestConnectedTimestamp = System.currentTimeMillis()

      projectSession.project.service<CwmSessionStatisticsManager>().guestConnected()
    }
  }

  fun onGuestDisconnected() {
    val connectionManager = ServerBridge.getInstance(projectSession.project).connectionManager
    // The reason is one of two table entries, chosen by whether the saved wire is still in
    // ActiveConnectionState; the wire!! throws if onGuestConnected never ran.
    val disconnectReason = if (wire!!.connectionState.value is ActiveConnectionState)
      decodeString(-1267315830 - 60350, 1267446900 - 48007, 101896831702430L.toInt())
    else
      decodeString(-1267315830 - 60351, 1267446900 - 49252, 101896831702430L.toInt())
    // Duration, guest count and user are read now, at disconnect time, not when the coroutine
    // runs.
    val clientConnectionDurationInMillis = System.currentTimeMillis() - guestConnectedTimestamp
    val currentGuests = projectSession.project.service<CwmSessionStatisticsManager>().currentGuestsCount
    val user = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)

    // Local non-null copy for the coroutine; if no token was captured, nothing is reported and
    // guestDisconnected is never called.
    val sessionId = this.sessionId
    if (sessionId == null) {
      logger.error(decodeString(-1267315830 - 60352, 1267446900 - 64587, 101896831702430L.toInt()))
      return
    }

    // Lobby first, then usage data, then the session manager is told the guest left.
    coroutineScope.launchChildBackground {
      reportGuestDisconnectedLobby(connectionManager, clientConnectionDurationInMillis, disconnectReason)
      reportGuestDisconnectedFus(clientConnectionDurationInMillis, currentGuests, user, sessionId)

      projectSession.project.service<CwmSessionStatisticsManager>().guestDisconnected()
    }
  }

  /**
   * Uses the wire and lastTransportInfo saved at connect time instead of querying the registry
   * again; lobby user fields stay null when that wire is not a LobbyWire.
   */
  private suspend fun reportGuestDisconnectedLobby(
    connectionManager: ConnectionManager,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String?,
  ) {
    try {
      val transportInfo = lastTransportInfo
      if (transportInfo == null) {
        logger.error(decodeString(-2126086470 + 11229, 2126086470 - 21777, 71990115754176L.toInt()))
        return
      }

      val lobbyWire = wire as? LobbyWire
      val lobbyConnectedUser = lobbyWire?.user
      val connectedClientMoniker = lobbyConnectedUser?.getUserMoniker()
      val disconnectedUserSubject = lobbyConnectedUser?.subject
      val connection = connectionManager.getConnection(transportInfo)
      onClientDisconnectedLobby(
        transportType = transportInfo.transportType,
        clientAnonymizedInstallId = connection.anonymizedInstallId,
        clientConnectionDurationInMillis = clientConnectionDurationInMillis,
        disconnectedClientMoniker = connectedClientMoniker,
        disconnectReason = disconnectReason,
        disconnectedUserSubject = disconnectedUserSubject
      )
    }
    catch (t: Throwable) {
      logger.warn(decodeString(-2126086470 + 11228, -2126086470 + 7041, 71990115754176L.toInt()) + t.message, t)
    }
  }

  private suspend fun reportGuestConnectedLobby(
    connectionManager: ConnectionManager,
  ) {
    try {
      // Unlike the disconnect path, this fetches the wire fresh from the registry rather than
      // using the stored field.
      val wire = connectionManager.registry.getEntry(projectSession.clientId).handle.wire
      val transportInfo = wire.transportInfo
      if (transportInfo == null) {
        logger.error(decodeString(-854183190 - 51175, -854183190 - 58249, 99449113485659L.toInt()))
        return
      }
      val lobbyWire = wire as? LobbyWire
      val lobbyConnectedUser = lobbyWire?.user
      val connectedClientMoniker = lobbyConnectedUser?.getUserMoniker()
      val connectedUserSubject = lobbyConnectedUser?.subject

      val connection = connectionManager.getConnection(transportInfo)
      onClientConnectedLobby(
        transportType = transportInfo.transportType,
        clientAnonymizedInstallId = connection.anonymizedInstallId,
        connectedClientMoniker = connectedClientMoniker,
        connectedUserSubject = connectedUserSubject
      )
    }
    catch (t: Throwable) {
      logger.warn(decodeString(-854183190 - 51178, 854183190 + 50018, 99449113485659L.toInt()) + t.message, t)
    }
  }

  private fun reportGuestConnectedFus() {
    try {
      val currentGuestsCount: Int = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size
      val sessionPermissions = CwmSharedPermissionManager.getInstance(projectSession.project).getClientPermissionModel(projectSession)
      val codeWithMeFlags = CodeWithMeFlags.getCodeWithMeFlagsOrThrow(projectSession.project)
      // A null token here, or a null lastTransportInfo below, throws inside the try, so the event
      // is skipped and only a warning is logged.
      val codeWithMeSessionToken = codeWithMeFlags.sessionToken!!

      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        hostSessionId = codeWithMeSessionToken,
        guestClientId = projectSession.clientId,
        guestsCount = currentGuestsCount,
        permissions = sessionPermissions.toStatisticsData(),
        transportType = lastTransportInfo!!.transportType,
        isUnattendedMode = UnattendedHostManager.getInstance().isUnattendedMode
      )
    }
    catch (t: Throwable) {
      logger.warn(decodeString(-1880199150 + 55871, -1880199150 + 60341, 61837058965516L.toInt()) + t.message, t)
    }
  }

  private fun reportGuestDisconnectedFus(
    clientConnectionDurationInMillis: Long,
    currentGuests: Int,
    user: RdUserModel,
    sessionId: String,
  ) {
    try {
      // Integer division truncates: 119,999 ms gives 119 s and then 1 minute, and anything under a
      // minute reports 0.
      val clientConnectionDurationMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        hostSessionId = sessionId,
        guestClientId = ClientId(user.userId.clientIdValue),
        guestsCount = currentGuests,
        durationMinutes = clientConnectionDurationMinutes
      )
    }
    catch (t: Throwable) {
      logger.warn(decodeString(985515330 - 16096, 985515330 + 8464, 63484897119294L.toInt()) + t.message, t)
    }
  }

  private suspend fun onClientConnectedLobby(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Both lobby senders return without reporting when no session client was captured at connect
    // time.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources())
        logger.error(decodeString(228323940 - 23531, 228323940 - 8779, 136146396634150L.toInt()))
      return
    }
    // Retried with a 2.0 second initial delay and at most 3 attempts; anything that escapes the
    // retry lands in the caller's catch and becomes a warning.
    CodeWithMeFlags.retry(initialDelayInSeconds = 2.0, maxAttempts = 3) {
      sessionClient!!.reportConnected(transportType, clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    }
  }

  private suspend fun onClientDisconnectedLobby(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String?,
    disconnectedUserSubject: String?,
  ) {
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources())
        logger.error(decodeString(-1977584160 + 29805, 1977584160 - 6228, 38085792407571L.toInt()))
      return
    }
    CodeWithMeFlags.retry(initialDelayInSeconds = 2.0, maxAttempts = 3) {
      // The duration goes to the lobby in milliseconds, and the call's argument order differs from
      // this method's parameter order.
      sessionClient!!.reportDisconnected(transportType, clientConnectionDurationInMillis, disconnectReason, clientAnonymizedInstallId, disconnectedClientMoniker, disconnectedUserSubject)
    }
  }
}
