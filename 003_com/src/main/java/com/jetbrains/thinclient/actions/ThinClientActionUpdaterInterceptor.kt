/*
 * Routes IntelliJ action updates and action group expansion on a thin client frontend. When
 * FrontendActionUpdateInterceptor.isNewActionUpdateEnabled() is true, the overrides hand their
 * work to one FrontendActionUpdateInterceptor. Otherwise, groups that an
 * ActionGroupExpansionStrategy marks as delegating are expanded through the session's
 * FrontendAsyncActionHost, or expanded twice around a wait for their children's pending requests.
 * The nested Listener reaches the single application service through getInstance and updates that
 * shared strategy after registrations. Registry keys, place names and error text come from packed
 * tables in the companion, which are decoded on first use and cached.
 */
package com.jetbrains.thinclient.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionGroupWrapper
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.platform.util.frontendAppSession
import com.jetbrains.rd.ui.bindable.views.utils.LiveActionGroup
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.thinclient.editors.gutter.TextAnnotationPopupExpansionInterceptor

class ThinClientActionUpdaterInterceptor : ActionUpdaterInterceptor {
  /**
   * Holds which groups count as delegating. Listener updates it through getInstance, so it only
   * stays consistent if this class is the registered service instance.
   */
  private val strategy = ActionGroupExpansionStrategy()
  /**
   * Receives every overridden call while the new update path is enabled, except allowsFastUpdate,
   * which just returns true.
   */
  private val newInterceptor = FrontendActionUpdateInterceptor()

