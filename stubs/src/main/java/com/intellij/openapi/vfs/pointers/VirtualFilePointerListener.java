// Stand-in for the host platform: hears of the files of pointers changing.
package com.intellij.openapi.vfs.pointers;

public interface VirtualFilePointerListener {
}
