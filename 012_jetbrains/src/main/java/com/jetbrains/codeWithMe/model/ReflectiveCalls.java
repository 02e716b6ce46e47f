package com.jetbrains.codeWithMe.model;

import app.reflect.MemberResolver;

import java.lang.reflect.Method;

/** Method lookup by key and argument packing under the names the callers use; delegates to {@link MemberResolver}. */
public final class ReflectiveCalls {
    private ReflectiveCalls() {
    }

    public static Method lookup(long key, long seed) {
        return MemberResolver.resolveMethod(key, seed);
    }

    public static Object[] args() {
        return MemberResolver.packArgs();
    }

    public static Object[] args(boolean v) {
        return MemberResolver.packArgs(v);
    }

    public static Object[] args(Object v) {
        return MemberResolver.packArgs(v);
    }
}
