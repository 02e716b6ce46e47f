// Stand-in for the host platform: the licence server protocol, a request sent to the licence server.
package com.jetbrains.ls.requests;

public abstract class AbstractRequest {
}
