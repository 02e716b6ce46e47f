package com.intellij.ide.remote;

/** The scope a sign-in request runs in. */
public class RequestScope {
}
