package com.intellij.ide.C.W;

/** A licence that can be revoked; the licence source asks it by key. */
public class C3 {
}
