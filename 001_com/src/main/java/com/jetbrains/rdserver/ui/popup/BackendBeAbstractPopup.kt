/*
 * Drives an IntelliJ popup through a BeAbstractPopup protocol model for a client session instead
 * of a local Swing window, unless a reflection handler is supplied, in which case most overrides
 * hand the call to AbstractPopup. Each show variant records a position context in BePopupSettings,
 * where the first context wins, and then reaches showWithOwner. showWithOwner builds the model,
 * registers it in the session's activePopups map under a per-instance id and ties cleanup to a
 * nested lifetime. Removing that entry terminates the lifetime and disposes the popup, and dispose
 * removes the entry for remote sessions. The companion holds the id counter, a window lookup and a
 * small text-unpacking helper.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.getText
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.textControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * settings is the state the model is built from, and a non-null reflectionHandler switches every
 * isOriginalWithReflection check to the AbstractPopup branch.
 */
open class BackendBeAbstractPopup(
  val settings: BePopupSettings,
  popupContentProvider: BePopupContentProvider,
  private val reflectionHandler: BackendBePopupReflectionHandler? = null,
) : AbstractPopup() {
  /**
   * The setter only swaps the provider: modifySettings ran once in init on the constructor
   * argument and is not re-run for a replacement.
   */
  var popupContentProvider: BePopupContentProvider = popupContentProvider
    set( newContent) {
      field = newContent
    }

  private var isShown = false
  /**
   * Set true at the end of showWithOwner and false in dispose, and it is one of the three
   * conditions isVisible checks.
   */
  private var isVisible = false
  /**
   * Guards dispose against running twice. The removal handler registered in showWithOwner calls
   * dispose again after dispose has already removed the entry.
   */
  private var isDisposed = false
  /**
   * Null before the first show and again after the session's activePopups entry is removed, so the
   * model-side calls below use ?. on it.
   */
  private var popupModel: BeAbstractPopup? = null
  /**
   * Drawn from the shared counter, so ids start at 1 and differ per instance in this JVM. It keys
   * activePopups and is the fallback id when looking up the popup's window.
   */
  private val popupId = idCounter.incrementAndGet()

  init {
    this.popupContentProvider.modifySettings(settings)
  }

  /**
   * Mirrored into settings.popupListeners because showWithOwner fires beforeShown from that list,
   * not from AbstractPopup's own listeners.
   */
  override fun addListener(listener: JBPopupListener) {
    super.addListener(listener)
    settings.popupListeners.add(listener)
  }

  override fun setAdText(s: String, alignment: Int) {
    if (isOriginalWithReflection()) {
      super.setAdText(s, alignment)
      return
    }
    settings.setAdText(s)
  }

  /**
   * In model mode a new panel is built on every call: a TitlePanel with the settings title and
   * icons when the title text is non-empty, otherwise an empty CaptionPanel.
   */
  override fun getTitle(): CaptionPanel {
    if (!isOriginalWithReflection()) {
      val originalTitle = CaptionPanel()

      val title = settings.title?.let(::getText)
      if (!title.isNullOrEmpty()) {
        val result = TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive)
        result.setText(title)
        return result
      }
      return originalTitle
    }
    return super.getTitle()
  }

  override fun setCaption(title: String) {
    if (isOriginalWithReflection()) {
      super.setCaption(title)
    }
    settings.setTitle(title)
  }

  override fun isModalContext(): Boolean {
    if (isOriginalWithReflection()) {
      return super.isModalContext()
    }
    return settings.isModal
  }

  override fun setFinalRunnable(finalRunnable: Runnable?) {
    if (isOriginalWithReflection()) {
      super.setFinalRunnable(finalRunnable)
      return
    }
    popupContentProvider.setFinalRunnable(finalRunnable)
  }


  override fun setRequestFocus(requestFocus: Boolean) {
    if (isOriginalWithReflection()) {
      super.setRequestFocus(requestFocus)
    }
    settings.setRequestFocus(requestFocus)
  }

  override fun setMinimumSize(size: Dimension?) {
    if (isOriginalWithReflection()) {
      super.setMinimumSize(size)
    }
    settings.setMinimumSize(size)
  }

  /**
   * Visible only after a show has produced a model, before dispose, and while the model reports
   * itself bound. Once the removal handler clears popupModel this returns false.
   */
  override fun isVisible(): Boolean {
    if (isOriginalWithReflection()) {
      return super.isVisible()
    }
    if (popupModel == null) return false
    if (!isVisible) return false
    return popupModel!!.isBound
  }

  /**
   * Any cancel-on-outside-click or cancel-on-other-window flag makes the popup non-persistent.
   * With neither set it is persistent.
   */
  override fun isPersistent(): Boolean {
    if (isOriginalWithReflection()) return super.isPersistent()
    if (settings.cancelOnClickOutside) return false
    if (settings.cancelOnOtherWindowOpen) return false
    return true
  }

  override fun showInCenterOf(aComponent: Component) {
    if (isOriginalWithReflection()) {
      super.showInCenterOf(aComponent)
      return
    }
    // A component the session's ConverterStorage has no id for cannot be referenced in the model,
    // so positioning falls back to AbstractPopup.
    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showInCenterOf(aComponent)
      return
    }
    // The component id is paired with the CENTER and TOP_LEFT anchors to form a component-relative
    // position.
    val positionContext = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT)
      .let { BePopupPositionComponentContext(it) }
    trySetContext(positionContext)
    show(aComponent)
  }


  override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
    if (isOriginalWithReflection()) {
      super.showUnderneathOf(aComponent)
      return
    }

    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showUnderneathOf(aComponent, useAlignment)
      return
    }
    // Same scheme as showInCenterOf, with BOTTOM_LEFT and TOP_LEFT as the anchor pair.
    val positionContext = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT)
      .let { BePopupPositionComponentContext(it) }
    trySetContext(positionContext)
    show(aComponent)
  }

  override fun show(point: RelativePoint) {
    if (isOriginalWithReflection()) {
      super.show(point)
      return
    }
    // Uses an explicitly set preferred size if there is one, otherwise the content's current size.
    // When getPointContext returns null no context is recorded and the popup still shows on the
    // point's component.
    val contentSize = if (content.isPreferredSizeSet) content.preferredSize else content.size
    BeBackendContextProvider.getPointContext(settings.session, point, contentSize)?.let(this::trySetContext)
    show(point.component)
  }

  override fun showInBestPositionFor(dataContext: DataContext) {
    if (isOriginalWithReflection()) {
      super.showInBestPositionFor(dataContext)
      return
    }
    // Without a context component the popup is shown with a null owner and the data-context
    // position.
    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
    if (component == null) {
      trySetContext(BePopupPositionDataContextContext())
      showWithOwner(component)
      return
    }
    // A component under direct transfer, other than this popup's own content, is positioned from
    // the location guessed by JBPopupFactory and goes through show(RelativePoint).
    if (component != content && component.isUnderDirectTransfer()) {
      show(JBPopupFactory.getInstance().guessBestPopupLocation(dataContext))
    }
    else {
      trySetContext(BePopupPositionDataContextContext())
      showWithOwner(component)
    }
  }

  override fun showInBestPositionFor(editor: Editor) {
    if (isOriginalWithReflection()) {
      super.showInBestPositionFor(editor)
      return
    }
    // An editor with no textControlId returns here and nothing is shown.
    val id = editor.textControlId ?: return
    // When the editor carries an anchor visual position, it is converted to a logical line, column
    // and leansForward for an editor-anchor context. Otherwise the plain editor context is used.
    val context = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION) as VisualPosition?
    if (context == null) {
      trySetContext(BePopupPositionEditorContext(id))
      show(editor.contentComponent)
    }
    else {
      val pos = editor.visualToLogicalPosition(context)
      trySetContext(BePopupPositionEditorAnchorContext(BeEditorAnchor(pos.line, pos.column, pos.leansForward), id))
      show(editor.contentComponent)
    }
  }

  override fun showInScreenCoordinates(owner: Component, point: Point) {
    if (isOriginalWithReflection()) {
      super.showInScreenCoordinates(owner, point)
      return
    }
    trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
    show(owner)
  }

  override fun showInFocusCenter() {
    if (isOriginalWithReflection()) {
      super.showInFocusCenter()
      return
    }
    trySetContext(BePopupPositionFocusContext())
    // The owner is the focused component that WindowManager reports for this popup's project.
    showWithOwner(WindowManager.getInstance().getFocusedComponent(project))
  }

  override fun show(owner: Component, aScreenX: Int, aScreenY: Int, considerForcedXY: Boolean) {
    if (isOriginalWithReflection()) {
      super.show(owner, aScreenX, aScreenY, considerForcedXY)
    }
    trySetContext(BePopupPositionScreenPointContext(aScreenX, aScreenY))
    show(owner)
  }

  /**
   * Open hook that the component-based show variants call. Subclasses can intercept them here
   * before showWithOwner.
   */
  open fun show(owner: Component) {
    showWithOwner(owner)
  }

  @JvmName("show\$intellij_platform_backend_split")
  internal fun showWithOwner(owner: Component?) {
    // Listeners hear beforeShown before the model exists, and null entries in the list are
    // skipped.
    for (listener in settings.popupListeners) {
      if (listener == null) continue
      listener.beforeShown(LightweightWindowEvent(this))
    }
    // Nested under Eternal, so it lives until the removal handler below terminates it. Every
    // advise and store in this method is bound to it.
    val activeLifetimeDefinition = Lifetime.Eternal.createNested()

    // The owner is written into settings before getBeModel builds the model from those settings.
    settings.setOwner(owner)
    popupModel = settings.getBeModel(activeLifetimeDefinition, this, popupContentProvider)

    // The key is unpacked from showTexts slot 18 on first use.
    content.putClientProperty(showTexts.decode(18, 0xF992), true)

    // Captured at show time and reused both for protocol pumping and for the removal advice.
    val modality = ModalityState.current()
    val session = settings.session
    // A local session skips registration entirely, but the model is still built and fired below.
    if (!session.isLocal) {
      val uiModel = BackendPopupModelHost.getInstance(session).uiModel

      // Only a focusable popup shown to the controller gets a backend window bound to the model
      if (settings.focusable && session.isController) {
        // The owner's window is wrapped and stored against the model, so the CLOSE handler can
        // find it again by data id.
        ConverterStorage.getInstance(session)
          .storeComponent(BackendPopupWindow(ComponentUtil.getWindow(owner)), popupModel!!, activeLifetimeDefinition)
        popupModel!!.result
          .advise(activeLifetimeDefinition) { dialogResult ->
            if (dialogResult != DialogResult.CLOSE) return@advise
            // Prefers the model's dataId and falls back to popupId. Any lookup miss, including a
            // non-Window component, yields null and nothing is disposed.
            val id = popupModel!!.dataId.valueOrNull ?: popupId
            val popupToClose = getPopupWindow(id, session)
            popupToClose?.dispose()
          }
      }

      Logger.getInstance(BackendBeAbstractPopup::class.java)
        .trace(showTexts.decode(21, 0x815E) + popupId + showTexts.decode(22, 0x8C70) + session.clientId)

      // Lets protocol messages for this model be pumped under the modality captured above.
      PermittedModalityProtocolEntities.getInstance().setModalityForPumping(activeLifetimeDefinition, popupModel!!, modality)

      // The handler registered next fires when the popupId key leaves activePopups, whether
      // dispose removes it or something else does.
      uiModel.activePopups[popupId] = popupModel!!
      uiModel.activePopups.adviseRemoveItem(activeLifetimeDefinition, popupId, modality) {
        Logger.getInstance(BackendBeAbstractPopup::class.java)
          .trace(removalTraceTexts.decode(2, 0xB52D) + popupId + removalTraceTexts.decode(3, 0x8806) + session.clientId)
        // Copies settings.ok into the popup before the model reference is dropped.
        setOk(settings.ok)

        // Cleared first, so isVisible turns false and later resize or result calls do nothing.
        popupModel = null
        // The lifetime is terminated before dispose, and both steps run under a UI interaction
        // marker.
        BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          activeLifetimeDefinition.terminate()
          dispose()
        }
      }
    }
    // beforeShow runs only for the controller session.
    if (settings.session.isController) {
      beforeShow()
    }
    if (isOriginalWithReflection()) {
      reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
    }

    // Signals loaded and then a default-size resize. pack sends that same default size, and
    // setSize sends it for Lux providers when no size is set.
    popupModel!!.loaded.fire()
    popupModel!!.resize.fire(BeControlSizes.getDefaultSize())
    // After marking the content as showing, the root pane of any JWindow ancestor of the component
    // gets a property, keyed by showTexts slot 23, that points back to this popup.
    UIUtil.markAsShowing(content, true)
    (SwingUtilities.getWindowAncestor(component) as? JWindow)?.rootPane?.putClientProperty(showTexts.decode(23, 0x718A), this)
    isShown = true
    isVisible = true
  }

  /**
   * In model mode nothing blocks a show: this always returns true.
   */
  override fun canShow() : Boolean {
    if (isOriginalWithReflection()) {
      return super.canShow()
    }
    else {
      return true
    }
  }

  override fun getContent(): JComponent {
    if (isOriginalWithReflection()) {
      return super.getContent()
    }
    else {
      // The content comes from the provider, and getSize falls back to its preferred size.
      return popupContentProvider.initialContent
    }
  }

  override fun showCenteredInCurrentWindow(project: Project) {
    if (isOriginalWithReflection()) {
      super.showCenteredInCurrentWindow(project)
    }
    // Positions against the active window of the project, identified by its rd project id, and
    // owns the popup by the current window.
    val context = BePopupPositionActiveWindowContext(project.rdProjectId)
    trySetContext(context)
    showWithOwner(AbstractPopup.getCurrentWindow(project))
  }

  private fun trySetContext(popupContext: BePopupPositionContext) {
    // The first context wins. For example, if an earlier showInFocusCenter stored a focus context,
    // a later showInScreenCoordinates(owner, Point(10, 20)) leaves it in place and the screen
    // point is dropped.
    if (settings.context != null) return
    settings.setContext(popupContext)
  }


  override fun setSize(size: Dimension) {
    if (isOriginalWithReflection()) {
      super.setSize(size)
    }
    // The size is always recorded in settings, and only a BeLuxPopupContentProvider also gets a
    // resize event.
    settings.setSize(size)

    if (popupContentProvider !is BeLuxPopupContentProvider) return

    // A stored Dimension(300, 200) goes out as BeControlSizeCustom(300, 200). With no stored size
    // the default size is sent instead.
    popupModel?.resize?.fire(
      settings.size?.toBeControlSize()
      ?: BeControlSizes.getDefaultSize()
    )
  }

  override fun getSize(): Dimension {
    // Tries the size in settings first, then AbstractPopup's size, and then the preferred size of
    // the provider's initial content.
    return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
  }


  override fun cancel(e: InputEvent?) {
    // The result becomes CANCEL before the dispatcher and AbstractPopup hear of it. The dispatcher
    // is skipped when no Application exists.
    popupModel?.result?.set(DialogResult.CANCEL)
    if(ApplicationManager.getApplication() != null) {
      StackingPopupDispatcher.getInstance().onPopupHidden(this);
    }

    super.cancel(e)
  }

  override fun pack(width: Boolean, height: Boolean) {
    if (isOriginalWithReflection()) {
      super.pack(width, height)
    }
    // The model always receives the default size, whatever width or height was requested.
    popupModel?.resize?.fire(BeControlSizes.getDefaultSize())
  }

  override fun dispose() {
    if (isDisposed) return
    // CLOSE is set first, so the result handler in showWithOwner disposes the backend window.
    // cancel then sets CANCEL.
    popupModel?.result?.set(DialogResult.CLOSE)
    cancel(null)
    isDisposed = true
    UIUtil.markAsShowing(content, false)
    isShown = false
    isVisible = false
    val session = settings.session
    // For a remote session, removing the entry fires the removal handler, which clears the model
    // and terminates the lifetime. Its nested dispose returns early because isDisposed is already
    // true.
    if (session.isRemote) {
      BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
    }
    super.dispose()
  }

  override fun isDisposed(): Boolean {
    if (isOriginalWithReflection()) {
      return super.isDisposed()
    }
    else {
      return isDisposed
    }
  }

  override fun getBestPositionFor(dataContext: DataContext): Point {
    if (!isOriginalWithReflection()) {
      // In model mode the client does the positioning, so this returns Point(0, 0), isFocused and
      // isNativePopup return false, and moveToFitScreen does nothing.
      return Point()
    }
    else {
      return super.getBestPositionFor(dataContext)
    }
  }

  override fun removeListener(listener: JBPopupListener) {
    super.removeListener(listener)
    settings.popupListeners.remove(listener)
  }

  override fun isFocused(): Boolean {
    if (!isOriginalWithReflection()) {
      return false
    }
    else {
      return super.isFocused()
    }
  }

  override fun moveToFitScreen() {
    if (!isOriginalWithReflection()) {
      return
    }
    else {
      super.moveToFitScreen()
    }
  }

  override fun isNativePopup(): Boolean {
    if (!isOriginalWithReflection()) {
      return false
    }
    else {
      return super.isNativePopup()
    }
  }

  /**
   * No-op hook that subclasses may override.
   */
  open fun setShowHints(show: Boolean) {
    return
  }

  private fun isOriginalWithReflection() = reflectionHandler != null

  private fun Dimension.toBeControlSize(): BeControlSize = BeControlSizeCustom(width, height)

  companion object {
    // Shared by all instances, and the source of popupId.
    private val idCounter = AtomicInteger()

    /** The class keeps no string table of its own: its texts are unpacked where they are used (see below). */
    fun getStringTable(): Array<String?>? = null

    // Client property keys and trace messages of show() are stored encoded and unpacked on first use
    private val showTexts by lazy {
      // Takes the segments, a seven-entry key cycle, the shift table and the slot count.
      EncodedTexts(listOf(Triple("", 8, 51), Triple("", 23, 75)), intArrayOf(88, 98, 100, 6, 118, 3, 121), showTextShifts, 31)
    }

    private val removalTraceTexts by lazy {
      EncodedTexts(listOf(Triple("", 2, 95), Triple("", 12, 26)), intArrayOf(54, 86, 107, 37, 107, 121, 111), removalTraceShifts, 4)
    }

    // 256 entries, so the low byte of any text's first character selects one shift.
    private val showTextShifts = intArrayOf(
      108, 55, 97, 118, 74, 14, 19, 22, 5, 64, 106, 196, 88, 17, 28, 102,
      84, 15, 115, 163, 79, 66, 243, 232, 169, 0, 219, 179, 188, 68, 124, 252,
      202, 193, 139, 204, 109, 93, 16, 130, 250, 44, 42, 4, 217, 189, 7, 144,
      126, 39, 212, 117, 128, 198, 26, 48, 87, 171, 165, 34, 134, 113, 230, 190,
      251, 161, 240, 30, 156, 235, 37, 12, 148, 203, 172, 111, 221, 181, 254, 127,
      149, 90, 51, 40, 245, 208, 80, 58, 8, 123, 76, 244, 43, 18, 78, 9,
      194, 157, 70, 136, 213, 197, 32, 95, 49, 137, 146, 174, 100, 185, 56, 238,
      57, 182, 119, 101, 253, 216, 206, 200, 1, 94, 209, 192, 142, 72, 255, 13,
      122, 249, 53, 132, 246, 211, 231, 160, 145, 21, 92, 82, 65, 210, 60, 114,
      129, 27, 191, 135, 11, 29, 199, 61, 187, 151, 31, 73, 6, 133, 234, 89,
      214, 110, 241, 236, 170, 69, 104, 168, 239, 36, 218, 86, 59, 121, 184, 24,
      167, 205, 177, 215, 105, 224, 35, 47, 138, 147, 81, 242, 227, 67, 237, 45,
      176, 20, 103, 225, 10, 140, 63, 201, 228, 158, 226, 153, 96, 54, 50, 150,
      220, 152, 91, 52, 155, 229, 183, 75, 173, 186, 2, 25, 180, 107, 164, 143,
      83, 85, 116, 99, 233, 131, 178, 125, 98, 223, 159, 162, 46, 62, 166, 120,
      33, 207, 175, 222, 247, 38, 154, 23, 77, 141, 195, 248, 71, 3, 41, 112,
    )

    private val removalTraceShifts = intArrayOf(
      108, 90, 55, 115, 142, 217, 113, 197, 156, 177, 94, 249, 172, 125, 168, 51,
      58, 137, 45, 119, 0, 239, 38, 46, 220, 233, 19, 3, 218, 122, 135, 223,
      226, 158, 144, 47, 187, 237, 179, 219, 215, 73, 230, 103, 208, 22, 243, 24,
      101, 159, 210, 141, 194, 111, 98, 117, 61, 186, 161, 216, 15, 171, 149, 6,
      166, 62, 66, 63, 214, 95, 198, 64, 37, 251, 192, 238, 252, 140, 110, 49,
      8, 34, 42, 199, 143, 148, 229, 30, 40, 157, 133, 132, 253, 32, 1, 127,
      4, 195, 70, 71, 89, 78, 203, 59, 14, 165, 11, 138, 145, 33, 234, 97,
      82, 13, 162, 10, 129, 176, 50, 169, 112, 222, 254, 130, 236, 131, 36, 240,
      247, 231, 54, 105, 39, 190, 5, 204, 152, 173, 178, 136, 96, 207, 116, 134,
      164, 121, 26, 175, 196, 87, 43, 67, 155, 72, 17, 255, 206, 99, 118, 146,
      53, 29, 225, 170, 126, 242, 120, 106, 235, 41, 174, 150, 244, 246, 80, 139,
      212, 60, 163, 248, 232, 241, 245, 227, 167, 23, 35, 57, 147, 104, 88, 123,
      185, 211, 27, 102, 180, 79, 74, 213, 93, 224, 85, 31, 153, 56, 100, 92,
      68, 25, 188, 182, 91, 189, 75, 52, 109, 84, 191, 18, 81, 12, 20, 7,
      201, 205, 48, 250, 114, 193, 228, 221, 2, 65, 183, 151, 83, 124, 76, 69,
      181, 202, 86, 160, 77, 209, 128, 107, 154, 21, 184, 16, 28, 200, 44, 9,
    )

    // Returns null when the session's storage has no component for the id or the component is not
    // a Window.
    fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? =
      ConverterStorage.getInstance(session)
        .tryGetComponentByDataId(popupId) as? Window

    // Each segment is a chunk of the given length followed by chunks prefixed with their length
    private class EncodedTexts(
      segments: List<Triple<String, Int, Int>>,
      keys: IntArray,
      private val shifts: IntArray,
      count: Int,
    ) {
      /**
       * Filled in order at construction, and decode later reads from it.
       */
      private val encoded = arrayOfNulls<String>(count)
      /**
       * Cache of unpacked texts by slot, so each slot is unpacked at most once.
       */
      private val decoded = arrayOfNulls<String>(count)

      init {
        var n = 0
        // n carries over between segments, so later segments fill the slots after earlier ones.
        for ((data, firstLength, seed) in segments) {
          var pos = 0
          var length = firstLength
          while (true) {
            // Example: with firstLength 3 and data of length 6, the first chunk is characters 0 to
            // 2. The character at 3 gives the next length, 2, so the second chunk is characters 4
            // and 5, and pos 6 ends the loop.
            val chars = data.substring(pos, pos + length).toCharArray()
            for (j in chars.indices) {
              // The key index restarts at 0 in every chunk, and each character is XORed with seed
              // xor keys[j mod 7].
              chars[j] = (chars[j].code xor (seed xor keys[j % 7])).toChar()
            }
            encoded[n++] = String(chars).intern()
            pos += length
            if (pos >= data.length) break
            length = data[pos].code
            pos++
          }
        }
      }

      /**
       * Returns the cached text when the slot is already unpacked. A slot that was never filled
       * fails on the !! below.
       */
      fun decode(index: Int, key: Int): String {
        decoded[index]?.let { return it }
        val chars = encoded[index]!!.toCharArray()
        // The shift is picked by the low byte of the stored first character, before any unpacking.
        val shift = shifts[chars[0].code and 0xff]
        // Even positions start from the key's low byte and odd positions from its second byte,
        // each minus the shift and wrapped into 0 to 255. Example: key 0x1234 with shift 64 gives
        // even 52 - 64 + 256 = 244 and odd 18 - 64 + 256 = 210.
        var even = (key and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((key and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // The next even value is the current one rotated right by 3 within 8 bits, XORed with
            // the character just unpacked. The odd branch updates the same way.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The text is interned and cached, so repeated calls return the same instance.
        val text = String(chars).intern()
        decoded[index] = text
        return text
      }
    }
  }
}
