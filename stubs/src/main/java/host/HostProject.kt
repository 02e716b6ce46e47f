// Stand-in for the host platform: a folder opened as a project.
package host

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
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

  companion object {
    /** Extension points whose activities run once a project is open. */
    val OPEN_ACTIVITIES: List<String> = listOf("com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity")

    /** Opens the folder as a project and runs the project-open activities registered for it. */
    suspend fun open(path: Path, application: HostApplication): HostProject {
      val project = HostProject(path.toAbsolutePath().normalize(), application)
      Disposer.register(application, project)
      for (epName in OPEN_ACTIVITIES) {
        for (activity in application.getExtensions(epName)) {
          (activity as ProjectActivity).execute(project)
        }
      }
      return project
    }
  }
}
