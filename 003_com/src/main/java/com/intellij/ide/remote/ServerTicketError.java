package com.intellij.ide.remote;

/** The ticket must come from the licence server: a new ticket is requested there. */
public class ServerTicketError extends TicketError {
}
