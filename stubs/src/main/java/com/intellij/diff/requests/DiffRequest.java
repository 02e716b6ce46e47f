// Stand-in for the host platform: what a diff shows (its contents), with a title.
package com.intellij.diff.requests;

public abstract class DiffRequest {
  public abstract String getTitle();
}
