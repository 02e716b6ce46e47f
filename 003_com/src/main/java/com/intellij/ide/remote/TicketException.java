package com.intellij.ide.remote;

/** A ticket request that failed. */
public class TicketException extends Exception {
}
