package com.intellij.ide.remote;

/** A client session a session context opens for the consent flow; its sync context is waited for. */
public class ClientSession2 {
}
