// Stand-in for the host platform: the licence server protocol, a request to prolong a floating ticket.
package com.jetbrains.ls.requests;

public class ProlongTicketRequest extends AbstractRequest {
    public ProlongTicketRequest(long stamp, String session, String encryptionParam, String resolved, String keyed, String derived,
                                String extra) {
    }
}
