package com.intellij.ide.consent.remote;

/** A client session opened for the consent flow, whose info is waited for. */
public class ClientSession {
}
