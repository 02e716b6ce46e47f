package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.diagnostic.EditMemorySettingsService
import com.intellij.diagnostic.VMOptions
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.ide.core.customization.IdeLifecycleUiCustomization
import com.intellij.ui.JBAccountInfoService
import com.intellij.ui.viewModel.extraction.ToolWindowViewModelListener
import com.jetbrains.codeWithMe.model.getProjectViewModel
import com.jetbrains.rd.ide.model.JbaAuthDataModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResult_SuccessfulModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.diagnostics.BackendClientFileTransmissionHostProvider
import com.jetbrains.rdserver.diagnostics.BackendFileTransmissionHost
import com.jetbrains.rdserver.diagnostics.BackendTransmissionHostProvider
import com.jetbrains.rdserver.ide.BackendSplitIdeLifecycleUiCustomization
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.name

class BackendServicesTest {
  private val application = HostApplication.start()
  private val guests = Disposer.newDisposable("guests")

  @TempDir
  lateinit var dir: Path

  @AfterEach
  fun tearDown() {
    System.clearProperty("jb.vmOptionsFile")
    System.clearProperty("jb.userVmOptionsFile")
    BackendSplitIdeLifecycleUiCustomization.setSplitMode(false)
    Disposer.dispose(guests)
    Disposer.dispose(application)
  }

  private fun openProject(name: String): HostProject {
    val folder = Files.createDirectories(dir.resolve(name))
    return runBlocking { HostProject.open(folder, application) }
  }

  @Test
  fun `a guest's transmission host providers give the guest's one transmission host, and the local user has none`() {
    val guest = joinGuest(application, guests, "guest")
    val host = guest.service<BackendTransmissionHostProvider>().getTransmissionHost()
    assertSame(BackendFileTransmissionHost.getInstance(guest), host)
    assertSame(host, guest.service<BackendClientFileTransmissionHostProvider>().getFileTransmissionHost())
    assertSame(guest, host.session)

    val local = application.service<com.intellij.openapi.client.ClientSessionsManager<*>>().getSession(ClientId.localId)!!
    assertNull(local.getService(BackendTransmissionHostProvider::class.java))
  }

  @Test
  fun `an unattended backend sets the heap in the options file it was started with`() {
    val platformFile = Files.writeString(dir.resolve("backend.vmoptions"), "-Xms128m\n-Xmx512m\n-Dx=y\n")
    System.setProperty("jb.vmOptionsFile", platformFile.toString())
    System.setProperty("jb.userVmOptionsFile", dir.resolve("user.vmoptions").toString())
    val settings = service<EditMemorySettingsService>()

    assertEquals(dir.resolve("user.vmoptions"), settings.userOptionsFile)
    settings.save(VMOptions.MemoryKind.HEAP, 4096)
    assertEquals(listOf("-Xms128m", "-Xmx512m", "-Dx=y"), Files.readAllLines(platformFile))

    service<UnattendedHostManager>().unattendedMode = true
    assertEquals(platformFile, settings.userOptionsFile)
    settings.save(VMOptions.MemoryKind.METASPACE, 1024)
    assertEquals(listOf("-Xms128m", "-Xmx512m", "-Dx=y"), Files.readAllLines(platformFile))
    settings.save(VMOptions.MemoryKind.HEAP, 2048)
    assertEquals(listOf("-Xms128m", "-Xmx2048m", "-Dx=y"), Files.readAllLines(platformFile))
  }

  @Test
  fun `focusing a project window asks a remote client to focus its own window, in split mode too, and focuses locally otherwise`() {
    val project = openProject("focus")
    val guest = joinGuest(application, guests, "guest", project)
    val requests = mutableListOf<Boolean>()
    guest.protocol.getProjectViewModel().focusProjectWindow.advise(Lifetime.eternal) { requests += it }
    val projectUtil = project.service<ProjectUtilService>()

    projectUtil.focusProjectWindow(false)
    assertTrue(requests.isEmpty())
    ClientId.withClientId(guest.clientId) { projectUtil.focusProjectWindow(true) }
    assertEquals(listOf(true), requests)

    BackendSplitIdeLifecycleUiCustomization.setSplitMode(true)
    ClientId.withClientId(guest.clientId) { projectUtil.focusProjectWindow(false) }
    assertEquals(listOf(true, false), requests)
  }

  @Test
  fun `exit confirmation is shown outside split mode and not in it on a plain IDE`() {
    val customization = service<IdeLifecycleUiCustomization>()
    assertTrue(customization.canShowExitConfirmation)
    BackendSplitIdeLifecycleUiCustomization.setSplitMode(true)
    assertEquals(false, customization.canShowExitConfirmation)
  }

  @Test
  fun `the account model host logs in through the guest's client and follows the client's account data`() {
    val guest = joinGuest(application, guests, "guest")
    val model = guest.protocol.jbaInfoModel
    val host = BackendJbaInfoModelHost.getInstance(guest)
    val user = JbaUserModel("1", "login", "mail@example.org", "User")
    val modes = mutableListOf<LoginModeModel>()
    model.performLogin.set { mode -> modes += mode; LoginResult_SuccessfulModel(user) }

    val result = runBlocking { host.performLogin(JBAccountInfoService.LoginMode.MANUAL) }
    assertEquals(listOf(LoginModeModel.MANUAL), modes)
    assertEquals(JBAccountInfoService.JBAData("1", "login", "mail@example.org", "User"),
                 (result as JBAccountInfoService.LoginResult.LoginSuccessful).jbaUser())

    assertNull(host.userData.value)
    model.jbaAuthData.set(JbaAuthDataModel(user, "token"))
    assertEquals("login", host.userData.value?.loginName)
    assertEquals("token", host.idToken.value)
    model.jbaAuthData.set(JbaAuthDataModel(null, null))
    assertNull(host.userData.value)
  }

  @Test
  fun `asking for licences fails while the client answers no such call`() {
    val host = BackendJbaInfoModelHost.getInstance(joinGuest(application, guests, "guest"))
    assertThrows<IllegalStateException> { runBlocking { host.getAvailableLicenses("XX") } }
  }

  @Test
  fun `the reload action tells the project's listeners that the clients' tool windows changed`() {
    val project = openProject("reload")
    var changes = 0
    project.messageBus.connect(guests).subscribe(ToolWindowViewModelListener.TOPIC, object : ToolWindowViewModelListener {
      override fun toolWindowsChanged() {
        changes++
      }
    })
    val action = application.getAction("ReloadAllClientToolWindows") as AnAction
    action.actionPerformed(AnActionEvent(null))
    action.actionPerformed(AnActionEvent(project))
    assertEquals(1, changes)
  }

  @Test
  fun `the editors dump action writes the project's clients into a dump file`() {
    val name = "dump${System.nanoTime()}"
    val project = openProject(name)
    joinGuest(application, guests, "guest", project)
    val file = Files.writeString(dir.resolve(name).resolve("a.txt"), "a")
    FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(file)!!, false)
    (application.getAction("DumpRemoteEditors") as AnAction).actionPerformed(AnActionEvent(project))

    val tmp = Path.of(System.getProperty("java.io.tmpdir"))
    val dump = Files.list(tmp).use { files -> files.filter { it.name.startsWith("$name-") }.findFirst().orElseThrow() }
    val text = Files.readString(dump)
    Files.delete(dump)
    assertTrue("Project: $name" in text && "Client Host (local)" in text && "Client guest (guest)" in text && "  $file" in text, text)
  }
}
