/*
 * Mirrors the per-module contents of VgoModulesRegistry into the workspace model, and rebuilds the
 * registry from that model. update walks every ModuleEntity of the current snapshot and fills a
 * fresh storage with standalone-module, workspace, dependency and cache-directory entities. It
 * then swaps in only the entities tagged with entitySource, retrying a few times before falling
 * back to a blocking write on the EDT. restoreModulesRegistry reads the snapshot back, converts
 * the entities and hands each module's objects, keyed by root, to the registry. Dependency
 * entities get their owner and flags from a builder action that the caller passes in.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.vgo.VgoUtil
import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.VgoModulesRegistry
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.modifyVgoWorkspaceEntity
import com.intellij.internal.performanceTests.ProjectInitializationDiagnosticService
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.platform.backend.workspace.StorageReplacement
import com.intellij.platform.backend.workspace.toVirtualFileUrl
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.workspaceModel
import com.intellij.platform.backend.workspace.impl.WorkspaceModelInternal
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.intellij.util.TimeoutUtil
import com.intellij.workspaceModel.ide.impl.legacyBridge.module.findModule

/**
 * Writes the modules of the [VgoModulesRegistry] to the [WorkspaceModel] and restores the registry from it.
 */
internal class VgoWorkspaceModelUpdater(val project: Project) {
    /**
     * Turns every root, entry-file and cache-directory URL into the VirtualFileUrl that the
     * entities store.
     */
    private val urlManager: VirtualFileUrlManager = WorkspaceModel.getInstance(project).getVirtualFileUrlManager()
    /**
     * Tags every entity created here; replaceBySource compares sources for equality against this
     * value, so entities from other sources are left untouched.
     */
    private val entitySource = GoLandEntitySource
    /**
     * Captured once at construction, so later changes to the project's content roots are not seen
     * by the internal checks of this instance.
     */
    private val contentRoots = ProjectRootManager.getInstance(project).contentRoots

    fun update() {
        // The finally block ends the tracked activity even when doUpdate throws.
        val tracker = ProjectInitializationDiagnosticService.registerTracker(project, "VgoWorkspaceModelUpdater.update")
        try {
            doUpdate()
        }
        finally {
            tracker.activityFinished()
        }
    }

    private fun doUpdate() {
        // Starting from empty storage means entities of modules that no longer have registry
        // entries disappear once this storage replaces everything with the same source.
        val updatedModel = MutableEntityStorage.create()

        val currentModel = WorkspaceModel.getInstance(project).currentSnapshot

        // Keyed by workspace entry-file URL, so a workspace shared by several modules is created
        // once and later modules only attach their workspace-module entities to it.
        val processedWorkspaces = mutableMapOf<String, VgoWorkspaceEntity>()
        // Module entities that do not resolve to a module are skipped.
        currentModel.entities(ModuleEntity::class.java).forEach { moduleEntity ->
            val module = moduleEntity.findModule(currentModel) ?: return@forEach

            VgoModulesRegistry
                .getInstance(project)
                .getModules(module)
                .forEach {
                    val moduleId = moduleEntity.symbolicId
                    // Registry modules of any other kind add no entities.
                    if (it is VgoStandaloneModule) {
                        updatedModel.addStandaloneModule(it, moduleId)
                    }
                    else if (it is VgoWorkspaceModule) {
                        updatedModel.addWorkspaceModule(it, processedWorkspaces, moduleId)
                    }
                }

            // When the dependencies root is null, no cache-directory entity is added for this
            // module.
            VgoUtil.getDependenciesRoot(project, module)?.let {
                updatedModel.addEntity(
                    VgoModuleCacheDirectoryEntity.create(
                        it.toVirtualFileUrl(urlManager),
                        entitySource))
            }
        }

        updateWorkspaceModel(updatedModel)
    }

    // The only thing we are interested in is the module itself and its dependencies
    private fun MutableEntityStorage.addStandaloneModule(
        vgoModule: VgoStandaloneModule,
        moduleId: ModuleId,
    ) {
        val moduleEntity = vgoModule.toWorkspaceEntity(moduleId)

        addEntity(moduleEntity)

        // Each dependency is owned by this module entity; when the module has a vendor, every
        // dependency and any replacement is marked internal.
        vgoModule.dependencies.forEach { dependency ->
            addDependency(dependency) {
                module = moduleEntity

                if (vgoModule.hasVendor(project)) {
                    internal = true
                }
            }
        }
    }

