// Stand-in for the host platform: the licence server protocol, a ping of the licence server.
package com.jetbrains.ls.requests;

public class PingRequest extends AbstractRequest {
}
