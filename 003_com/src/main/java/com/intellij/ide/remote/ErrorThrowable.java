package com.intellij.ide.remote;

/** A licensing failure shown in an error dialog. */
public class ErrorThrowable extends Exception {
}
