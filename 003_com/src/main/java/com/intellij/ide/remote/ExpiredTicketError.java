package com.intellij.ide.remote;

/** The ticket has expired. */
public class ExpiredTicketError extends TicketError {
}
