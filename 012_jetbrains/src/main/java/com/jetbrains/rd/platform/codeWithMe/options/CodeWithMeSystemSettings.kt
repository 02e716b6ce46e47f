package com.jetbrains.rd.platform.codeWithMe.options

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import java.net.URI

/** System-wide settings of sessions: the lobby server guests join through. */
object CodeWithMeSystemSettings {
  private const val LOBBY_URL_PROPERTY = "cwm.lobby.url"
  private const val LOBBY_DOMAINS_PROPERTY = "cwm.lobby.wellKnownDomains"
  private val LOCAL_LOBBY_URL = URI("http://localhost/")

  /** The lobby's address and whether it was set explicitly. */
  class LobbyUrl(val serverURL: URI, val isSetExplicitly: Boolean) {
    /** Whether the user may change it: a lobby set with the system property is fixed. */
    val isEditable: Boolean get() = !isSetExplicitly
  }

  /** The lobby used while none is set. */
  val DEFAULT_LOBBY_URL: URI get() = LOCAL_LOBBY_URL

  /** Keeps the lobby the user chose in the application's properties; a lobby set with the system property still wins. */
  @JvmStatic
  fun setLobbyUrlToPropertiesComponent(url: URI) = PropertiesComponent.getInstance().setValue(LOBBY_URL_PROPERTY, url.toString())

  /** The lobby set with the system property cwm.lobby.url, else the one the user chose, else this machine (neither set explicitly). */
  val lobbyUrl: LobbyUrl
    @JvmName("lobbyUrl") get() = System.getProperty(LOBBY_URL_PROPERTY)?.let { LobbyUrl(URI(it), true) }
                                 ?: LobbyUrl(chosenLobbyUrl() ?: LOCAL_LOBBY_URL, false)

  /** The lobby kept in the application's properties, if there is an application and it keeps one. */
  private fun chosenLobbyUrl(): URI? =
    ApplicationManager.getApplication()?.getService(PropertiesComponent::class.java)?.getValue(LOBBY_URL_PROPERTY)?.let(::URI)

  @JvmStatic
  fun getLobbyUrl(): LobbyUrl = lobbyUrl

  /** Host names of the lobby servers trusted without an explicit lobby setting (comma-separated system property). */
  @JvmStatic
  fun getWellKnownLobbyServersDomains(): Set<String> =
    System.getProperty(LOBBY_DOMAINS_PROPERTY).orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}
