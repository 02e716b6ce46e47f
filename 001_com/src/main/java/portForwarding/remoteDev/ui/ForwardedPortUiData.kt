/*
 * Holds the editable state of one port-forwarding table row and turns it into UI controls.
 * Reactive properties carry the local port text, the forward-to value, name, description, status
 * and tooltip. When the bound ForwardedPort changes, reset copies its configuration and
 * presentation into them and routes name and description edits back to that port. asLineInTable
 * builds one control per requested column and subscribes to status, port and read-only changes, so
 * the forward-to cell switches between a link, an editable text box and an error label. Validation
 * helpers check port text against the configured range and against ports already forwarded, and
 * localized message keys are read from EncodedStrings tables in the companion object.
 */
package portForwarding.remoteDev.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.UrlExposureConfigurationImpl
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.ForwardedPortUiKind
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatus
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatusProperty
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingTabUtils
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.util.Locale
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * lifetime scopes the subscriptions made in init and is the parent of the per-port lifetimes; kind
 * supplies the prefix labels; the optional port is the starting value of forwardedPortProperty,
 * and null leaves the row unbound until a port is set.
 */
internal class ForwardedPortUiData(val lifetime: Lifetime, val kind: ForwardedPortUiKind, forwardedPort: ForwardedPort? = null) {
  /**
   * Drives the status icon and the forward-to cell, but only after asLineInTable has subscribed to
   * it.
   */
  val statusProperty: PortForwardingStatusProperty = PortForwardingStatusProperty()
  val forwardPortProperty: Property<String> = Property("")
  @Nls
  val forwardToPortProperty: Property<String> = Property("")
  val nameProperty: Property<String> = Property("")
  /**
   * Only a change to true is acted on (whenTrue); nothing in this class re-enables the controls
   * afterwards.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty: Property<String> = Property("")
  val tooltipProperty: Property<String?> = Property("")
  /**
   * Replaced by every asLineInTable call with a fold over that call's validation results; before
   * the first call it stays false.
   */
  var hasError: IOptPropertyView<Boolean> = OptProperty<Boolean>(false)
  val forwardedPortProperty: Property<ForwardedPort?> = Property<ForwardedPort?>(forwardedPort)
  /**
   * Starts true and is set to true by the TCP branches of reset; it selects which rule
   * validateForwardedExposedTextField applies.
   */
  private var isForwarded: Boolean = true
  /**
   * Each next() ends the previous child lifetime, so only the most recent port keeps its name and
   * description subscriptions.
   */
  private val portLifetimes = SequentialLifetimes(lifetime)
  private val forwardedIcon: Icon = AllIcons.General.InspectionsOK
  /**
   * Pattern that forward-to text must match before getRequestedLocalPort returns a port.
   */
  private val forwardingUrlRegex: Regex = Regex(classStrings.decode(-307759912, 307778093, 9663368637544L))
  private val forwardedState: String = CodeWithMePluginBundle.message(classStrings.decode(-307759911, -307761977, 9663368637544L))
  private val errorIcon: Icon = AllIcons.General.BalloonError
  /**
   * Used both as the fallback tooltip and as the label text in the Error state.
   */
  private val errorTooltipText: String = CodeWithMePluginBundle.message(classStrings.decode(-307759905, -307784933, 9663368637544L))

  init {
    // Every new forwardedPortProperty value re-runs reset, so the row's properties follow the
    // bound port.
    forwardedPortProperty.advise(lifetime) { reset() }
    // Mirrors the local port into the forward-to value when it passes isPortNumberValid; for
    // example "8080" inside the configured range is copied, while "abc" clears the target.
    forwardPortProperty.advise(lifetime) { port -> forwardToPortProperty.set(if (isPortNumberValid(port)) port else "") }
  }

