package com.intellij.ide.remote;

/** The licence server denied the ticket. */
public class DeniedTicketError extends TicketError {
}
