package com.intellij.license.model;

/** A licence's description as the session model carries it. */
public class Channel {
}