  fun reset() {
    // First pass: for TCP and reversed TCP configurations, the socket state decides status and
    // target; for URL exposure, the exposed URL becomes the target. A null port returns at once,
    // leaving every property as it was.
    forwardedPortProperty.value?.also { forwardedPort ->
      when (val configuration = forwardedPort.configuration) {
        is PerClientTcpForwardingConfigurationImpl -> {
          isForwarded = true
          updateStateDependentData(configuration.serverSocketPortState)
        }
        is PerClientTcpReversedForwardingConfigurationImpl -> {
          isForwarded = true
          updateStateDependentData(configuration.serverSocketPortState)
        }
        is UrlExposureConfigurationImpl -> {
          forwardToPortProperty.set(configuration.exposedUrl)
        }
      }
    } ?: return

    // Second pass: loads port number and presentation text and binds edits back to the port under
    // a fresh lifetime.
    forwardedPortProperty.value?.also { forwardedPortProperty ->
      val portLifetime = portLifetimes.next()
      // This set goes through the init handler on forwardPortProperty, which can overwrite the
      // forward-to value written in the first pass.
      forwardPortProperty.set(forwardedPortProperty.portNumber.toString())
      nameProperty.set(forwardedPortProperty.presentation.name ?: "")
      // Name and description are set before their handlers are attached, and the handlers write
      // each later edit back into the port's presentation.
      nameProperty.advise(portLifetime) { name -> forwardedPortProperty.presentation.name = name }
      descriptionProperty.set(forwardedPortProperty.presentation.description ?: "")
      descriptionProperty.advise(portLifetime) { description -> forwardedPortProperty.presentation.description = description }
    }
  }

  /**
   * Returns null when the forward-to text is blank or does not match forwardingUrlRegex.
   */
  fun getRequestedLocalPort(): Int? {
    val forwardToValue = forwardToPortProperty.value
    if (forwardToValue.isBlank()) return null
    val isForwardToLocalPortFormat = forwardingUrlRegex.matches(forwardToValue)
    if (!isForwardToLocalPortFormat) return null
    return forwardToValue.substringAfterLast("").toInt()
  }

  /**
   * Builds controls for one row in the order the columns set iterates; a null set gives an empty
   * list and no validation sources. Each call adds new subscriptions under the given lifetime and
   * replaces hasError.
   */
  fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    // The icon control shares statusProperty's icon property, so updatePortStatus changes it in
    // place, and the tooltip follows tooltipProperty.
    val statusIcon = icon(lifetime, statusProperty.getIcon())
      .also { tooltipProperty.flowInto(lifetime, it.tooltip) }
    // Lowercases the kind's prefix and upper-cases its first character, so "LOCAL" is shown as
    // "Local".
    val forwardedPortPrefixText = richText(kind.forwardedPortPrefix.lowercase(Locale.ROOT).replaceFirstChar { it.titlecaseChar() }
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    // The local port box is bound two-way to forwardPortProperty and is checked by
    // validatePortTextField on each edit.
    val forwardPortValueTextBox = textBox(forwardPortProperty, lifetime).withValidationRule(lifetime) { validatePortTextField(it) }
    val arrowText = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
    val forwardedToPrefixText = richText(kind.forwardedToPrefix.lowercase(Locale.ROOT).toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)).withMargin(
      BeMarginsBuilder.margin(20, 0, 20, 0))
    // Starts empty; the handlers below put a single element into it depending on status, exposure
    // and read-only state.
    val forwardToUrlGrid = horizontalGrid {}
    val nameTextBox = textBox(nameProperty, lifetime)

