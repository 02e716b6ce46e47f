/*
 * Turns a BeHint model into an on-screen IntelliJ hint. The constructor builds the content view
 * once, packs the hint's display flags into an int, reads its timeout and hides every action
 * button inside the view. show() waits for the focused data context, then picks where to place the
 * hint from the hint's position context: the editor gutter, the caret, a tree or table row, a
 * component, a screen point or a panel. When none of these gives a location, it falls back to a
 * corner of the focused window. Every display path shares the same view, flags, timeout and
 * optional hidden callback.
 */
package com.jetbrains.thinclient.ui.popups

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.ui.HintHint
import com.intellij.ui.HintListener
import com.intellij.ui.LightweightHint
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.rd.ide.model.BeHint
import com.jetbrains.rd.ide.model.BeHintDisplayFlags
import com.jetbrains.rd.ide.model.BeHintSettings
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionDirectTransferContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupPositionTreeOrTableSelectedItemContext
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider
import com.jetbrains.rd.ui.bindable.views.listControl.utils.tryGetSelectedItemBounds
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.editors.toEditor
import com.jetbrains.thinclient.lux.LuxClientService
import java.awt.Container
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.util.EnumSet
import java.util.EventObject
import javax.swing.JComponent

/**
 * Each instance is built for one BeHint, and its view is bound to the given lifetime. The hidden
 * callback must be set before show() runs its async continuation, because the display paths read
 * the callback there.
 */
class BeHintViewBuilder(private val beHint: BeHint, private val lifetime: Lifetime) {

    /**
     * Built once in the constructor and reused by every display path, so the same component is
     * what updateBackground recolours and hideAllActionButtons strips.
     */
    private val hintComponent = getView(beHint.content, lifetime)

    private var onHintHiddenCallback: (() -> Unit)? = null
    /**
     * A bitmask in the form HintManagerImpl takes as its flags argument. The constructor fills it
     * through decodeFlags.
     */
    private var flags: Int = 0
    private var timeout: Int = 0

    /**
     * Settings are applied before the buttons are hidden, and both steps run before show() can be
     * called.
     */
    init {
        applySettings(beHint.settings)
        hideAllActionButtons(hintComponent)
    }

    private fun applySettings(settings: BeHintSettings): BeHintViewBuilder {
        flags = decodeFlags(settings.displayFlags)
        timeout = settings.timeout

        return this
    }

    /**
     * A null position and any value not listed both fall back to ABOVE.
     */
    private fun decodePosition(pos: BePosition?): Short {
        if (pos == null) return HintManager.ABOVE

        return when (pos) {
            BePosition.TOP -> HintManager.ABOVE
            BePosition.LEFT -> HintManager.LEFT
            BePosition.RIGHT -> HintManager.RIGHT
            BePosition.BOTTOM -> HintManager.UNDER
            else -> HintManager.ABOVE
        }
    }

    companion object {
        // Per-character keys for unpacking the string table
        private val SEGMENT_KEYS = intArrayOf(98, 37, 76, 14, 61, 76, 16)

        // Key offsets selected by the first character of an entry
        private val ENTRY_OFFSETS = intArrayOf(
            51, 100, 106, 65, 19, 217, 24, 248, 114, 173,
            71, 241, 32, 84, 78, 200, 152, 70, 30, 36,
            26, 206, 150, 35, 229, 117, 143, 28, 191, 140,
            207, 134, 122, 222, 170, 142, 190, 53, 15, 176,
            101, 254, 119, 105, 96, 50, 43, 21, 13, 203,
            129, 151, 11, 213, 237, 221, 161, 177, 235, 31,
            133, 201, 3, 231, 251, 75, 167, 212, 148, 154,
            39, 208, 202, 118, 220, 104, 67, 87, 136, 210,
            48, 233, 169, 149, 225, 54, 8, 10, 243, 252,
            193, 228, 184, 66, 62, 232, 164, 45, 42, 216,
            245, 97, 79, 125, 110, 250, 144, 6, 85, 195,
            211, 80, 234, 209, 186, 126, 145, 157, 23, 59,
            109, 56, 61, 18, 14, 103, 123, 128, 165, 198,
            178, 16, 112, 255, 214, 74, 5, 64, 166, 88,
            138, 187, 196, 37, 7, 41, 224, 183, 99, 139,
            40, 156, 242, 238, 52, 111, 115, 60, 174, 146,
            239, 189, 17, 76, 72, 230, 204, 137, 135, 218,
            94, 121, 81, 20, 82, 25, 205, 147, 113, 253,
            4, 246, 240, 197, 194, 130, 247, 199, 192, 141,
            77, 155, 57, 90, 73, 226, 102, 223, 249, 33,
            153, 116, 188, 63, 185, 92, 86, 9, 29, 91,
            83, 124, 168, 236, 27, 46, 107, 2, 244, 227,
            0, 12, 1, 181, 132, 120, 172, 175, 180, 22,
            95, 182, 38, 93, 163, 160, 69, 44, 68, 49,
            108, 219, 162, 47, 171, 215, 179, 98, 159, 127,
            131, 58, 55, 34, 89, 158,
        )

        /**
         * Filled once when the companion object is initialised. decryptString reads its slots by
         * index.
         */
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * Cache of decoded entries with the same ten slots, so each entry is decoded at most once.
         */
        private val decryptedStrings = arrayOfNulls<String>(10)

        private val logger: Logger = Logger.getInstance(BeHintViewBuilder::class.java)

        // The first entry of each packed table is 6 chars long, every later entry follows its length char.
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var packed = ""
            var packedKey = 45
            var entryLength = 6
            var pos = -1
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + entryLength).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (packedKey xor SEGMENT_KEYS[j % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                pos += entryLength
                if (pos < packed.length) {
                    entryLength = packed[pos].code
                } else if (packedKey == 45) {
                    packed = ""
                    packedKey = 115
                    entryLength = 6
                    pos = -1
                } else {
                    return strings
                }
            }
        }

