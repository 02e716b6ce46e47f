/*
 * Shows one user as a round widget with the upper-cased first letter of their name, colors taken
 * from the user model, a stroke that follows the circle state, and an optional call-status
 * indicator. The mouse listener ignores clicks and hovers until update has stored a user model.
 * Each update ends the nested lifetime of the previous one and creates a fresh one, so telephony
 * subscriptions made for an earlier user stop when a new user is shown. Tooltips join the user's
 * display name with the text from getTooltip through a bundle message whose key comes from a
 * string table in the companion that is decoded on first use.
 */
package com.intellij.cwm.plugin.common.control

import com.intellij.cwm.plugin.common.control.Circle.CircleState
import com.intellij.cwm.plugin.common.control.icons.coolIcon.CWMCoolUserWidget
import com.intellij.cwm.plugin.common.control.icons.coolIcon.CWMCoolUserWidgetStroke
import com.intellij.cwm.plugin.common.control.icons.coolIcon.TelephonyState
import com.intellij.cwm.plugin.common.telephony.TelephonyManager
import com.intellij.cwm.plugin.common.toolbar.CodeWithMeUsersGroup
import com.intellij.cwm.plugin.common.users.isMe
import com.intellij.ide.ui.customization.CustomizationUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.ClientProperty
import com.intellij.ui.ColorUtil
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.TelephonyProperties
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

/**
 * The callbacks always receive the model stored by the latest update; data stays null until then
 * unless a model is passed in here.
 */
class RdNewUiUserCircle(val onLeftClick: (RdUserModel, MouseEvent) -> Unit, val onRightClick: (RdUserModel) -> Unit, val getTooltip: (RdUserModel) -> String, private var data: RdUserModel? = null) : IRdUserCircle {
  override val view: CWMCoolUserWidget = CWMCoolUserWidget("")
  /**
   * The circle owns this nested lifetime and terminates it on the next update; it is null when the
   * last update got no lifetime.
   */
  private var lastUpdateLifetime: LifetimeDefinition? = null

  override var state: CircleState = CircleState.NORMAL
    set(value) {
      field = value
      // Each state maps to exactly one stroke, and the repaint makes the new stroke visible
      // without waiting for another update.
      val stroke = when (value) {
        CircleState.NORMAL -> CWMCoolUserWidgetStroke.None
        CircleState.FOLLOWED -> CWMCoolUserWidgetStroke.Follow
        CircleState.FULL_SYNC -> CWMCoolUserWidgetStroke.FullSync
      }
      view.stroke = stroke
      view.repaint()
    }

  init {
    // Marks the widget so the toolbar customization popup is not offered for it.
    ClientProperty.put(view, CustomizationUtil.DISABLE_CUSTOMIZE_POPUP_KEY, true)
    view.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // Clicks before the first update are dropped because there is no model to hand to the
        // callbacks.
        val model = data ?: return

        // Only the left and right buttons act; any other button is ignored.
        if (SwingUtilities.isLeftMouseButton(e)) {
          onLeftClick(model, e)
        }
        else if (SwingUtilities.isRightMouseButton(e)) {
          onRightClick(model)
        }
      }

