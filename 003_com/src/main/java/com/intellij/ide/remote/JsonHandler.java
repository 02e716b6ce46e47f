package com.intellij.ide.remote;

/** Receives the values of a JSON document as {@link JsonTokenReader} walks it; its members are reached by lookup only. */
public interface JsonHandler {
}