    // Any status change rebuilds the forward-to cell and the icon and tooltip.
    statusProperty.status.advise(lifetime) { status ->
      updatePortStatus(status, forwardPortValueTextBox, forwardToUrlGrid)
    }
    // Exposed URLs take priority over status; any other port, or null, falls back to the current
    // status.
    forwardedPortProperty.advise(lifetime) { port ->
      if (port != null && isExposedPort(port.configuration))
        updateRowAsExposed(forwardPortValueTextBox, forwardToUrlGrid)
      else
        updatePortStatus(statusProperty.status.value, forwardPortValueTextBox, forwardToUrlGrid)
    }
    // Registered last, so when read-only is already true at build time its disabling runs after
    // the handlers above.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(forwardPortValueTextBox, forwardToUrlGrid, nameTextBox)
    }

    // Exhaustive when over the enum, so a new column constant must be mapped here before this
    // compiles.
    return (columns?.map { column ->
      when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusIcon
        PortForwardingBackendControlCenterColumns.FORWARD_PORT_PREFIX_TEXT -> forwardedPortPrefixText
        PortForwardingBackendControlCenterColumns.FORWARD_PORT_NUMBER -> forwardPortValueTextBox
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowText
        PortForwardingBackendControlCenterColumns.FORWARD_TO_PREFIX_TEXT -> forwardedToPrefixText
        PortForwardingBackendControlCenterColumns.FORWARD_TO_VALUE -> forwardToUrlGrid
        PortForwardingBackendControlCenterColumns.NAME -> nameTextBox
      }
    } ?: emptyList<BeControl>())
      .also {
        // Validation sources are collected once, from the returned controls plus whatever already
        // sits inside forwardToUrlGrid at this moment.
        val validationResults = it.filterIsInstance<BeControlWithValidation>() +
                                forwardToUrlGrid.descendantsOfType(BeControlWithValidation::class.java)
        val validationResultsProperties = validationResults.map { control -> control.validationResult }

        // hasError is true while any collected control reports validationError; a null result
        // counts as no error.
        this.hasError = PortForwardingTabUtils.fold(validationResultsProperties, lifetime, false) { anyError, result ->
          anyError || result?.state == ValidationStates.validationError
        }
      }
  }

  /**
   * Maps the socket state to a status: Assigned also stores its port as the forward-to value and
   * yields Success, FailedToAssign yields Error with its reason, NotAssigned yields Pending.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val state = when (newState) {
      is ServerSocketPortState.Assigned -> {
        forwardToPortProperty.set(newState.port.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> {
        PortForwardingStatus.Error(newState.reason)
      }
      is ServerSocketPortState.NotAssigned -> {
        PortForwardingStatus.Pending
      }
    }
    // Setting the status reaches updatePortStatus only through a subscription made in
    // asLineInTable.
    statusProperty.status.set(state)
  }

  fun validateForwardedExposedTextField(text: String): ValidationCheckResult {
    // isForwarded chooses between full URL parsing and the port pattern with range check in
    // isForwardingUrlValid.
    return if (!isForwardingUrlValid(text, isForwarded)) {
      ValidationCheckResult(
        errorText = CodeWithMePluginBundle.message(classStrings.decode(-145360448, 145386529, 56105012404602L)),
        validationState = ValidationStates.validationError,
      )
    }
    else {
      ValidationCheckResult(
        validationState = ValidationStates.validationPassed,
      )
    }
  }

  /**
   * Format and range are checked before duplicates, so text like "abc" gets the first message, not
   * the already-forwarded one.
   */
  fun validatePortTextField(text: String): ValidationCheckResult {
    return if (!isPortNumberValid(text)) {
      ValidationCheckResult(
        errorText = CodeWithMePluginBundle.message(classStrings.decode(825018221, -825013993, 56157522403272L)),
        validationState = ValidationStates.validationError,
      )
    }
    else if (isPortAlreadyForwarded(text)) {
      ValidationCheckResult(
        errorText = CodeWithMePluginBundle.message(classStrings.decode(825018220, -825031844, 56157522403272L)),
        validationState = ValidationStates.validationError,
      )
    }
    else {
      ValidationCheckResult(
        validationState = ValidationStates.validationPassed,
      )
    }
  }

  private fun updatePortStatus(
    status: PortForwardingStatus,
    forwardPortValueTextBox: BeTextBox,
    forwardToUrlGrid: BeGrid,
  ) {
    // Defaults to the error icon and tooltip; Success and Pending replace them, and Error keeps
    // them.
    var tooltipText = errorTooltipText
    var icon = errorIcon
    val forwardedPort = forwardedPortProperty.value
    when (status) {
      is PortForwardingStatus.Success -> {
        // Success shows the forward-to value as a link whose target is a fixed prefix followed by
        // the local port number.
        forwardToUrlGrid.setElement(
          link(
            forwardToPortProperty.value,
            lifetime,
            "${classStrings.decode(21878496, -21878023, 100042695085638L)}${forwardPortProperty.value}",
          )
        )
        // Once forwarding succeeds the local port can no longer be edited from this row.
        forwardPortValueTextBox.enabled.set(false)

        // The port's own presentation icon and tooltip win over the defaults when they are set.
        forwardedPort?.let {
          icon = it.presentation.icon ?: forwardedIcon
          tooltipText = it.presentation.tooltip ?: forwardedState
        }
      }
      is PortForwardingStatus.Pending -> {
        // Pending keeps the target editable with a fresh text box validated by
        // validateForwardedExposedTextField.
        icon = status.defaultIcon
        tooltipText = status.getMessage(forwardedPort)
        forwardToUrlGrid.setElement(
          textBox(forwardToPortProperty, lifetime)
            .withValidationRule(lifetime) { validateForwardedExposedTextField(it) }
        )
      }
      is PortForwardingStatus.Error -> {
        // Error replaces the target cell with a plain label carrying the error tooltip text.
        icon = errorIcon
        tooltipText = errorTooltipText
        forwardToUrlGrid.setElement(label(errorTooltipText))
      }
    }
    // Published last so the icon and tooltip always match the branch that just ran.
    tooltipProperty.set(tooltipText)
    statusProperty.getIcon().set(icon)
  }

  private fun updateRowAsReadonly(forwardPortValueTextBox: BeTextBox, forwardToUrlGrid: BeGrid, nameTextBox: BeTextBox) {
    // Shows the target as a link like the Success state, then disables all three editable
    // controls.
    tooltipProperty.set(readOnlyTooltipText)
    forwardToUrlGrid.setElement(link(
      forwardToPortProperty.value,
      lifetime,
      "${classStrings.decode(168143509, -168142699, 14972424155700L)}${forwardPortProperty.value}",
    ))
    forwardPortValueTextBox.enabled.set(false)
    forwardToUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(forwardPortValueTextBox: BeTextBox, forwardToUrlGrid: BeGrid) {
    val forwardedPort = forwardedPortProperty.value
    // Returns without touching the row unless the port's configuration is a URL exposure.
    val configuration = forwardedPort?.configuration as? UrlExposureConfigurationImpl ?: return
    forwardToPortProperty.set(configuration.exposedUrl)
    forwardToUrlGrid.setElement(link(forwardToPortProperty.value, lifetime, configuration.exposedUrl))
    forwardPortValueTextBox.enabled.set(false)
    forwardToUrlGrid.enabled.set(false)
  }

  companion object {
    /**
     * 23 entries are filled by two unpackInto calls; the second starts at the slot index the first
     * returns.
     */
    private val classStrings = EncodedStrings(
      arrayOfNulls<String>(23).also { strings ->
        val next = unpackInto(strings, 0, "", 8, 1, ::classCharKey)
        unpackInto(strings, next, "", 16, 7, ::classCharKey)
      },
      0x58b5,
      ::classShift,
    )
    /**
     * A second, two-entry table with its own mask, char key and shift table, used by the
     * companion's URL checks.
     */
    private val companionStrings = EncodedStrings(
      arrayOfNulls<String>(2).also { strings -> unpackInto(strings, 0, "", 7, 5, ::companionCharKey) },
      0x3eec,
      ::companionShift,
    )
    private val logger: Logger = Logger.getInstance(Companion::class.java)
    /**
     * Read once when the companion object initializes and shared by every row.
     */
    private val readOnlyTooltipText: String = CodeWithMePluginBundle.message(classStrings.decode(-1614031882, 1614044735, 84596356778837L))

    private fun isPortNumberValid(port: String): Boolean {
      // Blank text counts as valid, so an empty field passes validation and clears the mirrored
      // target.
      if (port.isBlank()) return true
      val portRange = PortForwardingConfiguration.getValidPortsRange()
      // Non-numeric text fails; numeric text passes only inside the range reported by
      // PortForwardingConfiguration.
      val portNumber = port.toIntOrNull() ?: return false
      return portNumber in portRange
    }

    private fun isPortAlreadyForwarded(port: String): Boolean {
      // Looks up the port manager for the application's controller session on every validation
      // call.
      val forwardingManager = PerClientPortForwardingManager.getInstance(application.getControllerSession())

      // Only ports whose configuration counts as forwarded are compared; text that is not a number
      // never matches.
      return forwardingManager.ports.any { isForwardedPort(it.configuration) && it.portNumber == port.toIntOrNull() }
    }

    private fun isForwardingUrlValid(forwardingUrl: String, isForwardedPort: Boolean): Boolean {
      // The user text is prefixed before the blank check and the URL parse.
      val fullForwardingUrl = "${companionStrings.decode(-545487204, -545465110, 21611729959024L)}${forwardingUrl}"
      if (fullForwardingUrl.isBlank()) return true

      return if (isForwardedPort) {
        try {
          // Both URL construction and conversion to URI must succeed; either exception type makes
          // the text invalid.
          URL(fullForwardingUrl).toURI()
          true
        }
        catch (e: MalformedURLException) {
          false
        }
        catch (e: URISyntaxException) {
          false
        }
      }
      else if (companionStrings.decode(-545487203, -545460870, 21611729959024L).toRegex().matches(forwardingUrl)) {
        // The else branch accepts only text matching the second companion pattern whose port falls
        // within the valid range.
        val validPortsRange = PortForwardingConfiguration.getValidPortsRange()
        val portNumber = forwardingUrl.substringAfterLast("").toInt()
        portNumber in validPortsRange.first..validPortsRange.last
      }
      else false
    }
  }
}

