// Stand-in for the host platform: the licence server protocol, the answer to a ProlongTicket request.
package com.jetbrains.ls.responses;

public class ProlongTicketResponse extends AbstractFloatingResponse {
}
