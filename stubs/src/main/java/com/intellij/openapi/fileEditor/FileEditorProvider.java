// Stand-in for the host platform: what makes the editors of a kind of file.
package com.intellij.openapi.fileEditor;

public interface FileEditorProvider {
}
