// Stand-in for the host platform: a project's frame.
package com.intellij.openapi.wm;

public interface IdeFrame {
}
