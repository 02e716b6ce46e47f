package com.selradex.vgo.project.workspaceModel

import com.selradex.ProjectFixture
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModulesRegistry
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntity
import com.intellij.platform.backend.workspace.WorkspaceModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class VgoWorkspaceModelUpdaterTest {
  @TempDir
  lateinit var temp: Path

  private fun dir(path: String): Path = Files.createDirectories(temp.resolve(path))

  @Test
  fun `the registry's Go modules are written to the workspace model once and restored from it`() {
    val projectDir = dir("project")
    val m1 = dir("project/m1")
    val tools = dir("project/m1/tools")
    val localX = dir("project/m1/local/x")
    val cache = dir("cache")
    val cachedX = dir("cache/example.com/x@v1.0.0")
    val cachedY = dir("cache/example.com/y@v2.0.0")
    val goWork = Files.writeString(projectDir.resolve("go.work"), "go 1.22\n")
    val fixture = ProjectFixture(projectDir)
    val project = fixture.project
    val (module) = fixture.addModules("m1" to m1)
    VgoProjectSettings.getInstance(project).setEnvironment(mapOf("GOMODCACHE" to cache.toString()))

    // x is replaced by a folder inside the content roots, so it is internal; y is not.
    val x = VgoDependencyImpl("example.com/x", "v1.0.0", fixture.file(cachedX), VgoDependencyImpl("example.com/x", null, fixture.file(localX)))
    val y = VgoDependencyImpl("example.com/y", "v2.0.0", fixture.file(cachedY))
    val mainModule = VgoDependencyImpl("example.com/m1/tools", null, fixture.file(tools))
    val standalone = VgoStandaloneModule("example.com/m1", fixture.file(m1), "1.22", listOf(x, y))
    val workspace = VgoWorkspace(fixture.file(goWork), listOf(mainModule), listOf(mainModule, y))
    val workspaceModule = VgoWorkspaceModule(workspace, "example.com/m1/tools", fixture.file(tools), null)
    val registry = VgoModulesRegistry.getInstance(project)
    registry.updateModules(module, listOf(standalone, workspaceModule))

    val snapshot = WorkspaceModel.getInstance(project).currentSnapshot
    assertEquals(listOf("example.com/m1"), snapshot.entities(VgoStandaloneModuleEntity::class.java).map { it.importPath }.toList())
    assertEquals(1, snapshot.entities(VgoWorkspaceModuleEntity::class.java).count())
    // The folder's own module and m1 each give the cache folder.
    assertEquals(setOf(cache.toUri().path.trimEnd('/')), snapshot.entities(VgoModuleCacheDirectoryEntity::class.java).map { it.directory.url.removePrefix("file://") }.toSet())
    val dependencies = snapshot.entities(VgoDependencyEntity::class.java).toList()
    val standaloneX = dependencies.single { it.module != null && it.replacement != null }
    assertTrue(standaloneX.internal && standaloneX.replacement!!.internal)
    assertFalse(dependencies.single { it.module != null && it.importPath == "example.com/y" }.internal)
    val main = dependencies.single { it.workspace != null && it.mainModule }
    assertTrue(main.internal)

    // Nothing changed: the model is left as it is.
    registry.updateModules(module, listOf(standalone, workspaceModule))
    assertSame(snapshot, WorkspaceModel.getInstance(project).currentSnapshot)

    registry.restoreModules(module, emptyMap())
    VgoWorkspaceModelUpdater(project).restoreModulesRegistry()
    assertEquals(setOf(standalone, workspaceModule), registry.getModules(module).toSet())
  }
}