/** Strings stored in encoded form; each entry is decoded once, on first use. */
private class EncodedStrings(
  private val encoded: Array<String?>,
  private val mask: Int,
  private val shift: (Int) -> Int,
) {
  /**
   * Cache of decoded entries, same size and indexes as encoded; filled lazily by decode.
   */
  private val decoded = arrayOfNulls<String>(encoded.size)

  fun decode(id: Int, seed: Int, salt: Long): String {
    // Only the low 32 bits of salt are used as the key.
    val key = salt.toInt()
    // The index keeps 16 bits, so it must land inside the table; an index past the end, or
    // pointing at a null slot, throws.
    val index = (id xor key xor mask) and 0xffff
    // A cached entry is returned without decoding again.
    decoded[index]?.let { return it }
    val chars = encoded[index]!!.toCharArray()
    // base is read from the encoded first character before the loop rewrites it and is mapped
    // through the shift table.
    val base = shift(chars[0].code and 0xff)
    val mixed = seed xor key
    // Two 8-bit keys are taken from the low and second bytes of seed xor key, each minus base and
    // wrapped into 0..255; for example a byte of 10 with base 30 gives -20, then 236.
    var evenKey = (mixed and 0xff) - base
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - base
    if (oddKey < 0) oddKey += 256
    // Even positions use one running key and odd positions the other.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // The key is rotated right by three bits within a byte, then mixed with the character just
        // decoded; for example a key of 8 rotates to 1 before the xor.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    // The result is interned and cached so later calls with the same index return the same
    // instance.
    return String(chars).intern().also { decoded[index] = it }
  }
}

