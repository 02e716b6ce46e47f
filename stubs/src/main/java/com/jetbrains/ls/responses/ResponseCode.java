// Stand-in for the host platform: the licence server protocol, the outcome code of an answer.
package com.jetbrains.ls.responses;

public enum ResponseCode {
    OK, ERROR
}
