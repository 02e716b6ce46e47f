/*
 * A toolbar widget that shows an icon, a status label and a host name, and runs a wrapped action
 * when clicked, much like a toolbar button. The shared Presentation is the source of the text, the
 * icon and a status value: they are read once at construction and then kept in sync by a property
 * listener. Mouse events set rollover and pressed flags, and getPopState turns those flags into a
 * state that picks the background colour. Releasing the button while hovering builds an action
 * event, performs the action and refreshes the enclosing toolbar. Several key strings come from
 * decryptString, which decodes entries of a table filled in the companion's init and caches each
 * result.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction

import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JPanel

import org.jetbrains.annotations.Nls

/**
 * Implements ActionButtonComponent so the shared button look and header colour helpers can query
 * getPopState as they would for a real toolbar button.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
  /**
   * Tracks whether hostLabel is currently a child, so updateShowState neither adds it twice nor
   * removes it when absent; backgroundColor also reads this flag.
   */
  private var _shouldShow = true
  private val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label passes its mouse events on to the panel, so the panel's rollover and press
   * handling also sees events that land on a child.
   */
  private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel = object : JBLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val look = ActionButtonLook.SYSTEM_LOOK
  private var myRollover = false
  private var myMouseDown = false

  /**
   * The getter returns the shortened label text, not the full value passed to the setter.
   */
  var text: String
    get() = hostLabel.text
    set(value) {
      // The tooltip gets the full value before truncation, so a long host name can still be read
      // in full.
      updateToolTipText(value)
      // The label is cut to 22 characters with an ellipsis; for example, a 30-character name shows
      // only its first 22 characters plus the marker.
      hostLabel.text = StringUtil.first(value, 22, true)
    }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()

    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }

    background = JBColor.PanelBackground
    // The panel can take focus only while a screen reader is active, so the SELECTED state in
    // getPopState is reachable only then.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events lets processMouseEvent receive them even when no listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // The initial sync happens before the listener is attached, so values that are already set are
    // not missed.
    if (presentation.text != null) text = presentation.text
    iconLabel.icon = presentation.icon
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
      val (status, message) = it
      statusLabel.updateStatus(status, message)
    }

    // Events whose new value has an unexpected type are ignored; a status event of the wrong type
    // returns early.
    presentation.addPropertyChangeListener { propertyChangeEvent ->
      when (propertyChangeEvent.propertyName) {
        decryptString(-622122276, 622123454, 118541719497391L.toInt()) -> {
          (propertyChangeEvent.newValue as? String)?.let {
            text = it
          }
        }
        decryptString(-622122273, -622114318, 118541719497391L.toInt()) -> {
          (propertyChangeEvent.newValue as? Icon)?.let {
            iconLabel.icon = it
          }
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          val (status, message) = (propertyChangeEvent.newValue as? StatusLabelUpdate) ?: return@addPropertyChangeListener
          statusLabel.updateStatus(status, message)
        }
      }
    }

    // At this point the widget is not hovered, so this is the named colour, falling back to the
    // foreground colour.
    background = backgroundColor

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  // Passes a child label's mouse event on to this component when the place matches
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decryptString(-1541237339, -1541215174, 116992155407836L.toInt())) return
    processMouseEvent(e)
  }

  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      // Re-adding puts hostLabel last, which matches its original place after statusLabel.
      if (!_shouldShow) add(hostLabel)
    } else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // In NORMAL state nothing is painted, and because the panel is not opaque the toolbar shows
    // through; a focused (SELECTED) widget is filled with the non-hover colour.
    if (this.getPopState() == ActionButtonComponent.NORMAL) return

    val r = Rectangle(size)

    // The colour is null when the widget is hovered but the host label is hidden, so no highlight
    // is drawn then.
    val color = this.backgroundColor ?: return

    // A copy of the Graphics is used so the rendering hints do not carry over to later painting;
    // the finally block always disposes it.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2d.color = color
      g2d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
    }
    finally {
      g2d.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else {
      // JPanel's constructor calls updateUI before Kotlin fields are initialised, so look can
      // still be null here despite its type.
      look?.updateUI()
    }
  }

  private fun updateToolTipText(description: @Nls String) {
    // When the registry flag is off, a plain Swing tooltip with the full text is used.
    if (!Registry.`is`(decryptString(-2033564470, 2033561928, 26102549808317L.toInt()))) {
      toolTipText = description
      return
    }
    HelpTooltip.dispose(this)

    // With the flag on, any earlier HelpTooltip is removed, and a new one is installed only for
    // names longer than 19 characters; for example, a 15-character name gets none and a
    // 25-character name gets one.
    if (description.length <= 19) return
    if (!StringUtil.isNotEmpty(description)) return

    HelpTooltip().setDescription(description).installOn(this)
  }

  /**
   * Only primary-button presses without the meta modifier count as clicks.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }
    return e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    @Suppress("DEPRECATION")
    val actionEvent = AnActionEvent.createFromInputEvent(e, place, presentation, DataManager.getInstance().getDataContext(this), false, true)

    // Runs the action's update with this event and stops if the action is not allowed to run now.
    if (!ActionUtil.lastUpdateAndCheckDumb(action, actionEvent, false)) {
      return
    }

    if (!isEnabled) return

    // The callbacks wrap the real call, which first hides any help tooltip and then invokes the
    // action.
    ActionUtil.performDumbAwareWithCallbacks(action, actionEvent) {
      actionPerformed(actionEvent)
    }

    if (actionEvent.inputEvent is MouseEvent) {
      @Suppress("removal", "DEPRECATION")
      ToolbarClicksCollector.record(action, place, e, actionEvent.dataContext)
    }

    // Refreshes the toolbar so any presentation changes made by the action appear at once.
    ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)

    @Suppress("DEPRECATION")
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Events already consumed by a listener are not treated as clicks.
    if (e.isConsumed) {
      return
    }

    val skipPress = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return
        if (!isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return
        if (!isEnabled) return
        // The pressed flag is cleared before the action runs; if the pointer was dragged off
        // before release, rollover is false and the click is cancelled.
        myMouseDown = false
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }
      // Leaving the widget clears rollover but not myMouseDown, so getPopState stops reporting
      // PUSHED even while the button stays down.
      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
    }
  }

  override fun getPreferredSize(): Dimension {
    // The width follows the layout of the labels, and the height is pinned to the toolbar's
    // default minimum button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Rollover plus pressed and enabled gives PUSHED, and rollover plus enabled gives POPPED; a
   * disabled or un-hovered widget falls through to SELECTED if it has focus, otherwise NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover) {
      if (myMouseDown && isEnabled) {
        return ActionButtonComponent.PUSHED
      }
      if (isEnabled) {
        return ActionButtonComponent.POPPED
      }
    }
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  private val backgroundColor: Color?
    get() {
      // Hovered means PUSHED or POPPED; SELECTED and NORMAL both take the named-colour branch.
      val isHovered = this.getPopState().let { it == ActionButtonComponent.PUSHED || it == ActionButtonComponent.POPPED }
      if (!isHovered) return JBColor.namedColor(decryptString(-1585614590, 1585616045, 126183429812599L.toInt()), JBColor.foreground())

      if (!_shouldShow) return null

      return getHeaderBackgroundColor(this, this.getPopState())
    }

  companion object {
    // Per-position masks applied while unpacking the string table
    private val SEGMENT_MASKS = intArrayOf(100, 121, 107, 112, 110, 13, 61)

    // Key offsets selected by the first character of an encoded string
    private val KEY_OFFSETS = intArrayOf(
      32, 100, 153, 196, 83, 241, 28, 24, 38, 206,
      123, 16, 109, 31, 69, 3, 140, 181, 172, 44,
      202, 74, 71, 247, 230, 203, 89, 149, 254, 94,
      12, 180, 57, 112, 135, 176, 209, 210, 128, 239,
      190, 215, 26, 105, 168, 53, 92, 48, 49, 9,
      133, 130, 62, 197, 78, 189, 114, 188, 13, 2,
      152, 64, 165, 40, 139, 199, 15, 88, 201, 125,
      166, 204, 217, 211, 23, 6, 145, 72, 95, 163,
      158, 148, 208, 103, 129, 187, 80, 91, 29, 75,
      33, 169, 56, 98, 30, 107, 253, 113, 25, 102,
      18, 36, 195, 246, 161, 222, 52, 225, 173, 238,
      45, 207, 179, 108, 227, 121, 79, 249, 218, 252,
      143, 144, 122, 146, 70, 154, 182, 232, 236, 159,
      39, 160, 200, 219, 14, 141, 214, 81, 19, 156,
      142, 47, 10, 151, 198, 132, 248, 1, 117, 126,
      229, 226, 240, 77, 162, 250, 184, 164, 221, 255,
      136, 191, 178, 0, 186, 76, 97, 5, 174, 58,
      138, 34, 17, 8, 193, 35, 7, 87, 82, 147,
      42, 251, 234, 43, 4, 245, 231, 116, 115, 205,
      167, 11, 235, 41, 55, 124, 22, 224, 177, 68,
      192, 194, 51, 61, 127, 220, 21, 63, 175, 120,
      37, 46, 93, 104, 137, 66, 50, 119, 59, 237,
      155, 90, 212, 185, 216, 150, 223, 60, 106, 96,
      228, 134, 27, 20, 65, 86, 73, 183, 244, 67,
      213, 111, 118, 85, 99, 171, 243, 131, 157, 84,
      101, 233, 170, 54, 242, 110
    )

    /**
     * Parallel 17-slot arrays: encodedStrings is filled when the class initialises, and
     * decodedStrings caches results by the same index.
     */
    private val encodedStrings = arrayOfNulls<String>(17)
    private val decodedStrings = arrayOfNulls<String>(17)

    init {
      val count = unpackStrings("", 86, 0)
      // The second blob is written starting at the index where the first one stopped.
      unpackStrings("", 37, count)
    }

    // Splits a packed blob into length-prefixed segments and unmasks each of them
    private fun unpackStrings(packed: String, key: Int, start: Int): Int {
      var count = start
      // The first segment is always 6 characters long; each later segment is preceded by one
      // character whose code gives its length.
      var length = 6
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // Masks repeat every 7 positions, so a 9-character segment uses masks 0 to 6 and then 0
          // and 1 again.
          chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        length = packed[pos].code
        pos++
      }
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(id: Int, salt: Int, seed: Int): String {
      // The low 16 bits select the table slot, which must be below 17 to stay inside both arrays.
      val index = (id xor seed xor 0xffffc07e.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first character's low byte picks an offset; the low and second bytes of salt xor seed,
      // minus that offset and wrapped into 0..255, start the keys for even and odd positions. For
      // example, a low byte of 10 with offset 30 gives 236.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = salt xor seed
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by 3 bits within a byte and mixed with the decoded
          // character, so decoding must run front to back; for example, 236 rotates to 157 before
          // the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
