package com.selradex

import com.intellij.openapi.roots.ModuleRootEvent
import com.intellij.openapi.roots.ModuleRootListener
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.selradex.vendor.GoVendorDirectoriesCollector
import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity
import com.selradex.vgo.configuration.VgoProjectSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GoVendorDirectoriesTest {
  @TempDir
  lateinit var root: Path

  private fun dir(path: String): Path = Files.createDirectories(root.resolve(path))

  @Test
  fun `the vendor folders of each module are found and kept current as files, roots and settings change`() {
    val m1 = dir("m1")
    Files.writeString(m1.resolve("go.mod"), "module example.com/m1\n")
    dir("m1/vendor/github.com/x/vendor")
    Files.createSymbolicLink(dir("m1/sub").resolve("vendor"), m1.resolve("vendor"))
    val m2 = dir("m2")
    val fixture = ProjectFixture(root)
    val project = fixture.project
    val collector = GoVendorDirectoriesCollector.getInstance(project)

    // A new module is a change of module entities: it is searched (nested and symlinked vendor folders are not taken).
    val (module1, module2) = fixture.addModules("m1" to m1, "m2" to m2)
    fixture.waitFor { collector.getVendorDirectories(module1).isNotEmpty() }
    assertEquals(setOf(fixture.file(m1.resolve("vendor"))), collector.getVendorDirectories(module1))
    assertEquals(emptySet<Any>(), collector.getVendorDirectories(module2))

    // A vendor folder made through the file system is found at once.
    fixture.file(m2).createChildDirectory(this, "vendor")
    assertEquals(setOf(fixture.file(m2.resolve("vendor"))), collector.getVendorDirectories(module2))

    // A folder made behind the file system's back is found on the next roots change, unless that change came from
    // the workspace model alone.
    val m1Other = dir("m1/other/vendor")
    val vendorEntities = { WorkspaceModel.getInstance(project).currentSnapshot.entities(GoVendorDirectoryEntity::class.java).count() }
    project.messageBus.syncPublisher(ModuleRootListener.TOPIC).rootsChanged(ModuleRootEvent(project, true))
    assertEquals(2, vendorEntities())
    var integrationEvents = 0
    project.messageBus.connect().subscribe(VgoProjectSettings.VGO_INTEGRATION_TOPIC, VgoProjectSettings.IntegrationListener { integrationEvents++ })
    VgoProjectSettings.getInstance(project).isAutoVendoringMode = false
    assertEquals(1, integrationEvents)
    assertEquals(setOf(fixture.file(m1.resolve("vendor")), fixture.file(m1Other)), collector.getVendorDirectories(module1))
    assertEquals(3, vendorEntities())
    assertEquals(3, collector.getAllVendorDirectories().size)
  }
}
