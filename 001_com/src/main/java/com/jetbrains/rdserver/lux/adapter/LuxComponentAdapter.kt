/*
 * Keeps a backend AWT window and its LxPanel model in step, and paints the window into a graphics
 * adapter while a host connection is bound. The init block subscribes to model properties and
 * applies them to the window. sendPositionToClientIfNeeded, sendSizeToClientIfNeeded and
 * setVisible push window state the other way. One shared reenterLock flag stops a change in one
 * direction from being echoed back in the other. bindTo opens a binding lifetime whose end drops
 * the graphics adapter and makes isBound false again. notifyLayoutStarts and notifyLayoutFinish
 * bracket layout work, suspending repaint and deferring queued actions until the layout is done.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.util.adviseAndLog
import com.jetbrains.rd.platform.codeWithMe.lux.util.setAndLog
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.fromModel

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeListener
import java.util.function.Consumer

import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities

import sun.awt.AWTAccessor

/**
 * Connects a backend [Window] with its Lux model [LxPanel]: position, size, visibility and events
 * are passed between them, and the window is painted through a bound [LuxGraphicsAdapter].
 */
@Suppress("LeakingThis")
abstract class LuxComponentAdapter protected constructor(
  outerLifetime: Lifetime,
  protected val model: LxPanel,
  val window: Window
) {
  /**
   * Actions queued while layout is in progress; they are run by [notifyLayoutFinish].
   */
  private val afterLayoutActions = ArrayList<() -> Unit>()

  /**
   * While this flag is set, [repaint] does nothing and [runOrQueueAfterLayout] queues its actions.
   */
  private var isInLayout = false

  /**
   * Guards against re-entering the synchronization between window and model.
   */
  private var reenterLock = false

  /**
   * Nested in the outer lifetime; its termination disposes this adapter.
   */
  val lifetime: LifetimeDefinition = outerLifetime.createNested()

  /**
   * Lifetime of the current binding to a host connection, null when not bound.
   */
  private var bindingLifetime: LifetimeDefinition? = null

  /**
   * Derived from lifetime, for APIs that take a Disposable rather than a Lifetime.
   */
  val disposable: Disposable = lifetime.createNestedDisposable()

  /**
   * ID under which this adapter is registered in [LuxHostService].
   */
  val luxId = LuxHostService.getInstance().register(lifetime, this)

  /**
   * Non-null only while a binding is active: bindTo sets it inside its bracket, and the bracket
   * cleanup clears it. isBound, graphics, imageProxy, repaint and the style setters all branch on
   * it.
   */
  private var graphicsAdapter: LuxGraphicsAdapter? = null

  internal var lastMousePressedEvent: MouseEvent? = null

  /**
   * Positions and sizes exchanged with the model refer to the content pane when the window is a
   * RootPaneContainer; any other window acts as its own content pane.
   */
  protected fun getContentPane(): Container =
    (window as? RootPaneContainer)
      ?.contentPane
    ?: window

  fun isBound() = graphicsAdapter != null

  /**
   * Null when the adapter is unbound or the bound adapter has no connection; receiveEvent uses
   * this to obtain the client ID.
   */
  val session: ClientAppSession?
    get() {
      val graphicsAdapterValue = graphicsAdapter ?: return null
      val connection = graphicsAdapterValue.connection ?: return null
      val session = connection.session
      return session
    }

  init {
    // External termination of lifetime therefore also goes through dispose, which restores focus
    // if it was inside this window.
    lifetime.onTermination { this.dispose() }

    // Incoming coordinates are converted with toInt before use; receivePosition treats them as
    // content-pane coordinates.
    model.position.adviseAndLog(lifetime) { receivePosition(it.x.toInt(), it.y.toInt()) }
    model.size.adviseAndLog(lifetime) { receiveSize(it.width, it.height) }

    model.events.advise(lifetime) { luxEvent -> receiveEvent(luxEvent) }

    model.visible.adviseAndLog(lifetime) { visible -> receiveVisibilityChange(visible) }

    model.graphicsConfiguration.advise(lifetime) { lxGraphicsConfiguration ->
      setGraphicsConfiguration(lxGraphicsConfiguration.fromModel())
    }
    // Gives the model side a callback it can invoke to force a full repaint.
    model.forceRepaint.set { this.repaint() }

    // Subscribes for the adapter's lifetime; the focused descendant is passed on as focus moves,
    // and null is passed when the lifetime ends.
    trackInputLocation()
  }

  /**
   * Applies a visibility change that comes from the model. Holding reenterLock makes setVisible
   * skip its write to model.visible, so the change is not echoed back. The repaint needs a bound
   * adapter to have any target.
   */
  private fun receiveVisibilityChange(v: Boolean) {
    if (reenterLock) return
    reenterLock = true
    try {
      window.isVisible = v
      if (v && isBound()) {
        window.repaint()
      }
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Runs the event handling [action].
   * @return true if the event should be reported back as unprocessed
   */
  protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
    // The base version lets exceptions propagate and always reports the event as processed; an
    // override can catch failures and return true instead.
    action()
    return false
  }

  private fun receiveEvent(event: LxEvent) {
    val clientId = session?.clientId
    // Without a client ID the event cannot be attributed to a client, so it is logged as an error
    // and dropped.
    if (clientId == null) {
      logger.error(decode(482159152, -482150373, 14126629599410L.toInt()) + event +
                   decode(482159153, 482152521, 14126629599410L.toInt()) + this)
      return
    }

    // Dispatching under the session's client ID lets event handlers see which client the input
    // came from.
    val sendBack: () -> Unit = {
      ClientId.withClientId(clientId) {
        dispatchLxEvent(event)
      }
    }
    val anyExceptions = runWithKeyEventCatching(sendBack)
    if (!anyExceptions) return

    // Only key events are reported back as unprocessed; any other event type that fails is not
    // reported.
    when (event) {
      is LxKeyEvent -> model.unprocessedKeyEvents.fire(event)
    }
  }

  private fun receivePosition(x: Int, y: Int) {
    // Converts content-pane coordinates to window coordinates. For example, with the content pane
    // at offset (0, 22) in the window, model position (100, 50) becomes (100, 72).
    val point = SwingUtilities.convertPoint(getContentPane(), x, y, window)
    // This early exit applies only to a showing window, so a hidden window always gets the
    // location stored.
    if (window.isShowing && window.location == point) return
    if (reenterLock) return
    reenterLock = true
    try {
      logger.trace {
        decode(108000828, 108000994, 87664685475004L.toInt()) + this +
        decode(108000829, 107973394, 87664685475004L.toInt()) + point
      }
      window.location = point
      if (window.isShowing) {
        // For a showing window, a COMPONENT_MOVED event is dispatched explicitly through
        // IdeEventQueue so that listeners learn of the move.
        val event = ComponentEvent(window, ComponentEvent.COMPONENT_MOVED)
        IdeEventQueue.getInstance().dispatchEvent(event)
        window.repaint()
      }
    }
    finally {
      reenterLock = false
    }
  }

  protected open fun receiveSize(width: Int, height: Int) {
    val size = Dimension(width, height)
    // Non-positive sizes are ignored; for example, 0x300 leaves the window untouched.
    if (width <= 0 || height <= 0) return
    // The comparison is made against the content pane because the model size describes content,
    // not the window frame.
    if (getContentPane().size == size) return
    if (reenterLock) return
    reenterLock = true
    try {
      logger.trace {
        decode(-113368141, 113366240, 134887629533501L.toInt()) + this +
        decode(-113368142, -113348495, 134887629533501L.toInt()) + Dimension(width, height)
      }
      // Both the content pane and the window get the preferred size before pack, which then
      // resizes the window to fit its preferred layout.
      this.getContentPane().preferredSize = size
      this.window.preferredSize = size
      this.getContentPane().revalidate()
      this.window.pack()
      if (this.window.isVisible) {
        this.window.repaint()
      }
    }
    finally {
      reenterLock = false
    }
  }

  fun sendPositionToClientIfNeeded() {
    if (reenterLock) return
    reenterLock = true
    try {
      // A hidden window is skipped because AWT's locationOnScreen requires a showing component.
      // The finally block still releases the lock on this early return.
      if (!window.isShowing) return
      // Sends the content pane's screen position, which is the frame of reference receivePosition
      // expects to get back.
      val location = getContentPane().locationOnScreen
      model.position.setAndLog(location.toLx())
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Sends the content size to the client as preferred size unless it already matches the model size.
   * @param initialSize if it is specified, the value will be used instead of the current content pane size
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    if (reenterLock) return
    reenterLock = true
    try {
      val lastModelSize = model.size.valueOrNull
      val actualSize = initialSize ?: getContentPane().size
      // A missing model size counts as different, so the first call always sends. A model size of
      // 800x600 against an actual 800x600 returns without sending anything.
      val sizeEqual = lastModelSize != null && lastModelSize.width == actualSize.width && lastModelSize.height == actualSize.height
      if (sizeEqual) return
      if (this.window.isShowing) {
        this.window.revalidate()
      }

      logger.trace {
        decode(424005356, 424001904, 24421608053856L.toInt()) + actualSize +
        decode(424005357, -423986254, 24421608053856L.toInt()) + this +
        decode(424005354, 423990811, 24421608053856L.toInt())
      }
      model.preferredSize.setAndLog(actualSize.toLx())
    }
    finally {
      reenterLock = false
    }
  }

  open fun adjustWindowSizeIfNeeded() {}

  /**
   * Binds this adapter to [connection]
   */
  fun bindTo(connection: LuxHostConnection) {
    // A second bindTo is ignored with a warning; call unbind first to rebind.
    if (isBound()) {
      logger.warn(decode(-1228537024, -1228520366, 18711943975368L.toInt()))
      return
    }
    if (window.isShowing) {
      // Current geometry is pushed before binding; the window size, not the content pane size, is
      // passed as the initial size.
      sendPositionToClientIfNeeded()
      sendSizeToClientIfNeeded(this.window.size)
    }
    // The binding ends when either the adapter's lifetime or the connection's lifetime ends.
    val bindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime))
    // The first block runs only if the binding lifetime is still alive; the second runs at its
    // termination. That cleanup clears graphicsAdapter and bindingLifetime, so isBound becomes
    // false and bindTo can run again.
    bindingLifetime.bracketIfAlive(
      {
        graphicsAdapter = connection.bindAdapter(bindingLifetime, this, model)

        LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(bindingLifetime, this)
      },
      {
        graphicsAdapter?.dispose()
        graphicsAdapter = null
        this.bindingLifetime = null
      }
    )
    this.bindingLifetime = bindingLifetime
    // Must come after the adapter is set, because setGraphicsConfiguration returns early when no
    // adapter is bound.
    guessInitialGraphicsConfiguration()
    repaint()
    // Wrapping the trace message in a Throwable records the call stack of the bind.
    logger.trace(Throwable(decode(-1228537023, 1228527684, 18711943975368L.toInt()) + this +
                           decode(-1228537017, -1228517244, 18711943975368L.toInt()) + connection))
  }

  fun unbind() {
    if (!isBound()) {
      logger.warn(decode(1764455530, -1764443211, 16064942139132L.toInt()))
      return
    }
    // Terminating the binding lifetime runs the cleanup block registered in bindTo.
    this.bindingLifetime?.terminate()
  }

  /**
   * Back buffer of the bound graphics adapter, or a 1x1 mock image when there is none.
   */
  val imageProxy: Image
    get() = graphicsAdapter?.backBuffer ?: createMockBuffer()

  val graphicsConfiguration
    get() = window.graphicsConfiguration

  val colorModel: ColorModel
    get() = window.graphicsConfiguration.colorModel

  /**
   * When unbound, drawing goes to a throwaway 1x1 image, so callers always receive a usable
   * Graphics2D.
   */
  val graphics: Graphics2D
    get() = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

  fun getFontMetrics(font: Font) = graphicsAdapter?.getFontMetrics(font)

  fun setForeground(c: Color) {
    graphicsAdapter?.setColor(c)
  }

  fun setBackground(c: Color) {
    graphicsAdapter?.setBackground(c)
  }

  fun setFont(f: Font) {
    graphicsAdapter?.setFont(f)
  }

  fun dispose() {
    logger.trace { decode(-1089641406, -1089664566, 9675471681232L.toInt()) + this }
    // Ends every subscription, the binding and the registration tied to lifetime; focus is
    // restored afterwards.
    lifetime.terminate()
    restoreFocus()
  }

  /**
   * Requests the default focus if the focus owner is this window or lies inside it.
   */
  private fun restoreFocus() {
    val manager = IdeFocusManager.getGlobalInstance()
    // The focus owner counts as inside this window if the window appears anywhere on its path to
    // the root.
    if (window.isFocusOwner || manager.focusOwner?.pathToRoot()?.any { it == window } == true) {
      manager.requestDefaultFocus(false)
    }
  }

  private fun guessInitialGraphicsConfiguration() {
    val window = this.window
    val bounds = window.bounds
    // Replaces the bounds location with locationOnScreen, which returns window.location, then
    // looks up the graphics configuration covering those bounds.
    bounds.location = this.locationOnScreen
    val gc = IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(bounds)
    this.setGraphicsConfiguration(gc)
  }

  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    // Proceeds only when bound and gc is a LuxGraphicsConfiguration that differs from the window's
    // current one.
    val adapter = graphicsAdapter ?: return false
    gc ?: return false
    if (gc !is LuxGraphicsConfiguration) return false

    if (gc == this.window.graphicsConfiguration) return false
    logger.trace {
      decode(1694135049, -1694119933, 925112099225L.toInt()) + this +
      decode(1694135062, 1694114005, 925112099225L.toInt()) + gc
    }
    // AWTAccessor sets the window's configuration directly; the adapter then receives the same
    // configuration, so both paint with it.
    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
    adapter.setGraphicsConfiguration(gc)

    if (this.window.isVisible) {
      this.window.repaint()
    }

    repaint()
    return false
  }

  fun setVisible(v: Boolean) {
    // Showing an unbound window first asks LuxHostService to bind it, so the repaint at the end
    // has a target.
    if (v && !isBound()) LuxHostService.getInstance().bindIfPossible(this)
    // Returns only when both the window and the model already hold v; a missing model value counts
    // as false.
    if (v == this.window.isVisible && v == model.visible.valueOrDefault(false)) return
    logger.trace {
      decode(-138283599, 138290574, 58471546480416L.toInt()) + this +
      decode(-138283601, -138303892, 58471546480416L.toInt()) + v
    }
    this.window.isVisible = v
    // When called from receiveVisibilityChange the lock is held, and the model is not written
    // back.
    if (!reenterLock) {
      reenterLock = true
      try {
        model.visible.setAndLog(v)
      }
      finally {
        reenterLock = false
      }
    }
    if (v) {
      repaint()
    }
  }

  fun requestFocus(lightweightChild: Component, temporary: Boolean, focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    // If lightweightChild already owns focus, true is returned without delivering a focus change.
    if (focusOwner == lightweightChild) return true
    return IdeKeyboardFocusManagerPeer.deliverFocus(focusOwner, lightweightChild, this.window, temporary, focusedWindowChangeAllowed, time, cause)
  }

  fun flush() {
    this.graphicsAdapter?.flush()
  }

  fun repaint() {
    // While layout runs, or while unbound, the call does nothing; otherwise the whole window is
    // painted into fresh adapter graphics and then flushed.
    if (isInLayout) return
    if (!isBound()) return
    paint(graphicsAdapter?.createGraphics())
    graphicsAdapter?.flush()
  }

  fun updateCursor() {
    // Uses the cursor of the component under the mouse, or the default cursor when there is none
    // or it has no cursor.
    val cursor = (IdeMouseInfoPeer.getComponentUnderCursor()?.cursor ?: Cursor.getDefaultCursor()).toLx()
    model.cursor.set(cursor)
  }

  fun paint(g: Graphics?) {
    this.window.paint(g)
  }

  fun print(g: Graphics?) {
    this.window.print(g)
  }

  val locationOnScreen
    get() = this.window.location

  val minimumSize
    get() = this.window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  fun notifyLayoutFinish() {
    // The flag is cleared before the queued actions run, so an action that calls
    // runOrQueueAfterLayout runs immediately instead of being added to the list being iterated.
    isInLayout = false
    afterLayoutActions.forEach { it() }
    afterLayoutActions.clear()
    // A hidden window is not repainted.
    if (!window.isVisible) return
    window.repaint()
  }

  /**
   * Run action immediately if layout operations are not in progress, or enqueue it after layout operations are finished.
   */
  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (isInLayout) afterLayoutActions.add(runnable)
    else runnable()
  }

  /**
   *  Adds a local component to the model and returns its generated ID.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    // The counter lives in the companion and is shared by all adapters, so IDs are unique across
    // adapters, not per adapter. The entry is keyed by that ID and bound to the given lifetime.
    val id = LxLocalComponentId(localComponentCounter++)
    model.localComponents.addUnique(lifetime, id, localComponentModel)
    logger.trace {
      decode(1130589410, 1130576371, 135292600417913L.toInt()) + localComponentModel::class.java.name +
      decode(1130589409, -1130574636, 135292600417913L.toInt()) + id +
      decode(1130589430, 1130577717, 135292600417913L.toInt()) + this
    }
    return id
  }

  private fun trackInputLocation() = this.window.trackFocusedComponentInWindow(lifetime, Consumer<Component?> { component ->
    updateInputLocation(component)
  })

  private fun Window.trackFocusedComponentInWindow(lifetime: Lifetime, listener: Consumer<Component?>) {
    val kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager()
    // Reacts to any property change of the focus manager, but passes on the permanent focus owner
    // only when it lies inside this window; focus moving elsewhere reports nothing.
    val kfmListener = PropertyChangeListener {
      val focusOwner = kfm.permanentFocusOwner
      if (focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, this@trackFocusedComponentInWindow)) {
        listener.accept(focusOwner)
      }
    }

    // The listener is registered only if the lifetime is alive; at termination it is removed and
    // null is reported once.
    lifetime.bracketIfAlive({ kfm.addPropertyChangeListener(kfmListener) }, {
      kfm.removePropertyChangeListener(kfmListener)
      listener.accept(null)
    })
  }

  /**
   * Returns 0 when unbound.
   */
  fun drawOperationsCollected(): Int = graphicsAdapter?.drawOperationsCollected() ?: 0

  fun clearDrawOperations() = graphicsAdapter?.clear()

  private fun createMockBuffer(): BufferedImage = ImageUtil.createImage(graphicsConfiguration, 1, 1, 1)

  override fun toString(): String {
    val salt = 54145254774324L.toInt()
    // All pieces of the text are decoded with one shared salt, and the bound state selects which
    // piece is used.
    val state = if (isBound()) decode(-1397930862, -1397943146, salt) else decode(-1397930861, 1397919926, salt)
    return javaClass.simpleName + "" + state + decode(-1397930864, -1397924779, salt) + luxId +
           decode(-1397930863, -1397943082, salt) + window.javaClass.simpleName + ""
  }

  companion object {
    // Encoded texts, decoded on demand by decode()
    private val encodedTexts: Array<String> = (unpack("", 13, 43) + unpack("", 9, 106)).toTypedArray()

    /**
     * Cache slot per entry index, filled on the first decode of that entry and reused afterwards.
     */
    private val decodedTexts = arrayOfNulls<String>(37)

    private val logger = Logger.getInstance(LuxComponentAdapter::class.java)

    /**
     * Incremented by addLocalComponent for every adapter instance.
     */
    private var localComponentCounter = 0

    /**
     * Splits [blob] into length-prefixed entries (the first length is given) and unmasks each of them with [key].
     */
    private fun unpack(blob: String, firstLength: Int, key: Int): List<String> {
      val result = ArrayList<String>()
      var start = 0
      var length = firstLength
      while (true) {
        // Entries follow one another: every entry after the first is preceded by one char whose
        // code gives its length.
        val chars = blob.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          // Each char is masked with key xor a mask chosen by its position modulo 7.
          chars[i] = (chars[i].code xor (key xor unpackMask(i % 7))).toChar()
        }
        result.add(String(chars).intern())
        start += length
        // Stops once the read position reaches the end of the blob.
        if (start >= blob.length) return result
        length = blob[start].code
        start++
      }
    }

    /**
     * Gives the mask for each position in the seven-position cycle used by unpack.
     */
    private fun unpackMask(position: Int): Int = when (position) {
      0 -> 48; 1 -> 120; 2 -> 113; 3 -> 87; 4 -> 111; 5 -> 76
      else -> 118
    }

    /**
     * Decodes the text selected by [selector] and [salt], using [seed] and [salt] for the rolling keys.
     */
    private fun decode(selector: Int, seed: Int, salt: Int): String {
      // The index comes from selector xor salt xor a constant, kept to 16 bits; a cached result is
      // returned without decoding again.
      val index = (selector xor salt xor 0x1286) and 0xffff
      decodedTexts[index]?.let { return it }
      val chars = encodedTexts[index].toCharArray()
      // The low byte of the first char selects a shift that is subtracted from both starting keys,
      // with a negative result wrapped by adding 256. For example, a low byte of 10 with a shift
      // of 30 gives -20, which becomes 236.
      val shift = decodeShift(chars[0].code and 0xff)
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each char its key is rotated right by 3
      // within 8 bits, so 0x01 becomes 0x20, then mixed with the decoded char; each char therefore
      // depends on the earlier chars of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val text = String(chars).intern()
      decodedTexts[index] = text
      return text
    }

    /**
     * Maps each byte value to a shift; 255 is the only input that falls through to the else
     * branch.
     */
    private fun decodeShift(first: Int): Int = when (first) {
      0 -> 136; 1 -> 89; 2 -> 182; 3 -> 127; 4 -> 28; 5 -> 126; 6 -> 62; 7 -> 181; 8 -> 91; 9 -> 80
      10 -> 74; 11 -> 119; 12 -> 1; 13 -> 172; 14 -> 152; 15 -> 235; 16 -> 113; 17 -> 33; 18 -> 72; 19 -> 146
      20 -> 208; 21 -> 178; 22 -> 11; 23 -> 154; 24 -> 190; 25 -> 104; 26 -> 193; 27 -> 13; 28 -> 112; 29 -> 241
      30 -> 67; 31 -> 210; 32 -> 221; 33 -> 209; 34 -> 117; 35 -> 53; 36 -> 132; 37 -> 56; 38 -> 57; 39 -> 22
      40 -> 161; 41 -> 179; 42 -> 151; 43 -> 110; 44 -> 21; 45 -> 64; 46 -> 203; 47 -> 7; 48 -> 243; 49 -> 168
      50 -> 71; 51 -> 123; 52 -> 189; 53 -> 69; 54 -> 10; 55 -> 222; 56 -> 164; 57 -> 144; 58 -> 138; 59 -> 30
      60 -> 219; 61 -> 170; 62 -> 61; 63 -> 184; 64 -> 115; 65 -> 188; 66 -> 25; 67 -> 177; 68 -> 228; 69 -> 230
      70 -> 236; 71 -> 105; 72 -> 122; 73 -> 223; 74 -> 232; 75 -> 202; 76 -> 206; 77 -> 65; 78 -> 141; 79 -> 153
      80 -> 16; 81 -> 45; 82 -> 197; 83 -> 133; 84 -> 4; 85 -> 244; 86 -> 58; 87 -> 79; 88 -> 50; 89 -> 194
      90 -> 5; 91 -> 94; 92 -> 242; 93 -> 3; 94 -> 18; 95 -> 139; 96 -> 93; 97 -> 250; 98 -> 145; 99 -> 102
      100 -> 0; 101 -> 116; 102 -> 150; 103 -> 213; 104 -> 229; 105 -> 55; 106 -> 125; 107 -> 246; 108 -> 180; 109 -> 159
      110 -> 75; 111 -> 43; 112 -> 108; 113 -> 68; 114 -> 24; 115 -> 240; 116 -> 82; 117 -> 214; 118 -> 253; 119 -> 149
      120 -> 96; 121 -> 143; 122 -> 70; 123 -> 101; 124 -> 59; 125 -> 106; 126 -> 77; 127 -> 224; 128 -> 42; 129 -> 35
      130 -> 217; 131 -> 238; 132 -> 211; 133 -> 200; 134 -> 19; 135 -> 226; 136 -> 199; 137 -> 252; 138 -> 6; 139 -> 32
      140 -> 44; 141 -> 251; 142 -> 99; 143 -> 195; 144 -> 148; 145 -> 118; 146 -> 245; 147 -> 171; 148 -> 34; 149 -> 162
      150 -> 92; 151 -> 23; 152 -> 14; 153 -> 220; 154 -> 248; 155 -> 137; 156 -> 37; 157 -> 60; 158 -> 176; 159 -> 66
      160 -> 166; 161 -> 78; 162 -> 31; 163 -> 198; 164 -> 120; 165 -> 76; 166 -> 167; 167 -> 85; 168 -> 40; 169 -> 51
      170 -> 36; 171 -> 54; 172 -> 155; 173 -> 26; 174 -> 165; 175 -> 131; 176 -> 196; 177 -> 84; 178 -> 216; 179 -> 114
      180 -> 187; 181 -> 48; 182 -> 231; 183 -> 204; 184 -> 169; 185 -> 27; 186 -> 111; 187 -> 39; 188 -> 186; 189 -> 73
      190 -> 254; 191 -> 46; 192 -> 207; 193 -> 128; 194 -> 130; 195 -> 129; 196 -> 233; 197 -> 95; 198 -> 212; 199 -> 158
      200 -> 191; 201 -> 218; 202 -> 83; 203 -> 97; 204 -> 147; 205 -> 142; 206 -> 225; 207 -> 15; 208 -> 215; 209 -> 98
      210 -> 227; 211 -> 201; 212 -> 29; 213 -> 38; 214 -> 90; 215 -> 249; 216 -> 109; 217 -> 86; 218 -> 107; 219 -> 134
      220 -> 237; 221 -> 2; 222 -> 185; 223 -> 17; 224 -> 234; 225 -> 140; 226 -> 183; 227 -> 135; 228 -> 247; 229 -> 9
      230 -> 49; 231 -> 156; 232 -> 63; 233 -> 52; 234 -> 100; 235 -> 81; 236 -> 205; 237 -> 103; 238 -> 175; 239 -> 47
      240 -> 88; 241 -> 255; 242 -> 12; 243 -> 121; 244 -> 20; 245 -> 157; 246 -> 8; 247 -> 192; 248 -> 173; 249 -> 160
      250 -> 174; 251 -> 87; 252 -> 163; 253 -> 124; 254 -> 41
      else -> 239
    }
  }
}
