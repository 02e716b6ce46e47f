// Stand-in for the host platform: the licence server protocol, a request to release a floating ticket.
package com.jetbrains.ls.requests;

public class ReleaseTicketRequest extends AbstractRequest {
    public ReleaseTicketRequest(long stamp, String encryptionParam, String session, String resolved, String keyed, String derived,
                                String extra) {
    }
}
