package com.intellij.license.runtime.checks;

/** A licence check that failed while it ran (its reflective call went wrong). */
public class ReflectiveFailure extends RuntimeException {
}
