package com.selradex

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.selradex.configuration.GoSdkConfigurable
import com.selradex.i18n.GoBundle
import com.selradex.sdk.download.GoSdkDownloader
import com.selradex.util.GoUtil
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class GoDownloadSdkActionTest {
  @TempDir
  lateinit var temp: Path

  private lateinit var configurable: GoSdkConfigurable

  /** A download site in a folder: two stable versions and a release candidate, each with an archive for this system. */
  private fun site(): Path {
    val site = Files.createDirectories(temp.resolve("site"))
    val os = GoUtil.systemOS()
    val arch = GoUtil.systemArch()
    val releases = listOf("1.21.0" to true, "1.22.1" to true, "1.23rc1" to false).joinToString(",") { (version, stable) ->
      """{"version": "go$version", "stable": $stable, "files": [
           {"filename": "go$version.$os-$arch.zip", "os": "$os", "arch": "$arch", "kind": "archive"},
           {"filename": "go$version.plan9-mips.zip", "os": "plan9", "arch": "mips", "kind": "archive"}]}"""
    }
    Files.writeString(site.resolve("index.json"), "[$releases]")
    ZipOutputStream(Files.newOutputStream(site.resolve("go1.22.1.$os-$arch.zip"))).use { zip ->
      zip.putNextEntry(ZipEntry("go/"))
      zip.putNextEntry(ZipEntry("go/VERSION"))
      zip.write("go1.22.1".toByteArray())
      zip.putNextEntry(ZipEntry("go/bin/go"))
      zip.write("#!/bin/sh\n".toByteArray())
    }
    return site
  }

  @BeforeEach
  fun start() {
    HostApplication.start()
    configurable = ExtensionPointName<Configurable>("com.intellij.projectConfigurable").extensionList.filterIsInstance<GoSdkConfigurable>().single()
  }

  @AfterEach
  fun stop() {
    System.clearProperty(GoSdkDownloader.URL_PROPERTY)
  }

  private fun dialog() = configurable.downloadAction.GoDownloadSdkDialog(null)

  private fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < deadline) { "timed out" }
      Thread.sleep(20)
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun validate(dialog: DialogWrapper): List<ValidationInfo> =
    dialog.javaClass.getDeclaredMethod("doValidateAll").apply { isAccessible = true }.invoke(dialog) as List<ValidationInfo>

  @Test
  fun `the dialog lists the stable versions for this system, newest first, and the chosen one is downloaded and unpacked`() {
    System.setProperty(GoSdkDownloader.URL_PROPERTY, site().toUri().toString())
    val target = temp.resolve("sdk").toString()
    PropertiesComponent.getInstance().setValue("go.download.sdk.last.target.path", target)
    val dialog = dialog()
    waitFor { dialog.myVersionsCombo.selectedIndex == 0 }
    assertEquals(listOf("1.22.1", "1.21.0"), (0 until dialog.myVersionsCombo.itemCount).map { dialog.myVersionsCombo.getItemAt(it) })
    assertEquals(target, dialog.myTargetDirectoryTextField.text)
    assertEquals(emptyList<ValidationInfo>(), validate(dialog))

    // What the action does once the dialog closes with OK.
    val sdk = GoSdkDownloader().createDownloadingSdk(dialog.myVersionsCombo.selectedItem as String, dialog.myTargetDirectoryTextField.text)
    configurable.combo.addSdk(sdk, true)
    val home = sdk.downloaded.get(30, TimeUnit.SECONDS)
    assertEquals(temp.resolve("sdk/go1.22.1"), home)
    assertEquals("go1.22.1", Files.readString(home.resolve("VERSION")))
    assertTrue(Files.exists(home.resolve("bin/go")))
    assertEquals(sdk, configurable.combo.selectedSdk)
  }

  @Test
  fun `all versions are listed when asked`() {
    System.setProperty(GoSdkDownloader.URL_PROPERTY, site().toUri().toString())
    val versions = mutableListOf<String>()
    assertTrue(GoSdkDownloader().discoverVersions(GoUtil.systemOS(), GoUtil.systemArch(), true, com.intellij.openapi.progress.EmptyProgressIndicator()) { versions += it })
    assertEquals(setOf("1.21.0", "1.22.1", "1.23rc1"), versions.toSet())
  }

  @Test
  fun `without a download site the versions can't be loaded and the dialog offers to reload them`() {
    val dialog = dialog()
    waitFor { dialog.validationInfos.isNotEmpty() }
    val info = dialog.validationInfos.single()
    assertTrue(info.message.startsWith(GoBundle.message("go.settings.sdk.download.dialog.cannot.load.go.versions.validation.message", "")))
    assertTrue(info.message.contains("href=\"#reload.versions\""))
  }

  @Test
  fun `an SDK version is required, and the location must be creatable`() {
    val dialog = dialog()
    dialog.myTargetDirectoryTextField.text = Files.writeString(temp.resolve("file"), "").resolve("sdk").toString()
    waitFor { dialog.validationInfos.isNotEmpty() }
    assertEquals(
      listOf(GoBundle.message("go.settings.sdk.download.dialog.cannot.load.go.versions.validation.message",
                              "<a href=\"#reload.versions\">" + GoBundle.message("go.settings.sdk.download.dialog.reload.versions.action.name") + "</a>")),
      validate(dialog).map { it.message })
    System.setProperty(GoSdkDownloader.URL_PROPERTY, site().toUri().toString())
    dialog.discoverSdkVersions(dialog.myVersionsCombo.model as com.intellij.ui.SortedComboBoxModel<String>)
    waitFor { dialog.myVersionsCombo.selectedIndex == 0 }
    dialog.myVersionsCombo.selectedItem = null
    assertEquals(listOf(GoBundle.message("go.settings.sdk.download.dialog.version.is.not.specified.validation.message"),
                        GoBundle.message("go.settings.sdk.download.dialog.cannot.create.directory.validation.message")),
                 validate(dialog).map { it.message })
  }

  @Test
  fun `without a screen the dialog is cancelled and nothing is added`() {
    configurable.downloadAction.actionPerformed(AnActionEvent(null))
    assertEquals(0, configurable.combo.comboBox.itemCount)
  }
}