    // A workspace may consist of multiple modules
    private fun MutableEntityStorage.addWorkspaceModule(
        vgoModule: VgoWorkspaceModule,
        processedWorkspaces: MutableMap<String, VgoWorkspaceEntity>,
        moduleId: ModuleId,
    ) {
        val vgoWorkspace = vgoModule.workspace

        val workspaceEntryFile = vgoWorkspace.goWork.url
        // Only the first module that reaches a given entry file creates the workspace entity, so
        // that entity records the ModuleId of that first module.
        val workspaceEntity = processedWorkspaces.getOrPut(workspaceEntryFile) {
            addWorkspace(vgoWorkspace, moduleId)
        }

        // The new workspace-module entity is created inside the modification and points back to
        // the workspace entity that receives it.
        modifyVgoWorkspaceEntity(workspaceEntity) {
            VgoWorkspaceModuleEntity.create(
                importPath = vgoModule.importPath,
                root = vgoModule.root.url.let { urlManager.getOrCreateFromUrl(it) },
                entitySource = this@modifyVgoWorkspaceEntity.entitySource
            ) {
                workspace = this@modifyVgoWorkspaceEntity
                // goVersion is assigned only when it is known; otherwise the builder's default is
                // kept.
                if (vgoModule.goVersion != null) {
                    goVersion = vgoModule.goVersion
                }
            }.let {
                addEntity(it)
            }
        }
    }

    private fun MutableEntityStorage.addWorkspace(
        vgoWorkspace: VgoWorkspace,
        moduleId: ModuleId,
    ): VgoWorkspaceEntity {
        val workspaceEntryFile = vgoWorkspace.goWork.url

        val workspaceEntity = VgoWorkspaceEntity.create(
            module = moduleId,
            entryFile = workspaceEntryFile.let { urlManager.getOrCreateFromUrl(it) },
            entitySource = entitySource
        )
        // The entity returned by addEntity is the one cached in processedWorkspaces.
        val addedWorkspaceEntity = addEntity(workspaceEntity)

        // Converted to a set so the membership check for each dependency is a hash lookup.
        val mainModules = vgoWorkspace.mainModules.toSet()

        vgoWorkspace.dependencies.forEach { dependency ->
            addDependency(dependency) {
                workspace = workspaceEntity

                // Only main modules get mainModule = true and a computed internal flag; all other
                // dependencies stay non-internal unless a replacement changes that.
                if (dependency in mainModules) {
                    mainModule = true
                    internal = VgoLibraryRootsProvider.hasRootInsideProject(dependency, contentRoots)
                }
            }
        }

        return addedWorkspaceEntity
    }

    private fun MutableEntityStorage.addDependency(
        dependency: VgoDependency,
        initAction: VgoDependencyEntity.Builder.() -> Unit,
    ) {
        // Throws IllegalArgumentException for other implementations, and smart-casts so replace
        // and toWorkspaceEntity can be used.
        require(dependency is VgoDependencyImpl)

        // The replacement runs the same initAction, so it gets the same owner and flags, and it
        // then becomes internal if its own root is inside the project.
        val replaceEntity = dependency.replace?.let { replaceDependency ->
            replaceDependency.toWorkspaceEntity {
                initAction()

                if (VgoLibraryRootsProvider.hasRootInsideProject(replaceDependency, contentRoots)) {
                    internal = true
                }
            }
        }

        // The replacement is added first so the original entity can refer to it.
        replaceEntity?.let {
            addEntity(it)
        }

        dependency.toWorkspaceEntity {
            initAction()

            // The original copies internal from its replacement. For a main module outside the
            // project whose replacement lies inside it, both end up internal = true: the result is
            // the OR of the two root checks.
            replaceEntity?.let {
                replacement = it
                internal = it.internal
            }
        }.let {
            addEntity(it)
        }
    }

