// Stand-in for the host platform: the licence server protocol, the answer to a ObtainTicket request.
package com.jetbrains.ls.responses;

public class ObtainTicketResponse extends AbstractFloatingResponse {
}
