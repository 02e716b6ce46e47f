package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.components.impl.stores.IComponentStore
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.SettingDescriptor
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.ReloadReason
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService.SettingChange
import host.HostApplication
import host.HostProject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Path

/** The component store that the test descriptor registers: it records what it is asked to reload. */
class RecordingComponentStore : IComponentStore {
  val reloaded = mutableListOf<Set<String>>()

  override fun reloadStates(componentNames: Set<String>) {
    reloaded.add(componentNames)
  }
}

class ForceReloadComponentStateTest {
  private class StorageService(project: Project?) : RdSettingsStorageService(project, HostApplication.getInstance().coroutineScope) {
    override fun shouldSyncKey(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean = false

    override fun shouldSendInitialValue(key: SettingDescriptor<*>, settingInfo: RemoteSettingInfo): Boolean = false
  }

  @Test
  fun `forcing a reload reloads the component through the store and tells of the change`() = runBlocking {
    HostApplication.start()
    val service = StorageService(null)
    val change = async(start = CoroutineStart.UNDISPATCHED) { service.settingsChanges.first() }
    service.forceReloadComponentState("EditorSettings", "editor.caret", ReloadReason.REMOTE_CHANGE)
    assertEquals(listOf(setOf("EditorSettings")), (service<IComponentStore>() as RecordingComponentStore).reloaded)
    assertEquals(SettingChange("EditorSettings", "editor.caret"), change.await())
  }

  @Test
  fun `without a component store the reload fails and no change is told`() = runBlocking {
    val application = HostApplication.start()
    val service = StorageService(HostProject(Path.of("."), application))
    val change = async(start = CoroutineStart.UNDISPATCHED) { service.settingsChanges.first() }
    val error = assertThrows<IllegalStateException> {
      runBlocking { service.forceReloadComponentState("Other", "k", ReloadReason.LOCAL_HOST_CHANGE) }
    }
    assertTrue(error.message!!.contains(IComponentStore::class.java.name))
    assertFalse(change.isCompleted)
    change.cancel()
  }
}