  override suspend fun updateAction(
    action: AnAction,
    event: AnActionEvent,
    original: suspend () -> Boolean?,
  ): Boolean? {
    // When the new path is off, this falls back to the interface's default updateAction with the
    // same arguments.
    return if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      super.updateAction(action, event, original)
    } else {
      newInterceptor.updateAction(action, event, original)
    }
  }

  override suspend fun getGroupChildren(
    group: ActionGroup,
    event: AnActionEvent,
    original: suspend () -> Array<AnAction>?,
  ): Array<AnAction>? {
    return if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      super.getGroupChildren(group, event, original)
    } else {
      newInterceptor.getGroupChildren(group, event, original)
    }
  }

  /**
   * Checks run in a fixed order: the new path allows fast update, a registry flag that is off
   * forbids it, and a null project allows it. After that, only a delegating group shown in a popup
   * or menu place is refused; for example, a delegating group in a toolbar place gets true.
   */
  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return true
    }
    // If the registry key is missing, the default false applies, which turns off fast update for
    // the old path.
    if (!Registry.`is`(interceptorString(-1207670384, -1207675962, 1207695061), false)) {
      return false
    }
    if (project == null) {
      return true
    }
    // Delegating groups are left to the slow path when shown in a popup or menu
    val originalGroup = getOriginalGroup(group)
    return !strategy.isDelegating(originalGroup) || !isPopupOrMenu(place)
  }

  override fun treatDefaultActionGroupAsDynamic(): Boolean =
    FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()

  override suspend fun expandActionGroup(
    presentationFactory: PresentationFactory,
    context: DataContext,
    place: String,
    group: ActionGroup,
    isToolbarAction: Boolean,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>,
  ): List<AnAction> {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.expandActionGroup(
        presentationFactory, context, place, group, isToolbarAction, updateSession, original
      )
    }

    val session = context.frontendAppSession

    // The text annotation popup check runs before the session null check, so it can intercept even
    // when no frontend session exists; a non-null list is returned as is.
    val result = TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group)
    if (result != null) return result

    // With no frontend app session there is no async host, so the group is expanded locally.
    if (session == null) return original()

    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) {
      // Groups that are not delegated are expanded locally
      return original()
    }

    // A delegating group with a known action id is expanded by the session's async host, which is
    // given a lambda that calls the original expansion.
    val actionId = ActionProvider.getId(originalGroup)
    if (actionId != null) {
      return FrontendAsyncActionHost.getInstance(session).expandActionGroupAsync(
        presentationFactory, context, place, actionId, isToolbarAction
      ) { original() }
    }

    // A delegating group without an id takes the slow two-pass route only for a LiveActionGroup or
    // a popup/menu place; otherwise it is expanded once locally.
    if (!allowsSlowUpdate(group, place)) {
      return original()
    }
    // Expand once, wait for the pending requests of the children, then expand again
    val actions = original()
    waitForUpdateAsync(session, place, actions)
    return original()
  }

  override suspend fun <R> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    place: String,
    context: DataContext,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction>) -> R?,
  ): R? {
    // On the old path, the action list is passed to original unchanged.
    if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return original(actions)
    }
    return newInterceptor.runUpdateSessionForInputEvent(actions, place, context, updateSession, original)
  }

  /**
   * Unwraps an [ActionGroupWrapper] to the group it delegates to.
   */
  private fun getOriginalGroup(group: ActionGroup): ActionGroup {
    return (group as? ActionGroupWrapper)?.delegate ?: group
  }

  /**
   * Waits on the children one after another, in list order, for the given place. Children without
   * an action id are skipped, and an empty list returns at once.
   */
  private suspend fun waitForUpdateAsync(session: ClientAppSession, place: String, actions: List<AnAction>) {
    val actionHost = FrontendAsyncActionHost.getInstance(session)

    for (action in actions) {
      val actionId = ActionProvider.getId(action) ?: continue
      actionHost.awaitPendingRequests(actionId, place)
    }
  }

  /**
   * Reacts only when at least one registered model is an ActionBaseModel; an empty or unrelated
   * list leaves the strategy untouched.
   */
  class Listener : FrontendActionRegistrationListener {
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      val isFrontendActionRegistration = models.any { it is ActionBaseModel }
      if (isFrontendActionRegistration) {
        // Goes through getInstance, so it throws when the service is missing or has another
        // implementation.
        getInstance().strategy.afterActionRegistration()
      }
    }
  }

  companion object {
    /**
     * A 256-entry lookup that decryptString indexes by the low byte of a table entry's first
     * character to get its starting offset.
     */
    private val INTERCEPTOR_STRING_SEEDS = intArrayOf(
      176, 11, 5, 136, 70, 168, 175, 230, 59, 80,
      190, 55, 31, 167, 150, 209, 40, 99, 173, 91,
      105, 74, 66, 139, 251, 53, 97, 217, 117, 130,
      104, 183, 68, 24, 187, 177, 223, 215, 227, 9,
      124, 203, 160, 116, 94, 171, 193, 125, 133, 208,
      211, 186, 76, 201, 87, 234, 185, 56, 10, 61,
      90, 237, 241, 212, 140, 0, 101, 107, 172, 119,
      100, 219, 44, 254, 225, 142, 166, 34, 151, 69,
      127, 72, 62, 148, 45, 75, 81, 57, 88, 120,
      232, 247, 155, 26, 38, 29, 149, 7, 109, 159,
      158, 28, 106, 64, 79, 210, 192, 199, 25, 246,
      60, 98, 255, 89, 82, 135, 65, 126, 205, 221,
      195, 182, 197, 84, 41, 121, 110, 157, 93, 113,
      220, 153, 14, 188, 231, 242, 4, 1, 233, 243,
      128, 39, 152, 132, 235, 122, 108, 138, 204, 111,
      46, 213, 16, 253, 252, 27, 8, 137, 224, 112,
      169, 33, 37, 240, 178, 83, 129, 144, 222, 22,
      179, 23, 42, 174, 216, 103, 51, 36, 19, 162,
      15, 146, 249, 102, 30, 67, 206, 17, 226, 13,
      164, 250, 48, 6, 145, 54, 86, 123, 131, 236,
      18, 202, 194, 154, 244, 95, 2, 184, 163, 63,
      32, 147, 77, 78, 239, 196, 156, 218, 229, 248,
      191, 134, 165, 96, 181, 12, 35, 238, 3, 143,
      85, 170, 58, 141, 52, 71, 207, 21, 49, 114,
      161, 92, 47, 189, 20, 200, 43, 73, 180, 245,
      50, 198, 228, 214, 118, 115
    )

    /**
     * The same kind of 256-entry lookup, used by companionString.
     */
    private val COMPANION_STRING_SEEDS = intArrayOf(
      204, 160, 223, 123, 148, 58, 110, 155, 6, 47,
      70, 244, 171, 44, 199, 252, 116, 187, 65, 69,
      118, 227, 152, 124, 150, 31, 99, 72, 48, 90,
      50, 106, 211, 109, 94, 39, 66, 212, 142, 121,
      239, 77, 222, 230, 191, 113, 131, 202, 147, 105,
      214, 86, 67, 85, 89, 41, 35, 163, 216, 250,
      97, 168, 11, 13, 115, 184, 205, 88, 229, 236,
      28, 165, 234, 98, 24, 233, 12, 153, 27, 14,
      232, 60, 43, 10, 22, 156, 149, 140, 57, 206,
      243, 219, 213, 247, 135, 144, 26, 128, 81, 210,
      225, 38, 74, 143, 238, 8, 127, 104, 231, 207,
      122, 16, 172, 130, 112, 108, 23, 209, 201, 175,
      133, 63, 114, 154, 49, 203, 62, 32, 68, 100,
      129, 84, 255, 73, 136, 221, 173, 103, 208, 102,
      200, 196, 197, 20, 246, 34, 178, 188, 92, 3,
      45, 93, 237, 159, 82, 193, 185, 138, 177, 198,
      251, 78, 1, 36, 42, 169, 220, 228, 162, 4,
      125, 164, 218, 254, 64, 235, 56, 29, 80, 119,
      120, 15, 21, 195, 180, 51, 7, 190, 249, 53,
      158, 2, 83, 166, 46, 25, 52, 132, 240, 151,
      217, 76, 87, 95, 17, 134, 0, 186, 19, 59,
      145, 71, 117, 242, 75, 79, 40, 5, 170, 55,
      91, 176, 139, 111, 179, 253, 137, 167, 37, 157,
      241, 33, 189, 18, 141, 226, 126, 9, 183, 194,
      215, 224, 96, 174, 248, 192, 101, 245, 146, 54,
      181, 107, 161, 61, 182, 30
    )

    /**
     * Built once when the companion initializes; its size of 5 matches interceptorStringCache, and
     * both arrays share indexes.
     */
    private val interceptorStrings = unpackStrings(
      arrayOf("", ""), intArrayOf(5, 47), intArrayOf(20, 8), intArrayOf(118, 21, 30, 44, 102, 8, 25), 5
    )
    /**
     * Decoded entries, filled lazily by decryptString at the same index as the packed table.
     */
    private val interceptorStringCache = arrayOfNulls<String>(5)

    private val companionStrings = unpackStrings(
      arrayOf("", ""), intArrayOf(8, 14), intArrayOf(45, 114), intArrayOf(26, 93, 68, 25, 59, 32, 122), 5
    )
    private val companionStringCache = arrayOfNulls<String>(5)

    /**
     * Fetches the application-level service registered for ActionUpdaterInterceptor and casts it
     * to this class. If the service is absent, it throws a RuntimeException naming the class, its
     * class loader and the current ClientId (or null). A different implementation fails the cast
     * with ClassCastException.
     */
    fun getInstance(): ThinClientActionUpdaterInterceptor {
      val serviceClass = ActionUpdaterInterceptor::class.java
      val service = ApplicationManager.getApplication().getService(serviceClass)
        ?: throw RuntimeException(
          companionString(487881519, 487863554, 487863062) + serviceClass.name +
          companionString(487881518, -487875663, 487863062) + serviceClass.classLoader +
          companionString(487881513, -487882348, 487863062) + ClientId.currentOrNull + ")"
        )
      return service as ThinClientActionUpdaterInterceptor
    }

    /**
     * Decides whether a delegating group without an id may be expanded twice with a wait in
     * between.
     */
    private fun allowsSlowUpdate(group: ActionGroup, place: String): Boolean =
      group is LiveActionGroup || isPopupOrMenu(place)

    /**
     * A place counts as popup or menu if ActionPlaces calls it a popup place or it equals one of
     * two decoded place names.
     */
    private fun isPopupOrMenu(place: String) =
      ActionPlaces.isPopupPlace(place) ||
      companionString(399302969, 399297288, 399288578) == place ||
      companionString(399302968, 399281488, 399288578) == place

    /**
     * Each wrapper pairs its own packed table, cache, seed lookup and mask, so the same id, seed
     * and key give different entries in the two families.
     */
    private fun interceptorString(id: Int, seed: Int, key: Int): String =
      decryptString(interceptorStrings, interceptorStringCache, INTERCEPTOR_STRING_SEEDS, 0xffff9f47.toInt(), id, seed, key)

    private fun companionString(id: Int, seed: Int, key: Int): String =
      decryptString(companionStrings, companionStringCache, COMPANION_STRING_SEEDS, 0x483b, id, seed, key)

    /**
     * Splits each part into length-prefixed segments and unmasks every segment into the next table entry.
     */
    private fun unpackStrings(
      parts: Array<String>,
      segmentLengths: IntArray,
      partKeys: IntArray,
      mask: IntArray,
      size: Int,
    ): Array<String?> {
      val table = arrayOfNulls<String>(size)
      var count = 0
      for (part in parts.indices) {
        val data = parts[part]
        // The first segment length of each part comes from segmentLengths. After that, each
        // segment's length is the code of the character just before it, which is consumed by
        // offset++.
        var length = segmentLengths[part]
        var offset = 0
        while (true) {
          val chars = data.substring(offset, offset + length).toCharArray()
          for (j in chars.indices) {
            // The XOR key mixes the per-part key with mask cycled every 7 characters; for example,
            // character 8 uses mask[1].
            chars[j] = (chars[j].code xor (partKeys[part] xor mask[j % 7])).toChar()
          }
          // count runs across all parts, so the total number of segments must not exceed size, or
          // the write goes out of bounds.
          table[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          length = data[offset].code
          offset++
        }
      }
      return table
    }

    /**
     * Decodes a table entry once, keying alternating characters with two rolling keys, and caches the result.
     */
    private fun decryptString(
      table: Array<String?>,
      cache: Array<String?>,
      seeds: IntArray,
      mask: Int,
      id: Int,
      seed: Int,
      key: Int,
    ): String {
      // Only the low 16 bits of id xor key xor mask are kept; a result of 0x10002 becomes index 2.
      // The index must be below the table size.
      val index = (id xor key xor mask) and 0xffff
      cache[index]?.let { return it }
      // The entry at the index must be non-null, or the !! throws.
      val chars = table[index]!!.toCharArray()
      val start = seeds[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed xor key minus start, wrapped into 0..255; for example, 0x10 minus
      // 0x20 gives -16, which becomes 240.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key takes the second byte of seed xor key in the same way, so even and odd
      // characters use separate rolling keys.
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each character is decoded, its key is rotated right by 3 within 8 bits and XORed
          // with the decoded code. For example, key 0x01 becomes 0x20 xor the character, so every
          // character depends on the earlier ones of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and stored, so later calls with the same index return the cached string without
      // decoding again.
      val decoded = String(chars).intern()
      cache[index] = decoded
      return decoded
    }
  }
}
