// Stand-in for the host platform: the protocol model of a timestamp that is not kept beyond its session.
package com.jetbrains.rd.ide.model

/** A model compares by value; this one has no fields, so models of the same class are equal. */
open class TransientTimestampModel {
  override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

  override fun hashCode(): Int = javaClass.hashCode()
}
