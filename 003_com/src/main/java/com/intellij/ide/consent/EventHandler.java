package com.intellij.ide.consent;

/** Told when the consent state changes. */
public class EventHandler {
}
