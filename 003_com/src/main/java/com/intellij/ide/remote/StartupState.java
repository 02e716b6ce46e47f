package com.intellij.ide.remote;

/** The state of the services' start. */
public class StartupState {
}
