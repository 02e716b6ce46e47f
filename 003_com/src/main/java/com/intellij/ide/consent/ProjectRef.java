package com.intellij.ide.consent;

/** A project frame that waits for the guest's consent. */
public class ProjectRef {
}
