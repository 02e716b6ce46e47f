package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Member lookup by key and argument packing for reflective calls, under the names the callers use:
 * the same thing as {@link app.reflect.MemberResolver}, which it delegates to.
 */
public final class MemberResolver {
    private MemberResolver() {
    }

    public static Field field(long key, long seed) {
        return app.reflect.MemberResolver.resolveField(key, seed);
    }

    public static Method method(long key, long seed) {
        return app.reflect.MemberResolver.resolveMethod(key, seed);
    }

    public static Object[] noArgs() {
        return app.reflect.MemberResolver.packArgs();
    }

    // One overload per arity, so primitives are boxed as they are and an array argument stays one argument.
    public static Object[] args(Object v) {
        return app.reflect.MemberResolver.packArgs(v);
    }

    public static Object[] args(Object v0, Object v1) {
        return app.reflect.MemberResolver.packArgs(v0, v1);
    }

    public static Object[] args(Object v0, Object v1, Object v2) {
        return app.reflect.MemberResolver.packArgs(v0, v1, v2);
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3) {
        return app.reflect.MemberResolver.packArgs(v0, v1, v2, v3);
    }

    public static Object[] args(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5) {
        return new Object[] { v0, v1, v2, v3, v4, v5 };
    }
}
