package com.intellij.ide.remote;

/** Asks the licence verifier for the label field of the token. */
public class LabelRequest {
}
