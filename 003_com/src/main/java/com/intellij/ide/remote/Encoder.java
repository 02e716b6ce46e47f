package com.intellij.ide.remote;

/** Formats a licence's plan for the licence loader to tell its kind from. */
public class Encoder {
}
