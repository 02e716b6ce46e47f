/*
 * Timestamp model whose equality and hash follow the referenced component, so models for the same
 * live component match.
 */
package com.jetbrains.thinclient.actions.timestamps

import com.jetbrains.rd.ide.model.TransientTimestampModel
import java.awt.Component
import java.lang.ref.Reference

internal class ContextComponentTimestampModel(private val componentRef: Reference<Component>) :
  TransientTimestampModel() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as ContextComponentTimestampModel

    // Two cleared references compare equal, both being null.
    return componentRef.get() == other.componentRef.get()
  }

  override fun hashCode(): Int {
    // A cleared referent leaves only the base hash.
    val component = componentRef.get() ?: return super.hashCode()
    return super.hashCode() * 31 + component.hashCode()
  }

}