    private fun VgoStandaloneModule.toWorkspaceEntity(moduleId: ModuleId): VgoStandaloneModuleEntity.Builder {
        return VgoStandaloneModuleEntity.create(
            module = moduleId,
            importPath = importPath,
            root = root.url.let { urlManager.getOrCreateFromUrl(it) },
            entitySource = entitySource
        ) {
            // The label selects the module's goVersion rather than the builder property of the
            // same name.
            val version = this@toWorkspaceEntity.goVersion
            if (version != null) {
                goVersion = version
            }
        }
    }

    private fun VgoDependencyImpl.toWorkspaceEntity(init: VgoDependencyEntity.Builder.() -> Unit): VgoDependencyEntity.Builder {
        return VgoDependencyEntity.create(
            importPath = importPath,
            internal = false,
            mainModule = false,
            entitySource = entitySource
        ) {
            // Labels read the dependency's own fields, not the builder's fields with the same
            // names.
            version = this@toWorkspaceEntity.version
            root = this@toWorkspaceEntity.root?.let { urlManager.getOrCreateFromUrl(it.url) }
            // init runs last, so the caller's owner and flags override the false defaults passed
            // to create.
            init()
        }
    }

    fun restoreModulesRegistry() {
        // The elapsed time is logged at debug level only.
        TimeoutUtil.measureExecutionTime<RuntimeException> {
            doRestoreModulesRegistry()
        }.also {
            LOG.debug("VgoWorkspaceModelUpdater.doRestoreModulesRegistry time: ", it)
        }
    }

    private fun doRestoreModulesRegistry() {
        val storage = WorkspaceModel.getInstance(project).currentSnapshot

        val registryObjects = storage.convertAllEntitiesToRegistryObjects()

        val modulesRegistry = VgoModulesRegistry.getInstance(project)

        // Entries whose ModuleId no longer resolves, or whose entity has no module, are skipped.
        registryObjects.entrySet().forEach { (moduleId, registryModules) ->
            val moduleEntity = storage.resolve(moduleId) ?: return@forEach
            val module = moduleEntity.findModule(storage) ?: return@forEach
            // Null objects are dropped; if two objects share a root, associateBy keeps the later
            // one.
            val modulesInRoots = registryModules
                .filterNotNull()
                .associateBy { it.root }

            modulesRegistry.restoreModules(module, modulesInRoots)
        }
    }

    private fun updateWorkspaceModel(builder: EntityStorage) {
        val maxAttempts = 3

        for (attemptId in generateSequence(1) { it + 1 }) {
            // A null replacement means replaceBySource changed nothing, so the loop ends without
            // any write.
            val storageReplacement = produceWorkspaceModelReplacement(builder) ?: break

            // A false result starts another round with a fresh builder snapshot.
            val applied = WriteAction.computeAndWait<Boolean, Throwable> {
                (project.workspaceModel as WorkspaceModelInternal).replaceProjectModel(storageReplacement)
            }

            if (applied) {
                break
            }

            LOG.warn("Failed to apply workspace model changes, attempt #$attemptId")

            // With maxAttempts = 3, failures on attempts 1 and 2 retry, and a failure on attempt 3
            // switches to the blocking path.
            if (attemptId >= maxAttempts) {
                LOG.warn("Falling back to blocking update")

                // When called off the EDT, runInEdt queues the update, so this method can return
                // before it is applied; the isDisposed check covers a project closed in the
                // meantime.
                runInEdt {
                    runWriteAction {
                        if (!project.isDisposed) {
                            project.workspaceModel.updateProjectModel("VGO model update") {
                                it.replaceBySource({ source -> source == entitySource }, builder)
                            }
                        }
                    }
                }
                break
            }
        }
    }

    private fun produceWorkspaceModelReplacement(builder: EntityStorage): StorageReplacement? {
        // Each call takes a new snapshot of the current model, so every retry works against the
        // latest state.
        val builderSnapshot = (project.workspaceModel as WorkspaceModelInternal).getBuilderSnapshot()

        // Replaces only the entities whose source equals entitySource with those from the prepared
        // storage.
        builderSnapshot.builder.replaceBySource({ it == entitySource }, builder)

        if (!builderSnapshot.areEntitiesChanged()) return null

        return builderSnapshot.getStorageReplacement()
    }

    companion object {
        private val LOG = Logger.getInstance(VgoWorkspaceModelUpdater::class.java)
    }
}
