package com.jetbrains.codeWithMe.model;

import app.reflect.MemberResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Member lookup by key and argument packing for reflective calls, under the short names its callers use:
 * the same thing as {@link MemberResolver}, which it delegates to.
 */
public final class k {
  private k() {
  }

  /** The field that the key names. */
  public static Field c(long key, long seed) {
    return MemberResolver.resolveField(key, seed);
  }

  /** The method that the key names. */
  public static Method d(long key, long seed) {
    return MemberResolver.resolveMethod(key, seed);
  }

  /** No arguments to pack: the same as {@link #a()}, under the name some callers use. */
  public static Object[] c() {
    return MemberResolver.packArgs();
  }

  // One overload per arity, so primitives are boxed as they are and an array argument stays one argument.
  public static Object[] a() {
    return MemberResolver.packArgs();
  }

  public static Object[] a(Object v) {
    return MemberResolver.packArgs(v);
  }

  public static Object[] a(Object v0, Object v1) {
    return MemberResolver.packArgs(v0, v1);
  }

  public static Object[] a(Object v0, Object v1, Object v2) {
    return MemberResolver.packArgs(v0, v1, v2);
  }

  public static Object[] a(Object v0, Object v1, Object v2, Object v3) {
    return MemberResolver.packArgs(v0, v1, v2, v3);
  }

  public static Object[] a(Object v0, Object v1, Object v2, Object v3, Object v4) {
    return new Object[] {v0, v1, v2, v3, v4};
  }

  public static Object[] a(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5) {
    return new Object[] {v0, v1, v2, v3, v4, v5};
  }
}
