// Stand-in for the host platform: the licence server protocol, the answer to a ReleaseTicket request.
package com.jetbrains.ls.responses;

public class ReleaseTicketResponse extends AbstractFloatingResponse {
}