// Splits a literal made of length-prefixed chunks into entries of target, starting at start; returns the next free slot.
private fun unpackInto(target: Array<String?>, start: Int, literal: String, firstLength: Int, multiplier: Int, charKey: (Int) -> Int): Int {
  // count is the next slot to fill in target, and offset the read position in literal.
  var count = start
  var length = firstLength
  var offset = 0
  while (true) {
    val chars = literal.substring(offset, offset + length).toCharArray()
    for (position in chars.indices) {
      // Each character is xored with multiplier combined with the key for its position modulo 7;
      // position 9, for example, uses the key for position 2.
      chars[position] = (chars[position].code xor (multiplier xor charKey(position % 7))).toChar()
    }
    target[count++] = String(chars).intern()
    offset += length
    // Stops once the read position reaches the end of the literal and returns the slot after the
    // last one written.
    if (offset >= literal.length) return count
    // The character after a chunk gives the next chunk's length and is skipped before that chunk
    // is read.
    length = literal[offset].code
    offset++
  }
}

/**
 * Per-position keys for the first table; positions 0 to 5 have their own values and position 6
 * takes the else branch.
 */
private fun classCharKey(position: Int): Int = when (position) {
  0 -> 1; 1 -> 99; 2 -> 95; 3 -> 36; 4 -> 114; 5 -> 49
  else -> 82
}

