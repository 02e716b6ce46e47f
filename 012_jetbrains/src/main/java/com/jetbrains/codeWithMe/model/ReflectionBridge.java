package com.jetbrains.codeWithMe.model;

import app.reflect.MemberResolver;

import java.lang.reflect.Method;

/** Method lookup by key and argument packing under the names the callers use; delegates to {@link MemberResolver}. */
public final class ReflectionBridge {
    private ReflectionBridge() {
    }

    public static Method findMethod(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Method lookupMethod(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Method resolveMethod(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Object[] packArguments(Object v) {
        return MemberResolver.packArgs(v);
    }

    public static Object[] packArguments(Object v0, Object v1) {
        return MemberResolver.packArgs(v0, v1);
    }
}
