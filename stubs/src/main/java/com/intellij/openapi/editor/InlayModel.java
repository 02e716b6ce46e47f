// Stand-in for the host platform: the inlays (hints drawn between the characters) of an editor.
package com.intellij.openapi.editor;

public interface InlayModel {
}