/**
 * Per-position keys for the second table, laid out the same way as classCharKey.
 */
private fun companionCharKey(position: Int): Int = when (position) {
  0 -> 45; 1 -> 80; 2 -> 125; 3 -> 89; 4 -> 94; 5 -> 90
  else -> 46
}

/**
 * Maps the masked first character of an encoded entry to the base subtracted in decode; 255 is the
 * only input that reaches the else branch.
 */
private fun classShift(first: Int): Int = when (first) {
  0 -> 154; 1 -> 106; 2 -> 1; 3 -> 130; 4 -> 73; 5 -> 35; 6 -> 15; 7 -> 77
  8 -> 224; 9 -> 245; 10 -> 172; 11 -> 19; 12 -> 90; 13 -> 26; 14 -> 254; 15 -> 113
  16 -> 118; 17 -> 136; 18 -> 57; 19 -> 58; 20 -> 232; 21 -> 69; 22 -> 28; 23 -> 146
  24 -> 14; 25 -> 107; 26 -> 133; 27 -> 127; 28 -> 101; 29 -> 158; 30 -> 74; 31 -> 95
  32 -> 59; 33 -> 238; 34 -> 92; 35 -> 155; 36 -> 116; 37 -> 38; 38 -> 177; 39 -> 47
  40 -> 75; 41 -> 149; 42 -> 68; 43 -> 54; 44 -> 193; 45 -> 66; 46 -> 197; 47 -> 222
  48 -> 5; 49 -> 78; 50 -> 160; 51 -> 170; 52 -> 17; 53 -> 39; 54 -> 243; 55 -> 85
  56 -> 97; 57 -> 117; 58 -> 120; 59 -> 200; 60 -> 225; 61 -> 132; 62 -> 51; 63 -> 23
  64 -> 79; 65 -> 205; 66 -> 119; 67 -> 216; 68 -> 45; 69 -> 87; 70 -> 182; 71 -> 196
  72 -> 110; 73 -> 105; 74 -> 190; 75 -> 102; 76 -> 29; 77 -> 175; 78 -> 188; 79 -> 62
  80 -> 173; 81 -> 152; 82 -> 129; 83 -> 206; 84 -> 141; 85 -> 204; 86 -> 99; 87 -> 153
  88 -> 233; 89 -> 164; 90 -> 227; 91 -> 98; 92 -> 201; 93 -> 171; 94 -> 244; 95 -> 151
  96 -> 192; 97 -> 56; 98 -> 84; 99 -> 71; 100 -> 179; 101 -> 255; 102 -> 50; 103 -> 247
  104 -> 55; 105 -> 91; 106 -> 202; 107 -> 163; 108 -> 214; 109 -> 2; 110 -> 138; 111 -> 213
  112 -> 30; 113 -> 217; 114 -> 63; 115 -> 169; 116 -> 209; 117 -> 123; 118 -> 34; 119 -> 96
  120 -> 32; 121 -> 207; 122 -> 25; 123 -> 83; 124 -> 21; 125 -> 27; 126 -> 218; 127 -> 226
  128 -> 12; 129 -> 33; 130 -> 162; 131 -> 8; 132 -> 250; 133 -> 3; 134 -> 121; 135 -> 60
  136 -> 203; 137 -> 249; 138 -> 65; 139 -> 195; 140 -> 81; 141 -> 128; 142 -> 112; 143 -> 215
  144 -> 41; 145 -> 234; 146 -> 159; 147 -> 53; 148 -> 236; 149 -> 185; 150 -> 166; 151 -> 114
  152 -> 189; 153 -> 11; 154 -> 137; 155 -> 145; 156 -> 4; 157 -> 248; 158 -> 86; 159 -> 24
  160 -> 67; 161 -> 156; 162 -> 31; 163 -> 44; 164 -> 135; 165 -> 147; 166 -> 72; 167 -> 228
  168 -> 100; 169 -> 180; 170 -> 16; 171 -> 80; 172 -> 94; 173 -> 148; 174 -> 241; 175 -> 168
  176 -> 22; 177 -> 237; 178 -> 43; 179 -> 167; 180 -> 212; 181 -> 210; 182 -> 131; 183 -> 76
  184 -> 220; 185 -> 198; 186 -> 242; 187 -> 40; 188 -> 143; 189 -> 82; 190 -> 52; 191 -> 161
  192 -> 223; 193 -> 221; 194 -> 124; 195 -> 103; 196 -> 230; 197 -> 178; 198 -> 20; 199 -> 253
  200 -> 115; 201 -> 176; 202 -> 18; 203 -> 7; 204 -> 46; 205 -> 6; 206 -> 36; 207 -> 139
  208 -> 184; 209 -> 150; 210 -> 89; 211 -> 142; 212 -> 48; 213 -> 165; 214 -> 183; 215 -> 219
  216 -> 187; 217 -> 134; 218 -> 186; 219 -> 10; 220 -> 9; 221 -> 194; 222 -> 88; 223 -> 174
  224 -> 240; 225 -> 111; 226 -> 199; 227 -> 235; 228 -> 42; 229 -> 49; 230 -> 246; 231 -> 181
  232 -> 122; 233 -> 231; 234 -> 70; 235 -> 239; 236 -> 109; 237 -> 61; 238 -> 140; 239 -> 252
  240 -> 93; 241 -> 13; 242 -> 157; 243 -> 126; 244 -> 251; 245 -> 108; 246 -> 125; 247 -> 64
  248 -> 104; 249 -> 37; 250 -> 191; 251 -> 0; 252 -> 144; 253 -> 211; 254 -> 208
  else -> 229
}

