package com.intellij.ide.remote;

/** A source of the keys with which hidden members are reached; its members are reached by lookup only. */
public interface KeyProvider {
}
