// Stand-in for the host platform: the licence server protocol, an answer with its code and message.
package com.jetbrains.ls.responses;

public abstract class AbstractResponse {
    private ResponseCode responseCode = ResponseCode.ERROR;
    private String message;

    public ResponseCode getResponseCode() {
        return responseCode;
    }
}
