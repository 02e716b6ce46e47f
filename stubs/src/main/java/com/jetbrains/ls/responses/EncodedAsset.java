// Stand-in for the host platform: the licence server protocol, an encoded asset carried in an answer.
package com.jetbrains.ls.responses;

public class EncodedAsset {
    public EncodedAsset(String text) {
    }
}
