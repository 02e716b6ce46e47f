package com.intellij.ide.remote;

/** A collaboration session: what its participants, items and services belong to. */
public class Action2 {
}
