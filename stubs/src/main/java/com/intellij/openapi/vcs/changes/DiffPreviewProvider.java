// Stand-in for the host platform: gives the diff that a changes view previews.
package com.intellij.openapi.vcs.changes;

public interface DiffPreviewProvider {
}
