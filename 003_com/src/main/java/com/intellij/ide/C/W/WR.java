package com.intellij.ide.C.W;

/** A check that a licence's parts are asked with; the licence reaches its members by key. */
public class WR {
}
