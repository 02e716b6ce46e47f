package com.intellij.ide.remote;

/** A licence task whose due date is read from the token, for a notice about it. */
public class TaskSource {
}
