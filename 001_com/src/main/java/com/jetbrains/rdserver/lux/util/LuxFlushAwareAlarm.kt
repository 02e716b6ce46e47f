/*
 * Watches a bound component adapter for draw operations that sit unflushed for too long, and when
 * that happens it logs diagnostics, repairs rendering state on the window and forces a flush. The
 * class is an Alarm on a pooled thread, disposed with the adapter's disposable. The constructor
 * schedules the first inspect after a startup delay, and each inspect schedules the next one until
 * the alarm is disposed. The adapter side calls notifyFlush on every flush, and that timestamp is
 * the only state the two sides share. All six tuning flags are read once, when the companion
 * object initializes.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(Alarm.ThreadToUse.POOLED_THREAD, adapter.disposable) {
  /**
   * Starts at construction time, so the first inspection measures from when the alarm was created
   * rather than from a real flush.
   */
  private var lastFlushTime = Instant.now()

  init {
    if (flushAwareEnabled) {
      // Nothing is scheduled when the feature is disabled, so inspect never runs and notifyFlush
      // only updates an unread timestamp.
      addRequest(::inspect, flushAwareFirstFlushDelayMs)
    }
  }

  fun notifyFlush() {
    lastFlushTime = Instant.now()
  }

  /**
   * Does one inspection pass and then reschedules itself. Diagnostics, recovery and forced
   * flushing only happen when the stall test below passes.
   */
  private fun inspect() {
    val callKey = 6293402122933L
    val stringKey = callKey.toInt()
    val now = Instant.now()
    // Millisecond gap since the last notifyFlush call, or since construction if no flush has
    // happened yet.
    val timeSinceLastFlush = now.toEpochMilli() - lastFlushTime.toEpochMilli()

    val drawOperationsCollected = adapter.drawOperationsCollected()

    // The window counts as stalled only if it is bound, has pending draw operations, and was last
    // flushed longer ago than the interval. With the default interval of 100, a gap of 250 ms with
    // 3 pending operations passes, while a gap of 80 ms, or zero operations, skips straight to
    // rescheduling.
    if (adapter.isBound() && drawOperationsCollected > 0 && timeSinceLastFlush > flushAwareIntervalMs) {
      val component = adapter.window
      val container = component as RootPaneContainer
      val manager = RepaintManager.currentManager(component)!!
      // Looks the property up by name through Kotlin reflection on every stalled pass. The
      // unchecked cast lets get be called on the concrete manager instance.
      val managerProperty = manager::class.memberProperties.find {
        it.name == decryptString(1275048960 - 22867, -1275048960 - -19680, stringKey)
      } as? KProperty1<Any, *>
      managerProperty?.isAccessible = true
      // If no property with that name exists, or it holds null, the non-null assertion throws here
      // and ends this pass before the reschedule at the end.
      val managerDelegate = managerProperty?.get(manager)!!
      val className = managerDelegate.javaClass.name.split("").last()

      val bufferStrategy = component.bufferStrategy
      val vsync = SwingUtilities3.isVsyncRequested(component)

      val rootPane = (component as RootPaneContainer).rootPane
      val rootPaneProperty = rootPane::class.memberProperties.find {
        it.name == decryptString(1275048960 - 22870, -1275048960 - -25197, stringKey)
      } as? KProperty1<Any, *>
      rootPaneProperty?.isAccessible = true
      // Counts as set only when the property exists and holds exactly true. A missing property or
      // a null value gives false, which later triggers the root-pane step of recovery.
      val rootPaneFlag = rootPaneProperty?.get(rootPane) == true

      if (flushAwareInformEnabled) {
        // Left empty when forced flushing is off, so the message simply has no note in that
        // position.
        val forceFlushNote = if (flushAwareForceFlush) decryptString(1275048960 - 22871, -1275048960 - -29446, stringKey) else ""
        var message = (decryptString(1275048960 - 22872, 1275048960 - 42351, stringKey) + timeSinceLastFlush +
          decryptString(1275048960 - 22873, -1275048960 - -26372, stringKey) + drawOperationsCollected +
          decryptString(1275048960 - 22874, -1275048960 - -25228, stringKey) + forceFlushNote +
          decryptString(1275048960 - 22875, -1275048960 - -18460, stringKey) + className +
          decryptString(1275048960 - 22876, 1275048960 - 26584, stringKey) + bufferStrategy +
          decryptString(1275048960 - 22877, -1275048960 + 38150, stringKey) + vsync +
          decryptString(1275048960 - 22878, 1275048960 - 37897, stringKey) + rootPaneFlag +
          decryptString(1275048960 - 22879, 1275048960 - 37303, stringKey)).trimIndent()
        // Logged at warning level so the snapshot of flush gap, operation count, delegate class,
        // buffer strategy, vsync and root pane flag stands out from the info lines of recovery.
        logger.warn(message)
      }

      if (flushAwareAutoRecovery) {
        logger.info(decryptString(1275048960 - 22880, 1275048960 - 14626, stringKey))

        // Replace the repaint manager's delegate unless its class already has the expected name
        logger.info(decryptString(1275048960 - 22849, 1275048960 - 19883, stringKey))
        if (className != decryptString(1275048960 - 22850, 1275048960 - 38897, stringKey)) {
          logger.info(decryptString(1275048960 - 22851, 1275048960 - 26377, stringKey))
          // Gets the no-argument constructor of the class whose name decryptString returns. The
          // helper method looked up next is invoked on that constructor with a single true
          // argument before it is used.
          val constructor = Class.forName(decryptString(1275048960 - 22852, 1275048960 - 32742, stringKey)).getDeclaredConstructor()
          val accessArgs = ReflectiveCalls.args(true)
          val accessMethod = ReflectiveCalls.lookup(8679240792797286117L, callKey)
          try {
            accessMethod.invoke(constructor, *accessArgs)
          } catch (e: InvocationTargetException) {
            // Rethrows the exception raised inside the invoked method, so callers see the real
            // cause instead of the reflection wrapper. The same pattern repeats at each reflective
            // invoke in this file.
            throw e.targetException
          }
          val createArgs = ReflectiveCalls.args()
          val createMethod = ReflectiveCalls.lookup(8699235604075464103L, callKey)
          val replacementManager = try {
            createMethod.invoke(constructor, *createArgs)
          } catch (e: InvocationTargetException) {
            throw e.targetException
          }
          // Stores the newly created object into a field of the current repaint manager, so later
          // repaints go through it.
          setField(manager, decryptString(1275048960 - 22853, -1275048960 - -19167, stringKey), replacementManager)
        }

        // Make sure that there is some buffer strategy in the target container
        logger.info(decryptString(1275048960 - 22854, 1275048960 - 19367, stringKey))
        if (bufferStrategy == null) {
          logger.info(decryptString(1275048960 - 22855, 1275048960 - 25234, stringKey))
          // Creates a strategy with two buffers, giving the window double buffering.
          component.createBufferStrategy(2)
        }

        // Make sure that vsync is turned on
        logger.info(decryptString(1275048960 - 22856, 1275048960 - 14534, stringKey))
        if (!vsync) {
          logger.info(decryptString(1275048960 - 22857, 1275048960 - 39824, stringKey))
          SwingUtilities3.setVsyncRequested(component, true)
        }

        // Set the root pane flag if it is not set yet
        logger.info(decryptString(1275048960 - 22858, -1275048960 + 39259, stringKey))
        if (!rootPaneFlag) {
          logger.info(decryptString(1275048960 - 22859, -1275048960 + 41523, stringKey))
          // Reads the root pane again from the window. The outer rootPane variable from the
          // diagnostics step is shadowed here.
          val rootPane = (component as RootPaneContainer).rootPane
          setField(rootPane, decryptString(1275048960 - 22861, -1275048960 + 45687, stringKey), true)
        }
      }

      // Independent of auto recovery, so a flush can be forced even when no repairs were made.
      // When both are on, the flush runs after the repairs.
      if (flushAwareForceFlush) {
        // Runs on the EDT under any modality state, so the flush is not held back while a modal
        // dialog is open. It also carries the current ClientId context into the coroutine, and
        // lives only as long as the adapter's lifetime.
        adapter.lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement() + ClientId.coroutineContext()) {
          adapter.forceFlush()
        }
      }
    }

    // This check is what ends the polling loop: once the alarm is disposed along with the adapter,
    // no further pass is queued.
    if (!isDisposed) {
      addRequest(::inspect, flushAwareIntervalMs)
    }
  }

  companion object {
    /**
     * Declared before every field that calls decryptString. Companion properties initialize in
     * textual order, so moving these two lower would leave the lookups reading uninitialized
     * arrays.
     */
    private val packedStrings: Array<String?> = unpackStrings()
    private val stringCache: Array<String?> = arrayOfNulls(45)

    private val FLUSH_AWARE_ENABLED_KEY: String = decryptString(347424567, 347428775, 13327630952202L.toInt())
    private val FLUSH_AWARE_INFORM_KEY: String = decryptString(347424568, -347436487, 13327630952202L.toInt())
    private val FLUSH_AWARE_INTERVAL_KEY: String = decryptString(347424569, 347425722, 13327630952202L.toInt())
    private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY: String = decryptString(347424570, -347416635, 13327630952202L.toInt())
    private val FLUSH_AWARE_FORCE_FLUSH_KEY: String = decryptString(347424571, -347428642, 13327630952202L.toInt())
    private val FLUSH_AWARE_AUTO_RECOVERY: String = decryptString(347424572, 347436195, 13327630952202L.toInt())

    /**
     * Each flag passes a setting name to the getter from ReflectiveCalls and parses the string it
     * returns. A null result falls back to the default. Since toBoolean is true only for the text
     * "true" in any case, any other text turns a boolean flag off.
     */
    private val flushAwareEnabled: Boolean = run {
      val args = ReflectiveCalls.args(decryptString(347466570 - 42010, 347466570 - 31313, 13327630952202L.toInt()))
      val getter = ReflectiveCalls.lookup(7385777046783444555L, 13327630952202L)
      val value = try {
        getter.invoke(null, *args) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
      value?.toBoolean() ?: true
    }
    private val flushAwareInformEnabled: Boolean = run {
      val args = ReflectiveCalls.args(decryptString(347466570 - 42009, -347466570 + 39561, 13327630952202L.toInt()))
      val getter = ReflectiveCalls.lookup(7385777046783444555L, 13327630952202L)
      val value = try {
        getter.invoke(null, *args) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
      value?.toBoolean() ?: true
    }
    /**
     * Non-numeric text falls back to the 100 ms default, just as null does, rather than failing
     * initialization.
     */
    private val flushAwareIntervalMs: Int = run {
      val args = ReflectiveCalls.args(decryptString(347466570 - 42008, -347466570 + 35693, 13327630952202L.toInt()))
      val getter = ReflectiveCalls.lookup(7385777046783444555L, 13327630952202L)
      val value = try {
        getter.invoke(null, *args) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
      value?.toIntOrNull() ?: 100
    }
    private val flushAwareFirstFlushDelayMs: Int = run {
      val args = ReflectiveCalls.args(decryptString(347466570 - 42007, -347466570 + 50685, 13327630952202L.toInt()))
      val getter = ReflectiveCalls.lookup(7385777046783444555L, 13327630952202L)
      val value = try {
        getter.invoke(null, *args) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // The first inspection waits two seconds by default, which gives the window time to start
      // flushing before the stall test applies.
      value?.toIntOrNull() ?: 2000
    }
    private val flushAwareForceFlush: Boolean = run {
      val args = ReflectiveCalls.args(decryptString(347466570 - 42006, -347466570 + 51660, 13327630952202L.toInt()))
      val getter = ReflectiveCalls.lookup(7385777046783444555L, 13327630952202L)
      val value = try {
        getter.invoke(null, *args) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
      value?.toBoolean() ?: true
    }
    private val flushAwareAutoRecovery: Boolean = run {
      val args = ReflectiveCalls.args(decryptString(347466570 - 42005, -347466570 + 43398, 13327630952202L.toInt()))
      val getter = ReflectiveCalls.lookup(7385777046783444555L, 13327630952202L)
      val value = try {
        getter.invoke(null, *args) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
      value?.toBoolean() ?: true
    }

    private val logger: Logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

    // Splits the packed blobs into segments; each further segment's length is stored right before it
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(45)
      val mask = intArrayOf(103, 19, 4, 78, 7, 50, 44)
      var count = 0
      // Each pair holds a blob and the length of its first segment. Every segment decoded from
      // either blob goes into the next free slot of the same 45-entry array.
      for ((blob, firstSegmentLength) in arrayOf("" to 7, "" to 25)) {
        var segmentLength = firstSegmentLength
        var position = -1
        while (true) {
          position++
          val chars = blob.substring(position, position + segmentLength).toCharArray()
          var index = 0
          do {
            // The key for each character is 68 xor mask[index % 7], so the seven-entry mask
            // repeats; for example, index 9 uses mask[2].
            chars[index] = (chars[index].code xor (68 xor mask[index % 7])).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          // Moves to the length character that follows the segment. Its code becomes the next
          // segment length, and the increment at the top of the loop then steps past it.
          position += segmentLength
          if (position >= blob.length) break
          segmentLength = blob[position].code
        }
      }
      return strings
    }

    // Decodes a packed string on first use and caches the result
    private fun decryptString(id: Int, mixer: Int, key: Int): String {
      // Different id and key pairs can map to the same slot, and in that case they share one
      // cached result. Only the low 16 bits of the combined value are used as the index.
      val index = (id xor key xor 0x201a) and 0xffff
      if (stringCache[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        val seeds = intArrayOf(
          6, 31, 190, 149, 56, 240, 48, 156, 77, 97,
          83, 68, 95, 201, 71, 177, 114, 52, 225, 137,
          185, 70, 183, 248, 18, 118, 54, 87, 103, 147,
          184, 245, 131, 81, 215, 47, 213, 117, 252, 209,
          152, 144, 129, 5, 64, 239, 85, 35, 224, 250,
          227, 167, 105, 162, 204, 139, 38, 92, 62, 246,
          173, 191, 94, 231, 34, 165, 205, 234, 148, 116,
          212, 67, 251, 249, 115, 119, 49, 166, 61, 22,
          46, 14, 216, 180, 120, 1, 253, 63, 36, 200,
          211, 27, 43, 88, 33, 223, 109, 123, 186, 86,
          255, 138, 106, 65, 82, 135, 146, 16, 126, 75,
          141, 128, 233, 196, 104, 202, 157, 28, 197, 101,
          206, 168, 181, 59, 242, 172, 32, 17, 99, 23,
          45, 247, 60, 108, 153, 66, 203, 136, 29, 170,
          78, 19, 207, 238, 8, 163, 79, 218, 140, 102,
          182, 44, 100, 254, 171, 214, 41, 84, 50, 98,
          174, 26, 142, 0, 73, 164, 10, 187, 90, 236,
          96, 230, 130, 151, 208, 244, 110, 161, 121, 160,
          91, 188, 12, 111, 243, 228, 194, 145, 89, 2,
          72, 127, 93, 221, 11, 241, 175, 55, 155, 3,
          159, 133, 158, 15, 232, 226, 20, 154, 112, 53,
          57, 24, 189, 125, 192, 220, 69, 7, 179, 195,
          42, 222, 229, 176, 198, 217, 25, 58, 237, 4,
          132, 107, 210, 124, 219, 235, 37, 178, 134, 21,
          199, 30, 80, 150, 169, 9, 40, 122, 193, 76,
          143, 39, 113, 74, 13, 51
        )
        // The low byte of the first stored character picks a seed from the 256-entry table, and
        // that seed is subtracted from both starting keys.
        val seed = seeds[chars[0].code and 0xff]
        val mixed = mixer xor key
        // Takes the low byte of mixer xor key minus the seed, wrapped into 0..255. For example, a
        // low byte of 10 with seed 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        // Uses the second byte of the mixed value, handled with the same subtraction and wrap as
        // the even key.
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within a byte, then folds in the character just produced.
            // For example, 0x35 rotates to 0xA6 before the xor, so each later character depends on
            // every earlier one at the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so repeated lookups for the same slot return the same String
        // instance without repeating the work.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }
}
