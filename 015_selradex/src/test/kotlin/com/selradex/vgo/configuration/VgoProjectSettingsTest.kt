package com.selradex.vgo.configuration

import com.selradex.ProjectFixture
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class VgoProjectSettingsTest {
  @TempDir
  lateinit var root: Path

  @Test
  fun `changing the environment tells the integration listeners once, an equal one changes nothing`() {
    val project = ProjectFixture(root).project
    val settings = VgoProjectSettings.getInstance(project)
    var events = 0
    project.messageBus.connect().subscribe(VgoProjectSettings.VGO_INTEGRATION_TOPIC, VgoProjectSettings.IntegrationListener { events++ })
    val environment = mutableMapOf("GOFLAGS" to "-mod=mod")
    settings.setEnvironment(environment)
    settings.setEnvironment(mapOf("GOFLAGS" to "-mod=mod"))
    settings.isIntegrationEnabled = true
    assertEquals(1, events)
    environment["GOFLAGS"] = "-x"
    assertEquals(mapOf("GOFLAGS" to "-mod=mod"), settings.rawEnvironment)
    assertThrows<UnsupportedOperationException> { settings.rawEnvironment.clear() }
  }

  @Test
  fun `the environment expands the module cache path and takes the auto-configured proxy unless the user set one`() {
    val settings = VgoProjectSettings.getInstance(ProjectFixture(root).project)
    settings.setAutoConfiguredGoProxy("https://proxy.example")
    settings.setEnvironment(mapOf("GOMODCACHE" to "~/mods", "GOPROXY" to ""))
    val home = System.getProperty("user.home")
    assertEquals(mapOf("GOMODCACHE" to "$home/mods", "GOPROXY" to "https://proxy.example"), settings.environment)
    assertEquals("$home/mods", settings.goModCache)
    settings.setEnvironment(mapOf("GOPROXY" to "direct"))
    assertEquals(mapOf("GOPROXY" to "direct"), settings.environment)
    assertFalse(settings.isAutoConfiguredGoProxyInEffect(settings.rawEnvironment))
    assertNull(settings.goModCache)
  }

  @Test
  fun `a loaded state is copied into the settings' own state`() {
    val settings = VgoProjectSettings.getInstance(ProjectFixture(root).project)
    val own = settings.state
    val loaded = VgoProjectSettings.VgoProjectSettingsState().apply {
      autoVendoringMode = false
      automaticDependenciesDownloadEnabled = false
      environment = hashMapOf("GOPROXY" to "off")
    }
    settings.loadState(loaded)
    assertSame(own, settings.state)
    assertFalse(settings.isAutoVendoringMode)
    assertEquals(false, settings.isAutomaticDependenciesDownloadEnabled())
    assertEquals(mapOf("GOPROXY" to "off"), settings.rawEnvironment)
    assertTrue(settings.isIntegrationEnabled)
  }
}
