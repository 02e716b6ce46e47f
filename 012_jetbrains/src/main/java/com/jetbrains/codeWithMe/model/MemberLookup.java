package com.jetbrains.codeWithMe.model;

import app.reflect.MemberResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Member lookup by key and argument packing for reflective calls, under the names the callers use:
 * the same thing as {@link MemberResolver}, which it delegates to.
 */
public final class MemberLookup {
    private MemberLookup() {
    }

    public static Field field(long key, long seed) {
        return MemberResolver.resolveField(key, seed);
    }

    public static Field findField(long key, long seed) {
        return MemberResolver.resolveField(key, seed);
    }

    public static Field getField(long key, long seed) {
        return MemberResolver.resolveField(key, seed);
    }

    public static Method method(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Method findMethod(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Method getMethod(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Method find(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Object[] noArgs() {
        return MemberResolver.packArgs();
    }

    public static Object[] emptyArgs() {
        return MemberResolver.packArgs();
    }

    /** Packs its one argument, even a null one, as a one-element argument list. */
    public static Object[] noArgs(Object v) {
        return MemberResolver.packArgs(v);
    }

    public static Object[] longArgs(long v0, long v1) {
        return new Object[] { v0, v1 };
    }

    // One overload per arity, so primitives are boxed as they are and an array argument stays one argument.
    public static Object[] args(Object v) {
        return MemberResolver.packArgs(v);
    }

    public static Object[] args(Object v0, Object v1) {
        return MemberResolver.packArgs(v0, v1);
    }

    public static Object[] args(Object v0, Object v1, Object v2) {
        return MemberResolver.packArgs(v0, v1, v2);
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3) {
        return MemberResolver.packArgs(v0, v1, v2, v3);
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3, Object v4) {
        return new Object[] { v0, v1, v2, v3, v4 };
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5) {
        return new Object[] { v0, v1, v2, v3, v4, v5 };
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6) {
        return new Object[] { v0, v1, v2, v3, v4, v5, v6 };
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6,
                                Object v7, Object v8) {
        return new Object[] { v0, v1, v2, v3, v4, v5, v6, v7, v8 };
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6,
                                Object v7, Object v8, Object v9) {
        return new Object[] { v0, v1, v2, v3, v4, v5, v6, v7, v8, v9 };
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6,
                                Object v7, Object v8, Object v9, Object v10) {
        return new Object[] { v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10 };
    }

    public static Object[] arguments(Object v) {
        return MemberResolver.packArgs(v);
    }

    public static Object[] arguments(Object v0, Object v1) {
        return MemberResolver.packArgs(v0, v1);
    }

    public static Object[] arguments(Object v0, Object v1, Object v2) {
        return MemberResolver.packArgs(v0, v1, v2);
    }

    public static Object[] arguments(Object v0, Object v1, Object v2, Object v3) {
        return MemberResolver.packArgs(v0, v1, v2, v3);
    }

    public static Object[] arguments(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5) {
        return new Object[] { v0, v1, v2, v3, v4, v5 };
    }
}