/**
 * Shift table for the second string table, indexed and used the same way as classShift.
 */
private fun companionShift(first: Int): Int = when (first) {
  0 -> 183; 1 -> 163; 2 -> 109; 3 -> 46; 4 -> 77; 5 -> 230; 6 -> 203; 7 -> 47
  8 -> 134; 9 -> 246; 10 -> 93; 11 -> 35; 12 -> 78; 13 -> 67; 14 -> 75; 15 -> 142
  16 -> 119; 17 -> 39; 18 -> 66; 19 -> 126; 20 -> 179; 21 -> 29; 22 -> 10; 23 -> 220
  24 -> 68; 25 -> 89; 26 -> 169; 27 -> 148; 28 -> 6; 29 -> 25; 30 -> 90; 31 -> 50
  32 -> 182; 33 -> 111; 34 -> 53; 35 -> 79; 36 -> 104; 37 -> 88; 38 -> 238; 39 -> 81
  40 -> 30; 41 -> 71; 42 -> 23; 43 -> 174; 44 -> 70; 45 -> 158; 46 -> 156; 47 -> 102
  48 -> 235; 49 -> 186; 50 -> 13; 51 -> 5; 52 -> 26; 53 -> 193; 54 -> 204; 55 -> 31
  56 -> 240; 57 -> 208; 58 -> 33; 59 -> 24; 60 -> 7; 61 -> 231; 62 -> 255; 63 -> 189
  64 -> 199; 65 -> 146; 66 -> 106; 67 -> 41; 68 -> 2; 69 -> 86; 70 -> 105; 71 -> 217
  72 -> 83; 73 -> 38; 74 -> 149; 75 -> 76; 76 -> 242; 77 -> 48; 78 -> 57; 79 -> 171
  80 -> 201; 81 -> 164; 82 -> 143; 83 -> 62; 84 -> 128; 85 -> 91; 86 -> 44; 87 -> 172
  88 -> 124; 89 -> 245; 90 -> 175; 91 -> 237; 92 -> 213; 93 -> 0; 94 -> 216; 95 -> 15
  96 -> 16; 97 -> 3; 98 -> 60; 99 -> 36; 100 -> 121; 101 -> 113; 102 -> 185; 103 -> 195
  104 -> 112; 105 -> 117; 106 -> 136; 107 -> 4; 108 -> 51; 109 -> 115; 110 -> 19; 111 -> 211
  112 -> 58; 113 -> 107; 114 -> 42; 115 -> 170; 116 -> 85; 117 -> 194; 118 -> 147; 119 -> 59
  120 -> 152; 121 -> 176; 122 -> 28; 123 -> 96; 124 -> 198; 125 -> 200; 126 -> 177; 127 -> 225
  128 -> 54; 129 -> 11; 130 -> 233; 131 -> 197; 132 -> 184; 133 -> 241; 134 -> 1; 135 -> 192
  136 -> 219; 137 -> 97; 138 -> 64; 139 -> 69; 140 -> 120; 141 -> 49; 142 -> 226; 143 -> 249
  144 -> 188; 145 -> 202; 146 -> 227; 147 -> 100; 148 -> 101; 149 -> 252; 150 -> 214; 151 -> 40
  152 -> 32; 153 -> 253; 154 -> 98; 155 -> 191; 156 -> 125; 157 -> 103; 158 -> 181; 159 -> 116
  160 -> 162; 161 -> 224; 162 -> 243; 163 -> 9; 164 -> 160; 165 -> 80; 166 -> 248; 167 -> 37
  168 -> 154; 169 -> 144; 170 -> 157; 171 -> 27; 172 -> 130; 173 -> 137; 174 -> 95; 175 -> 135
  176 -> 232; 177 -> 73; 178 -> 8; 179 -> 141; 180 -> 150; 181 -> 151; 182 -> 52; 183 -> 133
  184 -> 92; 185 -> 45; 186 -> 190; 187 -> 132; 188 -> 22; 189 -> 99; 190 -> 239; 191 -> 61
  192 -> 178; 193 -> 43; 194 -> 87; 195 -> 122; 196 -> 180; 197 -> 207; 198 -> 55; 199 -> 228
  200 -> 236; 201 -> 234; 202 -> 138; 203 -> 118; 204 -> 84; 205 -> 187; 206 -> 114; 207 -> 110
  208 -> 254; 209 -> 131; 210 -> 140; 211 -> 161; 212 -> 63; 213 -> 20; 214 -> 123; 215 -> 173
  216 -> 74; 217 -> 167; 218 -> 21; 219 -> 17; 220 -> 196; 221 -> 250; 222 -> 223; 223 -> 209
  224 -> 215; 225 -> 212; 226 -> 82; 227 -> 145; 228 -> 56; 229 -> 165; 230 -> 205; 231 -> 247
  232 -> 94; 233 -> 166; 234 -> 65; 235 -> 34; 236 -> 251; 237 -> 129; 238 -> 127; 239 -> 14
  240 -> 229; 241 -> 108; 242 -> 222; 243 -> 210; 244 -> 12; 245 -> 221; 246 -> 159; 247 -> 155
  248 -> 18; 249 -> 244; 250 -> 153; 251 -> 218; 252 -> 139; 253 -> 72; 254 -> 168
  else -> 206
}
