// Stand-in for the host platform: the licence server protocol, a request for a floating ticket.
package com.jetbrains.ls.requests;

public class ObtainTicketRequest extends AbstractRequest {
    public ObtainTicketRequest(long stamp, String serverPublicKeyXor, int messageLength, int connectionTypeOrdinal,
                               boolean isReliable, String resolved, String keyed, String derived, String extra) {
    }
}
