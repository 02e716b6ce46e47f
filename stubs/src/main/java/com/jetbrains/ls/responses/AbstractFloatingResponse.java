// Stand-in for the host platform: the licence server protocol, an answer about a floating ticket.
package com.jetbrains.ls.responses;

public abstract class AbstractFloatingResponse extends AbstractResponse {
}
