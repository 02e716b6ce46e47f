package com.intellij.ide.remote;

/** Why a participant has no valid ticket: the error a ticket request starts from. */
public class TicketError extends Exception {
}
