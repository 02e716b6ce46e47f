// Stand-in for the host platform: what an intention shows as its preview.
package com.intellij.codeInsight.intention.preview;

public class IntentionPreviewInfo {
  /** No preview. */
  public static final IntentionPreviewInfo EMPTY = new IntentionPreviewInfo();
  /** The preview is the difference the intention made to the copy of the file. */
  public static final IntentionPreviewInfo DIFF = new IntentionPreviewInfo();
}