        /**
         * The slot index is selector xor key xor 0xf8a, kept to 16 bits. The seed and key are
         * XORed together, and the low byte and the next byte each have an offset subtracted,
         * wrapping into 0..255. That offset is chosen from ENTRY_OFFSETS by the entry's first
         * char. For example, with mixed 0x1234 and offset 0x40, evenKey is 0x34-0x40+256 = 0xF4
         * and oddKey is 0x12-0x40+256 = 0xD2.
         */
        private fun decryptString(selector: Int, seed: Int, key: Int): String {
            val index = (selector xor key xor 0xf8a) and 0xffff
            decryptedStrings[index]?.let { return it }

            val chars = encryptedStrings[index]!!.toCharArray()
            val offset = ENTRY_OFFSETS[chars[0].code and 0xff]
            val mixed = seed xor key
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256

            // Chars at even and odd positions use two separate keys. After each char is decoded,
            // its key is rotated right by 3 bits within a byte and XORed with the decoded char, so
            // each output char depends on the ones before it at the same parity.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }

            // The result is stored in the cache, so later calls with the same index return it
            // without decoding again.
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }

        /**
         * The bits are ORed together, so repeated flags are harmless and an empty set gives 0. For
         * example, {HideByEscape, HideByTextChange} gives 1 or 8 = 9.
         */
        fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int =
            flagsEnum.fold(0) { flags, flag ->
                val flagOrdinal = when (flag) {
                    BeHintDisplayFlags.HideByEscape -> 1
                    BeHintDisplayFlags.HideByAnyKey -> 2
                    BeHintDisplayFlags.HideByLookupItemChange -> 4
                    BeHintDisplayFlags.HideByTextChange -> 8
                    BeHintDisplayFlags.HideByOtherHint -> 16
                    BeHintDisplayFlags.HideByScrolling -> 32
                    BeHintDisplayFlags.HideIfOutOfEditor -> 64
                    BeHintDisplayFlags.UpdateByScrolling -> 128
                    BeHintDisplayFlags.HideByMouseover -> 256
                    BeHintDisplayFlags.DontConsumeEscape -> 512
                    BeHintDisplayFlags.HideByCaretMove -> 1024
                }
                flags or flagOrdinal
            }
    }

    /**
     * Returns this so the call can be chained before show().
     */
    fun setOnHintHiddenCallback(onHintHidden: () -> Unit): BeHintViewBuilder {
        this.onHintHiddenCallback = onHintHidden

        return this
    }

    fun show() {
        // The hint is placed only after the data context of the focused component resolves, so
        // show() returns before anything appears.
        val dataContextPromise = DataManager.getInstance().dataContextFromFocusAsync
        // Each branch that shows a hint returns early. The tree or table branch without selected
        // item bounds, the component branch with no resolved point, and a null context all fall
        // through to the default location.
        dataContextPromise.onSuccess { dataContext: DataContext? ->
            when (val position = beHint.context.valueOrNull) {
                is BePopupPositionEditorGutterContext -> {
                    val editor = position.editorId.toEditor()
                    showGutterHint(editor, position.line, position.horizontalOffset, decodePosition(position.position))
                    return@onSuccess
                }

                is BePopupPositionEditorContext -> {
                    val editor = position.editorId.toEditor()
                    showEditorHint(editor, decodePosition(position.position))
                    return@onSuccess
                }

                is BePopupPositionTreeOrTableSelectedItemContext -> {
                    val component = ConverterStorage.getInstance(application.currentSession)
                        .tryGetComponentByDataId(position.componentId)

                    val selectedItem = component?.tryGetSelectedItemBounds()
                    if (selectedItem != null) {
                        // The anchor is the right edge of the selected row at its vertical middle.
                        // A row at (10, 20) of size 100x16 gives (110, 28).
                        val point = Point(
                            selectedItem.point.point.x + selectedItem.dimension.width,
                            selectedItem.point.point.y + selectedItem.dimension.height / 2,
                        )
                        showHint(RelativePoint(selectedItem.component, point))
                        return@onSuccess
                    }
                }

                is BePopupPositionComponentContext -> {
                    // The project is read from the focused data context, and a null result from
                    // getPointFromContext sends the hint to the default location.
                    val ctx = BeContextProvider.getPointFromContext(CommonDataKeys.PROJECT.getData(dataContext!!), position, null)
                    if (ctx != null) {
                        showHint(ctx)
                        return@onSuccess
                    }
                }

                is BePopupPositionScreenPointContext -> {
                    showHint(RelativePoint(Point(position.x, position.y)))
                    return@onSuccess
                }

                is BePopupPositionDirectTransferContext -> {
                    // The coordinates are taken relative to the panel of the component found by
                    // luxId.
                    val container = LuxClientService.instance
                        .getComponentById(position.luxId)
                        ?.panel
                    if (container != null) {
                        showHint(RelativePoint(container, Point(position.x, position.y)))
                    }
                    return@onSuccess
                }

                null -> {}
            }

            showHintInDefaultLocation()
        }
    }

    /**
     * Anchors the hint 50 px from the left and 50 px above the bottom of the focused window.
     */
    private fun showHintInDefaultLocation() {
        val baseFrame = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow

        if (baseFrame != null) {
            showHint(RelativePoint(baseFrame, Point(50, baseFrame.height - 50)))
        } else {
            // No hint will appear here, so the hidden callback is invoked directly to let the
            // caller finish its cleanup, and then an error is logged.
            onHintHiddenCallback?.invoke()
            logger.error(decryptString(-1995802890 - 35896, -1995802890 - 31197, 88053423662391L.toInt()))
        }
    }

    private fun showHint(point: RelativePoint) {
        // The lambda is the hint manager's on-hidden action, so the stored callback runs when this
        // hint closes.
        HintManagerImpl.getInstanceImpl().showHint(hintComponent, point, flags, timeout) { onHintHiddenCallback?.invoke() }
    }

    private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
        val hint = prepareLightweightHint()
        // Gutter placement works from the line number and horizontal offset, so the HintHint only
        // needs an empty point plus the background chosen by updateBackground.
        val hintHint = updateBackground(HintHint(editor, Point()), hintComponent)

        HintManagerImpl.getInstanceImpl().showGutterHint(hint, editor, lineNumber, horizontalOffset, flags, timeout, false, hintHint)
    }

    private fun showEditorHint(editor: Editor, position: Short) {
        val hint = prepareLightweightHint()
        // The anchor is computed from the caret's logical position, in the direction decoded from
        // the model.
        val hintPoint = HintManagerImpl.getHintPosition(hint, editor, editor.caretModel.logicalPosition, position)
        val hintHint = HintManagerImpl.createHintHint(editor, hintPoint, hint, position).setShowImmediately(true)

        updateBackground(hintHint, hintComponent)
        HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, hintPoint, flags, timeout, false, hintHint)
    }

    /**
     * Used by both editor paths. When the model's onHidden fires within the lifetime, the
     * LightweightHint is hidden, at most once.
     */
    private fun prepareLightweightHint(): LightweightHint {
        val hint = LightweightHint(hintComponent)

        beHint.onHidden.adviseOnce(lifetime) {
            hint.hide()
        }

        // The callback is captured at this point, so a callback set later is not used for this
        // hint.
        val onHintHidden = onHintHiddenCallback
        if (onHintHidden != null) {
            hint.addHintListener(object : HintListener {
                override fun hintHidden(event: EventObject) {
                    // The listener removes itself before calling back, so the callback runs once
                    // per hint even if hidden is reported again.
                    hint.removeHintListener(this)
                    onHintHidden()
                }
            })
        }

        return hint
    }

    /**
     * Picks the text background in one of three ways: a hint label at the root gives its own
     * colour, a nested hint label is propagated upward, and otherwise the standard hint border and
     * information colours are used.
     */
    private fun updateBackground(hintHint: HintHint, component: JComponent): HintHint {
        if (component is HintUtil.HintLabel) {
            hintHint.setTextBg(component.background)
            return hintHint
        }

        // The label is found inside the component, so walking up its parents reaches the
        // component. Every container on that path, the component included, takes the label's
        // background, and the component's background then equals the label's.
        val label = UIUtil.findComponentOfType(component, HintUtil.HintLabel::class.java)
        label?.let {
            var el = it as Container
            do {
                el = el.parent
                el.background = it.background
            } while (el != component)

            hintHint.setTextBg(component.background)
            return hintHint
        }

        hintHint.setBorderColor(HintUtil.getHintBorderColor())
        hintHint.setTextBg(HintUtil.getInformationColor())

        return hintHint
    }

    /**
     * Every ActionButton anywhere in the view is both disabled and made invisible, so none can be
     * clicked or seen in the hint.
     */
    private fun hideAllActionButtons(component: JComponent) {
        UIUtil.findComponentsOfType(component, ActionButton::class.java).forEach {
            it.isEnabled = false
            it.isVisible = false
        }
    }

}
