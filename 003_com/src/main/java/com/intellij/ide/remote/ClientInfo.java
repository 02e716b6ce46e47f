package com.intellij.ide.remote;

/** The info of a client that joined: what the consent view shows. */
public class ClientInfo {
}