      override fun mouseEntered(e: MouseEvent) {
        if (data == null) return
        // The tooltip is rebuilt on every hover, so it reflects the current model and whatever
        // getTooltip returns at that moment.
        showToolTip()
      }
    })
  }

  override fun getUserModel() = data

  override fun update(userModel: RdUserModel, project: Project?, userProperties: RdUserProperties?, lifetime: Lifetime?) {
    // The old lifetime ends first, so the previous user's telephony subscriptions stop before new
    // ones are made.
    lastUpdateLifetime?.terminate()
    // Without a lifetime no nested one is created, and the telephony step below is skipped.
    lastUpdateLifetime = if (lifetime != null) lifetime.createNested() else null

    data = userModel
    view.background = getBackgroundColor(userModel)
    view.foreground = getForegroundColor(userModel)
    // Expects a non-empty name, since only the first character is shown; name[0] fails on an empty
    // name.
    view.text = userModel.name[0].uppercaseChar().toString()
    // Clears the indicator so the previous user's call state does not stay visible until the new
    // subscriptions report.
    view.telephonyState = null
    view.repaint()

    // Telephony is tracked only when both a project and a lifetime were given.
    if (project == null) return
    val lt = lastUpdateLifetime ?: return
    adviseOnTelephony(userProperties, project, lt)
  }

  private fun adviseOnTelephony(userProperties: RdUserProperties?, project: Project, lifetime: Lifetime) {
    userProperties?.telephonyProperty?.advise(lifetime) { telephonyProperties ->
      if (TelephonyManager.getInstance(project).canJoinCall()) {
        view.telephonyState = null
        return@advise
      }

      if (telephonyProperties == null) {
        view.telephonyState = null
        return@advise
      }

      // Every one of the four flags recomputes the state from all four, so a change to any flag
      // gives a consistent result; all subscriptions end with the update lifetime.
      telephonyProperties.isJoinedToCall.advise(lifetime) { view.telephonyState = getState(telephonyProperties) }
      telephonyProperties.isMicrophoneEnabled.advise(lifetime) { view.telephonyState = getState(telephonyProperties) }
      telephonyProperties.isCameraEnabled.advise(lifetime) { view.telephonyState = getState(telephonyProperties) }
      telephonyProperties.isSharingEnabled.advise(lifetime) { view.telephonyState = getState(telephonyProperties) }
    }
  }

  internal fun getState(properties: TelephonyProperties): TelephonyState? {
    // A missing or false joined flag means no indicator at all.
    if (properties.isJoinedToCall.valueOrNull != true) return null

    // Priority is sharing, then camera, then microphone; for example, joined with camera and
    // microphone both on gives CamOn, and joined with every flag off or unset gives MicOff.
    if (properties.isSharingEnabled.valueOrNull == true) return TelephonyState.ScreenSharingOn
    if (properties.isCameraEnabled.valueOrNull == true) return TelephonyState.CamOn
    return if (properties.isMicrophoneEnabled.valueOrNull == true) TelephonyState.MicOn else TelephonyState.MicOff
  }

  private fun showToolTip() {
    // The tooltip is left unchanged while a popup is open.
    if (JBPopupFactory.getInstance().isPopupActive) return
    val model = data ?: return
    val tooltip = getTooltip(model)

    // An empty tooltip shows only the name; otherwise the message formats the name, the tooltip
    // foreground color as hex, and the tooltip text.
    val tipText = if (tooltip.isNullOrEmpty()) {
      getName(model)
    }
    else {
      CodeWithMePlatformBundle.message(
        decodeString(425060010 - (-31486).toChar().code, -425060010 - -(-16286).toChar().code, 29618519490285L.toInt()),
        getName(model),
        ColorUtil.toHex(CWMDrawingData.toolTipForeground),
        tooltip
      )
    }

    view.toolTipText = tipText
  }

  private fun getName(user: RdUserModel): String {
    // Only for the local user is extra text fetched from the bundle; for others, null is passed on
    // to getAdditionText.
    val text = if (user.isMe()) CodeWithMePlatformBundle.message(decodeString(91093650 + 18845, -91093650 - 16096, 76283005246312L.toInt())) else null
    return CodeWithMeUsersGroup.getNameWithInfo(user, CodeWithMeUsersGroup.getAdditionText(user, text), false)
  }

  private companion object {
    // Packed string table, filled once when the class is loaded
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(8).also { table ->
      val count = unpack("", '\u000b'.code, 25, table, 0)
      unpack("", '\n'.code, 65, table, count)
    }
    /**
     * Cache parallel to encodedStrings; a slot stays null until decodeString first asks for that
     * index.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(8)

    // Splits a length-prefixed packed string into segments, unmasking each one, and stores them from the given position on
    private fun unpack(packed: String, firstLength: Int, mask: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      // The first segment's length is given by the caller; each later segment's length is the
      // character just before it.
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the mask combined with a value picked by its position
          // modulo 7, so the same character gets different values at different positions.
          val shift = when (j % 7) {
            0 -> 16
            1 -> 91
            2 -> 80
            3 -> 99
            4 -> 40
            5 -> 127
            else -> 95
          }
          chars[j] = (chars[j].code xor (mask xor shift)).toChar()
        }
        out[count++] = String(chars).intern()
        pos += length
        // Returns the next free slot once the packed text is used up.
        if (pos >= packed.length) return count
        length = packed[pos].code
        pos++
      }
    }

    // Lazily decodes an entry of the string table and caches the result
    private fun decodeString(first: Int, second: Int, key: Int): String {
      // The low 16 bits of first XOR key XOR 0x5f40 pick the table slot, so callers must supply
      // values that land inside 0..7.
      val index = (first xor key xor 0x5f40) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first character, passed through substitute, gives an offset that is taken off both
        // starting keys; each key wraps into 0..255 when it goes below zero.
        val offset = substitute(chars[0].code and 0xff)
        val mixed = second xor key
        // Even positions start from the low byte and odd positions from the second byte of second
        // XOR key.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key rotates right by 3 within 8 bits and mixes in the character just decoded,
            // so every character depends on the earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded value is stored, so each slot is decoded only once and later calls return
        // the stored string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    // Byte permutation used by decodeString
    private fun substitute(value: Int): Int = when (value) {
      0 -> 100; 1 -> 37; 2 -> 199; 3 -> 39; 4 -> 247; 5 -> 233; 6 -> 27; 7 -> 134
      8 -> 181; 9 -> 30; 10 -> 137; 11 -> 234; 12 -> 99; 13 -> 140; 14 -> 168; 15 -> 242
      16 -> 0; 17 -> 109; 18 -> 57; 19 -> 232; 20 -> 129; 21 -> 20; 22 -> 176; 23 -> 214
      24 -> 107; 25 -> 108; 26 -> 215; 27 -> 178; 28 -> 105; 29 -> 4; 30 -> 131; 31 -> 53
      32 -> 163; 33 -> 229; 34 -> 24; 35 -> 194; 36 -> 83; 37 -> 175; 38 -> 48; 39 -> 243
      40 -> 58; 41 -> 34; 42 -> 202; 43 -> 190; 44 -> 8; 45 -> 96; 46 -> 159; 47 -> 218
      48 -> 154; 49 -> 152; 50 -> 212; 51 -> 149; 52 -> 207; 53 -> 196; 54 -> 201; 55 -> 33
      56 -> 56; 57 -> 192; 58 -> 78; 59 -> 77; 60 -> 116; 61 -> 180; 62 -> 35; 63 -> 206
      64 -> 200; 65 -> 239; 66 -> 23; 67 -> 93; 68 -> 139; 69 -> 21; 70 -> 43; 71 -> 16
      72 -> 216; 73 -> 211; 74 -> 191; 75 -> 183; 76 -> 117; 77 -> 28; 78 -> 224; 79 -> 88
      80 -> 94; 81 -> 135; 82 -> 97; 83 -> 45; 84 -> 148; 85 -> 153; 86 -> 203; 87 -> 52
      88 -> 113; 89 -> 127; 90 -> 171; 91 -> 14; 92 -> 47; 93 -> 73; 94 -> 245; 95 -> 133
      96 -> 255; 97 -> 50; 98 -> 70; 99 -> 151; 100 -> 250; 101 -> 101; 102 -> 81; 103 -> 84
      104 -> 197; 105 -> 249; 106 -> 235; 107 -> 128; 108 -> 248; 109 -> 173; 110 -> 112; 111 -> 142
      112 -> 12; 113 -> 221; 114 -> 189; 115 -> 236; 116 -> 64; 117 -> 76; 118 -> 46; 119 -> 136
      120 -> 220; 121 -> 155; 122 -> 6; 123 -> 31; 124 -> 92; 125 -> 61; 126 -> 237; 127 -> 147
      128 -> 115; 129 -> 90; 130 -> 5; 131 -> 49; 132 -> 38; 133 -> 160; 134 -> 59; 135 -> 164
      136 -> 120; 137 -> 143; 138 -> 60; 139 -> 244; 140 -> 195; 141 -> 10; 142 -> 41; 143 -> 161
      144 -> 102; 145 -> 240; 146 -> 121; 147 -> 15; 148 -> 29; 149 -> 122; 150 -> 69; 151 -> 238
      152 -> 228; 153 -> 198; 154 -> 252; 155 -> 42; 156 -> 62; 157 -> 231; 158 -> 13; 159 -> 7
      160 -> 156; 161 -> 126; 162 -> 158; 163 -> 170; 164 -> 251; 165 -> 103; 166 -> 36; 167 -> 169
      168 -> 253; 169 -> 123; 170 -> 188; 171 -> 225; 172 -> 9; 173 -> 177; 174 -> 141; 175 -> 209
      176 -> 241; 177 -> 246; 178 -> 132; 179 -> 63; 180 -> 213; 181 -> 40; 182 -> 104; 183 -> 44
      184 -> 86; 185 -> 205; 186 -> 125; 187 -> 144; 188 -> 106; 189 -> 227; 190 -> 2; 191 -> 208
      192 -> 185; 193 -> 165; 194 -> 187; 195 -> 124; 196 -> 67; 197 -> 254; 198 -> 72; 199 -> 118
      200 -> 18; 201 -> 80; 202 -> 182; 203 -> 138; 204 -> 3; 205 -> 146; 206 -> 89; 207 -> 22
      208 -> 19; 209 -> 110; 210 -> 223; 211 -> 91; 212 -> 95; 213 -> 222; 214 -> 217; 215 -> 65
      216 -> 167; 217 -> 87; 218 -> 82; 219 -> 75; 220 -> 172; 221 -> 166; 222 -> 66; 223 -> 150
      224 -> 204; 225 -> 111; 226 -> 71; 227 -> 219; 228 -> 51; 229 -> 226; 230 -> 55; 231 -> 85
      232 -> 210; 233 -> 68; 234 -> 25; 235 -> 174; 236 -> 74; 237 -> 230; 238 -> 157; 239 -> 98
      240 -> 26; 241 -> 186; 242 -> 184; 243 -> 1; 244 -> 162; 245 -> 130; 246 -> 32; 247 -> 114
      248 -> 54; 249 -> 119; 250 -> 11; 251 -> 17; 252 -> 193; 253 -> 79; 254 -> 179
      else -> 145
    }
  }
}
