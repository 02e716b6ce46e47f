package com.intellij.ide.remote;

/** A ticket error with a message and details to show. */
public class DetailedTicketError extends TicketError {
}
