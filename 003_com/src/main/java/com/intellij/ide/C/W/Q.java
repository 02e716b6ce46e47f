package com.intellij.ide.C.W;

/** The licence has been revoked. */
public class Q extends Exception {
}
