// Stand-in for the host platform: the licence server protocol, the answer to a Ping request.
package com.jetbrains.ls.responses;

public class PingResponse extends AbstractFloatingResponse {
}
