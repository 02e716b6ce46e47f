package com.jetbrains.codeWithMe.model;

import app.reflect.MemberResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by key and argument packing under the names its callers use; delegates to {@link MemberResolver}. */
public final class MemberTable {
    private MemberTable() {
    }

    public static Field field(long key, long seed) {
        return MemberResolver.resolveField(key, seed);
    }

    public static Method method(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Object[] noArguments() {
        return MemberResolver.packArgs();
    }

    // One overload per arity, so primitives are boxed as they are and an array argument stays one argument.
    public static Object[] arguments(Object v) {
        return MemberResolver.packArgs(v);
    }

    public static Object[] arguments(Object v0, Object v1) {
        return MemberResolver.packArgs(v0, v1);
    }

    public static Object[] arguments(Object v0, Object v1, Object v2) {
        return MemberResolver.packArgs(v0, v1, v2);
    }

    public static Object[] arguments(Object v0, Object v1, Object v2, Object v3, Object v4) {
        return new Object[] { v0, v1, v2, v3, v4 };
    }
}
