package com.intellij.license.requests.core;

/** A licence request whose reflective call went wrong. */
public class ReflectiveFailure extends com.intellij.license.runtime.checks.ReflectiveFailure {
}
