package com.jetbrains.codeWithMe.model;

import app.reflect.MemberResolver;

import java.lang.reflect.Method;

/** Method lookup by key and argument packing under the names the callers use; delegates to {@link MemberResolver}. */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Method findMethod(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Object[] noArgs() {
        return MemberResolver.packArgs();
    }

    public static Object[] args(Object v) {
        return MemberResolver.packArgs(v);
    }

    public static Object[] args(Object v0, Object v1, Object v2) {
        return MemberResolver.packArgs(v0, v1, v2);
    }

    public static Object[] packArguments(Object v) {
        return MemberResolver.packArgs(v);
    }
}
