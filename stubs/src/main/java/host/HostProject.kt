// Stand-in for the host platform: a folder opened as a project.
package host

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.toVirtualFileUrl
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.EntitySource
import kotlinx.coroutines.CancellationException
import java.nio.file.Path

class HostProject(private val path: Path, application: HostApplication) :
  HostComponentManager(application.descriptors, "com.intellij.projectService", application.descriptors.projectListeners), Project {

  override fun getName(): String = path.fileName?.toString() ?: path.toString()

  override fun getBasePath(): String = path.toString()

  override fun isOpen(): Boolean = !isDisposed

  override fun toString(): String = "Project(${getName()})"

  private val userData = java.util.concurrent.ConcurrentHashMap<com.intellij.openapi.util.Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> getUserData(key: com.intellij.openapi.util.Key<T>): T? = userData[key] as T?

  override fun <T> putUserData(key: com.intellij.openapi.util.Key<T>, value: T?) {
    if (value == null) userData.remove(key) else userData[key] = value
  }

  /** Where the folder's own module comes from. */
  private object FolderSource : EntitySource

  companion object {
    private val LOG = Logger.getInstance(HostProject::class.java)

    /** Extension points whose activities run once a project is open. */
    val OPEN_ACTIVITIES: List<String> = listOf("com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity")

    /** Opens the folder as a project and runs the project-open activities registered for it. */
    suspend fun open(path: Path, application: HostApplication): HostProject {
      val project = HostProject(path.toAbsolutePath().normalize(), application)
      Disposer.register(application, project)
      application.openProjects.add(project)
      Disposer.register(project) { application.openProjects.remove(project) }
      // As for a plain folder: one module named after it, with the folder as its content root.
      LocalFileSystem.getInstance().findFileByPath(project.basePath)?.let { root ->
        val model = WorkspaceModel.getInstance(project)
        val url = root.toVirtualFileUrl(model.getVirtualFileUrlManager())
        model.updateProjectModel("open folder") { it.addEntity(ModuleEntity(project.name, FolderSource) { contentRoots = listOf(url) }) }
      }
      for (epName in OPEN_ACTIVITIES) {
        for (activity in application.getExtensions(epName)) {
          try {
            (activity as ProjectActivity).execute(project)
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (e: Throwable) {
            LOG.error("Project-open activity ${activity.javaClass.name} failed", e)
          }
        }
      }
      return project
    }
  }
}
