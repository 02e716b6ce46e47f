package com.jetbrains.rd.platform.codeWithMe.options

import java.net.URI

/** System-wide settings of sessions: the lobby server guests join through. */
object CodeWithMeSystemSettings {
  private const val LOBBY_URL_PROPERTY = "cwm.lobby.url"
  private const val LOBBY_DOMAINS_PROPERTY = "cwm.lobby.wellKnownDomains"
  private val LOCAL_LOBBY_URL = URI("http://localhost/")

  /** The lobby's address and whether it was set explicitly. */
  class LobbyUrl(val serverURL: URI, val isSetExplicitly: Boolean)

  /** The lobby set with the system property cwm.lobby.url, else this machine (not set explicitly). */
  val lobbyUrl: LobbyUrl
    @JvmName("lobbyUrl") get() = System.getProperty(LOBBY_URL_PROPERTY)?.let { LobbyUrl(URI(it), true) } ?: LobbyUrl(LOCAL_LOBBY_URL, false)

  @JvmStatic
  fun getLobbyUrl(): LobbyUrl = lobbyUrl

  /** Host names of the lobby servers trusted without an explicit lobby setting (comma-separated system property). */
  @JvmStatic
  fun getWellKnownLobbyServersDomains(): Set<String> =
    System.getProperty(LOBBY_DOMAINS_PROPERTY).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}
