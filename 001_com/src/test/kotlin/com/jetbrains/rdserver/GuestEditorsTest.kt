package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.requests.BackendClientOperationListener
import host.HostApplication
import host.HostClientAppSession
import host.HostClientProjectSession
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GuestEditorsTest {
  private val application = HostApplication.start()
  private val guests = Disposer.newDisposable("guests")

  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() {
    Disposer.dispose(guests)
    Disposer.dispose(application)
  }

  private fun openProject(): HostProject {
    Files.createDirectories(dir.resolve("project/src"))
    Files.writeString(dir.resolve("project/src/Main.txt"), "text")
    return runBlocking { HostProject.open(dir.resolve("project"), application) }
  }

  private fun file(project: Project, path: String): VirtualFile =
    LocalFileSystem.getInstance().findFileByPath("${project.basePath}/$path")!!

  @Suppress("UNCHECKED_CAST")
  private fun joinController(project: HostProject): ClientProjectSession {
    val appSession = HostClientAppSession(application, ClientId("controller"), ClientKind.CONTROLLER)
    (application.service<ClientSessionsManager<*>>() as ClientSessionsManager<ClientAppSession>).registerSession(guests, appSession)
    val session = HostClientProjectSession(project, appSession)
    (project.service<ClientSessionsManager<*>>() as ClientSessionsManager<ClientProjectSession>).registerSession(guests, session)
    return session
  }

  private fun projectSession(project: Project, clientId: ClientId): ClientProjectSession =
    project.service<ClientSessionsManager<*>>().getSession(clientId) as ClientProjectSession

  @Test
  fun `a guest's editor tab manager is its per-client service, which ends where its strings are unpacked`() {
    val project = openProject()
    val guest = joinGuest(application, guests, "guest", project)
    val session = projectSession(project, guest.clientId)
    assertEndsAtUnpacking { session.getService(ClientFileEditorManager::class.java) }
    assertNull(projectSession(project, ClientId.localId).getService(ClientFileEditorManager::class.java))
  }

  @Test
  fun `an editor made for a guest gets the breadcrumb listener, which ends where its strings are unpacked`() {
    val project = openProject()
    val guest = joinGuest(application, guests, "guest", project)
    val document = FileDocumentManager.getInstance().getDocument(file(project, "src/Main.txt"))!!
    EditorFactory.getInstance().createEditor(document, project)
    assertEndsAtUnpacking { ClientId.withClientId(guest.clientId) { EditorFactory.getInstance().createEditor(document, project) } }
  }

  @Test
  fun `each client's settings storage ends where its strings are unpacked`() {
    val project = openProject()
    val guest = joinGuest(application, guests, "guest", project)
    assertEndsAtUnpacking { guest.getService(RdSettingsStorageService::class.java) }
  }

  @Test
  fun `a guest's operation reaches the patch engine listener, which ends where its strings are unpacked`() {
    val guest = joinGuest(application, guests, "guest")
    joinGuest(application, guests, "other")
    var performed = false
    assertEndsAtUnpacking { BackendClientOperationListener.runClientOperation(guest, "typing") { performed = true } }
    assertEquals(false, performed)
  }

  @Test
  fun `the project view data of a guest's action comes from the guest's selection`() {
    val project = openProject()
    val guest = joinGuest(application, guests, "guest", project)
    val session = projectSession(project, guest.clientId)
    val psiFile = PsiManager.getInstance(project).findFile(file(project, "src/Main.txt"))!!
    val context = dataContext(session, listOf(node(project, psiFile)))

    assertEquals(file(project, "src/Main.txt"), slowData(context, CommonDataKeys.VIRTUAL_FILE.name))
    assertSame(psiFile, slowData(context, LangDataKeys.PSI_ELEMENT.name))
    assertEquals(file(project, "src"), (slowData(context, LangDataKeys.PASTE_TARGET_PSI_ELEMENT.name) as PsiDirectory).virtualFile)
    assertSame(ModuleManager.getInstance(project).findModuleByName("project"), slowData(context, LangDataKeys.MODULE_CONTEXT.name))
    val ideView = LangDataKeys.IDE_VIEW.getData(context)!!
    assertEquals(file(project, "src"), ideView.orChooseDirectory!!.virtualFile)

    assertArrayEquals(emptyArray<ModuleGroup>(), slowData(context, ModuleGroup.ARRAY_DATA_KEY.name) as Array<*>)
    val group = ModuleGroup(listOf("group"))
    val groupContext = dataContext(session, listOf(object : ProjectViewNode<ModuleGroup>(project, group) {}))
    assertArrayEquals(arrayOf(group), slowData(groupContext, ModuleGroup.ARRAY_DATA_KEY.name) as Array<*>)
  }

  @Test
  fun `copy, cut, paste and delete are offered only to a client that may write files`() {
    val project = openProject()
    val guest = projectSession(project, joinGuest(application, guests, "guest", project).clientId)
    val controller = joinController(project)
    val psiFile = PsiManager.getInstance(project).findFile(file(project, "src/Main.txt"))!!
    val keys = listOf(PlatformDataKeys.COPY_PROVIDER, PlatformDataKeys.CUT_PROVIDER, PlatformDataKeys.PASTE_PROVIDER,
                      PlatformDataKeys.DELETE_ELEMENT_PROVIDER)

    val guestContext = dataContext(guest, listOf(node(project, psiFile)))
    keys.forEach { assertNull(it.getData(guestContext)) }
    val controllerContext = dataContext(controller, listOf(node(project, psiFile)))
    keys.forEach { assertNotNull(it.getData(controllerContext)) }
  }

  @Test
  fun `a selection without nodes of the project gives no project view data`() {
    val project = openProject()
    val session = projectSession(project, joinGuest(application, guests, "guest", project).clientId)
    val context = dataContext(session, emptyList())
    assertNull(slowData(context, CommonDataKeys.VIRTUAL_FILE.name))
    assertNull(slowData(context, LangDataKeys.PSI_ELEMENT_ARRAY.name))
    val noSession = BackendActionDataProvider.createDataContext { null }
    assertNull(LangDataKeys.IDE_VIEW.getData(noSession))
  }

  private fun dataContext(session: ClientProjectSession, nodes: List<ProjectViewNode<*>>): DataProvider {
    val selection = BackendProjectViewSelection(nodes)
    return BackendActionDataProvider.createDataContext { dataId ->
      when {
        BackendDataKeys.PROJECT_SESSION.`is`(dataId) -> session
        BackendDataKeys.PROJECT_VIEW_SELECTION.`is`(dataId) -> selection
        else -> null
      }
    }
  }

  private fun slowData(context: DataProvider, dataId: String): Any? =
    PlatformDataKeys.BGT_DATA_PROVIDER.getData(context)!!.getData(dataId)

  private fun node(project: Project, file: PsiFile): ProjectViewNode<PsiFile> = object : ProjectViewNode<PsiFile>(project, file) {}
}
