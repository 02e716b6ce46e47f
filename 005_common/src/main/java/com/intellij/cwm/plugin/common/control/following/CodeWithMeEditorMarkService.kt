/*
 * Works out the local user's following role in a shared session as a State and picks the UI
 * component to mark, which is either a tool window decorator or the area around the editor tabs.
 * Changes to users, followers or the lead call checkState, which sets state and then active. The
 * view on active computes markedComponent while active is true and clears it otherwise.
 * Subscriptions to followers and lead live only while hasUsersProperty is true, so they all end
 * when the last other user leaves.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ComponentUtil
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.ui.JBUI
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.focus.UserFocusManager
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev

import javax.swing.JComponent
import javax.swing.Timer

@Service(Service.Level.PROJECT)
class CodeWithMeEditorMarkService(project: Project) {
  private val userFocusManager = UserFocusManager.getInstance(project)
  private val toolWindowManager = ToolWindowManager.getInstance(project)
  internal val userManager = UserManager.getInstance(project)
  private val cwmUserFocusHost = CWMUserFocusHost.getInstance(project)
  private val fileEditorManager = FileEditorManager.getInstance(project) as FileEditorManagerImpl

  /**
   * Shared with StatePaneController. The two stopped states stay in place: checkState leaves them
   * alone unless it is called with forceFollowingUpdate.
   */
  internal val state = Property(State.NONE)
  private val active = Property(false)

  /**
   * Each end of an active period runs StopActiveComponentUpdater with this service.
   */
  internal var activeComponentUpdater: Timer? = null
  internal val markedComponent = Property<JComponent?>(null)

  internal val statePaneController: StatePaneController

  init {
    val hasUsersProperty = Property(false)

    val lifetime = project.getLifetime()
    userManager.users.advise(lifetime) {
      hasUsersProperty.set(userManager.users.isNotEmpty())
      checkState()
    }

    val userForResume = Property<RdUserModel?>(null)

    statePaneController = StatePaneController(
      userManager,
      state,
      {
        // Uses the border thickness of the current window's tabs. If there is no current window,
        // or the tabs are not JBTabsImpl, it falls back to a scaled one pixel.
        val tabs = fileEditorManager.splitters.currentWindow?.tabbedPane?.tabs

        when(tabs) {
          is JBTabsImpl -> tabs.borderThickness
          else -> JBUI.scale(1)
        }
      },
      userForResume)

    // Following state is only tracked while there are other users in the session
    hasUsersProperty.view(lifetime) { hasUsersLt, hasUsers ->
      if (hasUsers) {
        userManager.followers.advise(hasUsersLt) { checkState() }

        // Child of hasUsersLt, so every lifetime it hands out also ends when the users go away.
        val leadLt = SequentialLifetimes(hasUsersLt)
        userManager.lead.adviseWithPrev(hasUsersLt, UserChangeHandler(leadLt, this, userForResume))

        // Each value of active gets its own lifetime. That lifetime ends when active changes or
        // when the users go away, and the updater-stopping handler then runs.
        active.view(hasUsersLt) { activeLt, isActive ->
          if (isActive) checkMarkedComponent() else markedComponent.set(null)
          activeLt.onTermination(StopActiveComponentUpdater(this))
        }
      }
    }
  }

  internal fun checkMarkedComponent() {
    // An active tool window takes precedence over any editor.
    val component = getToolWindowComponent() ?: getEditorComponent()
    markedComponent.set(component)
  }

  private fun getEditorComponent(): JComponent? {
    val selectedTextEditor = (fileEditorManager.selectedEditor as? TextEditor)?.editor
    // When the local user is being followed or has stopped, the user's own selected editor is
    // marked. Otherwise the selected editor is used only if the lead is in it, else the first open
    // text editor that holds the lead. With no selected text editor, nothing is marked.
    val markedEditor = when {
      isSelectedEditorActive() -> {
        selectedTextEditor
      }
      selectedTextEditor != null -> {
        when {
          cwmUserFocusHost.isLeadEditor(selectedTextEditor) -> selectedTextEditor
          // Fall back to any open text editor the lead is currently in
          else -> fileEditorManager.allEditors.filterIsInstance<TextEditor>().map { it.editor }.find { cwmUserFocusHost.isLeadEditor(it) }
        }
      }
      else -> null
    } ?: return null

    if (markedEditor !is EditorEx) return null

    // Marks the parent of the JBEditorTabs that holds the editor's scroll pane. Returns null if
    // there is no such parent or it is not a JComponent.
    return (ComponentUtil.getParentOfType(JBEditorTabs::class.java, markedEditor.scrollPane)?.parent as? JComponent)
  }

  private fun isSelectedEditorActive(): Boolean {
    return state.value == State.FOLLOWED_BY || state.value == State.FOLLOWING_STOPPED || state.value == State.FULL_SYNC_STOPPED
  }

  private fun getToolWindowComponent(): JComponent? {
    // Uses the same grouping as isSelectedEditorActive: the user's own tool window while followed
    // or stopped, the lead's while following or in full sync.
    val activeToolWindowId = when (state.value) {
      State.FOLLOWED_BY, State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED -> userFocusManager.currentActiveToolWindowId
      State.FOLLOWING, State.FULL_SYNC -> cwmUserFocusHost.leadActiveToolWindowId
      else -> null
    } ?: return null

    val toolWindow = toolWindowManager.getToolWindow(activeToolWindowId) ?: return null

    // A hidden tool window is opened only while following or in full sync. The decorator is
    // returned whether or not the window is visible.
    if (!toolWindow.isVisible) {
      if (state.value == State.FOLLOWING)
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }

      if (state.value == State.FULL_SYNC)
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
    }

      return (toolWindow.component.parent as? InternalDecoratorImpl)
    }

    internal fun checkState(forceFollowingUpdate: Boolean = false) {
      if (!forceFollowingUpdate && (state.value == State.FOLLOWING_STOPPED || state.value == State.FULL_SYNC_STOPPED))
        return

      // The users count is checked first, so zero users gives NONE even if followers remain. For
      // example, users present, no lead and no followers gives NONE. Users present with a lead in
      // full sync gives FULL_SYNC.
      state.set(when {
        userManager.users.count() <= 0 -> State.NONE

        userManager.lead.value != null -> {
          when {
            userManager.isFullSyncWith(userManager.lead.value!!) -> State.FULL_SYNC
            else -> State.FOLLOWING
          }
        }

        userManager.followers.isEmpty() -> State.NONE
        else -> State.FOLLOWED_BY
      })

      // Any state except NONE turns active on, which in turn recomputes the marked component.
      active.set(state.value != State.NONE)
    }

    companion object {
      fun getInstance(project: Project): CodeWithMeEditorMarkService = project.service()
    }
  }
